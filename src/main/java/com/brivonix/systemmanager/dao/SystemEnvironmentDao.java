package com.brivonix.systemmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.EnvironmentsVo;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.util.ApplicationUtil;
import java.sql.CallableStatement;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import java.util.HashMap;
import java.util.LinkedHashMap;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationConstants;
import org.apache.commons.lang.StringEscapeUtils;
import com.quarazo.util.Base64Util;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.ProjectRole;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.util.DatabaseUtilDAO;
import java.sql.Statement;
import org.apache.commons.lang.StringUtils;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMTable;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.MD5Util;
import com.ads.api.util.TriggerUtil;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.util.RequestStatus;
import com.ads.common.vo.QuerySearchCriteria;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.workflowmanager.dao.WorkflowDAO;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import org.json.JSONArray;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.mappingmanager.vo.MappingVo;
import java.util.Date;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.ads.collaboration.chat.ChatDAO;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.util.AMMSchedulerUtil;
import java.util.Arrays;
import java.util.regex.Matcher;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.api.util.helper.SystemManagerUtilHelper;
import com.ads.workflowmanager.helper.WorkflowHelper;
import com.brivonix.util.PlatformGateKeeper;
import java.sql.Blob;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMSchema;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import com.quarazo.jgrapht.engine.MetadataLineageEngine;
import com.quarazo.util.TextUtil;
import com.ads.api.beans.sm.SMIndex;
import com.google.common.collect.Lists;
import java.util.StringTokenizer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import java.io.IOException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.kv.KeyValue;
import com.ads.association.ADSAssociationDao;
import com.ads.configurations.dao.ConfigurationDao;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBIndex;
import com.quarazo.lineage.MappingLineageSync;
import org.codehaus.jackson.map.ObjectMapper;
import com.ads.common.SearchFieldsUtil;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.ads.api.beans.common.Node;
import com.ads.association.ADSAssociation;
import com.ads.mm.db.dao.DBSchema;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import java.util.LinkedList;
import com.quarazo.sm.dataprofile.flatfiles.UnAssessedDataProfileUtil;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.brivonix.util.ComboUtil;
import java.util.TreeMap;
import com.ads.workflowmanager.dao.WorkflowNodeDAO;
import com.cs.cmm.admin.systables.form.Environment;
import java.util.Iterator;

/**
 * Data-access methods for listing projects, source and target systems,
 * their tables and attributes, and for adding or updating table metadata.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	CommonDao commonDao = new CommonDao();
	/**
	 * Captured once when the DAO is constructed. addTableAttribute and addAttribute both stamp
	 * rows with this value, so a long-lived instance writes its construction time rather than the
	 * time of the call.
	 */
	Timestamp timeStamp = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean isOracle = false;
	static final String[] sensitiveDataColorsBucket = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548",
			"#F6C65B", "#92d050" };

	public SystemEnvironmentDao() {
		super();
		// The database type is read from the pool once per instance. A change of pool type after
		// construction is not seen by this object.
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	public SystemEnvironmentDao(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
		isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Gets the list of all the projects, or only those assigned to the user
	 * when the user lacks the master permission.
	 * 
	 * @return List of projects
	 * @throws DaoException
	 */
	public List getallProjects(String loginuser) throws DaoException {
		List<ProjectDetailsVo> getallList = new ArrayList<ProjectDetailsVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			boolean isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			con = ADSConnectionPool.getConnection();
			String queryKey = isMaster ? "com.brivonix.systemmanager.dao.systemenvironmentdao.selectproject"
					: "com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser";
			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey));
			// Only the assignment query has a placeholder. Binding it for the master query would
			// fail with an invalid parameter index.
			if (!isMaster) {
				pstm.setString(1, loginuser);
			}
			rs = pstm.executeQuery();
			String projName = null;
			int projectid = 0;
			while (rs.next()) {
				projName = rs.getString(isMaster ? "PROJ_NAME" : "OBJECT_NAME");
				// getInt returns 0 for a SQL NULL, so a missing id reaches the VO as the string
				// "0".
				projectid = rs.getInt(isMaster ? "PROJ_ID" : "OBJECT_ID");
				ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
				projectDetailsVo.setProjName(projName);
				projectDetailsVo.setProjId(projectid + "");
				getallList.add(projectDetailsVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getallProjects method", sqlException);
			throw new DaoException("Exception Occured in getallProjects method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return getallList;
	}

	public List<EnvironmentsVo> getallSourceSystems() throws DaoException {
		List<EnvironmentsVo> list = new ArrayList<EnvironmentsVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.selectsysdefdetails"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				EnvironmentsVo systemenv = new EnvironmentsVo();
				systemenv.setSystemId(systemId + "");
				systemenv.setSystemName(systemName);
				list.add(systemenv);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in Method getallSourceSystems", sqlException);
			throw new DaoException("Exception Occured in Method getallSourceSystems"
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public List<TablesVo> getAllSourceTablesForSystem(String systemName) throws DaoException {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList<TablesVo> list = new ArrayList<TablesVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtsysdefdtls"));
			// This is a driver hint to fetch up to 1000 rows per round trip. It does not limit how
			// many tables are returned.
			pstm.setFetchSize(1000);
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				int systemId = rs.getInt("SYSTEM_ID");
				TablesVo table = new TablesVo();
				table.setSystemId(systemId + "");
				table.setTableName(tableName);
				list.add(table);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in Mehtod getAllSourceTablesForSystem " + sqlException
					+ "user : " + systemName, sqlException);
			throw new DaoException("Exception Occured in Mehtod getAllSourceTablesForSystem"
					+ " system " + systemName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Updates the table and column metadata of the given tables
	 * 
	 * @param tableVoList
	 * @param systemId
	 * @param envName
	 * @param loginUser
	 * @return true
	 * @throws DaoException
	 * @throws SQLException
	 */
	public boolean updateDataDictionary(List<TablesVo> tableVoList, String systemId, String envName, String loginUser)
			throws DaoException, SQLException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstmColumn = null;
		new CommonDao();
		// One timestamp is taken per call, so every table and column updated in this call gets the
		// same update time.
		java.sql.Timestamp timeStamp = CommonDao.getDateTime();
		// The connection is taken outside the try. A failure to obtain it is not turned into a
		// DaoException by the catch below.
		con = ADSConnectionPool.getConnection();
		try {
			// Query for Updating Tables Metadata
			String updateSysTableMetaDataQuery = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystablemetadata");

			// Query for Updating Tables Column Metadata
			String updateSysTableColMetaDataQuery = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystblcolumnsmetadata");

			for (TablesVo tablesVo : tableVoList) {
				// A fresh statement is prepared for each table and each column and released at the
				// end of its iteration. The finally block releases whatever statement was last
				// assigned.
				pstm = con.prepareStatement(updateSysTableMetaDataQuery);
				pstm.setString(1, tablesVo.getComments());
				pstm.setString(2, tablesVo.getLogicalTableName());
				pstm.setString(3, loginUser);
				pstm.setTimestamp(4, timeStamp);
				pstm.setString(5, systemId);
				pstm.setString(6, envName);
				pstm.setString(7, tablesVo.getTableName());
				pstm.executeUpdate();
				// getColObjList() is iterated directly. Every TablesVo passed in must carry a
				// column list, which may be empty.
				for (TableColumnVo tableColumnVo : tablesVo.getColObjList()) {
					pstmColumn = con.prepareStatement(updateSysTableColMetaDataQuery);
					// Binding positions must match the placeholder order of the
					// updtsystblcolumnsmetadata query, which ends with the four key values at 31
					// to 34.
					pstmColumn.setString(1, tableColumnVo.getColumnComments());
					pstmColumn.setString(2, tableColumnVo.getLogicalColumnName());
					pstmColumn.setString(3, tableColumnVo.getSdiFlag());
					pstmColumn.setString(4, tableColumnVo.getSdiDescription());
					pstmColumn.setString(5, loginUser);
					pstmColumn.setTimestamp(6, timeStamp);
					// Created-by and created-time are taken from the VO as given. The created time
					// is bound as a string, not a timestamp.
					pstmColumn.setString(7, tableColumnVo.getCreatedBy());
					pstmColumn.setString(8, tableColumnVo.getCreatedDateTime());
					pstmColumn.setString(9, tableColumnVo.getColumnDataType());
					pstmColumn.setString(10, tableColumnVo.getColumnLength());
					pstmColumn.setString(11, tableColumnVo.getColumnDBDefaultValue());
					pstmColumn.setString(12, tableColumnVo.getColumnETLDefaultValue());
					pstmColumn.setString(13, tableColumnVo.getColumnIdentityFlag());
					pstmColumn.setString(14, tableColumnVo.getMinValue());
					pstmColumn.setString(15, tableColumnVo.getMaxValue());
					pstmColumn.setString(16, tableColumnVo.getPercentNullValue());
					pstmColumn.setString(17, tableColumnVo.getColumnScale());
					pstmColumn.setString(18, tableColumnVo.getNaturalKeyFlag());
					pstmColumn.setString(19, tableColumnVo.getColumnPrecision());
					pstmColumn.setString(20, tableColumnVo.getIsPrimaryKey());
					pstmColumn.setString(21, tableColumnVo.getIsNullable());
					pstmColumn.setString(22, tableColumnVo.getIsForeignKey());
					pstmColumn.setString(23, tableColumnVo.getFk_table_Name());
					pstmColumn.setString(24, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(25, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(26, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(27, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(28, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(29, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(30, tableColumnVo.getFk_column_Name());
					pstmColumn.setString(31, systemId);
					pstmColumn.setString(32, envName);
					pstmColumn.setString(33, tablesVo.getTableName());
					pstmColumn.setString(34, tableColumnVo.getColumnName());
					pstmColumn.executeUpdate();
					ADSConnectionPool.release(pstmColumn);
				}
				ADSConnectionPool.release(pstm);
			}
		} catch (SQLException e1) {
			logger.error("Exception Occured during updateDataDictionary method", e1);
			throw new DaoException("Exception Occured during updateDataDictionary method");
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(null, pstmColumn, con);
		}
		return true;
	}

	/**
	 * Method returns all the Source systems and its table
	 * 
	 * @return
	 * @throws DaoException
	 * 
	 */

	public List<EnvironmentsVo> getallSourceSystemswithTables() throws DaoException {
		List<EnvironmentsVo> allSystems = getallSourceSystems();
		EnvironmentsVo systemVo = null;
		List<EnvironmentsVo> allSystemTables = new ArrayList<EnvironmentsVo>();
		List<TablesVo> allTables = null;

		for (int i = 0; i < allSystems.size(); i++) {
			systemVo = allSystems.get(i);
			// Tables are looked up by system name, so systems that share a name each receive the
			// combined table list for that name.
			allTables = getAllSourceTablesForSystem(systemVo.getSystemName());
			systemVo.setTable(allTables);
			allSystemTables.add(systemVo);
		}
		return allSystemTables;
	}

	public List<EnvironmentsVo> getallTargetSystems() throws DaoException {
		List<EnvironmentsVo> list = new ArrayList<EnvironmentsVo>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.selectsysdefdetails"));
			rs = pstm.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				EnvironmentsVo systemenv = new EnvironmentsVo();
				systemenv.setSystemId(systemId + "");
				systemenv.setSystemName(systemName);
				list.add(systemenv);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in Method getallTargetSystems", sqlException);
			throw new DaoException("Exception Occured in Method getallTargetSystems ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public List<TablesVo> getAllTargetTablesForSystem(String systemName) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList<TablesVo> list = new ArrayList<TablesVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtsysdefdtls"));
			pstm.setFetchSize(1000);
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String tableName = rs.getString("TABLE_NAME");
				int systemId = rs.getInt("SYSTEM_ID");
				TablesVo table = new TablesVo();
				table.setSystemId(systemId + "");
				table.setTableName(tableName);
				list.add(table);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting SystemInformation"
					+ sqlException.getMessage() + "user : " + systemName, sqlException);
			throw new DaoException("Exception during getting systems "
					+ sqlException.getMessage() + "system " + systemName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public List<EnvironmentsVo> getallTargetSystemswithTables() throws DaoException {
		List<EnvironmentsVo> allSystems = getallTargetSystems();
		EnvironmentsVo systemVo = null;
		List<EnvironmentsVo> allSystemTables = new ArrayList<EnvironmentsVo>();
		List<TablesVo> allTables = null;

		for (int i = 0; i < allSystems.size(); i++) {
			systemVo = allSystems.get(i);
			allTables = getAllTargetTablesForSystem(systemVo.getSystemName());
			systemVo.setTable(allTables);
			allSystemTables.add(systemVo);
		}
		return allSystemTables;
	}

	public boolean addTableAttribute(TablesVo table, String systemname) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		TablesVo tables = null;
		try {

			con = ADSConnectionPool.getConnection();
			List<TablesVo> list = new ArrayList<TablesVo>();
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
			pstm1.setString(1, systemname);
			rs = pstm1.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				tables = new TablesVo();
				tables.setSystemId(systemId + "");
				list.add(tables);

			}
			String systemid = tables.getSystemId();
			int rows = 0;
			String tablename = table.getTableName();
			String comments = table.getComments();
			String createdBy = table.getCreatedBy();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsystblmetadatavalues"));
			// parseInt throws NumberFormatException for a non-numeric id. That exception is
			// unchecked and passes through the SQLException catch unchanged.
			pstm.setInt(1, Integer.parseInt(systemid));
			pstm.setString(2, tablename);
			// Position 3 is always written as an empty string and the row count at position 9 is
			// always 0. Creation and update both use the same timestamp and the same user.
			pstm.setString(3, "");
			pstm.setString(4, comments);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, createdBy);
			pstm.setTimestamp(7, timeStamp);
			pstm.setString(8, createdBy);
			pstm.setInt(9, rows);
			pstm.executeUpdate();

		} catch (SQLException sqlException) {
			logger
					.error("Exception Occured during Adding a new User", sqlException);
			throw new DaoException("Exception during Add User "
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			ADSConnectionPool.release(pstm);
		}

		return true;
	}

	public boolean addAttribute(TableAttributesVo table, String systemname) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		TableAttributesVo tables = null;
		try {
			String tablename = table.getTableName();

			con = ADSConnectionPool.getConnection();
			List<TableAttributesVo> list = new ArrayList<TableAttributesVo>();
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrtname"));
			pstm1.setString(1, tablename);
			rs = pstm1.executeQuery();

			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				tables = new TableAttributesVo();
				tables.setSystemId(systemId + "");
				list.add(tables);

			}
			String systemid = tables.getSystemId();
			String columnName = table.getColumnName();
			String columnType = table.getColumnDataType();
			String columnLength = table.getColumnLength();
			String precision = table.getColumnPrecision();
			String DBdefaultValue = table.getDBdefaultValue();
			String ETLdefaultValue = table.getETLdefaultValue();
			String comments = table.getComments();
			String identityFlag = table.getIdentityFlag();
			String createdBy = table.getCreatedBy();
			String minValue = table.getMinValue();
			String maxVlaue = table.getMaxVlaue();
			String percentNulValue = table.getPercentNullValue();
			String primarykeyFlag = table.getPrimaryKeyFlag();
			// These three column properties are always stored with fixed string values, whatever
			// the incoming VO holds.
			String naturalKeyFlag = "true";
			String colNullableFlag = "true";
			String colScale = "zero";

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsystblcolmsmetdtvalues"));
			pstm.setString(1, tablename);
			pstm.setString(2, columnName);
			pstm.setInt(3, Integer.parseInt(systemid));
			pstm.setString(4, columnType);
			pstm.setString(5, columnLength);
			pstm.setString(6, precision);
			pstm.setString(7, DBdefaultValue);
			pstm.setString(8, ETLdefaultValue);
			pstm.setString(9, identityFlag);
			pstm.setString(10, comments);
			pstm.setTimestamp(11, timeStamp);
			pstm.setString(12, createdBy);
			pstm.setString(13, createdBy);
			pstm.setTimestamp(14, timeStamp);
			pstm.setString(15, colNullableFlag);
			pstm.setString(16, minValue);
			pstm.setString(17, maxVlaue);
			pstm.setString(18, percentNulValue);
			pstm.setString(19, colScale);
			pstm.setString(20, primarykeyFlag);
			pstm.setString(21, naturalKeyFlag);
			pstm.executeUpdate();

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method addAttribute", sqlException);
			throw new DaoException("Exception Occured during Method addAttribute");
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			ADSConnectionPool.release(pstm);
		}

		return true;

	}

	/**
	 * Adds the tables of a project system
	 * 
	 * @param projectSystems
	 * @param systemName
	 * @return true or false
	 * @throws DaoException
	 * 
	 */
	public boolean addTables(ProjectSystemsVo projectSystems, String systemName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		ProjectSystemsVo projectsystem = null;
		try {
			con = ADSConnectionPool.getConnection();
			List<ProjectSystemsVo> list = new ArrayList<ProjectSystemsVo>();
			pstm1 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname"));
			pstm1.setString(1, systemName);
			rs = pstm1.executeQuery();
			while (rs.next()) {
				int systemId = rs.getInt("SYSTEM_ID");
				projectsystem = new ProjectSystemsVo();
				projectsystem.setSystemId(systemId + "");
				list.add(projectsystem);
			}
			// The list is raw, and each element is cast to TablesVo. Any other element type throws
			// ClassCastException.
			List tablename = projectSystems.getTable();
			String systemid = projectsystem.getSystemId();
			String projectId = projectSystems.getProjectId();
			String type = projectSystems.getType();
			String envName = projectSystems.getEnvName();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues"));
			// All tables go into one batch sent by a single executeBatch. The system name and
			// environment are repeated on every row alongside the numeric system id.
			for (int i = 0; i < tablename.size(); i++) {
				TablesVo table = (TablesVo) tablename.get(i);
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, table.getTableName());
				pstm.setString(3, type);
				pstm.setString(4, systemName);
				pstm.setString(5, envName);
				pstm.setInt(6, Integer.parseInt(systemid));
				pstm.addBatch();
				// Parameters are cleared after each addBatch so that no value can carry over from
				// one row to the next.
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method addTables " + systemName,
					sqlException);
			throw new DaoException("Exception Occured during Method addTables "
					+ systemName);
		} finally {
			ADSConnectionPool.release(rs, pstm1, con);
			ADSConnectionPool.release(pstm);
		}
		return true;
	}

	/**
	 * Returns TableAttributesVo objects holding only the column name, type, length and precision.
	 * All other attribute fields stay unset.
	 */
	public List getAttributes(String table) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmetadatacolmmtdt"));
			pstm.setFetchSize(1000);
			pstm.setString(1, table);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String columnName = rs.getString("COLUMN_NAME");
				String columnType = rs.getString("COL_DATATYPE");
				String columnLength = rs.getString("COL_LENGTH");
				String precision = rs.getString("COL_PRECISION");

				TableAttributesVo tableattribute = new TableAttributesVo();

				tableattribute.setColumnName(columnName);
				tableattribute.setColumnDataType(columnType);
				tableattribute.setColumnLength(columnLength);
				tableattribute.setColumnPrecision(precision);
				list.add(tableattribute);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAttributesuser : " + table,
					sqlException);
			throw new DaoException("Exception during Method getAttributes system " + table);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}



    /**
     * A null systemId lists environments of every system. Otherwise systemId must parse as an int;
     * a non-numeric value throws NumberFormatException, which is not wrapped.
     */
    public List getSystemswithEnvironments(String systemId)throws DaoException{
        List allsystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            if(systemId == null){
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtls"));
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvsysdefdtlswhrsysid"));
                pstm.setInt(1,Integer.parseInt(systemId));
            }
            rs = pstm.executeQuery();
            while(rs.next()){
                String envname       =  rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int systemid         =  rs.getInt("SYSTEM_ID");
                String systemName    =   rs.getString("SYSTEM_NAME");
                EnvironmentsVo env =  new EnvironmentsVo();
                env.setEnvironmentName(envname);
                // The numeric id is turned back into a string to fit the value object.
                env.setSystemId(systemid+"");
                env.setSystemName(systemName);
                allsystemEnvs.add(env);
            }

        }catch (SQLException sqlException){
            logger.error("Exception Occured during getSystemswithEnvironments: "+systemId , sqlException);
            throw new DaoException("Exception Occured during getSystemswithEnvironments method "+systemId);
        }finally {
            // Runs on success and failure alike so the connection always returns to the pool.
            ADSConnectionPool.release(rs,pstm,con);
        }

        return allsystemEnvs;
    }

    /**
     * systemId must be numeric; only the environment name is filled on each result.
     */
    public List getSystemTableEnvironments(String systemId)throws DaoException{
        List allsystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamecontstabls"));
            pstm.setInt(1,Integer.parseInt(systemId));
            rs = pstm.executeQuery();
            while(rs.next()){
                String envname       =  rs.getString("SYSTEM_ENV_NAME");
                EnvironmentsVo env =  new EnvironmentsVo();
                env.setEnvironmentName(envname);
                allsystemEnvs.add(env);
            }

        }catch (SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemTablesForEnvironment,for systemId: "+systemId) , sqlException);
            throw new DaoException("Exception Occured during Method getSystemTablesForEnvironment,for systemId: "+systemId);
        }finally {
            ADSConnectionPool.release(rs,pstm,con);
        }

        return allsystemEnvs;
    }


    public List getTablesForEnvironment(String envName)throws DaoException{
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tablelist = new ArrayList();
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmetdtsysconenv"));
            // Lets the driver pull rows in batches of 1000, cutting round trips on long table
            // lists.
            pstm.setFetchSize(1000);
            pstm.setString(1, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String tableName =   rs.getString("TABLE_NAME");
                TablesVo table = new TablesVo();
                table.setTableName(tableName );
                tablelist.add(table);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during Method getTablesForEnvironment "+envName,sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironment "+envName);
        }finally{
            ADSConnectionPool.release(rs,pstm,con);
        }
        return tablelist;
    }




    /**
     * Each of the three map values has its first and last character cut off before binding, so
     * "'abc'" is stored as abc. Each value must be non-null and at least two characters long.
     * Otherwise a NullPointerException or StringIndexOutOfBoundsException escapes, not wrapped in
     * a DaoException.
     */
    public void save(Map map, String projectId, String type)throws DaoException{
        Connection con = null;
        PreparedStatement pstm = null;

        try {
            con = ADSConnectionPool.getConnection();
            String transName     = (String)map.get("transformationName");
            int dumy = transName.length();
            String tran1 = transName.substring(1, dumy - 1);
            String psuedCode     = (String)map.get("psuedoCode"); //psuedocode
            int p = psuedCode.length();
            String pcode = psuedCode.substring(1,p-1);
            String transformationDesc     = (String)map.get("transformationDescription");
            int transDescrip = transformationDesc.length();
            String transDriscrip = transformationDesc.substring(1, transDescrip - 1);

            // Bind order follows the insert query: project id, pseudo code, type, description,
            // then transformation name. Keep the two in step.
            pstm  = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instprojsystemsvalues"));
            pstm.setInt(1, Integer.parseInt(projectId));
            pstm.setString(2, pcode);
            pstm.setString(3, type);
            pstm.setString(4,transDriscrip);
            pstm.setString(5, tran1);
            pstm.executeUpdate();
        }catch(SQLException sqle){
            logger.error("Exception Occured during Method save " +map+ "Project Id: " +projectId,sqle);
            throw new DaoException("Exception Occured during Method save "+map+"Project Id: "+projectId);
        }finally{
            // No result set was opened, so null is passed in its place.
            ADSConnectionPool.release(null,pstm,con);
        }
    }

    /**
     * Removes the rows matching the given system name. No row matching is not an error.
     */
    public void delete(String sysName) throws DaoException{
        Connection con = null;
        PreparedStatement pstm = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.dltprojsyswhrsysname"));
            pstm.setString(1,sysName);
            pstm.executeUpdate();
        }catch(SQLException sqle){
            logger.error("Exception Occured during Method delete(System) "+ sysName,sqle);
            throw new DaoException("Exception Occured during Method delete(System) "+sysName);
        }finally{
            ADSConnectionPool.release(null,pstm,con);
        }
    }


    /**
     * Returns the schema names for one environment, skipping null names. A SQL failure is logged
     * and yields the names read so far instead of throwing. A missing environmentId raises
     * JSONException before any connection is taken.
     */
    public List loadSchemas(JSONObject paramsObj) throws DaoException, JSONException {
        List schemasList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        CallableStatement cstm = null;
        ResultSet rs = null;
        String configTree = null;
        String systemId = null;
        String loginUser = null;
        String sysEnvName = null;
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try {
            String environmentId = paramsObj.getString("environmentId");
            // Once configTree is present, systemId, sysEnvName and loginUser must be present too,
            // or getString throws JSONException.
            if(paramsObj.has("configTree")){
                systemId = paramsObj.getString("systemId");
                sysEnvName = paramsObj.getString("sysEnvName");
                loginUser = paramsObj.getString("loginUser");
                configTree = paramsObj.getString("configTree");
            }
            con = ADSConnectionPool.getConnection();
            // -10 is the Oracle cursor out-parameter type
            if("y".equalsIgnoreCase(configTree)){
                String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,loginUser);
                // A null configuration type is treated like ALLTABLES, so the whole tree is read.
                if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null){
                    // With isOracle set, the same query key is run as a call whose rows come back
                    // through the cursor out-parameter. Otherwise it runs as a plain query.
                    if (isOracle) {
                        cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                        cstm.setString(1,environmentId);
                        cstm.registerOutParameter(2, -10);
                        cstm.execute();
                        rs = (ResultSet) (cstm.getObject(2));
                    } else {
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                        pstm.setString(1, environmentId);
                        rs = pstm.executeQuery();
                    }
                }else{
                    if (isOracle) {
                        cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree"));
                        // Positions 1 to 5 must match the plain-query branch below. The cursor
                        // comes back at 6.
                        cstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
                        cstm.setString(2, loginUser);
                        cstm.setString(3, "CONFIG_MM_TREE_METADATA");
                        cstm.setInt(4, Integer.parseInt(systemId));
                        cstm.setString(5, environmentId);
                        cstm.registerOutParameter(6, -10);
                        cstm.execute();
                        rs = (ResultSet) (cstm.getObject(6));
                    }else{
                        pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasByConfigurationForTree"));
                        pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
                        pstm.setString(2, loginUser);
                        pstm.setString(3,"CONFIG_MM_TREE_METADATA");
                        pstm.setInt(4,Integer.parseInt(systemId));
                        pstm.setString(5, environmentId);
                        rs = pstm.executeQuery();
                    }
                }
            }else{
                if (isOracle) {
                    cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                    cstm.setString(1,environmentId);
                    cstm.registerOutParameter(2, -10);
                    cstm.execute();
                    rs = (ResultSet) (cstm.getObject(2));
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.loadSchemasForTree"));
                    pstm.setString(1, environmentId);
                    rs = pstm.executeQuery();
                }
            }
            while (rs.next()) {
                String schemaName = rs.getString("SCHEMA_NAME");
                if (schemaName!=null)
                    schemasList.add(schemaName);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method loadSchemas ", sqlException);
            return schemasList;
        } finally {
            // The callable statement is released on its own because release(rs, pstm, con) only
            // takes a prepared statement.
            if(cstm!=null)
                ADSConnectionPool.release(cstm);
            ADSConnectionPool.release(rs, pstm, con);
        }
        return schemasList;
    }



    /**
     * Lists the tables of one schema. Every row is stamped with the requested schema name. A SQL
     * failure is logged and returns the rows read so far instead of throwing.
     */
    public List<TablesVo> getSchemaTables(JSONObject paramsObj) throws DaoException, JSONException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs =  null;
        String configTree = null;
        String systemId = null;
        String loginUser = null;
        String sysEnvName = null;
        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        // Read outside the try so the catch can log it. A missing key throws JSONException before
        // the connection is taken.
        String environmentId = paramsObj.getString("environmentId");
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try{
            String schemaName    =  paramsObj.getString("schemaName");
            if(paramsObj.has("configTree")){
                systemId = paramsObj.getString("systemId");
                sysEnvName = paramsObj.getString("sysEnvName");
                loginUser = paramsObj.getString("loginUser");
                configTree = paramsObj.getString("configTree");
            }
            con = ADSConnectionPool.getConnection();
            if("y".equalsIgnoreCase(configTree)){
                String configurationType = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId,sysEnvName,loginUser);
                if("ALLTABLES".equalsIgnoreCase(configurationType) || configurationType == null) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables"));
                    pstm.setFetchSize(1000);
                    // The first parameter is the schema with a trailing dot, e.g. "HR" becomes
                    // "HR.". The query takes both this prefix form and the bare name.
                    pstm.setString(1, schemaName.concat("."));
                    // Here environmentId must be numeric; a non-numeric value throws
                    // NumberFormatException, which is not caught. loadSchemas binds the same id as
                    // a string.
                    pstm.setInt(2,Integer.parseInt(environmentId));
                    pstm.setString(3, schemaName);
                }else{
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTablesByConfiguration"));
                    pstm.setFetchSize(1000);
                    pstm.setString(1, schemaName.concat("."));
                    pstm.setString(2,AMMObjectTypes.SM_TABLE_ID);
                    pstm.setString(3,loginUser);
                    pstm.setString(4, "CONFIG_MM_TREE_METADATA");
                    pstm.setInt(5, Integer.parseInt(environmentId));
                    pstm.setString(6, schemaName);
                }
            }else{
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.getSchemaTables"));
                pstm.setFetchSize(1000);
                pstm.setString(1, schemaName.concat("."));
                pstm.setInt(2, Integer.parseInt(environmentId));
                pstm.setString(3, schemaName);
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                // The mapper does not throw, so a bad row still adds an entry.
                TablesVo tablesVo = TableVoMapper(rs);
                tablesVo.setSchemaName(schemaName);
                tablesList.add(tablesVo);
            }
        }catch (SQLException sqlException){
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSchemaTables "+environmentId),sqlException);
            return tablesList;
        }finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Copies every column of the current row into a new TablesVo. Any failure, such as a missing
     * column, is logged and the partly filled object is returned. Fields after the failing column
     * stay unset.
     */
    public TablesVo TableVoMapper(ResultSet rs){
        TablesVo tablesVo = new TablesVo();
        try {
            tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
            tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
            tablesVo.setEnvName(rs.getString("system_env_name"));
            tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
            tablesVo.setFullyQualifiedTableName(rs.getString("FULLY_QUALIFIED_TABLE_NAME"));
            tablesVo.setTableName(rs.getString("TABLE_NAME"));
            tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
            tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
            tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
            tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
            tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
            tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
            tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
            tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
            tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
            tablesVo.setType(rs.getString("TYPE"));
            tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
            tablesVo.setStmId(rs.getString("STM_ID"));
            tablesVo.setSce_id(rs.getString("SCE_ID"));
            tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
            tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"),false));
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method TableVoMapper"), e);
        }
        return tablesVo;
    }


    /**
     * Lists table names across all systems; only the name is filled on each result.
     */
    public List getTables()throws DaoException{
        List tblList = new ArrayList();
        Connection con =null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.slttblnamevldsystblmetadata"));
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();

            while(rs.next()){
                String tableName    =   rs.getString("TABLE_NAME");
                TablesVo tblVo = new TablesVo();
                tblVo.setTableName(tableName);
                tblList.add(tblVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during Method getTables ",sqlException);
            throw new DaoException("Exception Occured during Method getTables ");
        }finally{
            ADSConnectionPool.release(rs,pstm,con);
        }
        return tblList;
    }


    /**
     * Each result carries the system id and the environment name. The environment name is stored
     * through setSystemName.
     */
    public List getAllEnvironments() throws DaoException{
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try{
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenvandids"));

            rs = pstm.executeQuery();
            while(rs.next()){
                String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo envVo = new EnvironmentsVo();
                envVo.setSystemId(systemId+"");
                envVo.setSystemName(envName);
                list.add(envVo);
            }
        }catch(SQLException sqlException){
            logger.error("Exception Occured during getAllEnvironments ",sqlException);
            throw new DaoException("Exception Occured during getAllEnvironments method ");
        }finally {
            ADSConnectionPool.release(rs,pstm,con);
        }
        return list;
    }

	/**
	 * Returns one EnvironmentsVo per system that the first query returns, in that query's order.
	 * Systems with no environment rows are still returned.
	 */
	public List getAllSystems() throws DaoException {
		// Kept as a LinkedHashMap so the returned list follows the row order of the first query.
		Map<Integer, EnvironmentsVo> _sysEnvs = new LinkedHashMap<Integer, EnvironmentsVo>();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			// A null userDetails skips this branch and gets the unfiltered query. The bind order
			// must match the restricted query: object type, user type, user id, role type, user
			// id.
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				int i = 0;
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname"));
				pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++i, userDetails.getUserId());
				pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++i, userDetails.getUserId());
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt"));
			}
			rs = pstm.executeQuery();
			while (rs.next()){
				int systemId	= rs.getInt("SYSTEM_ID");
				String systemName   = rs.getString("SYSTEM_NAME");
				EnvironmentsVo systemenv = new EnvironmentsVo();
				systemenv.setSystemId(systemId+"");
				systemenv.setSystemName(systemName);
				_sysEnvs.put(systemId, systemenv);
			}
			// The first statement and result set are released here because the same variables are
			// reused below. The finally block releases only the last pair.
			ADSConnectionPool.release(rs, pstm);



			// hidden environments are included only for master users or users allowed to see them
			String visibility = "1";
			// visibility is bound as a single string parameter, either "1" or "1,0".
			if(userDetails != null && ( AppSecurity.isPermitted("com.ads.master", userDetails) || 
							AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", userDetails) )) {
				visibility = "1,0";
			}

			boolean isMasterAccess = false;
			// A null userDetails counts as master access. Because visibility stays "1" in that
			// case, such a caller gets the master query without hidden environments.
			if(userDetails == null || AppSecurity.isPermitted("com.ads.master", userDetails))
				isMasterAccess = true;

			String  sltDistSysTabMetaDataQuery =  isMasterAccess ?
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtwithsid")
					:
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdtbyuserid");

			int idx = 0;
			pstm = con.prepareStatement(sltDistSysTabMetaDataQuery);
			// The master query takes only visibility. The restricted query takes the same five
			// bindings as above, followed by visibility.
			if(isMasterAccess) {
				pstm.setString(++idx, visibility);
			} else {
				pstm.setString(++idx, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(++idx, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(++idx, userDetails.getUserId());
				pstm.setString(++idx, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(++idx, userDetails.getUserId());
				pstm.setString(++idx, visibility);
			}

			rs = pstm.executeQuery();

			List envList = new ArrayList();
			List systemEnvironmentTypeList = new ArrayList();
			HashMap<String,List> envTypeListById=new HashMap<String,List>();
			// 0 means "no row seen yet". Grouping relies on the query returning each system's rows
			// together. If a SYSTEM_ID appears again later, its earlier environments are
			// overwritten.
			int newSystemId = 0;
			while (rs.next()){
				int systemId			 			= rs.getInt("SYSTEM_ID");

				String systemEnc 					= rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String srcType 						= rs.getString("DATABASE_TYPE");
				String EnvId 			 			= rs.getString("SCE_ID");
				String sysEnvType 		 			= rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				String businessEntityType			= ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"),true)? " ":rs.getString("BUSINESS_ENTITY_TYPE");
				
				// There is one type list per system id. The same list instance is stored in the
				// map and set on the VO, so later rows for that system append to it.
				systemEnvironmentTypeList=envTypeListById.getOrDefault(systemId+"", new ArrayList());
				envTypeListById.put(systemId+"",systemEnvironmentTypeList);
				
				
				// When the system id changes, the collected environments are flushed to the
				// previous system and a new list is started with the current row.
				if(newSystemId != 0 && systemId != newSystemId) {					
					// Each SYSTEM_ID from this query must have been loaded by the first query,
					// because the map lookup result is used without a null check.
					EnvironmentsVo systemenv = (EnvironmentsVo)_sysEnvs.get(newSystemId);
					systemenv.setEnvironment(envList);
					envList = new ArrayList();
					// Each entry has the form name$dbType$entityType$id$ ENVIRONMENT, for example
					// "DEV$Oracle$ $12$ ENVIRONMENT". A blank entity type becomes a single space.
					envList.add(systemEnc+"$"+srcType+"$"+businessEntityType+"$"+EnvId+"$ ENVIRONMENT");
					newSystemId = systemId;
				} else {
					envList.add(systemEnc+"$"+srcType+"$"+businessEntityType+"$"+EnvId+"$ ENVIRONMENT");
					newSystemId = systemId;
				}
				
				EnvironmentsVo systemenv = (EnvironmentsVo) _sysEnvs.get(newSystemId);
				systemEnvironmentTypeList.add(sysEnvType);
				systemenv.setSystemEnvironmentType(systemEnvironmentTypeList);
			}
			// Flushes the last group, which the loop never flushes. With no rows, newSystemId
			// stays 0.
			EnvironmentsVo systemenv = (EnvironmentsVo)_sysEnvs.get(newSystemId);
			if(systemenv != null) {
				systemenv.setEnvironment(envList);
				// Only the last system gets an empty type list as a fallback. Other systems
				// without rows keep whatever the VO holds.
				if(systemenv.getSystemEnvironmentType() == null)
					systemenv.setSystemEnvironmentType(new ArrayList());
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getAllSystems ",sqlException  );
			throw new DaoException("Exception Occured during Method getAllSystems");
		}finally{
			ADSConnectionPool.release(rs, pstm , con);
		}

		return new ArrayList(_sysEnvs.values());
	}


	public List getEnvironments() throws DaoException{
		List envList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvnamesysconenv"));
			rs = pstm.executeQuery();
			while(rs.next()){
				String envName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				EnvironmentsVo envVo = new EnvironmentsVo();
				envVo.setEnvironmentName(envName);
				envList.add(envVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getEnvironments ",sqlException  );
			throw new DaoException("Exception Occured during Method getEnvironments ");
		}
		finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return envList;
	}

	public List getData() throws DaoException{
		List dataList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null; ResultSet rs = null;
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.selectallprojsystems"));
			// The fetch size is a hint to the driver for this unbounded full read.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				int ProjectId		= rs.getInt("PROJECT_ID");
				String TableName   	= rs.getString("TABLE_NAME");
				String Type  	   	= rs.getString("TYPE");
				String SystemName	= rs.getString("SYSTEM_NAME");
				String EnvName       = rs.getString("ENV_NAME");

				ProjectSystemsVo projSysVo = new ProjectSystemsVo();
				projSysVo.setProjectId(ProjectId+"");
				projSysVo.setTabName(TableName);
				projSysVo.setType(Type);
				projSysVo.setSysName(SystemName);
				projSysVo.setEnvName(EnvName);
				dataList.add(projSysVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getData ",sqlException  );
			throw new DaoException("Exception Occured during Method getData ");
		}
		finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dataList;
	}

	public List getAttributesForTables(String tabname) throws DaoException {
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		// Only consecutive duplicates are dropped, so removal depends on the query returning rows
		// ordered by column name.
		String temp="";
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistvldsystblmtdtprojsys"));
			pstm.setFetchSize(1000);
			pstm.setString(1,tabname);
			rs = pstm.executeQuery();
			while(rs.next()){
				String columnName= rs.getString("COLUMN_NAME");
				// skip consecutive duplicate column names
				if(temp.equals(columnName)==false){
					TableAttributesVo attributeVo = new TableAttributesVo();
					temp=columnName;
					attributeVo.setColumnName(columnName);
					list.add(attributeVo);
				}
			}
		}catch(SQLException sqlException){
			// The table name is escaped before it goes into the log message. The exception message
			// keeps the raw value.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributesForTables "+tabname),sqlException  );

			throw new DaoException("Exception Occured during Method getAttributesForTables "+tabname);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	public List getEnvsforProjecIds(String systemId,String projId) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistinctprojsystems"));
			// Integer.parseInt throws an unchecked NumberFormatException for a null or non-numeric
			// id. That exception is not turned into a DaoException.
			pstm.setInt(1,Integer.parseInt(projId));
			// The type filter is fixed to "Source". Bind order is project id, type, system id.
			pstm.setString(2,"Source");
			pstm.setInt(3, Integer.parseInt(systemId));
			rs= pstm.executeQuery();
			while(rs.next()){
				String envName= rs.getString("ENV_NAME");
				String type= rs.getString("TYPE");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setEnvName(envName);
				projectSystemsVo.setType(type);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured during Method getEnvsforProjecIds "+projId,sqlException  );
			throw new DaoException("Exception Occured during Method getEnvsforProjecIds "+projId);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getTabsforEnvs(String envName,String systemID) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameid"));
			pstm.setString(1, envName);
			// A non-numeric systemID fails here with NumberFormatException before the query runs.
			pstm.setInt(2, Integer.parseInt(systemID));
			rs= pstm.executeQuery();
			while(rs.next()){
				String tabName= rs.getString("TABLE_NAME");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setTabName(tabName);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvs "+envName),sqlException  );
			throw new DaoException("Exception Occured during Method getTabsforEnvs "+envName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getTabsforEnvsByConfiguration(String envName, String systemID, String loginUser) throws DaoException {
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsysenvnameidbyconfiguration"));

			// The bind order must match the query: table object type, login user, the
			// configuration key, environment name, system id.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, loginUser);
			pstm.setString(3, "CONFIG_MM_TREE_METADATA");
			pstm.setString(4, envName);
			pstm.setInt(5, Integer.parseInt(systemID));
			rs= pstm.executeQuery();
			while(rs.next()){
				String tabName= rs.getString("TABLE_NAME");
				ProjectSystemsVo projectSystemsVo= new ProjectSystemsVo();
				projectSystemsVo.setTabName(tabName);
				list.add(projectSystemsVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTabsforEnvsByConfiguration "+envName),sqlException  );
			throw new DaoException("Exception Occured during Method getTabsforEnvsByConfiguration "+envName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	public List getAttforTabs(String tableName) throws DaoException{
		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrname"));
			pstm.setString(1, tableName);
			rs= pstm.executeQuery();
			while(rs.next()){
				String colName= rs.getString("COLUMN_NAME");
				TableAttributesVo tableAttributesVo= new TableAttributesVo();
				tableAttributesVo.setColumnName(colName);
				list.add(tableAttributesVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttforTabs "+tableName),sqlException);
			throw new DaoException("Exception Occured during Method getAttforTabs "+tableName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}

	/**
	 * This method used for get the table columns based on table Name and system environment name.
	 * 
	 * @param systemId
	 * @param sysEnvName
	 * @param tableName
	 * @return list
	 * @throws DaoException
	 */
	public List getSystemEnvTableColumns(String systemId, String sysEnvName, String tableName) throws DaoException {

		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		List list= new ArrayList();
		try{
			con=ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdtwhrsysenvname"));
			pstm.setString(1,tableName);
			pstm.setString(2, sysEnvName);
			// The table name is bound first and the system id last. A non-numeric systemId throws
			// NumberFormatException.
			pstm.setInt(3,Integer.parseInt(systemId));
			rs= pstm.executeQuery();
			while(rs.next()){
				String colName= rs.getString("COLUMN_NAME");
				TableAttributesVo tableAttributesVo= new TableAttributesVo();
				tableAttributesVo.setColumnName(colName);
				list.add(tableAttributesVo);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getSystemEnvTableColumns method,for systemEnvName:"+sysEnvName),sqlException);

			throw new DaoException("Exception during getSystemEnvTableColumns method,for systemEnvName:"+sysEnvName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return list;
	}


	/**
	 * Returns null when no row matches sysId. sysName is used only in error messages.
	 */
	public SystemDetailsVO getSystems(String sysId,String sysName)throws DaoException {

		ResultSet rs = null; Connection con= null; 	PreparedStatement pstm = null;
		SystemDetailsVO sysVo =null;
		CommonDao commonDao = new CommonDao();
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetailswhrsysid"));
			pstm.setInt(1,Integer.parseInt(sysId));
			rs = pstm.executeQuery();
			// If several rows match, each one replaces sysVo, so the last row wins.
			while(rs.next()){
				String systemName			= rs.getString("SYSTEM_NAME");
				String moveType				= rs.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String busPurpose			= rs.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String sysDesc				= rs.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatform		= rs.getString("SERVER_PLATFORM");
				String OsVersion			= rs.getString("SERVER_OS_VERSION");
				String DBMSPlatform			= rs.getString("DBMS_PLATFORM");
				String DBMSVersion			= rs.getString("DBMS_VERSION");
				String fileMgmt				= rs.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLoc				= rs.getString("FILE_LOCATION");
				String ESBPlatform			= rs.getString("ESB_PLATFORM_TYPE");
				String ESBMgr				= rs.getString("ESB_Q_MGR_NAME");
				String release				= rs.getString("RELEASE");
				String totalTables			= rs.getString("TOTAL_NUM_TABLES");
				String DBSize				= rs.getString("TOTAL_DB_SIZE_GIGABYTES");
				String defOfDay				= rs.getString("DEFINITION_OF_END_OF_DAY");
				String dailyBatch			= rs.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgUsers				= rs.getString("AVG_NUM_NAMED_USERS");
				String avgConUsers			= rs.getString("AVG_NUM_CONCURRENT_USERS");
				String insts				= rs.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerName			= rs.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTel				= rs.getString("SYSTEM_OWNER_TEL");
				String ownerEmail			= rs.getString("SYSTEM_OWNER_EMAIL");
				String  createdBy			= rs.getString("CREATED_BY");
				String dataStewardName		= rs.getString("DATA_STEWARD_NAME");
				// Both timestamps are formatted through CommonDao before being stored as strings.
				Timestamp timeStamp1		= rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2		= rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime			= commonDao.getDateString(timeStamp1);
				String lastModifiedBy		= rs.getString("LAST_MODIFIED_BY");
				String lastModifiedTime		= commonDao.getDateString(timeStamp2);
				int systemId				=rs.getInt("SYSTEM_ID");
				// getInt returns 0 for SQL NULL, so a missing score leaves dataProfileScore empty.
				int dataProfileScoreId 		= rs.getInt("DATA_PROFILE_SCORE");
				String sdiFlag				= rs.getString("SDI_FLAG");
				// A null value and the literal text "null" are both treated as absent and become
				// "".
				String sdiDescription		= (rs.getString("SDI_DESCRIPTION")!=null && !"null".equals(rs.getString("SDI_DESCRIPTION")))?rs.getString("SDI_DESCRIPTION"):"";
				String sdiClassificationId	= (rs.getString("SDI_CLASS_ID")!=null && !"null".equals(rs.getString("SDI_CLASS_ID")))?rs.getString("SDI_CLASS_ID"):"";
				String sdiClassificationName= rs.getString("SDI_CLASS_NAME");
				
				String dataProfileScore = "";
			    // The master-data name is looked up only for positive score ids.
			    if( dataProfileScoreId > 0 ) {
			    	dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");			    
			    }
				
				sysVo = new SystemDetailsVO();
				sysVo.setSystemName(systemName);
				sysVo.setSrcToTargetMoveType(moveType);
				sysVo.setBusinessPurpose(busPurpose);
				sysVo.setSystemDescr(sysDesc);
				sysVo.setServerPlatForm(serverPlatform);
				sysVo.setServerOSVersion(OsVersion);
				sysVo.setDBMSPlatform(DBMSPlatform);
				sysVo.setDBMSVersion(DBMSVersion);
				sysVo.setFileMgtSysType(fileMgmt);
				sysVo.setFileLocation(fileLoc);
				sysVo.setEsbPlatFormType(ESBPlatform);
				sysVo.setEsbQManager(ESBMgr);
				sysVo.setRelease(release);
				sysVo.setTotalNumTables(totalTables);
				sysVo.setTotalDBSize(DBSize);
				sysVo.setEndOfDayDefinition(defOfDay);
				sysVo.setDailyBatchExtractWin(dailyBatch);
				sysVo.setAvgNumUsers(avgUsers);
				sysVo.setAvgNumOfConcurrentUsers(avgConUsers);
				sysVo.setSpecialInstructions(insts);
				sysVo.setOwnerFullName(ownerName);
				sysVo.setOwnerTelNumber(ownerTel);
				sysVo.setOwnerEmailAdd(ownerEmail);
				sysVo.setCreatedBy(createdBy);
				sysVo.setCreatedDatetime(createdTime);
				sysVo.setModifiedBy(lastModifiedBy);
				sysVo.setModifiedDatetime(lastModifiedTime);
				sysVo.setSystemId(systemId+"");
				// A null data steward name is stored as an empty string. Other text fields are
				// stored as read.
				sysVo.setDataStewardName(null==dataStewardName?"":dataStewardName);
				sysVo.setDataProfileScoreId(dataProfileScoreId);
				sysVo.setDataProfileScore(dataProfileScore);
				sysVo.setSdiFlag(sdiFlag);
				sysVo.setSdiClassificationName(sdiClassificationName);
				sysVo.setSdiDescription(sdiDescription);
			}
		}catch(SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystems System Id:"+sysId+"sysName:"+sysName),sqlException);

			throw new DaoException("Exception Occured during Method getSystems System Id:"+sysId+"sysName:"+sysName);
		}finally{
			ADSConnectionPool.release(rs, pstm,con);
		}
		return sysVo;
	}
	
/**
 * Loads one environment of a system by system id and environment name. sysId must be a decimal
 * integer, because parseInt throws NumberFormatException before any query runs. A SQLException is
 * logged and rethrown as DaoException, and the connection is always released.
 */
public SystemEnvironmentVO getEnvi(String sysId,String envName) throws DaoException {

    ResultSet rs = null;
    Connection con = null;
    PreparedStatement pstm = null;
    SystemEnvironmentVO sysVo=null;
    SystemHelper systemHelper = new SystemHelper();
    String qry=null;
    CommonDao commonDao = new CommonDao();

    
    
    try {
        con = ADSConnectionPool.getConnection();
        qry = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhridname");
        pstm = con.prepareStatement(qry);
        pstm.setInt(1, Integer.parseInt(sysId));
        pstm.setString(2, envName);
        rs = pstm.executeQuery();
        // Each row replaces sysVo, so if the query matches several rows the last one wins. If no
        // row matches, null is returned.
        while (rs.next()) {

        
			String envType=rs.getString("SYSTEM_ENVIRONMENT_TYPE");
			String envName1=rs.getString("SYSTEM_ENVIRONMENT_NAME");
			int systemId=rs.getInt("SYSTEM_ID");
			String sysName=rs.getString("SYSTEM_NAME");
			String serverPlatform=rs.getString("SERVER_PLATFORM");
			String OSVersion=rs.getString("SERVER_OS_VERSION");
			String splInsts=rs.getString("SPECIAL_APP_CON_INSTS");
			Timestamp timeStamp1=rs.getTimestamp("CREATED_DATETIME");
			Timestamp timeStamp2=rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
			String createdDateTime =commonDao.getDateString(timeStamp1);
			String lastmodBy=rs.getString("LAST_MODIFIED_BY");
			String lastModDateTime =commonDao.getDateString(timeStamp2);;
			String createdBy=rs.getString("CREATED_BY");
			String ipAddrs=rs.getString("IP_ADDRESS");
			String port=rs.getString("PORT");
			String DBMSName=rs.getString("DBMS_NAME");
			String DBMSSchema=rs.getString("DBMS_INSTANCE_SCHEMA");
			String intendedUse=rs.getString("ENV_INTENDED_USE_DESCR");
			String envNotes=rs.getString("ENVIRONMENT_NOTES");
			String dbType=rs.getString("DATABASE_TYPE");
			String dataStewardName=rs.getString("DATA_STEWARD_NAME");
			String version=rs.getString("VERSION");
			String versionLabel=rs.getString("VERSION_LABEL");
			String fileLocation=rs.getString("FILE_LOCATION");
			String sdiFlag = rs.getString("SDI_FLAG");
			String sdiDescription = rs.getString("SDI_DESCRIPTION") != null
					&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
					.getString("SDI_DESCRIPTION") : "";
			// A NULL column or the literal text "null" becomes "-1", so the parseInt further down
			// receives -1 as the "no classification" value. Any other non-numeric text there
			// throws NumberFormatException.
			String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
					&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
					.getString("SDI_CLASS_ID") : "-1";
			String sdiClassificationName = rs
					.getString("SDI_CLASS_NAME");
			// JDBC getBoolean maps SQL NULL to false, so a missing flag means data quality sync is
			// disabled.
			boolean externalProfileFlag = rs.getBoolean("DQTOOL_FLAG");

			sysVo=new SystemEnvironmentVO();
			sysVo.setSysEnvironmentType(envType);
			sysVo.setSysEnvironmentName(envName1);
			// The numeric id is stored as a String in the value object, so 42 is stored as "42".
			sysVo.setSystemId(systemId+"");
			if(sysName == null){
				sysName = "";
			}
			// A blank name from the row is filled in with a separate lookup by system id. The null
			// check above is needed so that length() can be called.
			if(sysName.length() <= 0){
				sysName = systemHelper.getSystemName(systemId+"");
			}
			sysVo.setSystemName(sysName);
			sysVo.setServerPlatForm(serverPlatform);
			sysVo.setServerOSVersion(OSVersion);
			sysVo.setSpecialApprovalContvyInstructions(splInsts);
			sysVo.setCreatedDateTime(createdDateTime);
			sysVo.setLastModifiedBy(lastmodBy);
			sysVo.setLastModifiedDateTime(lastModDateTime);
			sysVo.setCreatedBy(createdBy);
			sysVo.setIpAddress(ipAddrs);
			sysVo.setPort(port);
			sysVo.setDBMSName(DBMSName);
			sysVo.setDBMSInstanceSchema(DBMSSchema);
			sysVo.setEnvIntendedUseDescr(intendedUse);
			sysVo.setEnvironmentNotes(envNotes);
			sysVo.setDataBaseType(dbType);
			sysVo.setDataStewardName(dataStewardName);
			sysVo.setVersion(version);
			sysVo.setVersionLabel(versionLabel);
			sysVo.setFileLocation(fileLocation);
			sysVo.setSceid(rs.getString("SCE_ID"));
			sysVo.setSdiDescription(sdiDescription);
			// Only "Y", in any case, counts as SDI. NULL, "N" and any other text give false.
			sysVo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? true : false);
			sysVo.setSdiClassificationId(Integer
					.parseInt(sdiClassificationId));

			sysVo.setSdiClassificationName(sdiClassificationName);
			sysVo.setDataQualitySyncEnabled(externalProfileFlag);
        }
    } catch (SQLException sqlException) {
        // Before logging, the message is passed through escapeJava, so control characters in the
        // caller-supplied ids cannot break the log line.
        logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getEnvi "+sysId+" "+envName),sqlException);
        throw new DaoException("Exception Occured during Method getEnviSystem Id:"+sysId+"System Name: "+envName);
    } finally {
        // Runs on both success and failure, so the pooled connection, statement and result set go
        // back even when parsing or mapping throws.
        ADSConnectionPool.release(rs, pstm, con);
    }
return sysVo;
}
	
	
	/**
	 * <code>getExternalProfileId</code> method get environment id and 
	 * returns the corresponding external profile id from the database.
	 * 
	 * @param environmentId
	 * @return String external profile id
	 */
	public String getExternalProfileId(String environmentId) {
		// "-1" is the value returned when there is no row, the id is null or empty, or the query
		// fails. Callers cannot tell these cases apart.
		String externalProfileId = "-1";
		Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getexternalprofileid"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			// Only the first row is read; any further rows are ignored.
			if (rs.next()) {
				String id = rs.getString("DQTOOL_PROFILE_ID");
				externalProfileId = id != null && !id.isEmpty() ? id : "-1";
			}
		} catch (SQLException ex) {
			// The SQLException is logged and swallowed here, unlike the loader methods, which
			// rethrow it as DaoException.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method: getExternalProfileId"), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return externalProfileId;
	}
	
	
	/**
	 * <code>getDataQualitySyncStatusForEnv</code> method returns
	 * data quality sync status for specific environment id from the DB
	 * 
	 * @param environmentId
	 * @return boolean
	 */
	public boolean getDataQualitySyncStatusForEnv(String environmentId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		boolean syncStatus = false;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con
				.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdataqualitysyncstatusforenv"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			// The last row's flag wins. No row, or a query error, leaves the status false.
			while(rs.next()){
				syncStatus = rs.getBoolean("DQTOOL_FLAG");
			}
			
		} catch (SQLException ex) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in method: getDataQualitySyncStatusForEnv"), ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return syncStatus;
	}
	


 /**
  * Loads one table's metadata by system id, environment name and table name. As in getEnvi, the
  * last matching row wins, null is returned when nothing matches, and sysId must parse as an
  * integer.
  */
 public TablesVo getTables(String sysId,String envName,String tabName)throws DaoException {

     ResultSet rs = null;
     Connection con = null;
     PreparedStatement pstm = null;
     TablesVo tabVo=null;
     String qry=null;
     CommonDao commonDao = new CommonDao();

     
     
     try {
         con = ADSConnectionPool.getConnection();
         qry = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtidenametname");
         pstm = con.prepareStatement(qry);       
         pstm.setInt(1, Integer.parseInt(sysId));
         pstm.setString(2, envName);
         pstm.setString(3, tabName);
         rs = pstm.executeQuery();
         while (rs.next()) {


           		 int systemId=rs.getInt("SYSTEM_ID");
					String tabName1=rs.getString("TABLE_NAME");
					String envName1=rs.getString("SYSTEM_ENV_NAME");
					String comments=rs.getString("TABLE_DEF");
					Timestamp timeStamp1=rs.getTimestamp("CREATED_DATETIME");
					Timestamp timeStamp2=rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDateTime=	commonDao.getDateString(timeStamp1);
					String lastmodBy=rs.getString("LAST_MODIFIED_BY");
					String lastModDateTime=	commonDao.getDateString(timeStamp2);
					String createdBy=rs.getString("CREATED_BY");
					String rows=rs.getString("NUMBER_ROWS");
					String logicalTableName=rs.getString("LOGICAL_TABLE_NAME");
					String physicalTableName=rs.getString("PHYSICAL_TABLE_NAME");
					String type=rs.getString("TYPE");
					String tabComments=rs.getString("TABLE_COMMENTS");
					String expandedLogicalName=rs.getString("EXPANDED_LOGICAL_NAME");
					//SDI details
					String sdiFlag = rs.getString("SDI_FLAG");
					String sdiDescription = rs.getString("SDI_DESCRIPTION") != null
							&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
							.getString("SDI_DESCRIPTION") : "";
					// Unlike getEnvi, a missing class id defaults to "" rather than "-1", because
					// here it stays a String and is passed straight to the MastersBag lookup.
					String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
							&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
							.getString("SDI_CLASS_ID") : "";
					
					String sdiClassificationName= MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassificationId);
					// The master lookup can give back null or the text "null" for an unknown or
					// empty id. Both become "" so the trim below always has a value.
					if (sdiClassificationName==null || "null".equals(sdiClassificationName)) {
						sdiClassificationName= "";
					}
					String stmId=rs.getString("STM_ID");
					String dataStewardName = rs.getString("DATA_STEWARD_NAME") == null ? "" : rs.getString("DATA_STEWARD_NAME");
		             String sceId=rs.getString("SCE_ID") == null ? "" : rs.getString("SCE_ID");
		             // getInt returns 0 for SQL NULL. Only positive ids are looked up, so 0 or a
		             // negative value leaves the score name as "". For example, 3 is looked up as
		             // getName(SM_DQ_SCORE_TYPES, "3").
		             int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		             String dataProfileScore = "";
		             if(dataProfileScoreId >0){
		            	 dataProfileScore= MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
		             }

					tabVo=new TablesVo();
					tabVo.setSystemId(systemId+"");
					tabVo.setTableName(tabName1);
					tabVo.setEnvName(envName1);
					tabVo.setComments(comments.trim());
					tabVo.setExpandedLogicalName(expandedLogicalName);
					tabVo.setCreatedDateTime(createdDateTime);
					tabVo.setLastModifiedBy(lastmodBy);
					tabVo.setLastModifiedDateTime(lastModDateTime);
					tabVo.setCreatedBy(createdBy);
					tabVo.setNumberRows(rows);
					tabVo.setSdiDescription(sdiDescription);
					tabVo.setSdiFlag(sdiFlag);
					tabVo.setSdiClassificationId(sdiClassificationId.trim());
					tabVo.setSdiClassificationName(sdiClassificationName.trim());
					tabVo.setLogicalTableName(logicalTableName.trim());
					tabVo.setPhysicalTableName(physicalTableName.trim());
					tabVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME").trim());
					tabVo.setUserDefined1(rs.getString("USER_DEFINED1").trim());
					tabVo.setUserDefined2(rs.getString("USER_DEFINED2").trim());
					tabVo.setUserDefined3(rs.getString("USER_DEFINED3").trim());
					tabVo.setUserDefined4(rs.getString("USER_DEFINED4").trim());
					tabVo.setUserDefined5(rs.getString("USER_DEFINED5").trim());
					tabVo.setUserDefined6(rs.getString("USER_DEFINED6").trim());
					tabVo.setUserDefined7(rs.getString("USER_DEFINED7").trim());
					tabVo.setUserDefined8(rs.getString("USER_DEFINED8").trim());
					tabVo.setUserDefined9(rs.getString("USER_DEFINED9").trim());
					tabVo.setUserDefined10(rs.getString("USER_DEFINED10").trim());
					tabVo.setUsedGapAnalytis(rs.getString("USED_IN_GAP_ANALYSIS"));
					tabVo.setType(type);
					tabVo.setTableComments(tabComments.trim());
					tabVo.setFileType(rs.getString("FILE_TYPE"));
					tabVo.setFileLocation(rs.getString("FILE_LOCATION"));
					tabVo.setTableClass(rs.getString("TABLE_CLASS").trim());
					tabVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
					tabVo.setTableDefinition(comments);
					tabVo.setStmId(stmId);
					tabVo.setSce_id(sceId);
					tabVo.setDataStewardName(dataStewardName == null ? "" : dataStewardName);
					tabVo.setDataProfileScoreId(dataProfileScoreId);
					tabVo.setDataProfileScore(dataProfileScore);
         }
     } catch (SQLException sqlException) {
         logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTables "+sysId+" "+envName+" "+tabName),sqlException);
         throw new DaoException("Exception Occured during Method getTables System Id: "+sysId+"Env Name: "+envName+"Table Name: "+tabName);
     } finally {
         ADSConnectionPool.release(rs, pstm, con);
     }
 return tabVo;
 }

 
	/**
	 * Loads one table's metadata by its numeric table id. This differs from getTables in that it
	 * also fills in the schema, ELN expansion, business entity type and rounded DQ and impact
	 * scores. The SDI class name comes from the row rather than from MastersBag.
	 */
	public TablesVo getTableProperties(String tableId)throws DaoException {
		
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		TablesVo tabVo=null;
		CommonDao commonDao = new CommonDao();

		
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtbytblid"));
			pstm.setInt(1, Integer.parseInt(tableId));
			rs = pstm.executeQuery();
			while (rs.next()) {

				int systemId = rs.getInt("SYSTEM_ID");
				String tabName1 = rs.getString("TABLE_NAME");
				String schemaName = rs.getString("SCHEMA_NAME");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String envId = rs.getString("SCE_ID");
				String comments = rs.getString("TABLE_DEF");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastmodBy = rs.getString("LAST_MODIFIED_BY");
				String lastModDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String rows = rs.getString("NUMBER_ROWS");
				String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
				String expandedLogicalName = rs
						.getString("EXPANDED_LOGICAL_NAME");
				String type = rs.getString("TYPE");
				String tabComments = rs.getString("TABLE_COMMENTS");
				String stmId = rs.getString("STM_ID");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				int elnExpanded = rs.getInt("EXPAND_ELN");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs
						.getString("SDI_DESCRIPTION") : "";
				String sdiClassificationId = rs.getString("SDI_CLASS_ID") != null
						&& !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs
						.getString("SDI_CLASS_ID") : "";
				String sdiClassificationName = rs
						.getString("SDI_CLASS_NAME") != null
						&& !"null".equals(rs.getString("SDI_CLASS_NAME")) ? rs
						.getString("SDI_CLASS_NAME") : "";
						// A name that is null or only whitespace is stored as "", so the null
						// check in the setter below never triggers.
						dataStewardName = dataStewardName == null || dataStewardName.trim().isEmpty() ? "" : dataStewardName;
						int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
			             String dataProfileScore = "";
			             if(dataProfileScoreId >0){
			            	 dataProfileScore= MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId+"");
			             }
			           // getFloat returns 0.0 for SQL NULL. Both scores are rounded to
			           // ApplicationConstants.DQ_PRECISION_LENGTH before they are stored.
			           float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
			           float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);

						tabVo = new TablesVo();
						tabVo.setSystemId(systemId + "");
						tabVo.setTableName(tabName1);
						tabVo.setSchemaName(schemaName);
						tabVo.setEnvName(envName1);
						tabVo.setSce_id(envId);
						tabVo.setComments(comments.trim());
						tabVo.setExpandedLogicalName(expandedLogicalName);
						tabVo.setCreatedDateTime(createdDateTime);
						tabVo.setLastModifiedBy(lastmodBy);
						tabVo.setLastModifiedDateTime(lastModDateTime);
						tabVo.setCreatedBy(createdBy);
						tabVo.setNumberRows(rows);
						tabVo.setLogicalTableName(logicalTableName.trim());
						tabVo.setSdiDescription(sdiDecription);
						tabVo.setSdiFlag(sdiFlag);
						tabVo.setSdiClassificationId(sdiClassificationId.trim());
						tabVo.setSdiClassificationName(sdiClassificationName
								.trim());
						tabVo.setActualTableName(rs.getString(
								"ACTUAL_TABLE_NAME").trim());
						tabVo.setUserDefined1(rs.getString("USER_DEFINED1")
								.trim());
						tabVo.setUserDefined2(rs.getString("USER_DEFINED2")
								.trim());
						tabVo.setUserDefined3(rs.getString("USER_DEFINED3")
								.trim());
						tabVo.setUserDefined4(rs.getString("USER_DEFINED4")
								.trim());
						tabVo.setUserDefined5(rs.getString("USER_DEFINED5")
								.trim());
						tabVo.setUserDefined6(rs.getString("USER_DEFINED6")
								.trim());
						tabVo.setUserDefined7(rs.getString("USER_DEFINED7")
								.trim());
						tabVo.setUserDefined8(rs.getString("USER_DEFINED8")
								.trim());
						tabVo.setUserDefined9(rs.getString("USER_DEFINED9")
								.trim());
						tabVo.setUserDefined10(rs.getString("USER_DEFINED10")
								.trim());
						tabVo.setUsedGapAnalytis(rs
								.getString("USED_IN_GAP_ANALYSIS"));
						tabVo.setType(type);
						tabVo.setTableComments(tabComments.trim());
						tabVo.setFileType(rs.getString("FILE_TYPE"));
						tabVo.setFileLocation(rs.getString("FILE_LOCATION"));
						tabVo.setTableClass(rs.getString("TABLE_CLASS").trim());
						tabVo.setTableAlias(rs.getString("TABLE_ALIAS").trim());
						tabVo.setTableDefinition(comments);
						tabVo.setStmId(stmId);
						tabVo.setDataStewardName(dataStewardName == null ? ""
								: dataStewardName);
						// EXPAND_ELN is inverted here: a stored 0, which getInt also returns for
						// SQL NULL, marks the expanded logical name as expanded, and any other
						// value marks it as not expanded.
						tabVo.setElnExpanded(elnExpanded == 0 ? true : false);
						tabVo.setDataProfileScoreId(dataProfileScoreId);
						tabVo.setDataProfileScore(dataProfileScore);
						// The stored value holds XML entities, which are turned back into
						// characters, so "&amp;" becomes "&".
						tabVo.setBusinessEntityType(StringEscapeUtils.unescapeXml(rs.getString("BUSINESS_ENTITY_TYPE")));
						tabVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
						tabVo.setDqScore(dqScore);
						tabVo.setImpactScore(impactScore);
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during Method getTables "
							+ tableId), sqlException);
			throw new DaoException(
					"Exception Occured during Method getTables Table Id: "
							+ tableId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tabVo;
	}
 
	/**
	 * Returns the distinct systems of a project that have the "Target" role, bound below as the
	 * second query parameter. The list holds ProjectSystemsVo items and is empty, never null, when
	 * the project has none. projid must parse as an integer.
	 */
	public List gettgtSystemList(String projid) throws DaoException {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List list = new ArrayList();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys"));
			pstm.setInt(1, Integer.parseInt(projid));
			// The role filter is fixed; source systems are not returned by this method.
			pstm.setString(2, "Target");
			rs = pstm.executeQuery();
			while (rs.next()) {
				String tgtSysName = rs.getString("SYSTEM_NAME");
				int tgtSysId = rs.getInt("SYSTEM_ID");
				ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();
				projectSystemsVo.setSysName(tgtSysName);
				projectSystemsVo.setSystemId(tgtSysId + "");
				list.add(projectSystemsVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method gettgtSystemList "
					+ projid, sqlException);
			throw new DaoException(
					"Exception Occured during Method gettgtSystemList "
							+ projid);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}

		return list;
	}

	/**
	 * Lists the id and name of each system bound to the project as ProjectSystemsVo entries.
	 */
	public List getsrcSystemList(String projid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys"));
			// A null or non-numeric projid throws NumberFormatException here. That is not a
			// SQLException, so it leaves the method without the DaoException wrapping.
			pstm.setInt(1, Integer.parseInt(projid));
			// Only systems matched with the literal "Source" are listed. No rows gives an empty
			// list, never null.
			pstm.setString(2, "Source");

			rs = pstm.executeQuery();
			while (rs.next()) {
				String srcSysName = rs.getString("SYSTEM_NAME");
				int srsSysId = rs.getInt("SYSTEM_ID");

				ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();

				projectSystemsVo.setSysName(srcSysName);
				// The id is stored as its decimal string, so 42 becomes "42".
				projectSystemsVo.setSystemId(srsSysId + "");
				list.add(projectSystemsVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getsrcSystemList " + projid, sqlException);
			// The SQLException is not attached to the DaoException, so its details appear only in
			// the log entry above.
			throw new DaoException("Exception Occured during method getsrcSystemList Project Id: " + projid);
		} finally {
			// This runs on both success and failure, so whatever was opened is handed back to the
			// pool even when the query throws.
			ADSConnectionPool.release(rs, pstm, con);
		} // end of try/catch block for query execution
		return list;
	}
	
	/**
	 * Returns one column's metadata as a single "$"-separated string of Base64-encoded fields, or
	 * null when nothing matches.
	 */
	public String getAttributeValues(String sysId, String envName, String tabName, String attName)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String Attributes = null;
		SystemHelper systemHelper = new SystemHelper();
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"));
			// As above, a non-numeric sysId throws NumberFormatException, which bypasses the
			// SQLException handler. The same applies in getTableColumns.
			pstm.setInt(1, Integer.parseInt(sysId));
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, attName);

			rs = pstm.executeQuery();
			// Each row replaces Attributes, so only the last matching row is returned. With no
			// rows the method returns null.
			while (rs.next()) {
				String tabName1 = Base64Util.encodeToString(rs.getString("TABLE_NAME"));
				String attName1 = Base64Util.encodeToString(rs.getString("COLUMN_NAME"));
				String dataType = Base64Util.encodeToString(rs.getString("COL_DATATYPE"));
				String length = Base64Util.encodeToString(rs.getString("COL_LENGTH"));
				String prescision = Base64Util.encodeToString(rs.getString("COL_PRECISION"));
				String DBDefaultValue = Base64Util.encodeToString(rs.getString("COL_DB_DEFAULT_VALUE"));
				String ETLDefaultValue = Base64Util.encodeToString(rs.getString("COL_ETL_DEFAULT_VALUE"));
				String identityFlag = Base64Util.encodeToString(rs.getString("COL_IDENTITY_FLAG"));
				String envName1 = Base64Util.encodeToString(rs.getString("SYSTEM_ENV_NAME"));
				String colDef = Base64Util.encodeToString(rs.getString("COL_DEF"));
				String colComments = Base64Util.encodeToString(rs.getString("COLUMN_COMMENTS"));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = Base64Util.encodeToString(commonDao.getDateString(timeStamp1));
				String modifiedBy = Base64Util.encodeToString(rs.getString("LAST_MODIFIED_BY"));
				String modifiedTime = Base64Util.encodeToString(commonDao.getDateString(timeStamp2));

				String createdBy = Base64Util.encodeToString(rs.getString("CREATED_BY"));
				String colNullableFlag = Base64Util.encodeToString(rs.getString("COL_NULLABLE_FLAG"));
				String minValue = Base64Util.encodeToString(rs.getString("MIN_VALUE"));
				String maxValue = Base64Util.encodeToString(rs.getString("MAX_VALUE"));
				String percentNullValue = Base64Util.encodeToString(rs.getString("PERCENT_NULL_VALUE"));
				String colScale = Base64Util.encodeToString(rs.getString("COL_SCALE"));
				String primaryKeyFlag = Base64Util.encodeToString(rs.getString("PRIMARY_KEY_FLAG"));
				String naturalKeyFlag = Base64Util.encodeToString(rs.getString("NATURAL_KEY_FLAG"));
				String fk_table_name = Base64Util.encodeToString(rs.getString("FK_TABLE_NAME"));
				String fk_column_name = Base64Util.encodeToString(rs.getString("FK_COLUMN_NAME"));
				String foreignKeyFlag = Base64Util.encodeToString(rs.getString("FOREIGN_KEY_FLAG"));
				String colDataDomain = Base64Util.encodeToString(rs.getString("COL_DATA_DOMAIN"));
				String logicalColumnName = Base64Util.encodeToString(rs.getString("LOGICAL_COLUMN_NAME"));
				String sdiFlag = Base64Util.encodeToString(rs.getString("SDI_FLAG"));
				// The SDI description slot is not filled from the row. It is still emitted so that
				// the fields after it keep their positions.
				String sdiDecription = Base64Util.encodeToString("");
				String userDef1 = Base64Util.encodeToString(rs.getString("USER_DEFINATION1"));
				String userDef2 = Base64Util.encodeToString(rs.getString("USER_DEFINATION2"));
				String userDef3 = Base64Util.encodeToString(rs.getString("USER_DEFINATION3"));
				String userDef4 = Base64Util.encodeToString(rs.getString("USER_DEFINATION4"));
				String userDef5 = Base64Util.encodeToString(rs.getString("USER_DEFINATION5"));
				String tableClass = Base64Util.encodeToString(rs.getString("TABLE_CLASS"));
				String tableAlias = Base64Util.encodeToString(rs.getString("TABLE_ALIAS"));
				String columnClass = Base64Util.encodeToString(rs.getString("COLUMN_CLASS"));
				String columnAlias = Base64Util.encodeToString(rs.getString("COLUMN_ALIAS"));
				String businessKeyFlag = Base64Util.encodeToString(rs.getString("BUSINESS_KEY_FLAG"));
				String tableType = Base64Util.encodeToString(rs.getString("TYPE"));
				String envBusEntityType = Base64Util.encodeToString(rs.getString("ENV_BUS_ENTITY_TYPE"));
				String tabBusEntityType = Base64Util.encodeToString(rs.getString("TABLE_BUS_ENTITY_TYPE"));

				String systemName = systemHelper.getSystemName(sysId);

				// A missing system name becomes an empty first field instead of a value, so the
				// field count stays at 43.
				if (systemName == null) {
					systemName = "";
				} else {
					systemName = Base64Util.encodeToString(systemName);
				}

				// Each field is Base64-encoded before joining, so a "$" inside a value cannot be
				// mistaken for a separator, since the standard Base64 alphabet has no "$". Readers
				// split by position: 43 fields, with system name first and table business entity
				// type last. The order is this one, not the order the columns are read above, so
				// any new field must keep the existing positions.
				Attributes = systemName + "$" + envName1 + "$" + tabName1 + "$" + attName1 + "$" + dataType + "$"
						+ colDataDomain + "$" + length + "$" + prescision + "$" + colScale + "$" + DBDefaultValue
						+ "$" + colDef + "$" + identityFlag + "$" + colNullableFlag + "$" + percentNullValue + "$"
						+ naturalKeyFlag + "$" + minValue + "$" + maxValue + "$" + modifiedBy + "$" + modifiedTime
						+ "$" + createdBy + "$" + createdTime + "$" + primaryKeyFlag + "$" + ETLDefaultValue + "$"
						+ foreignKeyFlag + "$" + fk_table_name + "$" + fk_column_name + "$" + logicalColumnName + "$"
						+ sdiFlag + "$" + sdiDecription + "$" + colComments + "$" + userDef1 + "$" + userDef2 + "$"
						+ userDef3 + "$" + userDef4 + "$" + userDef5 + "$" + columnClass + "$" + businessKeyFlag
						+ "$" + tableClass + "$" + tableAlias + "$" + columnAlias + "$" + tableType + "$"
						+ envBusEntityType + "$" + tabBusEntityType;

			} // end of while loop for ResultSet

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributeValues " + sysId
					+ " " + envName + " " + tabName + " " + attName), sqlException);
			throw new DaoException("Exception Occured during Method getAttributeValues sysId: " + sysId + "Env Name: "
					+ envName + "Table Name:" + tabName + "Attribute Name:" + attName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		} // end of try/catch/finally for query execution

		return Attributes;
	}

	/**
	 * Loads one column's metadata into a TableColumnVo with plain, unencoded values.
	 */
	public TableColumnVo getTableColumns(String sysId, String envName, String tabName, String columnName)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;

		TableColumnVo columnVo = new TableColumnVo();
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadata"));
			
			pstm.setInt(1, Integer.parseInt(sysId));
			pstm.setString(2, envName);
			pstm.setString(3, tabName);
			pstm.setString(4, columnName);
			
			rs = pstm.executeQuery();
			// Every row overwrites the same TableColumnVo, so the last matching row wins. With no
			// rows the caller gets an empty object, never null.
			while (rs.next()) {

				rs.getString("TABLE_NAME");
				rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);

				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				// Both SQL NULL and the literal text "null" map to an empty string, so the trim()
				// calls below need no null check. userDef2 to userDef10 follow the same rule.
				String userDef1 = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String userDef2 = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String userDef3 = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String userDef4 = rs.getString("USER_DEFINATION4") != null
						&& !"null".equals(rs.getString("USER_DEFINATION4")) ? rs.getString("USER_DEFINATION4") : "";
				String userDef5 = rs.getString("USER_DEFINATION5") != null
						&& !"null".equals(rs.getString("USER_DEFINATION5")) ? rs.getString("USER_DEFINATION5") : "";
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null
						&& !"null".equals(rs.getString("USER_DEFINATION6")) ? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null
						&& !"null".equals(rs.getString("USER_DEFINATION7")) ? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null
						&& !"null".equals(rs.getString("USER_DEFINATION8")) ? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null
						&& !"null".equals(rs.getString("USER_DEFINATION9")) ? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				int elnExpanded = rs.getInt("EXPAND_ELN");

				// Null or whitespace-only names become an empty string. Any other name keeps its
				// surrounding spaces.
				dataStewardName = dataStewardName != null && !dataStewardName.trim().isEmpty() ? dataStewardName : "";
				// getInt returns 0 for SQL NULL, so a NULL score and a score of 0 both leave
				// dataProfileScore empty. Only positive ids are looked up.
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				String dataProfileScore = "";
				if(dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, (dataProfileScoreId+""));
				}
				columnVo.setDataStewardName(dataStewardName);
				// The name set here is the method argument, not the COLUMN_NAME value read from
				// the row above.
				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setStorageType(storageType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setExpandedLogicalName(expandedLogicalName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				// Comments, column class, column alias and the SDI classification id and name are
				// trimmed with no null guard. Those columns must therefore not come back NULL.
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setStm_id(stmId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				// This is true when EXPAND_ELN is 0. That also covers NULL, because getInt maps it
				// to 0.
				columnVo.setElnExpanded(elnExpanded == 0);
				columnVo.setDataProfileScoreId(dataProfileScoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));

			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getTableColumns method,for tableName" + tabName), sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumns method,for tableName " + tabName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnVo;
	}
    /**
     * Builds a JSON string describing one column of one table in a system environment. Every row
     * overwrites attrValues, so only the last row reaches the result. When no row matches, null is
     * returned.
     */
    public String getAttributeValuesAsJSONObj(String sysId, String envName, String tabName,
                                              String attName) throws DaoException,
                                                                     JSONException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        String attributes = null;
        JSONObject attrValues = null;
        SystemHelper systemHelper = new SystemHelper();
        CommonDao commonDao = new CommonDao();

        try {

            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"));

            // Integer.parseInt runs before the try can catch anything SQL-related. A non-numeric
            // sysId throws NumberFormatException to the caller, not DaoException.
            pstm.setInt(1, Integer.parseInt(sysId));
            pstm.setString(2, envName);
            pstm.setString(3, tabName);
            pstm.setString(4, attName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                // A fresh object per row, so fields from an earlier row never leak into a later
                // one.
                attrValues = new JSONObject();
                String tabName1 = rs.getString("TABLE_NAME");
                // With org.json, put(key, null) removes the key rather than storing JSON null. Any
                // column that is SQL NULL is therefore absent from the output instead of present
                // and empty.
                attrValues.put("TAB_NAME", tabName1);

                String attName1 = rs.getString("COLUMN_NAME");
                attrValues.put("ATT_NAME", attName1);

                String dataType = rs.getString("COL_DATATYPE");
                attrValues.put("DATA_TYPE", dataType);

                String length = rs.getString("COL_LENGTH");
                attrValues.put("LENGTH", length);

                String prescision = rs.getString("COL_PRECISION");
                // The JSON keys are the output shape and differ from the column names in places
                // (here PRESCISION, below FOREIGN_KEYF_LAG and DI_FLAG). Keep each key as written
                // when editing, since changing one changes the JSON.
                attrValues.put("PRESCISION", prescision);

                String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
                attrValues.put("DB_DEFAULT_VALUE", DBDefaultValue);

                String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
                attrValues.put("ETL_DEFAULT_VALUE", ETLDefaultValue);

                String identityFlag = rs.getString("COL_IDENTITY_FLAG");
                attrValues.put("IDENTITY_FLAG", identityFlag);

                String envName1 = rs.getString("SYSTEM_ENV_NAME");
                attrValues.put("ENV_NAME", envName1);

                String colDef = rs.getString("COL_DEF");
                attrValues.put("COL_DEF", colDef);

                String colComments = rs.getString("COLUMN_COMMENTS");
                attrValues.put("COL_COMMENTS", colComments);

                Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
                Timestamp timeStamp2 =
                    rs.getTimestamp("LAST_MODIFIED_DATE_TIME");


                // Both timestamps are read before formatting, but only their formatted strings are
                // stored.
                String createdTime = commonDao.getDateString(timeStamp1);
                attrValues.put("CREATED_TIME", createdTime);

                String modifiedBy = rs.getString("LAST_MODIFIED_BY");
                attrValues.put("MODIFIED_BY", modifiedBy);

                String modifiedTime = commonDao.getDateString(timeStamp2);
                attrValues.put("MODIFIED_TIME", modifiedTime);

                String createdBy = rs.getString("CREATED_BY");
                attrValues.put("CREATEDBY", createdBy);

                String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
                attrValues.put("COL_NULLABLE_FLAG", colNullableFlag);

                String minValue = rs.getString("MIN_VALUE");
                attrValues.put("MIN_VALUE", minValue);

                String maxValue = rs.getString("MAX_VALUE");
                attrValues.put("MAX_VALUE", maxValue);

                String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
                attrValues.put("PERCENT_NULL_VALUE", percentNullValue);

                String colScale = rs.getString("COL_SCALE");
                attrValues.put("COL_SCALE", colScale);

                String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
                attrValues.put("PRIMARY_KEY_FLAG", primaryKeyFlag);

                String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
                attrValues.put("NATURAL_KEY_FLAG", naturalKeyFlag);

                String fk_table_name = rs.getString("FK_TABLE_NAME");
                attrValues.put("FK_TABLE_NAME", fk_table_name);

                String fk_column_name = rs.getString("FK_COLUMN_NAME");
                attrValues.put("FK_COLUMN_NAME", fk_column_name);

                String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
                attrValues.put("FOREIGN_KEYF_LAG", foreignKeyFlag);

                String colDataDomain = rs.getString("COL_DATA_DOMAIN");
                attrValues.put("COL_DATA_DOMAIN", colDataDomain);

                String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
                attrValues.put("LOGICAL_COLUMN_NAME", logicalColumnName);

                String sdiFlag = rs.getString("SDI_FLAG");
                attrValues.put("DI_FLAG", sdiFlag);

                String sdiDecription = rs.getString("SDI_DESCRIPTION");
                attrValues.put("SDI_DECRIPTION", sdiDecription);

                String sdiClassification = rs.getString("SDI_CLASS_NAME");
                attrValues.put("SDI_CLASSIFICATION", sdiClassification);

                String sdiClassificationId = rs.getString("SDI_CLASS_ID");
                attrValues.put("SDI_CLASSIFICATION_ID", sdiClassificationId);

                String userDef1 = rs.getString("USER_DEFINATION1");
                attrValues.put("USERDEF1", userDef1);

                String userDef2 = rs.getString("USER_DEFINATION2");
                attrValues.put("USERDEF2", userDef2);

                String userDef3 = rs.getString("USER_DEFINATION3");
                attrValues.put("USERDEF3", userDef3);

                String userDef4 = rs.getString("USER_DEFINATION4");
                attrValues.put("USERDEF4", userDef4);

                String userDef5 = rs.getString("USER_DEFINATION5");
                attrValues.put("USERDEF5", userDef5);

                String usedGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
                attrValues.put("USED_IN_GAP_ANALYSIS", usedGapAnalysis);
                
                String userDef6 = rs.getString("USER_DEFINATION6");
                attrValues.put("USERDEF6", userDef6);
                
                String userDef7 = rs.getString("USER_DEFINATION7");
                attrValues.put("USERDEF7", userDef7);
                
                String userDef8 = rs.getString("USER_DEFINATION8");
                attrValues.put("USERDEF8", userDef8);
                
                // JSONObject keeps no insertion order, so putting USERDEF10 before USERDEF9 has no
                // effect on the output.
                String userDef10 = rs.getString("USER_DEFINATION10");
                attrValues.put("USERDEF10", userDef10);
                
                String userDef9 = rs.getString("USER_DEFINATION9");
                attrValues.put("USERDEF9", userDef9);
                
                String fileStartingPosition = rs.getString("FILE_STARTING_POSITION");
                attrValues.put("FILE_STARTING_POSITION", fileStartingPosition);

                String columnClass = rs.getString("COLUMN_CLASS");
                attrValues.put("COLUMN_CLASS", columnClass);

                String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
                attrValues.put("BUSINESS_KEY_FLAG", businessKeyFlag);

                String tableAlias = rs.getString("TABLE_ALIAS");
                attrValues.put("TABLE_ALIAS", tableAlias);

                String columnAlias = rs.getString("COLUMN_ALIAS");
                attrValues.put("COLUMN_ALIAS", columnAlias);

                String dataStewardName = rs.getString("DATA_STEWARD_NAME");
                attrValues.put("DATA_STEWARD_NAME", dataStewardName);

                String physicalColumnName = rs.getString("PHYSICAL_COLUMN_NAME");
                attrValues.put("PHYSICAL_COLUMN_NAME", physicalColumnName);
                
                String sceId = rs.getString("SCE_ID");
                attrValues.put("SCE_ID", sceId);
                String envBusEntityType = rs.getString("ENV_BUS_ENTITY_TYPE");
                attrValues.put("ENV_BUS_ENTITY_TYPE", envBusEntityType);
                String tabBusEntityType = rs.getString("TABLE_BUS_ENTITY_TYPE");
                attrValues.put("TABLE_BUS_ENTITY_TYPE", tabBusEntityType);
                // Looked up once per row with the same sysId. Only the value from the last row
                // survives.
                String systemName = systemHelper.getSystemName(sysId);
                if(systemName==null)
                {
                    // Unlike the other fields, SYSTEM_NAME is always present: a missing name
                    // becomes "" instead of dropping the key.
                    systemName="";
                }
                attrValues.put("SYSTEM_NAME", systemName);
                attributes = attrValues.toString();
            }
        }
        catch (SQLException sqlException) {
            // The message passes through escapeJava before logging, and the exception goes out as
            // the log cause. The DaoException below carries only the text.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAttributeValuesAsJSONObj " +
                                    sysId + " " + envName + " " + tabName + " " +
                                    attName), sqlException);
            throw new DaoException("Exception Occured during Method getAttributeValuesAsJSONObj sysId: "+sysId+"Env Name: "+ envName+"Table Name:"+tabName+"Attribute Name:"+attName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return attributes;
    }

    /**
     * Returns the system id as a String. The result is "-1" when no row matches and also when the
     * query fails, because the SQLException is logged and swallowed. When several rows match, the
     * last one wins.
     */
    public String getSystemIdByName(String sysName) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        // Sentinel for "not found", returned as "-1" through the concatenation at the end.
        int systemId = -1;
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdetlswhrsysname"));

            pstm.setString(1, sysName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                systemId = rs.getInt("SYSTEM_ID");

            }

        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemIdByName " +
                                    sysName + e.getMessage()));
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemId + "";
    }

    
    /**
     * Lists environment name and type for a project. Empty when nothing matches.
     */
    public List getSrcEnvsforProjecIds(String projid) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;

        List list = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrpidtype"));
            pstm.setInt(1, Integer.parseInt(projid));
            // The type parameter is fixed to the literal "Target".
            pstm.setString(2, "Target");
            rs = pstm.executeQuery();
            while (rs.next()) {

                String envName = rs.getString("ENV_NAME");
                String type = rs.getString("TYPE");
                ProjectSystemsVo projectSystemsVo = new ProjectSystemsVo();
                projectSystemsVo.setEnvName(envName);
                projectSystemsVo.setType(type);
                list.add(projectSystemsVo);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSrcEnvsforProjecIds" +
                                    projid, sqlException);
            throw new DaoException("Exception Occured during Method getSrcEnvsforProjecIds " +
                                   projid);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }
    /**
     * Collects systems for every project in the VO, one query per project, all on a single
     * connection. Results are appended in project order without de-duplication, so a system shared
     * by two projects appears twice. An empty project list gives an empty list.
     */
    public List getAllSystemsForMap(ProjectSystemsVo project) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            con = ADSConnectionPool.getConnection();
            projects=project.getProject();
            String sltDistSysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsyswhrpid");

           for(int i=0;i<projects.size();i++)
           {
               projSys = (ProjectDetailsVo)projects.get(i);
               projectid =projSys.getProjId();
            // The statement is prepared per iteration and released at the end of it. Only the
            // connection is held across the loop.
            pstm = con.prepareStatement(sltDistSysDetailsQuery);
            // A non-numeric project id throws NumberFormatException, which is not caught here.
            pstm.setInt(1, Integer.parseInt(projectid));
            rs = pstm.executeQuery();

            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo systemenv = new EnvironmentsVo();
                systemenv.setSystemId(systemId + "");
                systemenv.setSystemName(systemName);
                list.add(systemenv);
            }
            // Releases the statement and result set but keeps the connection for the next project.
            // After the loop, rs and pstm still point at the last pair, which finally releases
            // again together with the connection.
            ADSConnectionPool.release(rs, pstm);
           }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllSystemsForMap ",
                                    sqlException);
            throw new DaoException("Exception during Method getAllSystemsForMap ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }

    /**
     * Environments of the named system across all projects in the VO.
     */
    public List getSystemswithEnvironmentsForMap(String sysName,
                                                 ProjectSystemsVo project) throws DaoException {
        List allSystemEnvs = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        // Tracks the previous environment name so that only consecutive repeats are skipped. It is
        // never reset between projects, so a name ending one project's rows and starting the next
        // is added once. Rows A, A, B, A yield A, B, A; non-adjacent repeats stay. Because it
        // starts as "", an empty first name is skipped.
        String temp = "";
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            con = ADSConnectionPool.getConnection();
            projects=project.getProject();
            String sltSysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsysnamepid");
            for(int i=0;i<projects.size();i++)
            {
                projSys = (ProjectDetailsVo)projects.get(i);
                projectid =projSys.getProjId();
            pstm = con.prepareStatement(sltSysDetailsQuery);
            pstm.setString(1, sysName);
            pstm.setInt(2, Integer.parseInt(projectid));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String envName = rs.getString("ENV_NAME");
                int systemid = rs.getInt("SYSTEM_ID");
                if (!temp.equals(envName)) {
                    EnvironmentsVo env = new EnvironmentsVo();
                    temp = envName;
                    env.setEnvironmentName(envName);
                    env.setSystemId(systemid + "");
                    allSystemEnvs.add(env);
                }
            }
            ADSConnectionPool.release(rs, pstm);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSystemswithEnvironmentsForMap " +
                                    sysName, sqlException);
            throw new DaoException("Exception Occured during Method getSystemswithEnvironmentsForMap " +
                                   sysName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return allSystemEnvs;

    }

    /**
     * Tables of the named environment across all projects in the VO. Consecutive repeated table
     * names collapse the same way as in getSystemswithEnvironmentsForMap, and temp carries over
     * across projects.
     */
    public List getTablesForEnvironmentForMap(String envName,
                                              ProjectSystemsVo project) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tableList = new ArrayList();
        String temp = "";
        ProjectDetailsVo projSys = null;
        List projects=new ArrayList();
        String projectid=null;
        try {
            projects=project.getProject();
            con = ADSConnectionPool.getConnection();
            String sysDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
            for(int i=0;i<projects.size();i++)
            {
                projSys = (ProjectDetailsVo)projects.get(i);
                projectid =projSys.getProjId();
            pstm = con.prepareStatement(sysDetailsQuery);
            pstm.setString(1, envName);
            pstm.setInt(2, Integer.parseInt(projectid));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String tableName = rs.getString("TABLE_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                if (!temp.equals(tableName)) {
                    TablesVo table = new TablesVo();
                    temp = tableName;
                    table.setTableName(tableName);
                    table.setSystemId(systemId + "");
                    tableList.add(table);
                }
            }
            ADSConnectionPool.release(rs, pstm);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTablesForEnvironmentForMap " +
                                    envName, sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentForMap " +
                                   envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableList;
    }

    /**
     * Two phases on one connection: first the distinct systems of the project, then one query per
     * system to fill its environment list. This costs one extra round trip per system.
     */
    public List getAllSystemsForProject(String projectId) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid"));
            pstm.setInt(1, Integer.parseInt(projectId));
            rs = pstm.executeQuery();
            while (rs.next()) {
                String systemName = rs.getString("SYSTEM_NAME");
                int systemId = rs.getInt("SYSTEM_ID");
                EnvironmentsVo systemenv = new EnvironmentsVo();
                systemenv.setSystemId(systemId + "");
                systemenv.setSystemName(systemName);
                list.add(systemenv);
            }
            // The first result set must be released before pstm and rs are reassigned in the loop,
            // or it would no longer be reachable to close.
            ADSConnectionPool.release(rs, pstm);

            String sltSysEnvQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid");
            for (int i = 0; i < list.size(); i++) {
                EnvironmentsVo systemenv = (EnvironmentsVo)list.get(i);
                pstm = con.prepareStatement(sltSysEnvQuery);
                // The id was stored as a String in the first phase and is parsed back to int here.
                pstm.setInt(1, Integer.parseInt(systemenv.getSystemId()));
                rs = pstm.executeQuery();
                List envList = new ArrayList();
                while (rs.next()) {
                    // Each value from this column is kept as a String in the environment list.
                    String systemEnc = rs.getString("COUNT_SYSTEM_ENVIRONMENT_NAME");
                    envList.add(systemEnc);
                }
                ADSConnectionPool.release(rs, pstm);
                systemenv.setEnvironment(envList);
            }

        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllSystemsForProject " +
                                    projectId, sqlException);
            throw new DaoException("Exception Occured during Method getAllSystemsForProject " +
                                   projectId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }

    /**
     * Tables of one system environment, each given its column names by a second query per table.
     */
    public List getTablesForEnvironmentNew(String envName, String sysId,
                                           String sysName) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        ArrayList tableList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrsidsename"));
            pstm.setInt(1, Integer.parseInt(sysId));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                TablesVo table = new TablesVo();
                table.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                table.setDataBaseType(rs.getString("DATABASE_TYPE"));
                table.setTableName(rs.getString("TABLE_NAME"));
                table.setType(rs.getString("TYPE"));
                tableList.add(table);
            }
            ADSConnectionPool.release(rs, pstm);
            String sltSysTabColQury = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtwhrtname");
            for (int i = 0; i < tableList.size(); i++) {
                TablesVo table = (TablesVo)tableList.get(i);
                String tabName = table.getTableName();
                pstm = con.prepareStatement(sltSysTabColQury);
                // A fetch-size hint for the column query. It does not limit how many rows are
                // returned.
                pstm.setFetchSize(1000);
                // The column lookup binds only the table name, not the system or environment.
                pstm.setString(1, tabName);
                rs = pstm.executeQuery();
                List colNames = new ArrayList();
                while (rs.next()) {
                    String colName = rs.getString("COLUMN_NAME");
                    colNames.add(colName);
                    
                }
                ADSConnectionPool.release(rs, pstm);
                table.setColumnList(colNames);
            }
        }
        catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTablesForEnvironmentNew " +
                                    envName, sqlException);
            throw new DaoException("Exception Occured during Method getTablesForEnvironmentNew " +
                                   envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tableList;
    }

    /**
     * Table, system and environment names for a project's systems of type "Source".
     */
    public List getSourceTablesForTree(String projId) throws DaoException {
        List list = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        String tabName = null;
        String type = "Source";
        try {
            con = ADSConnectionPool.getConnection();
            pstm =
                    con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype"));
            pstm.setInt(1, Integer.parseInt(projId));
            pstm.setString(2, type);
            rs = pstm.executeQuery();
            while (rs.next()) {
                tabName = rs.getString("TABLE_NAME");
                String systemName = rs.getString("SYSTEM_NAME");
                String envName1 = rs.getString("ENV_NAME");

                ProjectSystemsVo projSystems = new ProjectSystemsVo();
                projSystems.setTabName(tabName);
                projSystems.setSysName(systemName);
                projSystems.setEnvName(envName1);
                list.add(projSystems);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getSourceTablesForTree " +
                                    projId, sqlException);
            throw new DaoException("Exception Occured during Method getSourceTablesForTree" +
                                   projId);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;

    }

	
	/**
	 * Returns one ProjectSystemsVo per row of type "Target", holding the table, system and
	 * environment names. The list is empty when nothing matches.
	 */
	public List getTargetTablesForTree(String projId) throws DaoException {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
	
		String tabName = null;
		String sysName = null;
		String envName = null;
		String type = "Target";
		try {
			con = ADSConnectionPool.getConnection();
		
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsystemspidtype"));
			// projId must parse as an int. Otherwise NumberFormatException escapes uncaught,
			// though the finally block still releases the pool resources.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, type);
			rs = pstm.executeQuery();
			while (rs.next()) {
				tabName = rs.getString("TABLE_NAME");
				sysName = rs.getString("SYSTEM_NAME");
				envName = rs.getString("ENV_NAME");
				ProjectSystemsVo projSystems = new ProjectSystemsVo();
				projSystems.setTabName(tabName);
				projSystems.setSysName(sysName);
				projSystems.setEnvName(envName);
				list.add(projSystems);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Method getTargetTablesForTree "
							+ projId, sqlException);
			throw new DaoException(
					"Exception Occured during Method getTargetTablesForTree "
							+ projId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	
	/**
	 * Returns one TableAttributesVo per row. The column length stays a string exactly as read.
	 */
	public List getAttributesForTable(String table) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystblcolmtdtwhrtname"));
			pstm.setString(1, table);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String columnName = rs.getString("COLUMN_NAME");
				String columnType = rs.getString("COL_DATATYPE");
				String columnLength = rs.getString("COL_LENGTH");
				TableAttributesVo tableattribute = new TableAttributesVo();
				tableattribute.setColumnName(columnName);
				tableattribute.setColumnDataType(columnType);
				tableattribute.setColumnLength(columnLength);
				list.add(tableattribute);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAttributesForTable "
					+ table, sqlException);
			throw new DaoException(
					"Exception Occured during Method getAttributesForTable "
							+ table);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}
		return list;

	}

	
	/**
	 * Builds the system and environment tree for a project. The first query yields one
	 * ProjectSystemsVo per distinct system. Then one query per system fills that VO's environment
	 * list, all on the same open connection.
	 */
	public List getSysEnvTablesForTree(String projId) throws DaoException {
		List list = new ArrayList();
		List envList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String tabName = null;
		String sysName = null;
		String envName = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntprojsyswhrpid"));
			pstm.setInt(1, Integer.parseInt(projId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				sysName = rs.getString("SYSTEM_NAME");
				ProjectSystemsVo projSystems = new ProjectSystemsVo();
				// The system name is stored through setTabName, and the per-system query below
				// reads it back with getTabName.
				projSystems.setTabName(sysName);
				list.add(projSystems);
			}

			if (list != null) {
				// Closes the first query's statement and result set before pstm and rs are
				// reassigned, so the loop does not leave them open. The connection stays open for
				// the per-system queries.
				ADSConnectionPool.release(rs, pstm);
				String sltSysEnvQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrsnamepid");
				for (int i = 0; i < list.size(); i++) {
					ProjectSystemsVo projSystems = (ProjectSystemsVo) list.get(i);
					pstm = con.prepareStatement(sltSysEnvQuery);

					pstm.setString(1, projSystems.getTabName());
					pstm.setInt(2, Integer.parseInt(projId));

					rs = pstm.executeQuery();

					// Each system gets its own new list, so no two VOs share an environment list.
					envList = new ArrayList();

					while (rs.next()) {
						envName = rs.getString("ENV_NAME");
						envList.add(envName);

					}
					// Released on every pass, so at most one per-system statement is open at a
					// time.
					ADSConnectionPool.release(rs, pstm);
					projSystems.setEnvList(envList);
				}
			}

			if (envList != null) {
				ADSConnectionPool.release(rs, pstm);
				String sltSysTabQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojsyswhrenamepid");
				for (int j = 0; j < envList.size(); j++) {
					ProjectSystemsVo projSystems = (ProjectSystemsVo) envList.get(j);
					String env = projSystems.getEnvName();
					pstm = con.prepareStatement(sltSysTabQuery);
					pstm.setString(1, env);
					pstm.setInt(2, Integer.parseInt(projId));

					rs = pstm.executeQuery();
					List tabList = new ArrayList();
					while (rs.next()) {
						tabName = rs.getString("TABLE_NAME");
						// Setting table Name
						tabList.add(tabName);
					}
					ADSConnectionPool.release(rs, pstm);
					projSystems.setTabList(tabList);

				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSysEnvTablesForTree " + projId,
							sqlException);
			throw new DaoException("Exception Occured during Method getSysEnvTablesForTree Project Id:"
							+ projId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * This method is used to get the all the source environment details
	 * 
	 * @param mapSpecList
	 *            containing MappingSpecificationVOs
	 * @return List
	 * 
	 */
	public List getSrcEnvDetails(List mapSpecList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SystemEnvironmentVO envVO = null;
		String srcSysName = null;
		String srcEnvName = null;
		String systemId = null;
		SystemEnvironmentDao sysEnv = new SystemEnvironmentDao();
		List srcEnvList = new ArrayList();
		List removeDuplicates = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String sltSysEnvDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename");
			/**
			 * for each mapping specification vo fetch the System and
			 * Environment details
			 */
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecList
						.get(i);
				// gets the source system name
				srcSysName = mapSpec.getSrcSystemName();
				// fetching the systemId
				systemId = sysEnv.getSystemIdByName(srcSysName);
				srcEnvName = mapSpec.getSrcEnvName();
				// if environment not alreay exists .. don't get the duplicates
				if (!removeDuplicates.contains(srcEnvName)) {
					pstm = con.prepareStatement(sltSysEnvDetailsQuery);
					// A null or non-numeric system id throws NumberFormatException. Because the
					// catch below takes any Exception, this is reported as a DaoException.
					pstm.setInt(1, Integer.parseInt(systemId));
					pstm.setString(2, srcEnvName);
					rs = pstm.executeQuery();
					while (rs.next()) {
						String dbmsName = rs.getString("DBMS_NAME");
						String dbType = rs.getString("DATABASE_TYPE");
						String userName = rs.getString("USER_NAME");
						String envIntendedUseDescr = rs
								.getString("ENV_INTENDED_USE_DESCR");
						envVO = new SystemEnvironmentVO();
						envVO.setSysEnvironmentName(srcEnvName);
						envVO.setDBMSName(dbmsName);
						envVO.setDataBaseType(dbType);
						envVO.setUserName(userName);
						envVO.setEnvIntendedUseDescr(envIntendedUseDescr);
						envVO.setSystemId(systemId);
						srcEnvList.add(envVO);
					}

					// The name is recorded even when the query returned no rows, so an environment
					// without rows is still queried only once.
					removeDuplicates.add(srcEnvName);
					ADSConnectionPool.release(rs, pstm);
				}

			}
		} catch (Exception sqlException) {
			logger.error("Exception Occured during Method getSrcEnvDetails",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getSrcEnvDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return srcEnvList;
	}

	/**
	 * This method is used to get all the target environment details
	 * 
	 * @param mapSpecList
	 *            containing MappingSpecificationVOs
	 * @return List
	 * 
	 */
	public List getTgtEnvDetails(List mapSpecList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		SystemEnvironmentDao sysEnv = new SystemEnvironmentDao();
		ResultSet rs = null;
		SystemEnvironmentVO envVO = null;
		String tgtSysName = null;
		String tgtEnvName = null;
		String systemId = null;
		List tgtSrcList = new ArrayList();
		List removeDuplicate = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			String sltSysEnvDetailsQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysidename");
			/**
			 * for each mapping specification vo fetch the System and
			 * Environment details
			 */
			for (int i = 0; i < mapSpecList.size(); i++) {
				MappingSpecificationVo mapSpec = (MappingSpecificationVo) mapSpecList
						.get(i);
				// gets the target system name
				tgtSysName = mapSpec.getTgtSystemName();
				// fetching the systemId
				systemId = sysEnv.getSystemIdByName(tgtSysName);
				tgtEnvName = mapSpec.getTgtEnvName();
				
				if (!removeDuplicate.contains(tgtEnvName)) {
					pstm = con.prepareStatement(sltSysEnvDetailsQuery);
					pstm.setInt(1, Integer.parseInt(systemId));
					pstm.setString(2, tgtEnvName);
					rs = pstm.executeQuery();
					while (rs.next()) {
						String dbmsName = rs.getString("DBMS_NAME");
						String dbType = rs.getString("DATABASE_TYPE");
						String userName = rs.getString("USER_NAME");
						String envIntendedUseDescr = rs
								.getString("ENV_INTENDED_USE_DESCR");
						
						envVO = new SystemEnvironmentVO();
						envVO.setSysEnvironmentName(tgtEnvName);
						envVO.setDBMSName(dbmsName);
						envVO.setDataBaseType(dbType);
						envVO.setUserName(userName);
						envVO.setEnvIntendedUseDescr(envIntendedUseDescr);
						envVO.setSystemId(systemId);
						
						tgtSrcList.add(envVO);
					}
					// Recorded even when the query returned no rows, so each target environment
					// name is queried at most once.
					removeDuplicate.add(tgtEnvName);
					ADSConnectionPool.release(rs, pstm);
				}

			}
		} catch (Exception sqlException) {
			logger.error("Exception Occured during Method getTgtEnvDetails ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getTgtEnvDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tgtSrcList;
	}
	
	/**
	 * This method is used to getAll the projects for the logged user 
	 * 
	 * @param loginuser-userid of the logged user
	 * 
	 * @return List - returns all the projects for user
	 */
	public List getallAccessibleProjects(String loginuser) throws DaoException {
		List getallList=new ArrayList();
 Connection con = null;
 PreparedStatement pstm = null;
 ResultSet rs = null;
 try {
 con = ADSConnectionPool.getConnection();
 // Each row becomes a ProjectRole. The numeric id is stored as text, e.g. 42 becomes "42".
 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser"));
 pstm.setString(1, loginuser);
 rs = pstm.executeQuery();
 String projName=null;
 int projectid=0;
		while (rs.next()) {
			projName =rs.getString("OBJECT_NAME");
			// getInt returns 0 for an SQL NULL, so a null id shows up as project "0".
			projectid = rs.getInt("OBJECT_ID");				
			ProjectRole pr=new ProjectRole();
			pr.setProjName(projName);
			pr.setProjId(projectid+"");
			
		getallList.add(pr);
	 }
	}  catch (SQLException sqlException) {
	 logger.error("Exception Occured during Method getallAccessibleProjects ",
	 sqlException);
	
			throw new DaoException("Exception Occured during Method getallAccessibleProjects login user:"
					+ loginuser);
	
 } finally {
 ADSConnectionPool.release(rs, pstm, con);
 }
 return getallList;
	}
	
	
	/**
	 * This method is used to getAll the project roles for the logged user 
	 * 
	 * @param loginuser - userid of the logged user
	 * 
	 * @return List - returns all the projects roles for user
	 */
	public List getallAccessibleProjectRoles(String loginuser)throws DaoException {
		List projRoles=new ArrayList();
 Connection con = null;
 PreparedStatement pstm = null;
 ResultSet rs = null;
 try {
 con = ADSConnectionPool.getConnection();
 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltprojresourcewhruid"));
 pstm.setString(1, loginuser);
 rs = pstm.executeQuery();
 String role=null;
 int projectid=0;
		while (rs.next()) {
			
			role =rs.getString("ASSIGNED_ROLE");
			projectid = rs.getInt("PROJ_ID");							
			// Each entry has the form "projectId:role", e.g. 7 and "Admin" give "7:Admin". A null
			// role gives "7:null".
			projRoles.add(projectid+":"+role);
	 }
	}  catch (SQLException sqlException) {
	 logger.error("Exception Occured during Method getallAccessibleProjectRoles ",
	 sqlException);
	
			throw new DaoException("Exception Occured during Method getallAccessibleProjectRoles"
					+ "login user:"
					+ loginuser);
	
 } finally {
 ADSConnectionPool.release(rs, pstm, con);
 }
 return projRoles;
	}

	/**
	 * Returns the environment's connection details. If several rows match, the last one wins.
	 * Returns null when nothing matches, and also on SQLException, which is logged rather than
	 * thrown.
	 */
	public SystemEnvironmentVO getEnvi(String envName) {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		SystemEnvironmentVO sysVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrename"));
			pstm.setString(1, envName);

			rs = pstm.executeQuery();
			while (rs.next()) {
				String dataBaseType = rs.getString("DATABASE_TYPE");
				String dataBaseUrl = rs.getString("DATABASE_URL");
				String ipAddrs = rs.getString("IP_ADDRESS");
				String port = rs.getString("PORT");
				String userName = rs.getString("USER_NAME");
				String secretCode = rs.getString("PASSWORD");
				String dbmsName = rs.getString("DBMS_NAME");
				sysVo = new SystemEnvironmentVO();
				sysVo.setIpAddress(ipAddrs);
				sysVo.setPort(port);
				sysVo.setDataBaseType(dataBaseType);
				sysVo.setUrl(dataBaseUrl);
				sysVo.setUserName(userName);
				sysVo.setSecretCode(secretCode);
				sysVo.setDBMSName(dbmsName);
			}
		} catch (SQLException sqlException) {

			logger.error("Exception Occured during Method getEnvi"
					+ sqlException.getMessage() + "user : ", sqlException);
			// The finally block still releases the resources before this value is returned.
			return sysVo;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysVo;

	}
		
			public List  getTableAndColumnForEnvironment( String envName,String systemId,String loginuser) throws DaoException 
			{
				ResultSet rs = null;
				Connection con = null;
				PreparedStatement pstm = null;
				CallableStatement cstm=null;
				ArrayList tableList = new ArrayList();
				CommonDao coman = new CommonDao();
				DatabaseUtilDAO dutilDAO = new DatabaseUtilDAO();
				try
				{
					
					con = ADSConnectionPool.getConnection();
					
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntvldsystbldmtdtsidename"));
					pstm.setFetchSize(1000);
					pstm.setInt(1,Integer.parseInt(systemId));
					pstm.setString(2,envName);
					rs = pstm.executeQuery();
					while(rs.next()){
						   String tableName = rs.getString("TABLE_NAME");
						   String tableDef = rs.getString("TABLE_DEF");
						   String tableComments = rs.getString("TABLE_COMMENTS");
						   String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
						   String usedInGapAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
						   String userDef1 = rs.getString("USER_DEFINED1");
						   String userDef2 = rs.getString("USER_DEFINED2");
						   String userDef3 = rs.getString("USER_DEFINED3");
						   String userDef4 = rs.getString("USER_DEFINED4");
						   String userDef5 = rs.getString("USER_DEFINED5");
						   String userDef6 = rs.getString("USER_DEFINED6");
						   String userDef7 = rs.getString("USER_DEFINED7");
						   String userDef8 = rs.getString("USER_DEFINED8");
						   String userDef9 = rs.getString("USER_DEFINED9");
						   String userDef10 = rs.getString("USER_DEFINED10");
						TablesVo table = new TablesVo();
						table.setTableName(ApplicationUtil.trimStr(tableName));
						table.setComments(ApplicationUtil.trimStr(tableDef));
						table.setTableComments(ApplicationUtil.trimStr(tableComments));
						table.setLogicalTableName(ApplicationUtil.trimStr(logicalTableName));
						table.setUsedGapAnalytis(ApplicationUtil.trimStr(usedInGapAnalysis));
						table.setUserDefined1(ApplicationUtil.trimStr(userDef1));
						table.setUserDefined2(ApplicationUtil.trimStr(userDef2));
						table.setUserDefined3(ApplicationUtil.trimStr(userDef3));
						table.setUserDefined4(ApplicationUtil.trimStr(userDef4));
						table.setUserDefined5(ApplicationUtil.trimStr(userDef5));
						table.setUserDefined6(ApplicationUtil.trimStr(userDef6));
						table.setUserDefined7(ApplicationUtil.trimStr(userDef7));
						table.setUserDefined8(ApplicationUtil.trimStr(userDef8));
						table.setUserDefined9(ApplicationUtil.trimStr(userDef9));
						table.setUserDefined10(ApplicationUtil.trimStr(userDef10));
						table.setFileType(ApplicationUtil.trimStr(rs.getString("FILE_TYPE")));
						table.setTableClass(ApplicationUtil.trimStr(rs.getString("TABLE_CLASS")));
						 tableList.add(table);
					 } 
					    ADSConnectionPool.release(rs,pstm);
						   String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdttblname");
						   String orderPref= dutilDAO.getUserPreference(loginuser, "DEFAULT_METADATA_COLUMN_ORDERING");
						   query = query+" "+orderPref;
					for (int i = 0; i < tableList.size(); i++){
						TablesVo table = (TablesVo)tableList.get(i);
						String tabName = table.getTableName();
						// fill the placeholders of a fresh copy of the query for each table; quotes in values are doubled
						String tableQuery = StringUtils.replaceOnce(query, "?", (isOracle?"'":"N'")+StringUtils.replace(tabName, "'", "''")+"'");
						tableQuery = StringUtils.replaceOnce(tableQuery, "?", (isOracle?"'":"N'")+StringUtils.replace(envName, "'", "''")+"'");
						tableQuery = StringUtils.replaceOnce(tableQuery, "?", systemId);
						HashMap<String, Object> results=ApplicationUtil.executeQuery(con,tableQuery);
						rs= (ResultSet) results.get("ResultSet");
						cstm= (CallableStatement) results.get("CallableStatement");
						ArrayList<TableColumnVo> colObjList = new ArrayList<TableColumnVo>();				 
						while(rs.next()){
							TableColumnVo tableColumnVo = new TableColumnVo();
							tableColumnVo.setColumnName(ApplicationUtil.trimStr(rs.getString("COLUMN_NAME")));
							tableColumnVo.setColumnDataType((ApplicationUtil.trimStr((rs.getString("COL_DATATYPE")))));
							tableColumnVo.setColumnDataDomain((ApplicationUtil.trimStr(rs.getString("COL_DATA_DOMAIN"))));
							tableColumnVo.setColumnLength(ApplicationUtil.trimStr(rs.getString("COL_LENGTH")));
							tableColumnVo.setColumnPrecision(ApplicationUtil.trimStr(rs.getString("COL_PRECISION")));
							tableColumnVo.setIsPrimaryKey(ApplicationUtil.trimStr((rs.getString("PRIMARY_KEY_FLAG"))));
							tableColumnVo.setIsNullable(ApplicationUtil.trimStr((rs.getString("COL_NULLABLE_FLAG"))));
							tableColumnVo.setColumnDefination(ApplicationUtil.trimStr((rs.getString("COL_DEF"))));
							tableColumnVo.setIsForeignKey(ApplicationUtil.trimStr((rs.getString("FOREIGN_KEY_FLAG"))));
							tableColumnVo.setFk_table_Name(ApplicationUtil.trimStr((rs.getString("FK_TABLE_NAME"))));
							tableColumnVo.setFk_column_Name(ApplicationUtil.trimStr((rs.getString("FK_COLUMN_NAME"))));
							tableColumnVo.setLogicalColumnName(ApplicationUtil.trimStr((rs.getString("LOGICAL_COLUMN_NAME"))));
							tableColumnVo.setSdiFlag(ApplicationUtil.trimStr((rs.getString("SDI_FLAG"))));
							tableColumnVo.setSdiDescription(ApplicationUtil.trimStr((rs.getString("SDI_DESCRIPTION"))));
							tableColumnVo.setColumnDBDefaultValue(ApplicationUtil.trimStr((rs.getString("COL_DB_DEFAULT_VALUE"))));
							tableColumnVo.setColumnETLDefaultValue(ApplicationUtil.trimStr((rs.getString("COL_ETL_DEFAULT_VALUE"))));
							tableColumnVo.setColumnIdentityFlag(ApplicationUtil.trimStr((rs.getString("COL_IDENTITY_FLAG"))));
							tableColumnVo.setMinValue(ApplicationUtil.trimStr((rs.getString("MIN_VALUE"))));
							tableColumnVo.setMaxValue(ApplicationUtil.trimStr((rs.getString("MAX_VALUE"))));
							tableColumnVo.setPercentNullValue(ApplicationUtil.trimStr((rs.getString("PERCENT_NULL_VALUE"))));
							tableColumnVo.setColumnScale(ApplicationUtil.trimStr((rs.getString("COL_SCALE"))));
							tableColumnVo.setNaturalKeyFlag(ApplicationUtil.trimStr((rs.getString("NATURAL_KEY_FLAG"))));
							tableColumnVo.setLastModifiedBy(ApplicationUtil.trimStr(rs.getString("LAST_MODIFIED_BY")));
							Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
							String lastModDateTime= coman.getDateString(timeStamp1);
							tableColumnVo.setLastModifiedDateTime(lastModDateTime);
							tableColumnVo.setCreatedBy(ApplicationUtil.trimStr((rs.getString("CREATED_BY"))));
							Timestamp timeStamp2 = rs.getTimestamp("CREATED_DATETIME");
							 String createdBy= coman.getDateString(timeStamp2);
							tableColumnVo.setCreatedDateTime(createdBy);
							tableColumnVo.setColumnComments(ApplicationUtil.trimStr((rs.getString("COLUMN_COMMENTS"))));
							tableColumnVo.setUserDef1(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION1")));
							tableColumnVo.setUserDef2(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION2")));
							tableColumnVo.setUserDef3(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION3")));
							tableColumnVo.setUserDef4(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION4")));
							tableColumnVo.setUserDef5(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION5")));
							tableColumnVo.setUsedInGapAnalysis(rs.getString("USED_IN_GAP_ANALYSIS"));
							tableColumnVo.setUserDef6(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION6")));
							tableColumnVo.setUserDef7(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION7")));
							tableColumnVo.setUserDef8(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION8")));
							tableColumnVo.setUserDef9(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION9")));
							tableColumnVo.setUserDef10(ApplicationUtil.trimStr(rs.getString("USER_DEFINATION10")));
							tableColumnVo.setFileStartingPosition(ApplicationUtil.trimStr((rs.getString("FILE_STARTING_POSITION"))));
							tableColumnVo.setColumnClass(ApplicationUtil.trimStr((rs.getString("COLUMN_CLASS"))));
							tableColumnVo.setBusinessKeyFlag(ApplicationUtil.trimStr((rs.getString("BUSINESS_KEY_FLAG"))));
							
							
								
							colObjList.add(tableColumnVo);
						}
						table.setColObjList(colObjList);
						ADSConnectionPool.release(rs,pstm);
					}
				}catch(SQLException sqlException){
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTableAndColumnForEnvironment "+envName), sqlException);
					throw new DaoException("Exception Occured during Method getTableAndColumnForEnvironment "+envName);
				}finally{
					ADSConnectionPool.release(cstm);
					ADSConnectionPool.release(rs, pstm, con);	
				}
				return tableList;
			}
		
		
			public List  getEnvDetails(String systemId, String envName) throws DaoException 
			{
				ResultSet rs = null;
				Connection con = null;
				PreparedStatement pstm = null;
				ArrayList DBDetails = new ArrayList();
				CryptoLibrary cryptolibrary = new CryptoLibrary();
				SystemEnvironmentVO sysEnvVo = null;
					
				try{
					con = ADSConnectionPool.getConnection();
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysconenvwhrsysenvname"));
					pstm.setString(1,envName);
					pstm.setString(2,systemId);
					
					rs = pstm.executeQuery();
					while(rs.next()){
						sysEnvVo = new  SystemEnvironmentVO();
						sysEnvVo.setDriverName(rs.getString("DATABASE_DRIVER"));
						sysEnvVo.setUrl(rs.getString("DATABASE_URL"));
						sysEnvVo.setUserName(rs.getString("USER_NAME"));
						if(rs.getString("PASSWORD")!=null){
							sysEnvVo.setSecretCode(cryptolibrary.decrypt(rs.getString("PASSWORD")));
						}
						else{
							sysEnvVo.setSecretCode(rs.getString("PASSWORD"));
						}
						DBDetails.add(sysEnvVo);
					}
				}catch(SQLException sqlException){
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getEnvDetails"+envName), sqlException);	
					throw new DaoException("Exception Occured during Method getEnvDetails Env Name:"+envName);
				}finally{
					ADSConnectionPool.release(rs, pstm, con);	
				}
				return DBDetails;
			}
			
	public List getTablesAllEnvironments(String envNames, String systemId) {
		ResultSet rs = null;
		Connection con = null;
		Statement stm = null;
		ArrayList tableList = new ArrayList();
		
		try {
			con = ADSConnectionPool.getConnection();
			
			List<String> envNameList = splitValueList(envNames);
			StringBuilder placeholders = new StringBuilder();
			for (int i = 0; i < envNameList.size(); i++) {
				placeholders.append(i == 0 ? "?" : ",?");
			}
			String query = "select table_name from system_table_metadata where SYSTEM_ID=?"
					+ " and SYSTEM_ENV_NAME in (" + placeholders + ")";
			
			PreparedStatement pstm = con.prepareStatement(query);
			stm = pstm;
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			for (int i = 0; i < envNameList.size(); i++) {
				pstm.setString(i + 2, envNameList.get(i));
			}
			
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				TablesVo table = new TablesVo();
				table.setTableName(rs.getString("table_name"));
				tableList.add(table);
			}
			
		} catch (Exception excep) {
			logger.error("Exception Occured during Method getTablesAllEnvironments", excep);
		}finally{
			ADSConnectionPool.release(rs, stm, con);
		}
		return tableList;
		
	}
	
	private static List<String> splitValueList(String list) {
		List<String> values = new ArrayList<String>();
		if (list == null || list.trim().length() == 0) {
			return values;
		}
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		boolean inQuotes = false;
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (inQuotes) {
				if (c == '\'') {
					if (i + 1 < list.length() && list.charAt(i + 1) == '\'') {
						current.append('\'');
						i++;
					} else {
						inQuotes = false;
					}
				} else {
					current.append(c);
				}
			} else if (c == '\'') {
				inQuotes = true;
				quoted = true;
				current.setLength(0);
			} else if (c == ',') {
				values.add(quoted ? current.toString() : current.toString().trim());
				current.setLength(0);
				quoted = false;
			} else if (!quoted) {
				current.append(c);
			}
		}
		values.add(quoted ? current.toString() : current.toString().trim());
		return values;
	}
	
	public List getColumnsForTables(String tableNames, String envNames, String systemId) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList columnList = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnsfortables");
			pstm = con.prepareStatement(query);
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			pstm.setString(2, envNames);
			pstm.setString(3, tableNames);
			
			rs = pstm.executeQuery();
			
			columnList = new ArrayList();
			while (rs.next()) {
				TableAttributesVo attributeVo = new TableAttributesVo();
				attributeVo.setColumnName(rs.getString("column_name"));
				columnList.add(attributeVo);
			}
			
		} catch (Exception excep) {
			logger.error("Exception Occured during Method getColumnsForTables", excep);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnList;
		
	}
	 public boolean updateSystemDetails(SystemDetailsVO sysDetaVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               con = ADSConnectionPool.getConnection();
               String sysDesc = sysDetaVo.getSystemDescr();
               String systemId = sysDetaVo.getSystemId();
               String sysBusPupr = sysDetaVo.getBusinessPurpose();
               
               try
               {
                               pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysdeftabdescbuspur"));
                               pstm.setString(1, sysDesc.trim());
                               pstm.setString(2, sysBusPupr.trim());
                               pstm.setString(3, loginUser.trim());
                               pstm.setTimestamp(4, timeStamp);                       
                               pstm.setInt(5, ApplicationUtil.parseInt(systemId));
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during Mehtod updateSystemDetails ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemDetails ");                               
     
               }finally
               {                            
               ADSConnectionPool.release(null, pstm, con);
               }
               return updateFlag;          
     }
	 
	 public boolean updateSystemEnvDetails(SystemEnvironmentVO sysEnvVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               String sysIndUseDesc = sysEnvVo.getEnvIntendedUseDescr();
               String systemId = sysEnvVo.getSystemId();
               String sysEnvName = sysEnvVo.getSysEnvironmentName();
               con = ADSConnectionPool.getConnection();
               try
               {
                               pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsysenvdetintdeddesc"));
                               pstm.setString(1, sysIndUseDesc.trim());
                               pstm.setString(2, loginUser.trim());
                               pstm.setTimestamp(3, timeStamp);
                               pstm.setInt(4,  ApplicationUtil.parseInt(systemId));
                               pstm.setString(5, sysEnvName);
                                                               
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                                               
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during Method updateSystemEnvDetails ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemEnvDetails ");
     
               }finally
               {                            
                  ADSConnectionPool.release(null, pstm, con);
               }
               return updateFlag;          
		}
	
	 public boolean updateSystemTableMetadata(TablesVo tableVo,String loginUser) throws DaoException,SQLException 
     {
               Connection con = null;
               PreparedStatement pstm = null;
               boolean updateFlag = false;
               String systemId = tableVo.getSystemId();
               String sysEnvName = tableVo.getEnvName();
               String tableDef = tableVo.getComments();
               String tableComments = tableVo.getTableComments();
               String usedInGapAnaly = tableVo.getUsedGapAnalytis();
               if(usedInGapAnaly == null || usedInGapAnaly.equals("0"))
               {
               		usedInGapAnaly = "N";
               }
               else
               {
              	 if(usedInGapAnaly.equals("1"))
              	 {
              		 usedInGapAnaly = "Y";
              	 }
               }
               String logTabName = tableVo.getLogicalTableName();
               String userDef1 = tableVo.getUserDefined1();
               String userDef2 = tableVo.getUserDefined2();
               String userDef3 = tableVo.getUserDefined3();
               String userDef4 = tableVo.getUserDefined4();
               String userDef5 = tableVo.getUserDefined5();
               String tableName = tableVo.getTableName();
               String tableClass = tableVo.getTableClass();
               
               String userDef6 = tableVo.getUserDefined6();
			   String userDef7 = tableVo.getUserDefined7();
			   String userDef8 = tableVo.getUserDefined8();
			   String userDef9 = tableVo.getUserDefined9();
			   String userDef10 = tableVo.getUserDefined10();
			   String tableAlias = tableVo.getTableAlias();
			   
               con = ADSConnectionPool.getConnection();
               try{
            	   pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabprops"));
            	   pstm.setString(1, tableDef.trim());
            	   pstm.setString(2, tableComments.trim());
            	   pstm.setString(3, logTabName.trim());
                   pstm.setString(4, usedInGapAnaly);
                   pstm.setString(5, userDef1.trim());
                   pstm.setString(6, userDef2.trim());
                   pstm.setString(7, userDef3.trim());
                   pstm.setString(8, userDef4.trim());
                   pstm.setString(9, userDef5.trim());
                   pstm.setString(10, loginUser);
                   pstm.setTimestamp(11, timeStamp);
                   pstm.setString(12, tableClass);
                   
                   pstm.setString(13, userDef6.trim());
                   pstm.setString(14, userDef7.trim());
                   pstm.setString(15, userDef8.trim());
                   pstm.setString(16, userDef9.trim());
                   pstm.setString(17, userDef10.trim());
                   
                   pstm.setString(18, tableAlias);
                   pstm.setInt(19,  ApplicationUtil.parseInt(systemId));
                   pstm.setString(20, sysEnvName);
                   pstm.setString(21, tableName);
                   
                               
                               int i = pstm.executeUpdate();
                               if(i>0){
                                               updateFlag = true;
                                               if (!ApplicationUtil.isNullOrEmpty(tableVo.getStmId())) {
                              					WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                              					nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(tableVo
                              							.getStmId())), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
                              							WorkflowNode.ActionPerformed.UPDATED, con, true);
                              				}
                               }
               }catch (SQLException e1)
               {
                               logger.error("Exception Occured during updateSystemTableMetadata ", 
     e1);
                               throw new DaoException("Exception Occured during Mehtod updateSystemTableMetadata ");
     
               }finally
               {                            
            	  ADSConnectionPool.release(null, pstm, con); 
               }
               return updateFlag;          
	  }
    
    public boolean updateSystemTableColumnMetadata(TableColumnVo tableColVo,String loginUser) throws DaoException, SQLException {
       
        Connection con = null;
        PreparedStatement pstm = null;
        boolean updateFlag = false;
        String systemId = tableColVo.getSystemId();
        String sysEnvName = tableColVo.getSysEnvName(); 
        String columnDef = tableColVo.getColumnDefination().trim();
        String columnComments=tableColVo.getColumnComments().trim();
        String usedInGapAnaly=tableColVo.getUsedInGapAnalysis().trim();
        // Maps "0" to "N" and "1" to "Y". Any other value, including one already "Y" or "N", is
        // passed through unchanged. The same mapping is used for sdiFlag and businessKeyFlag
        // below.
        if(usedInGapAnaly.equals("0") || usedInGapAnaly==null){ usedInGapAnaly="N"; }
        else if(usedInGapAnaly.equals("1")){ usedInGapAnaly="Y"; }
        String sdiFlag=tableColVo.getSdiFlag().trim();
        if(sdiFlag.equals("0") || sdiFlag==null){ sdiFlag="N"; }
        else if(sdiFlag.equals("1")){ sdiFlag="Y"; }
        String columnClass=tableColVo.getColumnClass();
        String businessKeyFlag=tableColVo.getBusinessKeyFlag();
        // Unlike the two flags above, this value is not trimmed before comparison, so " 1" is left
        // as is.
        if(businessKeyFlag.equals("0") || businessKeyFlag==null){businessKeyFlag="N";}
        else if(businessKeyFlag.equals("1")){businessKeyFlag="Y";}
        String sdiDesc = tableColVo.getSdiDescription().trim();
        String logColName = tableColVo.getLogicalColumnName().trim();
        String userDef1=tableColVo.getUserDef1().trim();
        String userDef2=tableColVo.getUserDef2().trim();
        String userDef3=tableColVo.getUserDef3().trim();
        String userDef4=tableColVo.getUserDef4().trim();
        String userDef5=tableColVo.getUserDef5().trim();
        String tableName=tableColVo.getTableName();
        String columnName=tableColVo.getColumnName();
        String userDef6=tableColVo.getUserDef6();
        String userDef7=tableColVo.getUserDef7();
        String userDef8=tableColVo.getUserDef8();
        String userDef9=tableColVo.getUserDef9();
        String userDef10=tableColVo.getUserDef10();
        String columnAlias = tableColVo.getColumnAlias();
          
            con = ADSConnectionPool.getConnection();
            try {
                // Bind order must match the updtsystabcolprops query. Positions 1-21 are the new
                // values; 22-25 are system id, environment name, table name and column name.
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtsystabcolprops"));
                pstm.setString(1, columnDef);
                pstm.setString(2, columnComments);
                pstm.setString(3,logColName);
                pstm.setString(4, usedInGapAnaly);
                pstm.setString(5, sdiFlag);
                pstm.setString(6, sdiDesc);                
                pstm.setString(7,userDef1);
                pstm.setString(8,userDef2);
                pstm.setString(9,userDef3);
                pstm.setString(10,userDef4);
                pstm.setString(11,userDef5);
                pstm.setString(12,loginUser);
                pstm.setTimestamp(13,timeStamp);
                pstm.setString(14,columnClass);
                pstm.setString(15,businessKeyFlag);
                pstm.setString(16,userDef6);
                pstm.setString(17,userDef7);
                pstm.setString(18,userDef8);
                pstm.setString(19,userDef9);
                pstm.setString(20,userDef10);
                pstm.setString(21,columnAlias);
                pstm.setInt(22, ApplicationUtil.parseInt(systemId));
                pstm.setString(23, sysEnvName);
                pstm.setString(24, tableName);
                pstm.setString(25, columnName);
                int i = pstm.executeUpdate();
                if (i > 0) {
                    updateFlag = true;         
                    // Workflow status is cleared only when a row actually changed and the column
                    // id is present. It runs on the same connection as the update.
                    if (!ApplicationUtil.isNullOrEmpty(tableColVo.getStcmid())) {
                        WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
                        nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(tableColVo.getStcmid())),
                                Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, con,
                                true);
                }
                }
            } catch (SQLException e) {
            logger.error("Exception Occured during Method updateSystemTableColumnMetadata ", e);
            throw new DaoException("Exception Occured during Mehtod updateSystemTableColumnMetadata "); 
            }finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return updateFlag;
    }
    
    public boolean saveColumnTechProps(TableColumnVo columnAttrs,String oldColumnName) throws DaoException, SQLException  {
        Connection con = null;
        PreparedStatement pstm = null;
        boolean updateFlag = false;
        con = ADSConnectionPool.getConnection();           
        try {
            // Manual commit keeps the column update and its SDI association rows in one
            // transaction.
            con.setAutoCommit(false);
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystabcolprops"));
            int pos = 1;
            List<SDIAssociation> sdiList = new SDIHelper().getSDIListByJSONString(columnAttrs.getSensitiveDataIndicatorList());
            pstm.setString(pos++, columnAttrs.getColumnDataType());
            pstm.setString(pos++, columnAttrs.getColumnDataDomain());
            pstm.setString(pos++, columnAttrs.getColumnLength());
            pstm.setString(pos++, columnAttrs.getColumnPrecision());
            pstm.setString(pos++, columnAttrs.getColumnScale());
            pstm.setString(pos++, columnAttrs.getColumnDBDefaultValue());
            pstm.setString(pos++, columnAttrs.getColumnIdentityFlag());
            pstm.setString(pos++, columnAttrs.getIsNullable());
            pstm.setString(pos++, columnAttrs.getPercentNullValue());
            pstm.setString(pos++, columnAttrs.getNaturalKeyFlag());
            pstm.setString(pos++, columnAttrs.getMinValue());
            pstm.setString(pos++, columnAttrs.getMaxValue());
            pstm.setString(pos++, columnAttrs.getLastModifiedBy());
            pstm.setTimestamp(pos++, timeStamp);
            pstm.setString(pos++, columnAttrs.getIsPrimaryKey());
            pstm.setString(pos++, columnAttrs.getColumnETLDefaultValue());
            pstm.setString(pos++, columnAttrs.getColumnDefination());
            pstm.setString(pos++, columnAttrs.getColumnComments());
            pstm.setString(pos++, columnAttrs.getLogicalColumnName());
            // The SDI flag is derived from the parsed list: "Y" when at least one association was
            // supplied, otherwise "N".
            pstm.setString(pos++, sdiList.size() > 0 ? "Y":"N");
            pstm.setString(pos++, null);
            pstm.setString(pos++, columnAttrs.getUsedInGapAnalysis());
            pstm.setString(pos++, columnAttrs.getUserDef1());
            pstm.setString(pos++, columnAttrs.getUserDef2());
            pstm.setString(pos++, columnAttrs.getUserDef3());
            pstm.setString(pos++, columnAttrs.getUserDef4());
            pstm.setString(pos++, columnAttrs.getUserDef5());
            pstm.setString(pos++, columnAttrs.getUserDef6());
            pstm.setString(pos++, columnAttrs.getUserDef7());
            pstm.setString(pos++, columnAttrs.getUserDef8());
            pstm.setString(pos++, columnAttrs.getUserDef9());
            pstm.setString(pos++, columnAttrs.getUserDef10());
            pstm.setString(pos++, columnAttrs.getFileStartingPosition());
            pstm.setString(pos++, columnAttrs.getColumnClass());
            pstm.setString(pos++, columnAttrs.getColumnAlias());
            pstm.setString(pos++, columnAttrs.getBusinessKeyFlag());
            pstm.setString(pos++, null);
            pstm.setString(pos++, columnAttrs.getDataStewardName());
            pstm.setString(pos++, columnAttrs.getColumnName());   
            pstm.setString(pos++, columnAttrs.getStorageType());  
            pstm.setString(pos++, columnAttrs.getExpandedLogicalName());
            // The value is inverted: an expanded logical name is stored as 0 and a collapsed one
            // as 1.
            pstm.setInt(pos++,  columnAttrs.isElnExpanded() ? 0 : 1);
            pstm.setString(pos++, columnAttrs.getFk_table_Name());
            pstm.setString(pos++, columnAttrs.getFk_column_Name());
            pstm.setString(pos++, columnAttrs.getIsForeignKey());
            pstm.setInt(pos++, columnAttrs.getDataProfileScoreId()); 
            pstm.setString(pos++, columnAttrs.getPhysicalColumnName());
            // The last four binds identify the row: system id, environment name, table name and
            // column id.
            pstm.setString(pos++, columnAttrs.getSystemId());
            pstm.setString(pos++, columnAttrs.getSysEnvName());
            pstm.setString(pos++, columnAttrs.getTableName());
            pstm.setString(pos++, columnAttrs.getStcmid());
            int i = pstm.executeUpdate();
            if (i > 0) {
                updateFlag = true;
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(Integer.parseInt(columnAttrs.getStcmid()),Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),sdiList, con, true);
            }
        } catch (Exception e1) {
            con.rollback();
            updateFlag = false;
            logger.error("Exception Occured during updateSystemTableColumnMetadata ", e1);
          
        } finally {
            // Commit happens only after both the column update and the SDI association write
            // succeed. When no row matched, nothing is committed or rolled back before the
            // connection is released.
            if (updateFlag) {             
                con.commit();
            }
            ADSConnectionPool.release(null, pstm, con);
        }
        return updateFlag;
    }
    
    /**
     * Returns null both when no row matches and on any error. Errors are logged only, so callers
     * cannot tell the two cases apart.
     */
    public SMTable getTableById(long stmId){
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        SMTable table=null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getablebyid"));
            pstm.setString(1,AMMObjectTypes.SM_TABLE_ID);
            pstm.setLong(2, stmId); 
            rs = pstm.executeQuery();
            if(rs.next()){
                table=new SMTable();
                table.setSystemId(rs.getInt("system_id"));
                table.setTableName(rs.getString("TABLE_NAME"));
                table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"),
                        rs.getString("LAST_MODIFIED_BY"), rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
                // An unknown TYPE value makes valueOf throw. That is caught below, so the whole
                // lookup returns null.
                table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
                // Null user-defined values are normalised to empty strings; the other text fields
                // keep nulls.
                table.setUserDefined1(rs.getString("USER_DEFINED1")==null ? "": rs.getString("USER_DEFINED1"));
                table.setUserDefined2(rs.getString("USER_DEFINED2")==null ? "": rs.getString("USER_DEFINED2"));
                table.setUserDefined3(rs.getString("USER_DEFINED3")==null ? "": rs.getString("USER_DEFINED3"));
                table.setUserDefined4(rs.getString("USER_DEFINED4")==null ? "": rs.getString("USER_DEFINED4"));
                table.setUserDefined5(rs.getString("USER_DEFINED5")==null ? "": rs.getString("USER_DEFINED5"));
                table.setUserDefined6(rs.getString("USER_DEFINED6")==null ? "": rs.getString("USER_DEFINED6"));
                table.setUserDefined7(rs.getString("USER_DEFINED7")==null ? "": rs.getString("USER_DEFINED7"));
                table.setUserDefined8(rs.getString("USER_DEFINED8")==null ? "": rs.getString("USER_DEFINED8"));
                table.setUserDefined9(rs.getString("USER_DEFINED9")==null ? "": rs.getString("USER_DEFINED9"));
                table.setUserDefined10(rs.getString("USER_DEFINED10")==null ? "": rs.getString("USER_DEFINED10"));
                table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setFileType(rs.getString("FILE_TYPE"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableAlias(rs.getString("TABLE_ALIAS"));
                table.setStatus(rs.getString("STATUS"));
                // Table id and STM id are both filled from STM_ID.
                table.setTableId(rs.getInt("STM_ID"));
                table.setSTMId(rs.getInt("STM_ID"));
                table.setEnvironmentId(rs.getInt("SCE_ID"));
                table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
                table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
                table.setWorkflowStatus(rs.getString("STATUS_TITLE"));
            }
        }catch(Exception e) {
            logger.error("Exception Occured during getTableById ",e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return table;
    }
    
    public int updateTabMetaData(TablesVo tableVo, String oldTableName) throws SQLException {
        Connection con = null;
        PreparedStatement pstm = null;
        int result = 0;
        CommonDao dao = new CommonDao();
        List<SDIAssociation> sdiList =  new SDIHelper().getSDIListByJSONString(tableVo.getSensitiveDataIndicatorList());
        // Uses the database's current time from CommonDao rather than the instance field.
        Timestamp timeStamp = dao.getDateTime();
        try {
            // getTableById borrows its own connection, so this reads the committed row before the
            // transaction starts. If it returns null, the dereference below throws, and the catch
            // turns that into result 0.
            SMTable existingEntity = getTableById(ApplicationUtil.parseLong(tableVo.getStmId()));
            con = ADSConnectionPool.getConnection();
            con.setAutoCommit(false);
            String declarationPath = existingEntity.getDeclarationPath();
            boolean isTableNameChanged =false;
	    if (!existingEntity.getTableName().equals(tableVo.getTableName())) {                           
                // Rebuilds the path by swapping its last segment for the new table name. For
                // example, "/SALES/PROD/ORDERS" renamed to ORDERS_V2 becomes
                // "/SALES/PROD/ORDERS_V2". The stored path must contain a "/", otherwise
                // substring(0, -1) throws and the update ends with result 0.
                declarationPath = String.join("/", existingEntity.getDeclarationPath().substring(0,existingEntity.getDeclarationPath().lastIndexOf("/")),tableVo.getTableName());
                isTableNameChanged = true;
	    }
            int pos = 0;
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.updatesystemtablemetadata"));
            pos = pos +1; pstm.setString(pos, tableVo.getTableDefinition());
            pos = pos +1; pstm.setString(pos, tableVo.getLastModifiedBy());
            pos = pos +1; pstm.setTimestamp(pos, timeStamp );
            pos = pos +1; pstm.setString(pos, tableVo.getNumberRows());
            pos = pos +1; pstm.setString(pos, tableVo.getLogicalTableName());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined1());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined2());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined3());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined4());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined5());
            pos = pos +1; pstm.setString(pos, tableVo.getUsedGapAnalytis());
            pos = pos +1; pstm.setString(pos, tableVo.getComments());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined6());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined7());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined8());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined9());
            pos = pos +1; pstm.setString(pos, tableVo.getUserDefined10());
            pos = pos +1; pstm.setString(pos, tableVo.getTableClass());
            pos = pos +1; pstm.setString(pos, tableVo.getTableAlias());
            pos = pos +1; pstm.setString(pos, tableVo.getFileType());
            pos = pos +1; pstm.setString(pos, tableVo.getFileLocation());
            pos = pos +1; pstm.setString(pos, tableVo.getDataStewardName());
            pos = pos +1; pstm.setString(pos, tableVo.getTableName());
            pos = pos +1; pstm.setString(pos, tableVo.getExpandedLogicalName());
            // Same inversion as for columns: expanded is stored as 0, not expanded as 1.
            pos = pos +1; pstm.setInt(pos,  tableVo.isElnExpanded() ? 0 : 1);
            pos = pos +1;  pstm.setInt(pos, tableVo.getDataProfileScoreId());
            pos = pos +1;  pstm.setString(pos, tableVo.getBusinessEntityType());
            pos = pos +1;  pstm.setString(pos, declarationPath);
            // The hash is always computed from the path being stored, so the two stay consistent
            // after a rename.
            pos = pos +1;  pstm.setString(pos,  MD5Util.getMd5String(declarationPath));
            pos = pos +1;  pstm.setString(pos, sdiList.size() > 0 ? "Y":"N" );
            pos = pos +1;  pstm.setString(pos, null );
            pos = pos +1;  pstm.setString(pos, null);
            pos = pos +1;  pstm.setString(pos, tableVo.getSchemaName());
            pos = pos +1;  pstm.setString(pos, tableVo.getPhysicalTableName());
            // The trailing binds select the row: STM id, system id and environment name.
            pos = pos +1;  pstm.setString(pos, tableVo.getStmId());
            pos = pos +1;  pstm.setInt(pos, Integer.parseInt(tableVo.getSystemId()));
            pos = pos +1;  pstm.setString(pos, tableVo.getEnvName());
            result = pstm.executeUpdate();

            // When the table was renamed, update its columns' table name and declaration path
            if (result > 0 && isTableNameChanged ) {
                pos = 0;
                // The first statement is released before the variable is reused, because finally
                // releases only the last statement.
                ADSConnectionPool.release(pstm);
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.updatecoltblnameandpath"));
                pos = pos +1; pstm.setInt(pos, ApplicationUtil.parseInt(tableVo.getStmId()));
                pos = pos +1; pstm.setString(pos, tableVo.getTableName());
                // The old path is bound before the new one; the order must match the
                // updatecoltblnameandpath query.
                pos = pos +1; pstm.setString(pos, existingEntity.getDeclarationPath());
                pos = pos +1; pstm.setString(pos, declarationPath);
                pstm.executeUpdate(); 
                // Runs on the same uncommitted connection, so it sees the paths rewritten just
                // above. Their hashes are recomputed before the single commit in the finally
                // block.
                updateDeclarationPathHashCode(tableVo.getTableName(),Integer.parseInt(tableVo.getStmId()),con,true);               
            }
        } catch (Exception e) {
            // The connection may still be null if the failure happened before it was obtained, for
            // example in getTableById or parseLong.
            if (con != null) {
                con.rollback();
            }
            logger.error("Exception Occured in updateTableMetadata method", e);
            result = 0;
        } finally {
            // SDI associations are written here, after the updates succeed. They use the same
            // connection and are committed together with them. On failure result is 0, so neither
            // the associations nor the updates are committed.
            if(result!=0){
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(Integer.parseInt(tableVo.getStmId()),Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),sdiList, con, true);            
                con.commit();                
            }
            ADSConnectionPool.release(null, pstm, con);      
        }
        return result;
    }
    
    /**
     * Recomputes the MD5 hash of every declaration path that matches the table name.
     * @param tableName
     * @param tableId
     * @param con
     * @param useConnection
     */
    public static void updateDeclarationPathHashCode(String tableName,int tableId,Connection con,boolean useConnection) throws SQLException {
        // Keys are stm_id values and values are their current declaration paths.
        HashMap<String,String> decalarationpathMap = getDeclarationpaths(tableName,tableId,con,useConnection);
        if (!decalarationpathMap.isEmpty()) {
            // An empty map means nothing is prepared or executed.
            PreparedStatement pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.updatedeclarationpathhashcode"));
             for (Map.Entry mapElement : decalarationpathMap.entrySet()) {
                pstm.setString(1, MD5Util.getMd5String((String)mapElement.getValue()));
                pstm.setString(2, (String)mapElement.getKey());
                pstm.addBatch();
            }   
             pstm.executeBatch();
             ADSConnectionPool.release(pstm);
        }
    }
    
      /**
       * Matches every declaration path containing tableName together with tableId. Returns an
       * empty map on SQLException after logging it. Uses the caller's connection only when
       * useConnection is true and con is non-null; otherwise it borrows one and releases it here.
       */
      public static HashMap<String,String> getDeclarationpaths(String tableName,int tableId,Connection con,boolean useConnection){  
        // LinkedHashMap keeps result-set order. A repeated stm_id keeps only its last path.
        HashMap<String,String> decalarationpathMap = new LinkedHashMap<String,String>();
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            if (!useConnection || con == null) {
                con = ADSConnectionPool.getConnection();
                useConnection = false;
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getdeclarationpaths"));
            pstm.setFetchSize(1000);
            // The % wrapping makes this a substring match. For example, ORDERS also matches paths
            // containing ORDERS_ARCHIVE.
            pstm.setString(1, "%"+tableName+"%");
            pstm.setInt(2,tableId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String stmId = rs.getString("stm_id");
                String declarationPath_new = rs.getString("DECLARATION_PATH");		
                decalarationpathMap.put(stmId, declarationPath_new);
            }
        }catch(SQLException sqlException) {
            logger.error("Exception Occured during Method getDeclarationpaths " ,sqlException);
        } finally {
             ADSConnectionPool.release(rs,pstm);
             // Only a connection borrowed inside this method is released; a caller's connection
             // stays open.
             if (!useConnection) { ADSConnectionPool.release(con); }
        }
        return decalarationpathMap;
    }

    public RequestStatus addSMTable(TablesVo table) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result = 0, tableId = 0;
        RequestStatus requestStatus = new RequestStatus();
        try {
            SDIHelper sdiHelper = new SDIHelper(this.userDetails);
            List<SDIAssociation> sdiAssociationList = sdiHelper.getSDIListByJSONString(table.getSensitiveDataIndicatorList());
            // The declared path is the table name after a slash, for example "ORDERS" gives
            // "/ORDERS". The path and its MD5Util hash are stored side by side.
            String suggesteddeclaredPath = "/" + table.getTableName();
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // Parameters are bound by position with a running index, so their order must match the
            // placeholders of the addsmtable query exactly. Adding or removing one shifts every
            // later binding. STM_ID is requested back as the generated key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmtable"), new String[]{"STM_ID"});
            pstm.setString(++i, table.getSystemId());
            pstm.setString(++i, table.getTableName());
            pstm.setString(++i, table.getEnvName());
            pstm.setString(++i, table.getTableDefinition());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, table.getCreatedBy());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, table.getCreatedBy());
            pstm.setString(++i, table.getNumberRows());
            pstm.setString(++i, table.getType());
            pstm.setString(++i, table.getLogicalTableName());
            pstm.setInt(++i, 1);
            pstm.setString(++i, table.getActualTableName());
            pstm.setString(++i, "");
            pstm.setString(++i, table.getUserDefined1());
            pstm.setString(++i, table.getUserDefined2());
            pstm.setString(++i, table.getUserDefined3());
            pstm.setString(++i, table.getUserDefined4());
            pstm.setString(++i, table.getUserDefined5());
            // Only "1", ignoring case, maps to "Y", and every other value maps to "N". A null
            // value throws before the insert runs.
            pstm.setString(++i, (table.getUsedGapAnalytis().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, table.getTableComments());
            pstm.setString(++i, table.getUserDefined6());
            pstm.setString(++i, table.getUserDefined7());
            pstm.setString(++i, table.getUserDefined8());
            pstm.setString(++i, table.getUserDefined9());
            pstm.setString(++i, table.getUserDefined10());
            pstm.setString(++i, table.getFileType());
            pstm.setString(++i, table.getFileLocation());
            pstm.setString(++i, table.getTableClass());
            pstm.setString(++i, table.getTableAlias());
            pstm.setString(++i, "Active");
            pstm.setString(++i, "Y");
            pstm.setString(++i, table.getSce_id());
            pstm.setString(++i, table.getDataStewardName());
            pstm.setString(++i, table.getMetadataSource());
            pstm.setString(++i, table.getExpandedLogicalName());
            pstm.setString(++i, suggesteddeclaredPath);
            pstm.setString(++i, MD5Util.getMd5String(suggesteddeclaredPath));
            pstm.setInt(++i, table.getDataProfileScoreId());
            pstm.setString(++i, table.getBusinessEntityType());
            // The flag is "Y" when at least one sensitive-data association was parsed. The same
            // list is written after the insert, so the flag and the association rows come from one
            // source.
            pstm.setString(++i, (sdiAssociationList.size() > 0) ? "Y" : "N");
            pstm.setString(++i, null);
            pstm.setString(++i, null);
            pstm.setString(++i, table.getSchemaName());
            pstm.setString(++i, table.getPhysicalTableName());
            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // If no generated key row comes back, tableId stays 0, and the associations
                    // and trigger below are recorded against id 0.
                    tableId = rs.getInt(1);
                }
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                // The association write reuses this connection, so it must run before the finally
                // block releases it.
                sdidao.insertorUpdateSDIAssociation(tableId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), sdiAssociationList, con, true);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Table Added Successfully");
                // The status is already marked successful before the trigger fires. If the trigger
                // throws, the exception is only logged and the caller still sees success.
                TriggerUtil.onTrigger(tableId, ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,table.getCreatedBy());
            } else {
                requestStatus.setRequestSuccess(false);
            }
        } catch (Exception exception) {
            // Any exception, including a NullPointerException from a null flag getter, is logged
            // and not rethrown. The caller gets whatever status was set before the failure.
            logger.error("Exception Occured during Method addSMTable ", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    public RequestStatus addSMColumn(TableColumnVo column) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result = 0, columnId = 0;

        RequestStatus requestStatus = new RequestStatus();
        try {
            SDIHelper sdiHelper = new SDIHelper(this.userDetails);
            List<SDIAssociation> sdiAssociationList = sdiHelper.getSDIListByJSONString(column.getSensitiveDataIndicatorList());
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // Parameters are bound by position, so their order must match the addsmcolumn query
            // placeholders exactly. STCM_ID is requested back as the generated key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.addsmcolumn"), new String[]{"STCM_ID"});
            pstm.setString(++i, column.getTableName());
            pstm.setString(++i, column.getColumnName());
            pstm.setString(++i, column.getColumnDataType());
            pstm.setString(++i, column.getStorageType());
            pstm.setString(++i, column.getColumnLength());
            pstm.setString(++i, column.getColumnPrecision());
            pstm.setString(++i, column.getColumnDBDefaultValue());
            pstm.setString(++i, column.getColumnETLDefaultValue());
            // The same flag rule applies to every flag below: "1" ignoring case becomes "Y",
            // anything else "N". A null getter result throws and no column is added.
            pstm.setString(++i, (column.getColumnIdentityFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getSystemId());
            pstm.setString(++i, column.getSysEnvName());
            pstm.setString(++i, column.getColumnDefination());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, column.getCreatedBy());
            pstm.setTimestamp(++i, timeStamp);
            pstm.setString(++i, column.getCreatedBy());
            pstm.setString(++i, (column.getIsNullable().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getMinValue());
            pstm.setString(++i, column.getMaxValue());
            pstm.setString(++i, column.getPercentNullValue());
            pstm.setString(++i, column.getColumnScale());
            pstm.setString(++i, (column.getIsPrimaryKey().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, (column.getNaturalKeyFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, (column.getIsForeignKey().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getFk_table_Name());
            pstm.setString(++i, column.getFk_column_Name());
            pstm.setString(++i, column.getColumnDataDomain());
            pstm.setString(++i, column.getLogicalColumnName());
            pstm.setString(++i, (sdiAssociationList.size() > 0) ? "Y" : "N");
            pstm.setString(++i, null);
            pstm.setInt(++i, 1);
            // stm_id must parse as an int here, although it is also bound as a string twice
            // further down. A non-numeric value aborts the insert through the catch block.
            pstm.setInt(++i, Integer.parseInt(column.getStm_id()));
            pstm.setString(++i, column.getColumnComments());
            pstm.setString(++i, column.getUserDef1());
            pstm.setString(++i, column.getUserDef2());
            pstm.setString(++i, column.getUserDef3());
            pstm.setString(++i, column.getUserDef4());
            pstm.setString(++i, column.getUserDef5());
            pstm.setString(++i, "");
            pstm.setString(++i, column.getType());
            pstm.setString(++i, "");
            pstm.setString(++i, (column.getUsedInGapAnalysis().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getUserDef6());
            pstm.setString(++i, column.getUserDef7());
            pstm.setString(++i, column.getUserDef8());
            pstm.setString(++i, column.getUserDef9());
            pstm.setString(++i, column.getUserDef10());
            pstm.setString(++i, column.getFileStartingPosition());
            pstm.setString(++i, column.getColumnClass());
            pstm.setString(++i, (column.getBusinessKeyFlag().equalsIgnoreCase("1")) ? "Y" : "N");
            pstm.setString(++i, column.getColumnAlias());
            pstm.setString(++i, column.getStm_id());
            pstm.setString(++i, null);
            pstm.setString(++i, column.getDataStewardName());
            pstm.setString(++i, column.getMetadataSource());
            pstm.setString(++i, column.getSceId());
            pstm.setString(++i, column.getExpandedLogicalName());
            pstm.setInt(++i, column.getDataProfileScoreId());
            pstm.setString(++i, column.getStm_id());
            pstm.setString(++i, column.getPhysicalColumnName());
            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // If no generated key row comes back, columnId stays 0, and the associations
                    // and trigger below use id 0.
                    columnId = rs.getInt(1);
                }
                SDIAssociationsDao sdidao = new SDIAssociationsDao();
                sdidao.insertorUpdateSDIAssociation(columnId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), sdiAssociationList, con, true);
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Column Added Successfully");
                // The status is already marked successful before the trigger fires. If the trigger
                // throws, the exception is only logged and the caller still sees success.
                TriggerUtil.onTrigger(columnId, ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,column.getCreatedBy());
            } else {
                requestStatus.setRequestSuccess(false);
                requestStatus.setStatusMessage("No Records found with provided Information");
            }
        } catch (Exception exception) {
            // Any exception, including a NullPointerException from a null flag getter or a bad
            // stm_id, is logged and not rethrown. The caller gets whatever status was set before
            // the failure.
            logger.error("Exception Occured during Method addSMColumn ", exception);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

    public List getScannedEnvironments(String systemId) throws DaoException {
        List<String> list = new ArrayList<>();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String parameter = "1";
            if (this.userDetails != null) {
                if (AppSecurity.isPermitted("com.ads.master", this.userDetails) || AppSecurity.isPermitted("com.ads.mm.permission.sm.tabs.sysenv.showhiddenenvs", this.userDetails)) {
                    // Either value is bound as one string parameter, so the query receives the
                    // text "1,0" rather than two values. Only users with master or
                    // show-hidden-environments permission get it. Without userDetails, "1" is
                    // used.
                    parameter = "1,0";
                }
            }
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysconenvsystblmtdt"));
            // A non-numeric systemId throws NumberFormatException, which is not wrapped in
            // DaoException because only SQLException is caught. The finally block still releases
            // the connection.
            pstm.setInt(1, Integer.parseInt(systemId));
            pstm.setString(2, parameter);
            rs = pstm.executeQuery();
            while (rs.next()) {
                String systemEnc = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                list.add(systemEnc);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getScannedEnvironments ", sqlException);
            throw new DaoException("Exception Occured during Method getScannedEnvironments");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    public List getAllMetadata() throws DaoException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            int i = 0;
            con = ADSConnectionPool.getConnection();
            // Only a set user without master permission gets the assignment-filtered query. The
            // user id is bound twice, once after ADS_USER_ID and once after ADS_SECURITY_ROLE_ID.
            // A null userDetails gets the unfiltered list.
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdtbyuserassignment"));
                pstm.setString(++i, "ETL");
                pstm.setString(++i, DBTable.TableType.COMPONENT.name());

                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, "ETL");
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysdefdtlsvldsystblmetdt1"));
                pstm.setString(++i, "ETL");
                pstm.setString(++i, DBTable.TableType.COMPONENT.name());
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }

    public List getAllMetadata(JSONObject request) throws DaoException, JSONException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        boolean isComponentTree = false;
        boolean isMapping = false;
        int count = 0;
        if (request != null) {
            // getBoolean throws JSONException if either key is missing or not a boolean, before
            // any connection is taken. A null request leaves both flags false and selects the
            // default query.
            isComponentTree = request.getBoolean("isComponentTree");
            isMapping = request.getBoolean("isMapping");
        }
        try {
            con = ADSConnectionPool.getConnection();
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                //Listing Visible System,Environment and Component and Table based on user assigned objects.
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        isComponentTree ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttreebyusrassgnmnt"
                                : isMapping ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatreebyusrassgnmnt"
                                : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsbyusrassgnmnt"));
                // Binding depends only on isMapping, while the query choice above prefers
                // isComponentTree. The mapping query must take the five parameters below, and the
                // component-tree and default queries must take the eight in the other branch.
                if (isMapping) {
                    pstm.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(++count, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                } else {
                    pstm.setString(++count, "ETL");
                    pstm.setString(++count, DBTable.TableType.COMPONENT.name());
                    pstm.setString(++count, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(++count, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(++count, this.userDetails.getUserId());
                    pstm.setString(++count, "ETL");
                }
            } else {
                //Listing all Visible Systems, Environment and Component and Table for User who has MASTER permission or when no user details are set.
                pstm = con.prepareStatement(QueryReader.getDBQuery(
                        isComponentTree ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsforcomponenttree"
                                : isMapping ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvsformetadatatree"
                                : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallsystemenvs"));
                if (!isMapping) {
                    pstm.setString(++count, "ETL");
                    pstm.setString(++count, DBTable.TableType.COMPONENT.name());
                }
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }

    public List getAllMetadataByConfiguration(String loginUser) throws DaoException {
        List finalList = new ArrayList();
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int i = 0;
            // The same permission rule applies. loginUser selects the CONFIG_MM_TREE_METADATA
            // configuration, while the id from userDetails drives the assignment filter.
            if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallvalidmetadatabyconfiguration"));
                pstm.setString(++i, AMMObjectTypes.SM_SYSTEM_ID);
                pstm.setString(++i, loginUser);
                pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
                pstm.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstm.setString(++i, AMMObjectTypes.ADS_USER_ID);
                pstm.setString(++i, this.userDetails.getUserId());
                pstm.setString(++i, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstm.setString(++i, this.userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallmetadatabyconfiguration"));
                pstm.setString(++i, AMMObjectTypes.SM_SYSTEM_ID);
                pstm.setString(++i, loginUser);
                pstm.setString(++i, "CONFIG_MM_TREE_METADATA");
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                SystemDetailsVO systemDetails = new SystemDetailsVO();
                systemDetails.setSystemId(String.valueOf(rs.getInt("SYSTEM_ID")));
                systemDetails.setSystemName(rs.getString("SYSTEM_NAME"));
                finalList.add(systemDetails);
            }
            // An empty configured result falls back to the full list of systems visible to this
            // user.
            if (finalList.isEmpty()) {
                // The fallback opens its own pooled connection while this method still holds con.
                // Two connections stay in use until the finally block runs. The fallback applies
                // the same master-permission filtering based on userDetails.
                finalList = getAllMetadata();
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getAllMetadata ", sqlException);
            throw new DaoException("Exception Occured during Method getAllMetadata");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return finalList;
    }

    /**
     * Returns the id and name of each database system, or an empty list when there are none. The
     * SQLException is logged with its cause, but the DaoException carries only the message.
     */
    public List<SystemDetailsVO> retrieveDatabaseSystems() throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        List<SystemDetailsVO> systemsList = new ArrayList<SystemDetailsVO>();
        SystemDetailsVO systemDetailsVO = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectdbsystems"));
            rs = pstm.executeQuery();
            while (rs.next()) {
                systemDetailsVO = new SystemDetailsVO();
                systemDetailsVO.setSystemId(rs.getString("SYSTEM_ID"));
                systemDetailsVO.setSystemName(rs.getString("SYSTEM_NAME"));
                systemsList.add(systemDetailsVO);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method retrieveDatabaseSystems ", sqlException);
            throw new DaoException("Exception Occured during Method retrieveDatabaseSystems");
        } finally {
            // Runs on every path, including when getConnection failed and the handles are still
            // null.
            ADSConnectionPool.release(rs, pstm, con);
        }
        return systemsList;
    }

    public List<TablesVo> retrieveTables(String systemID, String envName) throws DaoException {
        return retrieveTables(systemID, envName, false);
    }

    public List<TablesVo> retrieveTables(String systemID, String envName, boolean loadRootTablesOnly) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        TablesVo tablesVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The root-only listing uses a separate query with the same two parameters and the
            // same row mapping.
            if (loadRootTablesOnly) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottables"));
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv"));
            }
            // The fetch size is a driver hint for rows per round trip and does not limit the
            // result.
            pstm.setFetchSize(1000);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric systemID,
            // and that is not wrapped in DaoException.
            pstm.setInt(1, Integer.parseInt(systemID));
            pstm.setString(2, envName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                tablesVo = new TablesVo();
                tablesVo.setSystemId(systemID);
                tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tablesVo.setEnvName(envName);
                tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
                tablesVo.setTableName(rs.getString("TABLE_NAME"));
                tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
                tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
                tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
                tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
                tablesVo.setType(rs.getString("TYPE"));
                tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
                tablesVo.setStmId(rs.getString("STM_ID"));
                tablesVo.setSce_id(rs.getString("SCE_ID"));
                tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));       
                // The second argument is the fallback when ROOT_TABLE gives no usable value.
                tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
                tablesList.add(tablesVo);
            }
        } catch (SQLException sqlException) {
            // envName comes from the caller, so it is escaped before going into the log line.
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveTables " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

    /**
     * Same row mapping as retrieveTables, with the query also bound to the login user and the
     * CONFIG_MM_TREE_METADATA key.
     */
    public List<TablesVo> retrieveTablesByConfiguration(String systemID, String envName, boolean loadRootTablesOnly ,String loginUser) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TablesVo> tablesList = new ArrayList<TablesVo>();
        TablesVo tablesVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (loadRootTablesOnly) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfiguration"));
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration"));
            }
            pstm.setFetchSize(1000);
            

            // Five parameters in this order: object type, login user, configuration key, system
            // id, environment. Both queries take the same order.
            pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
            pstm.setString(2, loginUser);
            pstm.setString(3, "CONFIG_MM_TREE_METADATA");
            pstm.setInt(4, Integer.parseInt(systemID));
            pstm.setString(5, envName);
            rs = pstm.executeQuery();

            while (rs.next()) {
                tablesVo = new TablesVo();
                tablesVo.setSystemId(systemID);
                tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tablesVo.setEnvName(envName);
                tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
                tablesVo.setTableName(rs.getString("TABLE_NAME"));
                tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
                tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
                tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
                tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
                tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
                tablesVo.setType(rs.getString("TYPE"));
                tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
                tablesVo.setStmId(rs.getString("STM_ID"));
                tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));      
                tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
                tablesList.add(tablesVo);
            }
        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveTables " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }
    
    /**
     * Builds one JSON object per column of a table, paged by rowCount and pageSize, then attaches
     * each column's workflow status as colWfStatus. Unlike the other methods it throws nothing.
     */
    public JSONArray getColumns(Map<String, String> request, Optional<Map<String, String>> searchCriteria) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstm=null;
        JSONArray response=new JSONArray();
        boolean isTableId=false;
        int pos=0;
        HashMap<Integer,List<String>> columnsMapForWfstatus=new HashMap<Integer,List<String>>();
        List<String>columnIds=new ArrayList<String>();
		try {
        	con=ADSConnectionPool.getConnection();        	
        	// Paging bounds, bound as the last two placeholders in this order. With rowCount 20
        	// and pageSize 10 the default form gives from 21 and to 30. The isOracle form gives
        	// from 30 and to 20, so in that branch the first bound is the larger one.
        	int from=isOracle?ApplicationUtil.parseInt(request.get("pageSize"))+ApplicationUtil.parseInt(request.get("rowCount")):ApplicationUtil.parseInt(request.get("rowCount"))+1;
        	int to=isOracle?ApplicationUtil.parseInt(request.get("rowCount")):ApplicationUtil.parseInt(request.get("pageSize"))+ApplicationUtil.parseInt(request.get("rowCount"));
        	// The by-id query runs when tableId is absent or holds a real value. Only a present
        	// null or the literal "undefined" switches to the lookup by system, environment,
        	// archive status and table name.
        	if(!request.containsKey("tableId") || (request.get("tableId") != null && !"undefined".equals(request.get("tableId")))) {
        		isTableId=true;
	        	String 	query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtabbytblid");
	        	String searchCriterias="";       	
	        	List searchValues=new ArrayList();
	        	searchValues.add(request.get("tableId"));
	        	// This tests only that the Optional reference is not null. An empty Optional still
	        	// goes to getMetaDataTableSearchCriteria, whose null result means no extra filter.
	        	if(!Optional.ofNullable(searchCriteria).isPresent()) {
	        		searchCriterias="";
	        	}else {
	        		QuerySearchCriteria criteria=ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria);
	        		if(Objects.nonNull(criteria)) {
	        		searchCriterias+=criteria.getCriteria();
	        		searchValues.addAll(criteria.getValues());
	        		}
	        	}      
	        	// The placeholder order is fixed: base values, then criteria values, then from and
	        	// to. Any edit to the query text or the criteria must keep that order. With no
	        	// criteria the marker is replaced by an empty string.
	        	pstm=con.prepareStatement(query.replace("%DYNAMICWHERECONDITION%", searchCriterias));
	        	searchValues.add(from);
	        	searchValues.add(to);
	        	if(!searchValues.isEmpty()) {
             		for (Object searchValue : searchValues) {
             			pos=pos+1;
             			pstm.setObject(pos, searchValue);
             		}
             	}
        	}else {
        		String query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selectdynamictablecolumnswhrsysidndenvndtab");
	        	String searchCriterias="";       	
	        	List searchValues=new ArrayList();
	        	searchValues.add(request.get("systemId"));
	        	searchValues.add(request.get("envName"));
	        	searchValues.add(request.get("isArchiveFlagStatus"));
	        	searchValues.add(request.get("tableName"));
	        	if(!Optional.ofNullable(searchCriteria).isPresent()) {
	        		searchCriterias="";
	        	}else {
	        		QuerySearchCriteria criteria=ApplicationUtil.getMetaDataTableSearchCriteria(searchCriteria);
	        		if(Objects.nonNull(criteria)) {
	        		searchCriterias+=criteria.getCriteria();
	        		searchValues.addAll(criteria.getValues());
	        		}
	        	}        
	        	pstm=con.prepareStatement(query.replace("%DYNAMICWHERECONDITION%", searchCriterias));
	        	searchValues.add(from);
	        	searchValues.add(to);
	        	if(!searchValues.isEmpty()) {
             		for (Object searchValue : searchValues) {
             			pos=pos+1;
             			pstm.setObject(pos, searchValue);
             		}
             	}
        	}
        	rs=pstm.executeQuery();
        	while(rs.next()) {
        		JSONObject data=new JSONObject();
			String id;
			if (isTableId) {
				// The tree id is system id, system name, environment, table, STM_ID and column
				// name, plus STCM_ID only for ENTITY columns. Here all parts come from the row;
				// the other branch takes system, environment and table from the request.
				id = String.join(":", rs.getString("SYSTEM_ID"), rs.getString("SYSTEM_NAME"),
						rs.getString("SYSTEM_ENV_NAME"), rs.getString("TABLE_NAME"), rs.getString("STM_ID"),
						rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
			} else {
				id = String.join(":", request.get("systemId"), rs.getString("SYSTEM_NAME"), request.get("envName"),
						request.get("tableName"), rs.getString("STM_ID"), rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
			}
        		// Non-ENTITY rows join an empty last part, which leaves a trailing colon that is
        		// cut here. For example, "5:SALES:DEV:ORDERS:42:AMOUNT:" becomes
        		// "5:SALES:DEV:ORDERS:42:AMOUNT". Only one colon is removed.
        		id = id.endsWith(":") ? id.substring(0, id.length() - 1) : id;
			data.put("id", id);
			data.put("treeNodeId", id);
			data.put("columnType", rs.getString("TYPE"));
			data.put("columnId", rs.getString("STCM_ID"));

			// In the archive view, treeNodeId also carries SCE_ID after the system name, while id
			// keeps the plain form. This tests isArchiveFlag, not the isArchiveFlagStatus value
			// bound in the query.
			if ("true".equals(request.get("isArchiveFlag"))) {
				id = String.join(":", request.get("systemId"), rs.getString("SYSTEM_NAME"), rs.getString("SCE_ID"),
						request.get("envName"), request.get("tableName"), rs.getString("STM_ID"),
						rs.getString("COLUMN_NAME"),
						"ENTITY".equals(rs.getString("TYPE")) ? rs.getString("STCM_ID") : "");
				id = id.endsWith(":") ? id.substring(0, id.length() - 1) : id;
				data.put("treeNodeId", id);
			}
			columnIds.add(rs.getString("STCM_ID"));
			data.put("slNo", rs.getLong("SLNO"));
			data.put("columnname", rs.getString("COLUMN_NAME"));
			data.put("columnalias", rs.getString("COLUMN_ALIAS"));
			data.put("columnclass", rs.getString("COLUMN_CLASS"));
			data.put("logicalcolumnname", rs.getString("LOGICAL_COLUMN_NAME"));
			data.put("columndatatype", rs.getString("COL_DATATYPE"));
			data.put("columnstoragetype", rs.getString("STORAGE_TYPE"));
			data.put("columnlength", rs.getString("COL_LENGTH"));
			data.put("colPrec", rs.getString("COL_PRECISION"));
		    data.put("colScale", rs.getString("COL_SCALE"));
			data.put("colFkFlag", rs.getString("FOREIGN_KEY_FLAG"));
			data.put("colDBDefVal", rs.getString("COL_DB_DEFAULT_VALUE"));
			data.put("colSdiClassifiaction", rs.getString("SDI_CLASS_NAME"));
			data.put("colExpName", rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));		
			data.put("coldef", rs.getString("COL_DEF"));
			data.put("colDQScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_DQ_SCORE"),
					ApplicationConstants.DQ_PRECISION_LENGTH) + "");
			data.put("colImpactScore", ApplicationUtil.roundFloatValue(rs.getFloat("COL_IMPACT_SCORE"),
					ApplicationConstants.DQ_PRECISION_LENGTH) + "");
			data.put("colDriftAlert",
					rs.getString("COL_DRIFT_ALERT") == null ? "" : rs.getString("COL_DRIFT_ALERT"));
			data.put("colcomments", rs.getString("COLUMN_COMMENTS"));
			data.put("nullable", rs.getString("COL_NULLABLE_FLAG"));
			data.put("primarykey", rs.getString("PRIMARY_KEY_FLAG"));
			data.put("sendataindicator", rs.getString("SDI_FLAG"));
			data.put("createdby", rs.getString("CREATED_BY"));
			data.put("createddate", rs.getString("CREATED_DATETIME"));
			data.put("modifiedby", rs.getString("LAST_MODIFIED_BY"));
			data.put("modifieddate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			// Uses the public URL when one is configured, otherwise the private one, followed by
			// "/dataset/" and the profile id.
			data.put("DQURL",
					new ExternalProfileConfiguration().getUrl() == null
							? new ExternalProfileConfiguration().getPrivate_url() + "/dataset/"
									+ rs.getString("DQTOOL_PROFILE_ID")
							: new ExternalProfileConfiguration().getUrl() + "/dataset/"
									+ rs.getString("DQTOOL_PROFILE_ID"));

			// The map keeps at most one environment, because a row whose SCE_ID is not yet a key
			// replaces it with a new map. Every entry shares the single columnIds list, so it
			// holds the ids of all rows read, not only that environment's.
			columnsMapForWfstatus = columnsMapForWfstatus.get(rs.getInt("SCE_ID")) == null ? new HashMap()
					: columnsMapForWfstatus;
			columnsMapForWfstatus.put(rs.getInt("SCE_ID"), columnIds);
			response.put(data);
        	}
		WorkflowDAO wfDAO = new WorkflowDAO();
		List<WorkflowNode> colWorkflowNodes = new ArrayList<>();
        	if (!columnsMapForWfstatus.isEmpty()) {
        		// colWorkflowNodes is reassigned on each pass, so only the last environment's
        		// nodes are kept.
        		for (Integer environmentId : columnsMapForWfstatus.keySet()) {
        			List<String> colIds = columnsMapForWfstatus.get(environmentId);
        			colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID,
        					colIds);
        		}
        	}
        	int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
        	Map<Integer, String> columStatusMap = new HashMap<>();

        	if (!colWorkflowNodes.isEmpty()) {
        		// Collectors.toMap throws on a duplicate object id. That lands in the catch below
        		// and leaves the rows without colWfStatus.
        		columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId)
        				.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
        	}

		for (int i = 0; i < response.length(); i++) {
        		JSONObject rowJson = response.getJSONObject(i);
        		// Reads the STCM_ID string back as an int to match WorkflowNode object ids.
        		// Putting a null status removes the key in org.json, so unmatched columns get no
        		// colWfStatus.
        		int columnId = rowJson.getInt("columnId");
			if (!columStatusMap.isEmpty()) {
        			rowJson.put("colWfStatus", columStatusMap.get(columnId));
        		}
        	}
        } catch (Exception e) {
            logger.error("Exception Occured during Method getColumns ", e);
        }finally{
            ADSConnectionPool.release(rs, pstm, con);
        }
		return response;
    }

    /**
     * Lists the columns of one table by system id, environment and table name. An unknown table
     * yields an empty list.
     */
    public List<TableColumnVo> retrieveColumns(String systemID, String envName, String tableName) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;

        List<TableColumnVo> tablesList = new ArrayList<TableColumnVo>();
        TableColumnVo tableColumnVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtab"));
            pstm.setFetchSize(1000);
            pstm.setInt(1, Integer.parseInt(systemID));
            pstm.setString(2, envName);
            pstm.setString(3, tableName);

            rs = pstm.executeQuery();

            while (rs.next()) {

                tableColumnVo = new TableColumnVo();
                tableColumnVo.setSystemId(systemID);
                tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
                tableColumnVo.setSysEnvName(envName);
                tableColumnVo.setTableName(tableName);
                tableColumnVo.setStcmid(rs.getString("STCM_ID"));
                tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
                tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                tableColumnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
                tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
                tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
                tableColumnVo.setColumnDefination(rs.getString("COL_DEF"));
                tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                tableColumnVo.setCreatedBy(rs.getString("CREATED_BY"));
                tableColumnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                tableColumnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                tableColumnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
                tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
                // Only "Y", in any case, maps to "1"; null and any other value map to "0".
                tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG"))?"1":"0");
                tableColumnVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG"))?"1":"0");
                tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG"))?"1":"0");
                tableColumnVo.setSceId(rs.getString("SCE_ID"));
                tableColumnVo.setStm_id(rs.getString("STM_ID"));
                tablesList.add(tableColumnVo);
            }

        } catch (SQLException sqlException) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveColumns " + envName), sqlException);
            throw new DaoException("Exception Occured during Method retrieveColumns " + envName);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return tablesList;
    }

	/**
	 * This method will get all the environments for a specified system id.
	 * 
	 * @return List
	 */
	public List getAllEnvironmentsBySysId(String systemID) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		List envNameList = new ArrayList();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Query text is looked up by key, and its parameter count and order must match the
			// binds below.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvwhrsid"));
			pstm.setString(1, systemID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Names are added in result order, and the list is empty, not null, when no rows
				// match.
				envNameList.add(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentsBySysId ", sqlException);
			// The DaoException carries only a message. The SQLException itself appears only in the
			// log written just above.
			throw new DaoException("Exception Occured during Method getAllEnvironmentsBySysId");
		} finally {
			// This runs on success and on failure. rs and pstm may still be null here if the
			// failure came before they were assigned.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envNameList;
	}

	/**
	 * Returns the environment ids; an elnExpanded of -1 selects the query without
	 * the expanded filter.
	 */
	public List<Integer> getAllEnvironmentIds(int elnExpanded) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		// The list is returned empty, not null, when no ids are found.
		List<Integer> envIdsList = new ArrayList();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			// -1 is the value that means no expanded filter. Any other value, including 0, selects
			// the filtered query.
			if (elnExpanded == -1) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvids");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidsbyexpandeln");
			}
			pstm = con.prepareStatement(query);
			// The filtered query takes elnExpanded at both positions 1 and 2. The unfiltered one
			// takes no parameters.
			if (elnExpanded != -1) {
				pstm.setInt(1, elnExpanded);
				pstm.setInt(2, elnExpanded);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				envIdsList.add(rs.getInt("SCE_ID"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentIds ", sqlException);
			throw new DaoException("Exception Occured during Method getAllEnvironmentIds");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envIdsList;
	}

	/**
	 * Returns the environment ids of a system; an elnExpanded of -1 selects the
	 * query without the expanded filter.
	 */
	public List<Integer> getAllEnvironmentIdsBySysId(int systemID, int elnExpanded) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		List<Integer> envIdsList = new ArrayList();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			if (elnExpanded == -1) {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsid");
			} else {
				query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsidbyelnexpanded");
			}
			pstm = con.prepareStatement(query);
			// The two queries take different parameter lists. The -1 query binds only the system
			// id. The expanded query binds elnExpanded and systemID alternately at positions 1-4.
			if (elnExpanded == -1) {
				pstm.setInt(1, systemID);
			} else {
				pstm.setInt(1, elnExpanded);
				pstm.setInt(2, systemID);
				pstm.setInt(3, elnExpanded);
				pstm.setInt(4, systemID);
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				envIdsList.add(rs.getInt("SCE_ID"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentIdsBySysId ", sqlException);
			throw new DaoException("Exception Occured during Method getAllEnvironmentIdsBySysId");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return envIdsList;
	}

	/**
	 * This method will be used from server side to validate whether the given
	 * table name already exists in the system env or not.
	 * 
	 * @param systemEnvId
	 * @param systemEnvTableName
	 * @param systemEnvTableId
	 * @return RequestStatus<String>
	 */
	public RequestStatus validateSystemEnvTableName(String systemEnvId, String systemEnvTableName, String systemEnvTableId) throws DaoException {

		// The status starts as success, so an empty result means the name was accepted.
		RequestStatus<String> requestStatus = new RequestStatus<String>(true);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtablename"));
			// The environment id, the name and the table id are bound in that order. They are
			// passed as strings, as received.
			pstm.setString(1, systemEnvId);
			pstm.setString(2, systemEnvTableName);
			pstm.setString(3, systemEnvTableId);
			rs = pstm.executeQuery();
			// Any returned row sets the status to false, and nothing sets it back. The status
			// stays true only when the query returns no rows, so the number of matches does not
			// matter.
			while (rs.next()) {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method validateSystemEnvTableName ", sqlException);
			throw new DaoException("Exception Occured during Method validateSystemEnvTableName");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method will validate whether the columnname is existing or not for
	 * the table id.
	 * 
	 * @param tableId
	 * @param columnName
	 * @param columnId
	 * @return RequestStatus<String>
	 */
	public RequestStatus validateColumnName(String tableId, String columnName, String columnId) throws DaoException {

		RequestStatus<String> requestStatus = new RequestStatus<String>(true);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingcolname"));
			pstm.setString(1, tableId);
			pstm.setString(2, columnName);
			pstm.setString(3, columnId);
			rs = pstm.executeQuery();
			// Same rule as the table check: any matching row makes the status false, and no rows
			// leaves it true.
			while (rs.next()) {
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method validateColumnName ", sqlException);
			throw new DaoException("Exception Occured during Method validateColumnName");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method will be used to get all the column or table details when impact happens as source
	 * 
	 * @param imapactVO
	 */
	public List<ImpactAnalysisVO> retrieveImpactAsSourceDetails(ImpactAnalysisVO imapactVO) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ImpactAnalysisVO> impactList = new ArrayList<ImpactAnalysisVO>();
		ImpactAnalysisVO impactAnalysisVO = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			// The env branch binds neither this flag nor the user id. Only the table and column
			// queries are narrowed by them.
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			// The env flag is tested before the table flag, so env wins when both are set. When
			// neither is set the column query runs and reads the column name.
			if (imapactVO.isEnvImpact()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourceenv"));
				// A driver hint for how many rows to fetch per round trip. It does not limit the
				// number of rows returned.
				pstm.setFetchSize(1000);
				pstm.setString(1, imapactVO.getSystemName());
				pstm.setString(2, imapactVO.getEnvName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));					
					// Rows list what the given source feeds, so the env name is filled from the
					// target-side column.
					impactAnalysisVO.setEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					impactList.add(impactAnalysisVO);
				}
			} else if (imapactVO.isTableImpact()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables"));
				pstm.setFetchSize(1000);
				// The master flag is bound as 1 or 0 ahead of the user id. Both sit at positions 1
				// and 2, before system, environment and table.
				pstm.setInt(1, isMaster ? 1 : 0);
				pstm.setString(2, userDetails.getUserId());
				pstm.setString(3, imapactVO.getSystemName());
				pstm.setString(4, imapactVO.getEnvName());					
				pstm.setString(5, imapactVO.getTableName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));
					// The VO is filled from the TGT_ columns, so it describes the other end of
					// each mapping, not the object passed in.
					impactAnalysisVO.setSystemName(rs.getString("TGT_SYSTEM_NAME"));
					impactAnalysisVO.setEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					impactAnalysisVO.setTableName(rs.getString("TGT_TABLE_NAME"));
					impactAnalysisVO.setBusinessRule(rs.getString("BUSINESS_RULE"));
					impactList.add(impactAnalysisVO);
				}
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, isMaster ? 1 : 0);
				pstm.setString(2, userDetails.getUserId());
				pstm.setString(3, imapactVO.getSystemName());
				pstm.setString(4, imapactVO.getEnvName());					
				pstm.setString(5, imapactVO.getTableName());
				pstm.setString(6, imapactVO.getColumnName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));
					impactAnalysisVO.setSystemName(rs.getString("TGT_SYSTEM_NAME"));
					impactAnalysisVO.setEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					impactAnalysisVO.setTableName(rs.getString("TGT_TABLE_NAME"));
					impactAnalysisVO.setColumnName(rs.getString("TGT_COLUMN_NAME"));
					impactAnalysisVO.setBusinessRule(rs.getString("BUSINESS_RULE"));
					impactList.add(impactAnalysisVO);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveImpactAsSourceDetails ", sqlException);
			throw new DaoException("Exception Occured during Method retrieveImpactAsSourceDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return impactList;
	}

	/**
	 * This method will be used to get all the column or table details when impact happens as target
	 * 
	 * @param imapactVO
	 */
	public List<ImpactAnalysisVO> retrieveImpactAsTaregetDetails(ImpactAnalysisVO imapactVO) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ImpactAnalysisVO> impactList = new ArrayList<ImpactAnalysisVO>();
		ImpactAnalysisVO impactAnalysisVO = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			if (imapactVO.isEnvImpact()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetenv"));
				pstm.setFetchSize(1000);
				pstm.setString(1, imapactVO.getSystemName());
				pstm.setString(2, imapactVO.getEnvName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));
					// In the as-target lookups the VO is filled from the SRC_ columns, the mirror
					// of the as-source lookups.
					impactAnalysisVO.setEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					impactList.add(impactAnalysisVO);
				}
			} else if (imapactVO.isTableImpact()) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, isMaster ? 1 : 0);
				pstm.setString(2, userDetails.getUserId());
				pstm.setString(3, imapactVO.getSystemName());
				pstm.setString(4, imapactVO.getEnvName());
				pstm.setString(5, imapactVO.getTableName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));
					impactAnalysisVO.setSystemName(rs.getString("SRC_SYSTEM_NAME"));
					impactAnalysisVO.setEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					impactAnalysisVO.setTableName(rs.getString("SRC_TABLE_NAME"));
					impactAnalysisVO.setBusinessRule(rs.getString("BUSINESS_RULE"));
					impactList.add(impactAnalysisVO);
				}
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn"));
				pstm.setFetchSize(1000);
				pstm.setInt(1, isMaster ? 1 : 0);
				pstm.setString(2, userDetails.getUserId());
				pstm.setString(3, imapactVO.getSystemName());
				pstm.setString(4, imapactVO.getEnvName());					
				pstm.setString(5, imapactVO.getTableName());
				pstm.setString(6, imapactVO.getColumnName());
				rs = pstm.executeQuery();
				while (rs.next()) {
					impactAnalysisVO = new ImpactAnalysisVO();
					impactAnalysisVO.setProjectName(rs.getString("PROJ_NAME"));
					impactAnalysisVO.setMappingName(rs.getString("MAP_NAME"));
					impactAnalysisVO.setSystemName(rs.getString("SRC_SYSTEM_NAME"));
					impactAnalysisVO.setEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					impactAnalysisVO.setTableName(rs.getString("SRC_TABLE_NAME"));
					impactAnalysisVO.setColumnName(rs.getString("SRC_COLUMN_NAME"));
					impactAnalysisVO.setBusinessRule(rs.getString("BUSINESS_RULE"));
					impactList.add(impactAnalysisVO);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveImpactAsTaregetDetails ", sqlException);
			throw new DaoException("Exception Occured during Method retrieveImpactAsTaregetDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return impactList;
	}

	/**
	 *This method will get all the tables for the specified system environment name
	 * 
	 * @param sysId
	 * @return List<String>
	 */
	public List<String> getExistingTables(String sysId, String envName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		List<String> tablesList = new ArrayList<String>();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables"));
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				tablesList.add(rs.getString("TABLE_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentsBySysId ", sqlException);
			throw new DaoException("Exception Occured during Method getAllEnvironmentsBySysId");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;
	}
	/**
	 *This method will get the declaration paths of all the tables for the specified system environment name
	 * 
	 * @param sysId
	 * @return List<String>
	 */
	public List<String> getExistingTablesDeclarationPaths(String sysId, String envName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		List<String> tablesList = new ArrayList<String>();
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// This uses the same query key as getExistingTables but reads DECLARATION_PATH. The
			// two lists therefore come from the same rows and in the same order, as the query
			// returns them.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables"));
			pstm.setString(1, sysId);
			pstm.setString(2, envName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				tablesList.add(rs.getString("DECLARATION_PATH"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentsBySysId ", sqlException);
			throw new DaoException("Exception Occured during Method getAllEnvironmentsBySysId");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;
	}

	/**
	 * This method will be used for getting auditinfo like created by, last modfied by info of a column.
	 * 
	 * @param systemId
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @throws DaoException
	 */
	public TableColumnVo getColumnDetails(String systemId, String envName, String tableName, String columnName) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		TableColumnVo columnVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.columnaduitinfo"));
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);
			rs = pstm.executeQuery();
			// Only the first row is used. With no match the method returns null, not an empty VO,
			// so callers must check for null.
			if (rs.next()) {
				columnVo = new TableColumnVo();
				columnVo.setCreatedBy(rs.getString("CREATED_BY"));
				// The created and modified times are taken as strings, formatted as the database
				// returns them.
				columnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				columnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				columnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getcolumnaduitdetails ", sqlException);
			throw new DaoException("Exception Occured during Method getcolumnaduitdetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnVo;
	}

	/**
	 * This method will be used for getting the counts of a column's use as source and as target.
	 * 
	 * @param systemId
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @throws DaoException
	 */
	public LinkedHashMap getCountDetails(String systemId, String envName, String tableName, String columnName) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		// A LinkedHashMap keeps "As Source" ahead of "As Target" when the map is iterated.
		LinkedHashMap lhm = new LinkedHashMap();
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			// Twelve positional parameters in two identical groups: 1-6 and 7-12 each bind system,
			// environment, table, column, the master flag and the user id. Changing the query
			// means keeping both groups in step.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.countinfo"));
			pstm.setFetchSize(1000);
			pstm.setString(1, systemId);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);
			pstm.setInt(5, isMaster ? 1 : 0);
			pstm.setString(6, userDetails.getUserId());
			pstm.setString(7, systemId);
			pstm.setString(8, envName);
			pstm.setString(9, tableName);
			pstm.setString(10, columnName);
			pstm.setInt(11, isMaster ? 1 : 0);
			pstm.setString(12, userDetails.getUserId());
			rs = pstm.executeQuery();
			// Only the first row is read, and its counts are stored as the strings returned. With
			// no row the map is empty rather than holding zero counts.
			if (rs.next()) {
				lhm.put("As Source", rs.getString("assource"));
				lhm.put("As Target", rs.getString("astarget"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getCountDetails ", sqlException);
			throw new DaoException("Exception Occured during Method getCountDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lhm;
	}

	/**
	 * Counts for one column within one mapping id. Unlike getCountDetails, no permission flag or
	 * user id is bound, so the result does not depend on userDetails.
	 */
	public LinkedHashMap getCountDetailsMM(String systemId, String envName, String tableName, String columnName, String mapid) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		LinkedHashMap lhm = new LinkedHashMap();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoformm"));
			pstm.setFetchSize(1000);
			// pos starts at 0 and is incremented before each bind, so the binds use positions 1 to
			// 10. Positions 1-5 and 6-10 repeat the same five values in the same order, so the
			// query must take them in that order twice.
			int pos=0;
			pos++;pstm.setString(pos, systemId);
			pos++;pstm.setString(pos, envName);
			pos++;pstm.setString(pos, tableName);
			pos++;pstm.setString(pos, columnName);
			pos++;pstm.setString(pos, mapid);
			pos++;pstm.setString(pos, systemId);
			pos++;pstm.setString(pos, envName);
			pos++;pstm.setString(pos, tableName);
			pos++;pstm.setString(pos, columnName);
			pos++;pstm.setString(pos, mapid);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The two values are read by column position, not by name, so the first two
				// selected columns of the query must be the source count and then the target
				// count. If the query returns no row, the map is empty.
				lhm.put("As Source", rs.getString(1));
				lhm.put("As Target", rs.getString(2));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getCountDetailsmm ", sqlException);
			throw new DaoException("Exception Occured during Method getCountDetailsmm ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lhm;
	}
	
	/**
	 * Returns counts of where the column appears, keyed in fixed insertion order: business rule,
	 * source extract SQL, lookups. The values are strings as read from the query.
	 */
	public LinkedHashMap getCountDetailsindirect(String systemId,
			String envName, String tableName, String columnName,String projIds,String mapid) throws DaoException {
		long sTime = new Date().getTime();
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		LinkedHashMap lhm = new LinkedHashMap<>();
		boolean isMaster =false;
		con = ADSConnectionPool.getConnection();
		isMaster = AppSecurity.isPermitted(
				"com.ads.master", userDetails);
		try {
		// Reset so the timing excludes getting the connection and the permission check.
		sTime = new Date().getTime();
		// A project list only picks the query. The map id, not projIds, is what gets bound at 3, 5
		// and 9. The other query filters by master flag and user id at three places instead.
		if(projIds != null && !projIds.equals("") && !projIds.equalsIgnoreCase("undefined"))
			{
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirectc"));
			// The column name is wrapped in %, the SQL wildcard for any run of characters. A null
			// name becomes "%null%" by string concatenation.
			pstm.setString(1, "%"+columnName +"%");
			pstm.setString(2, "%"+columnName +"%");
			pstm.setString(3, mapid);
			pstm.setString(4, "%"+columnName +"%");
			pstm.setString(5, mapid);
			pstm.setString(6, "%"+columnName +"%");
			pstm.setString(7, "%"+columnName +"%");
			pstm.setString(8, "%"+columnName +"%");
			pstm.setString(9, mapid);
		}
		else{
		pstm = con.prepareStatement(QueryReader
				.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirect"));
		pstm.setString(1, "%"+columnName +"%");
		pstm.setString(2, "%"+columnName +"%");
		// The master permission is passed as 1 or 0 next to the user id, so the query can skip the
		// per-user filter for masters.
		pstm.setInt(3, (isMaster) ? 1 : 0);
		pstm.setString(4, userDetails.getUserId());
		pstm.setString(5, "%"+columnName +"%");
		pstm.setInt(6, (isMaster) ? 1 : 0);
		pstm.setString(7, userDetails.getUserId());
		pstm.setString(8, "%"+columnName +"%");
		pstm.setString(9, "%"+columnName +"%");
		pstm.setString(10, "%"+columnName +"%");
		pstm.setInt(11, (isMaster) ? 1 : 0);
		pstm.setString(12, userDetails.getUserId());
		}
		// A hint only. It lets the driver pull rows in batches of up to 1000.
		pstm.setFetchSize(1000);
		rs = pstm.executeQuery();
		if (rs.next()) {
			lhm.put("In Business Rule", rs.getString("busniessrule"));
			lhm.put("In Source Extract SQL", rs.getString("sql"));
			lhm.put("In Lookups", rs.getString("lookupon"));
		}

	} catch (SQLException sqlException) {
		lhm.put("In Business Rule", "0");
		lhm.put("In Source Extract SQL", "0");
		lhm.put("In Lookups", "0");
		return lhm;
	} finally {

		// This still runs after the early return in the catch, so the statement and connection are
		// released either way. The elapsed time is whole seconds by integer division: 1999 ms
		// prints as 1.
		ADSConnectionPool.release(rs, pstm, con);
		long eTime = new Date().getTime();
		System.out.println("Business Rule Count:  => " + (eTime - sTime) / 1000
				+ " secs: ");
	}
		return lhm;
	}
	
	/**
	 * Lists mappings that read from the given column, limited either to the given projects or to
	 * what the current user may see. It throws DaoException on any SQL failure.
	 */
	public List getUpstreamgridforMap(String systemId,
			String envName, String tableName, String columnName,String projIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList upstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			
			isMaster = AppSecurity.isPermitted(
					"com.ads.master", userDetails);
			con = ADSConnectionPool.getConnection();
			int pos=0;
					if(projIds != null && !projIds.equals("") && !projIds.equalsIgnoreCase("undefined")){
						pstm = con
							.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineagebyprojectids"));
					pos++;
					pstm.setString(pos, projIds);
					// On Oracle the project query carries the project-id placeholder twice, so it
					// is bound twice here. With ids "7,9" the binds are 1="7,9", 2="7,9", and the
					// four lookup keys then take 3 to 6. On other databases they take 2 to 5.
					if (ADSConnectionPool.getDatabaseType().equals(
							DBProperties.DatabaseType.ORACLE)) {
						pos++;
						pstm.setString(pos, projIds);
					}
					}
					 else {
					pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineage"));
				pos++;
				pstm.setInt(pos, (isMaster) ? 1 : 0);
					pos++;
				pstm.setString(pos, userDetails.getUserId());
				// Oracle repeats the master flag and user id pair, so a non-project call binds
				// flag, user, flag, user before the lookup keys. Binds on other databases stop
				// after the first pair.
				if (ADSConnectionPool.getDatabaseType().equals(
						DBProperties.DatabaseType.ORACLE)) {
					pos++;
					pstm.setInt(pos, (isMaster) ? 1 : 0);
						pos++;
					pstm.setString(pos, userDetails.getUserId());
				}
					}
					pstm.setFetchSize(1000);
					// The trailing keys always follow the branch placeholders, so pos must carry
					// on from whichever branch ran. Hard-coded indexes would break on one of the
					// two database types.
					pos++;
					pstm.setString(pos, systemId);
					pos++;
					pstm.setString(pos, envName);
					pos++;
					pstm.setString(pos, tableName);
					pos++;
					pstm.setString(pos, columnName);
					rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				// A row is dropped only when one of these six names is exactly "". A null value
				// passes, since "".equals(null) is false.
				if(!"".equals(rs.getString("SRC_SYSTEM_NAME")) && !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) &&
						!"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME")) &&
						!"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) &&
						!"".equals(rs.getString("TGT_TABLE_NAME"))){
				upstreamlist.add(mappingVo);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getUpstreamgridforMap",
					sqlException);
			// The cause is logged above but not attached, so callers see only this message.
			throw new DaoException(
					"Exception Occured during getUpstreamgridforMap");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return upstreamlist;
	}
	
	
	/**
	 * Same binding scheme as the upstream grid, using the reverse lineage queries.
	 */
	public List getDownstreamgridforMap(String systemId,
			String envName, String tableName, String columnName,String projIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList dounstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted(
					"com.ads.master", userDetails);
			int pos=0;
			// StringUtils.isEmpty covers both null and "". The literal "undefined" is also treated
			// as no project list.
			if(!StringUtils.isEmpty(projIds) && !projIds.equalsIgnoreCase("undefined")){
				pstm = con
				.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineagebyprojectids"));
				pos++;
				pstm.setString(pos, projIds);
				if (ADSConnectionPool.getDatabaseType().equals(
						DBProperties.DatabaseType.ORACLE)) {
					pos++;
					pstm.setString(pos, projIds);
				}
			} else {
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineage"));
			pos++;
			pstm.setInt(pos, (isMaster) ? 1 : 0);
			pos++;
			pstm.setString(pos, userDetails.getUserId());
			if (ADSConnectionPool.getDatabaseType().equals(
					DBProperties.DatabaseType.ORACLE)) {
				pos++;
				pstm.setInt(pos, (isMaster) ? 1 : 0);
				pos++;
				pstm.setString(pos, userDetails.getUserId());
			}
			}
			pstm.setFetchSize(1000);
			
			pos++;
			pstm.setString(pos, systemId);
			pos++;
			pstm.setString(pos, envName);
			pos++;
			pstm.setString(pos, tableName);
			pos++;
			pstm.setString(pos, columnName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				if(!"".equals(rs.getString("SRC_SYSTEM_NAME")) && !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) &&
						!"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME")) &&
						!"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) &&
						!"".equals(rs.getString("TGT_TABLE_NAME"))){
				dounstreamlist.add(mappingVo);
				}

			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getDownstreamgridforMap",
					sqlException);
			throw new DaoException(
					"Exception Occured during getDownstreamgridforMap");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dounstreamlist;
	}

	/**
	 * Five fixed binds, with no permission filter. Only target-side fields and the business rule
	 * are filled in.
	 */
	public List retrieveImpactAsSourceDetailsMM(String systemId,
			String envName, String tableName, String columnName,String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		MappingSpecificationVo mappingVo = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnformm"));
			pstm.setString(1, systemId);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);
			pstm.setString(5, mapid);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Method retrieveImpactAsSourceDetails ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method retrieveImpactAsSourceDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}
	
	/**
	 * Five fixed binds, with no permission filter. Only source-side fields and the business rule
	 * are filled in.
	 */
	public List retrieveImpactAsTaregetDetailsMM(String systemId,
			String envName, String tableName, String columnName,String mapid) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		MappingSpecificationVo mappingVo = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnformm"));
			pstm.setString(1, systemId);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);
			pstm.setString(5, mapid);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Method retrieveImpactAsTaregetDetails ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method retrieveImpactAsTaregetDetails ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Business-rule rows for the column, filtered by map ids when given, else by user visibility.
	 */
	public List getBusniesrulegrid(String systemId,
			String envName, String tableName, String columnName,String mapIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted(
					"com.ads.master", userDetails);
			if(!StringUtils.isEmpty(mapIds) && !mapIds.equalsIgnoreCase("undefined")){
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridformm"));
				// JDBC binds by index, so the order of set calls does not matter. The map-id query
				// has three placeholders (map ids at 3). The other has four (flag at 3, user id at
				// 4), and both share the column pattern at 1 and 2.
				pstm.setString(3, mapIds);
			}
			else {
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegrid"));
				pstm.setInt(3, (isMaster) ? 1 : 0);
				pstm.setString(4, userDetails.getUserId());
			}

			pstm.setString(1, "%"+columnName +"%");
			pstm.setString(2, "%"+columnName +"%");
			
			rs = pstm.executeQuery();
			while (rs.next()) {

				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				mappingVo.setExtnBusRuleTrans(rs
						.getString("EXTENDED_BUS_RULE"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Method getBusniesrulegrid ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getBusniesrulegrid ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Lookup rows for the column, filtered by map ids when given, else by user visibility.
	 */
	public List getLookupgrid(String systemId,
			String envName, String tableName, String columnName,String mapIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted(
					"com.ads.master", userDetails);
			if(!StringUtils.isEmpty(mapIds) && !mapIds.equalsIgnoreCase("undefined")){
				pstm = con.prepareStatement(QueryReader
				.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridformm"));
				// Map ids take 4 in the map query. Otherwise the flag takes 4 and the user id 5,
				// after the three shared column patterns at 1 to 3.
				pstm.setString(4, mapIds);
			}
			else{
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgrid"));
			pstm.setInt(4, (isMaster) ? 1 : 0);
			pstm.setString(5, userDetails.getUserId());
			}
			pstm.setString(1, "%"+columnName +"%");
			pstm.setString(2, "%"+columnName +"%");
			pstm.setString(3, "%"+columnName +"%");
			rs = pstm.executeQuery();

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setLookUpColumn(rs.getString("LOOKUP_ON"));
				mappingVo.setLookUp(rs.getString("LOOKUP_COLUMN"));
				mappingVo.setTrnsfLookupCondition(rs
						.getString("TRNSF_LOOKUP_CONDITION"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getLookupgrid ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getLookupgrid ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Source extract queries that mention the column. These rows fill MappingVo rather than
	 * MappingSpecificationVo.
	 */
	public List getSqlExtarctgrid(String systemId,
			String envName, String tableName, String columnName,String mapIds) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingVo mappingVo = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			isMaster = AppSecurity.isPermitted(
					"com.ads.master", userDetails);
			if(!StringUtils.isEmpty(mapIds) && !mapIds.equalsIgnoreCase("undefined")){
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridformm"));
				// Map ids take 2 in the map query. Otherwise the flag takes 2 and the user id 3.
				// The column pattern at 1 is shared.
				pstm.setString(2, mapIds);
			}
			else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgrid"));
				pstm.setInt(2, (isMaster) ? 1 : 0);
				pstm.setString(3, userDetails.getUserId());
			}
			pstm.setString(1, "%"+columnName +"%");
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMappingName(rs.getString("MAP_NAME"));
				mappingVo.setSourceExtractQuery(rs
						.getString("SOURCE_EXTRACT_QUERY"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSqlExtarctgrid ",
					sqlException);
			throw new DaoException(
					"Exception Occured during Method getSqlExtarctgrid ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

    /**
     * Returns null when no audit row matches. Only the first matching row is read.
     */
    public TableColumnVo getTableDetails(String systemId, String envName, String tableName) throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        TableColumnVo columnVo = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The query key is looked up verbatim, so its spelling must match the stored key
            // exactly.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableaduitinfo"));
            pstm.setFetchSize(1000);
            pstm.setString(1, systemId);
            pstm.setString(2, envName);
            pstm.setString(3, tableName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                columnVo = new TableColumnVo();
                columnVo.setCreatedBy(rs.getString("CREATED_BY"));
                columnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
                columnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                columnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDetails ", sqlException);
            // Only the message travels with DaoException. The SQLException detail exists only in
            // the log line above.
            throw new DaoException("Exception Occured during Method getTableDetails ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnVo;
    }

    /**
     * Returns an empty map when no row matches. Otherwise "As Source" then "As Target" in
     * insertion order, taken from the first row only.
     */
    public LinkedHashMap getTableDirectSummary(String systemName, String envName, String tableName) throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        boolean isMaster = false;
        try {
            // The master permission reaches the query as 1 or 0 next to the user id. This reads
            // userDetails, so it must be set before the call.
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarry"));
            pstm.setFetchSize(1000);
            // Positions 1-5 and 6-10 bind the same group twice: flag, user, system, env, table.
            // Both halves must keep the order of the query text.
            pstm.setInt(1, isMaster ? 1 : 0);
            pstm.setString(2, userDetails.getUserId());
            pstm.setString(3, systemName);
            pstm.setString(4, envName);
            pstm.setString(5, tableName);
            pstm.setInt(6, isMaster ? 1 : 0);
            pstm.setString(7, userDetails.getUserId());
            pstm.setString(8, systemName);
            pstm.setString(9, envName);
            pstm.setString(10, tableName);
            rs = pstm.executeQuery();
            if (rs.next()) {
                lhm.put("As Source", rs.getString("assource"));
                lhm.put("As Target", rs.getString("astarget"));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDirectSummary ", sqlException);
            throw new DaoException("Exception Occured during Method getTableDirectSummary ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }

    /**
     * No permission check is made here. mapids goes in as one string parameter, and positions 1-4
     * and 5-8 repeat system, env, table, mapids.
     */
    public LinkedHashMap getTableDirectSummaryMM(String systemName,
            String envName, String tableName, String mapids)
            throws DaoException {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarryc"));
            pstm.setFetchSize(1000);
            pstm.setString(1, systemName);
            pstm.setString(2, envName);
            pstm.setString(3, tableName);
            pstm.setString(4, mapids);
            pstm.setString(5, systemName);
            pstm.setString(6, envName);
            pstm.setString(7, tableName);
            pstm.setString(8, mapids);
            rs = pstm.executeQuery();
            if (rs.next()) {
                // Columns are read by position, so the query must return the source count first
                // and the target count second.
                lhm.put("As Source", rs.getString(1));
                lhm.put("As Target", rs.getString(2));
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableDirectSummaryMM ", sqlException);
            throw new DaoException("Exception Occured during Method getTableDirectSummaryMM ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }
    // get the indirect impact summary

    public LinkedHashMap getindirectimpactsummary(String systemName, String envName,
            String tableName, String columnName, String projIds, String mapids) throws DaoException {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        LinkedHashMap lhm = new LinkedHashMap();
        boolean isMaster = false;
        con = ADSConnectionPool.getConnection();
        isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
        try {
            // pos counts the markers bound so far. The unfiltered branch binds 12 and the filtered
            // branch 9, each in the order of its query text, so adding a bind shifts every later
            // position.
            int pos = 0;
            // Null, empty or "undefined" in any letter case selects the unfiltered query.
            // Otherwise the filtered query runs with mapids, and projIds itself is never bound.
            if (StringUtils.isEmpty(projIds) || projIds == null || projIds.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummary"));
                pos++;
                // The table name is wrapped for a LIKE substring match. "ORDERS" becomes
                // "%ORDERS%", which also matches "ORDERS_HIST", and a % or _ inside the name acts
                // as a wildcard too.
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.indirectimpactsummaryc"));
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, "%" + tableName + "%");
                pos++;
                pstm.setString(pos, mapids);
            }
            // Setting this after the binds is fine, as it only has to come before executeQuery.
            pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            // Only the first row is read. With no row the map stays empty rather than holding
            // zeros.
            if (rs.next()) {
                lhm.put("In Business Rule", rs.getString("busniessrule"));
                lhm.put("In Source Extract SQL", rs.getString("sql"));
                lhm.put("In Lookups", rs.getString("lookupon"));
            }
        } catch (Exception sqlException) {
            sqlException.printStackTrace();
            // The same three keys are filled as on success, so callers reading them by name always
            // find a value.
            lhm.put("In Business Rule", "0");
            lhm.put("In Source Extract SQL", "0");
            lhm.put("In Lookups", "0");
            return lhm;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return lhm;
    }

    /**
     * Lists mappings from the forward-lineage query for one table. projIds selects the
     * project-filtered variant unless it is empty or "undefined".
     */
    public List getTableUpstreamgridforMap(String systemName, String envName, String tableName, String projIds) throws DaoException {
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        ArrayList upstreamlist = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
            try {
                isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
                con = ADSConnectionPool.getConnection();
                int pos = 0;
                // StringUtils.isEmpty is true for null, so null, empty and "undefined" in any case
                // all use the permission-filtered query.
                if (!StringUtils.isEmpty(projIds) && !projIds.equalsIgnoreCase("undefined")) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineagebyprojids"));
                    pos++;
                    pstm.setString(pos, projIds);
                    // the Oracle query takes these parameters a second time
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                        pos++;
                        pstm.setString(pos, projIds);
                    }
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tableforwarddatalineage"));
                    pos++;
                    pstm.setInt(pos, isMaster ? 1 : 0);
                    pos++;
                    pstm.setString(pos, userDetails.getUserId());
                    // the Oracle query takes these parameters a second time
                    if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                        pos++;
                        pstm.setInt(pos, isMaster ? 1 : 0);
                        pos++;
                        pstm.setString(pos, userDetails.getUserId());
                    }
                }
                pstm.setFetchSize(1000);
                // pos counts the markers already bound, so system, environment and table follow
                // whatever the branch used. Non-Oracle with projIds gives projIds 1, system 2, env
                // 3, table 4. Oracle without projIds gives flag 1, user 2, flag 3, user 4, system
                // 5, env 6, table 7.
                pos++;
                pstm.setString(pos, systemName);
                pos++;
                pstm.setString(pos, envName);
                pos++;
                pstm.setString(pos, tableName);
                rs = pstm.executeQuery();
                while (rs.next()) {
                    // A new object per row, since each one is added to the list as it stands.
                    mappingVo = new MappingSpecificationVo();
                    mappingVo.setProjName(rs.getString("PROJ_NAME"));
                    mappingVo.setMapName(rs.getString("MAP_NAME"));
                    mappingVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
                    mappingVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
                    mappingVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
                    mappingVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
                    mappingVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
                    mappingVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
                    // Rows where any of the six name columns is an empty string are dropped. Null
                    // values still pass, because "".equals(null) is false, so a row with a null
                    // source name is kept.
                    if (!"".equals(rs.getString("SRC_SYS_NAME")) && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
                            && !"".equals(rs.getString("SRC_TAB_NAME")) && !"".equals(rs.getString("TGT_SYS_NAME"))
                            && !"".equals(rs.getString("TGT_SYS_ENV_NAME")) && !"".equals(rs.getString("TGT_TAB_NAME"))) {
                        upstreamlist.add(mappingVo);
                    }
                }
            } catch (SQLException sqlException) {
                logger.error("Exception Occured during getTableUpstreamgridforMap", sqlException);
                throw new DaoException("Exception Occured during getTableUpstreamgridforMap");
            } finally {
                ADSConnectionPool.release(rs, pstm, con);
            }
        
        return upstreamlist;
    }

 

    /**
     * This uses the same parameter layout and row filter as getTableUpstreamgridforMap, on the
     * reverse-lineage query.
     */
    public List getTableDownstreamgridforMap(String systemName, String envName, String tableName, String projIds) throws DaoException {
        PreparedStatement pstm = null;
        Connection con = null;
        ResultSet rs = null;
        ArrayList dounstreamlist = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            int pos = 0;
            if (!StringUtils.isEmpty(projIds) && !projIds.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineagebyprojids"));
                pos++;
                pstm.setString(pos, projIds);
            // the Oracle query takes these parameters a second time
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    pos++;
                    pstm.setString(pos, projIds);
                }
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablereversedatalineage"));
                pos++;
                pstm.setInt(pos, isMaster ? 1 : 0);
                pos++;
                pstm.setString(pos, userDetails.getUserId());
            // the Oracle query takes these parameters a second time
                if (ADSConnectionPool.getDatabaseType().equals(DBProperties.DatabaseType.ORACLE)) {
                    pos++;
                    pstm.setInt(pos, isMaster ? 1 : 0);
                    pos++;
                    pstm.setString(pos, userDetails.getUserId());
                }
            }

            pstm.setFetchSize(1000);
            // As in getTableUpstreamgridforMap, these three take the positions after the branch's
            // parameters, from 2 up to 5 depending on branch and database type.
            pos++;
            pstm.setString(pos, systemName);
            pos++;
            pstm.setString(pos, envName);
            pos++;
            pstm.setString(pos, tableName);
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setTargetTable(rs.getString("TGT_TAB_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYS_ENV_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYS_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TAB_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYS_ENV_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYS_NAME"));
                if (!"".equals(rs.getString("SRC_SYS_NAME")) && !"".equals(rs.getString("SRC_SYS_ENV_NAME"))
                        && !"".equals(rs.getString("SRC_TAB_NAME")) && !"".equals(rs.getString("TGT_SYS_NAME"))
                        && !"".equals(rs.getString("TGT_SYS_ENV_NAME")) && !"".equals(rs.getString("TGT_TAB_NAME"))) {
                    dounstreamlist.add(mappingVo);
                }
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getTableDownstreamgridforMap", sqlException);
            throw new DaoException("Exception Occured during getTableDownstreamgridforMap");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dounstreamlist;
    }

 

    /**
     * Parameters are set by absolute index after the branch, which JDBC allows before execution.
     * Positions 1-2 take the table pattern, then either 3-4 take flag and user or 3 takes mapids.
     * systemName and envName are not bound.
     */
    public List getTableBusniesrulegrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegrid"));
                pstm.setInt(3, isMaster ? 1 : 0);
                pstm.setString(4, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablebusniesrulegridformm"));
                pstm.setString(3, mapids);
            }
            // The LIKE pattern goes on both markers, so the table name is matched as source and as
            // target, including partial names.
            pstm.setString(1, "%" + tableName + "%");
            pstm.setString(2, "%" + tableName + "%");
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
                mappingVo.setExtnBusRuleTrans(rs.getString("EXTENDED_BUS_RULE"));
                mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableBusniesrulegrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableBusniesrulegrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    /**
     * Positions 1-3 take the table pattern, then either 4-5 take flag and user or 4 takes mapids.
     * systemName and envName are not bound.
     */
    public List getTableLookupgrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingSpecificationVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgrid"));
                pstm.setInt(4, isMaster ? 1 : 0);
                pstm.setString(5, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablelookupgridformm"));
                pstm.setString(4, mapids);
            }
            pstm.setString(1, "%" + tableName + "%");
            pstm.setString(2, "%" + tableName + "%");
            pstm.setString(3, "%" + tableName + "%");

            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingSpecificationVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMapName(rs.getString("MAP_NAME"));
                mappingVo.setLookUpColumn(rs.getString("LOOKUP_ON"));
                mappingVo.setLookUp(rs.getString("LOOKUP_COLUMN"));
                mappingVo.setTrnsfLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));
                mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
                mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
                mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
                mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
                mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableLookupgrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableLookupgrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

    /**
     * Position 1 takes the table pattern, then either 2-3 take flag and user or 2 takes mapids.
     * Rows become MappingVo with project, map name and extract query.
     */
    public List getTableSqlExtarctgrid(String systemName, String envName, String tableName, String mapids) throws DaoException {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        MappingVo mappingVo = null;
        boolean isMaster = false;
        try {
            isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
            con = ADSConnectionPool.getConnection();
            if (StringUtils.isEmpty(mapids) || mapids.equalsIgnoreCase("undefined")) {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgrid"));
                pstm.setInt(2, isMaster ? 1 : 0);
                pstm.setString(3, userDetails.getUserId());
            } else {
                pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.tablesqlextractgridformm"));
                pstm.setString(2, mapids);
            }
            pstm.setString(1, "%" + tableName + "%");
            rs = pstm.executeQuery();
            while (rs.next()) {
                mappingVo = new MappingVo();
                mappingVo.setProjName(rs.getString("PROJ_NAME"));
                mappingVo.setMappingName(rs.getString("MAP_NAME"));
                mappingVo.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
                list.add(mappingVo);
            }
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during Method getTableSqlExtarctgrid ", sqlException);
            throw new DaoException("Exception Occured during Method getTableSqlExtarctgrid ");
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return list;
    }

	/**
	 * Purpose : Check table Impact as source details for the given mapping.
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param mapid
	 * @return list of MappingSpecificationVo.
	 * @throws DaoException
	 */
	public List retrieveTableImpactAsSourceDetailsMM(String systemName,
			String envName, String tableName, String mapid)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Returns an empty list, never null, when no mapping matches. One entry is built per row,
		// holding the target side of each mapping that uses the table as source.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {

			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetablesformm"));
			// setting params
			pstm.setString(1, systemName);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, mapid);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method retrieveImpactAsSourceDetails ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method retrieveImpactAsSourceDetails ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Purpose : Check table Impact as target details for the given mapping.
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param mapid
	 * @return
	 * @throws DaoException
	 */
	public List retrieveTableImpactAsTaregetDetailsMM(String systemName,
			String envName, String tableName, String mapid) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Same contract as the source variant, but each entry holds the source side of mappings
		// that use the table as target.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {

			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettablesformm"));
			// setting params
			pstm.setString(1, systemName);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, mapid);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method retrieveImpactAsTaregetDetails ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method retrieveImpactAsTaregetDetails ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Purpose : Inorder to get comma separeted string of columns corresponding
	 * to a table at a specific enviroment
	 * 
	 * @param systemName
	 * @param sysEnvName
	 * @param tableName
	 * @return
	 * @throws DaoException
	 */
	public String getSystemEnvTableColumnsAsString(String systemName,
			String sysEnvName, String tableName) throws DaoException {

		// initialzing required parameeters
		ResultSet rs = null;
		// Returns the table's column names joined by commas in result-set order. It returns an
		// empty string when none are found.
		Connection con = null;
		PreparedStatement pstm = null;
		String columnsAsString = "";

		try {
			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdtwhrenvsystabname"));
			// setting params
			pstm.setString(1, systemName);
			pstm.setString(2, sysEnvName);
			pstm.setString(3, tableName);
			// executing the query
			rs = pstm.executeQuery();
			while (rs.next()) {
				String colName = rs.getString("COLUMN_NAME");
				// Every name gets a leading comma, so the string is never empty once a row is
				// read. A null COLUMN_NAME is appended as the text "null".
				columnsAsString += "," + colName;
			}
			// Strips only the first, leading comma. For example, rows A and B give ",A,B", which
			// becomes "A,B". No rows leave "" unchanged.
			columnsAsString = columnsAsString.replaceFirst(",", "");
		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during getSystemEnvTableColumnsAsString method,for systemEnvName:"
							+ sysEnvName, sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception during getSystemEnvTableColumnsAsString method,for systemEnvName:"
							+ sysEnvName);
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnsAsString;
	}

	/**
	 * Purpose : Inorder to get table name for the given stm id
	 * 
	 * @param tableId
	 * @return
	 * @throws DaoException
	 */
	public String getTableNameById(String tableId) throws DaoException {

		// initialize required parameeters
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String tableName = "";

		try {
			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.slttablenamebystmid"));
			// setting params
			pstm.setInt(1, Integer.parseInt(tableId));

			// executing the query
			rs = pstm.executeQuery();
			// Only the first row is read. An unknown id returns an empty string, not null.
			if (rs.next()) {
				tableName = rs.getString("TABLE_NAME");

			}
		} catch (SQLException sqlException) {
			// writing log
			logger.error("Exception Occured during getTableNameById method,for tableId: "
					+ tableId, sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception during getTableNameById method,for tableId: "
							+ tableId);
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}

		return tableName;
	}

	/**
	 * Purpose List Impacted Environment Tables as Source for selected table of
	 * Source System Environment based on mappings
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @return
	 * @throws DaoException
	 */

	public List getTableImpactAsSourceForMM(String systemName, String envName,
			String tableName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Results are limited by the current user's access through the first two parameters. Each
		// entry holds the target side, and the list is empty when nothing matches.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			// checking for master permission
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);

			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables"));
			// setting params
			pstm.setInt(1, (isMaster) ? 1 : 0);
			pstm.setString(2, userDetails.getUserId());
			pstm.setString(3, systemName);
			pstm.setString(4, envName);
			pstm.setString(5, tableName);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method getTableImpactAsSourceForMM ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method getTableImpactAsSourceForMM ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Purpose List Impacted Environment Tables as Target for selected table of
	 * Source System Environment based on mappings
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @return
	 * @throws DaoException
	 */

	public List getTableImpactAsTargetForMM(String systemName, String envName,
			String tableName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Same permission filtering as the source variant. Each entry holds the source system,
		// environment and table.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			// checking for master permission
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables"));
			// setting params
			pstm.setInt(1, (isMaster) ? 1 : 0);
			pstm.setString(2, userDetails.getUserId());
			pstm.setString(3, systemName);
			pstm.setString(4, envName);
			pstm.setString(5, tableName);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method getTableImpactAsTargetForMM ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method getTableImpactAsTargetForMM ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Purpose List Impacted Environment Tables as Source for selected column of
	 * Source System Environment based on mappings
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 * @throws DaoException
	 */

	public List getImpactAsSourceForMM(String systemName, String envName,
			String tableName, String columnName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Column-level version of the table impact query. Each entry also carries the target
		// column, and the column name is bound last.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			// The connection is taken before the permission check. Both are inside the try, so the
			// finally block still releases the connection if the check throws.
			con = ADSConnectionPool.getConnection();

			// checking for master permission
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);

			// getting the sql from named query
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn"));
			// setting params
			pstm.setInt(1, (isMaster) ? 1 : 0);
			pstm.setString(2, userDetails.getUserId());
			pstm.setString(3, systemName);
			pstm.setString(4, envName);
			pstm.setString(5, tableName);
			pstm.setString(6, columnName);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setTgtEnvName(rs
						.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method getImpactAsSourceForMM ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method getImpactAsSourceForMM ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Purpose List Impacted Environment Tables as Target for selected column of
	 * Source System Environment based on mappings
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 * @throws DaoException
	 */

	public List getImpactAsTargetForMM(String systemName, String envName,
			String tableName, String columnName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Column-level target impact. Each entry also carries the source column, and the parameter
		// order matches the source variant.
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		boolean isMaster = false;
		try {
			con = ADSConnectionPool.getConnection();
			// checking for master permission
			isMaster = AppSecurity.isPermitted("com.ads.master", userDetails);
			// getting the sql from named query
			pstm = con
					.prepareStatement(
							QueryReader
									.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn"));
			// setting params
			pstm.setInt(1, (isMaster) ? 1 : 0);
			pstm.setString(2, userDetails.getUserId());
			pstm.setString(3, systemName);
			pstm.setString(4, envName);
			pstm.setString(5, tableName);
			pstm.setString(6, columnName);
			// executing the query
			rs = pstm.executeQuery();
			// holding the result in a list

			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setSrcEnvName(rs
						.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during Method getImpactAsTargetForMM ",
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during Method getImpactAsTargetForMM ");
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Never throws. Any failure, including a failed connection, is printed to stderr and reported
	 * as false, so false means either "not found" or "lookup failed". This method is static and
	 * needs no userDetails.
	 */
	public static boolean isColumnEligibletoupdate(int columnId, int tableId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isEligible = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.iscolumnandtableincolumnmetadata"));
			pstm.setInt(1, columnId);
			pstm.setInt(2, tableId);
			rs = pstm.executeQuery();
			// eligible when the column and table pair exists in column metadata
			if (rs.next()) {
				isEligible = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isEligible;
	}
	
	/**
	 * Method to Get Table Details for Environment table as map
	 * 
	 * @param sysId
	 * @param envName
	 * @return
	 * @throws DaoException
	 */
	public  org.json.JSONObject getTableDetailsForEnvironmentAsMap(String sysId,
			String envName) throws DaoException {
		// initialzing required parameeters
		ResultSet rs = null;
		// Returns an empty JSON object when the environment has no rows. Both SQL and JSON
		// failures are logged and rethrown as DaoException.
		Connection con = null;
		PreparedStatement pstm = null;
		org.json.JSONObject envConlumnsJSON;
		try {
			envConlumnsJSON = new org.json.JSONObject();
			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnsdetailsforenvironmentasmap"));
			// setting params
			pstm.setInt(1, Integer.parseInt(sysId));
			pstm.setString(2, envName);
			pstm.setInt(3, Integer.parseInt(sysId));
			pstm.setString(4, envName);
			// executing the query
			rs = pstm.executeQuery();
			while (rs.next()) {
				org.json.JSONObject columnObj=new org.json.JSONObject();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String columnType=rs.getString("TYPE");
				String tableType=rs.getString("TABLE_TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");
				columnObj.put("TABLE_NAME", tabName1);
				columnObj.put("COLUMN_NAME", columnName);
				columnObj.put("TYPE", columnType);
				columnObj.put("TABLE_TYPE", tableType);
				columnObj.put("STCM_ID", stcmId);
				columnObj.put("STM_ID", stmId);
				// Rows are grouped by TABLE_NAME in result order. For example, rows (T1,A),
				// (T1,B), (T2,C) give {"T1":[A,B],"T2":[C]}. Column names are not de-duplicated
				// here.
				if(!envConlumnsJSON.isNull(tabName1)){
					org.json.JSONArray columnsArr=envConlumnsJSON.getJSONArray(tabName1);
					columnsArr.put(columnObj);
					envConlumnsJSON.put(tabName1, columnsArr);
				}else{
					org.json.JSONArray columnsArr = new org.json.JSONArray();
					columnsArr.put(columnObj);
					envConlumnsJSON.put(tabName1, columnsArr);
				}
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					"Exception Occured during getColumnsDetailsForEnvironmentAsMap method,for sysId: "+sysId+" envName: "+envName,
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during getColumnsDetailsForEnvironmentAsMap method,for sysId: "+sysId+" envName: "+envName);
		} catch (org.json.JSONException jsonException) {
			// writing log
			logger.error(
					"Exception Occured during getColumnsDetailsForEnvironmentAsMap method,for sysId: "+sysId+" envName: "+envName,
					jsonException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during getColumnsDetailsForEnvironmentAsMap method,for sysId: "+sysId+" envName: "+envName);
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envConlumnsJSON;
	}
	
	/**
	 * Method to Get inner tables List by Root table Id
	 * 
	 * @param sysId
	 * @param envName
	 * @param envTableSTMId
	 * @return
	 * @throws DaoException
	 */
	public  org.json.JSONObject getInnerTablesListByRootTableId(String sysId, String envName, String envTableSTMId)
			throws DaoException {
		// initialzing required parameeters
		ResultSet rs = null;
		// Builds a JSON object keyed by parent table id, where each value is an array of child
		// entries. Only envTableSTMId is bound to the query. An empty result gives an empty
		// object, never null.
		Connection con = null;
		PreparedStatement pstm = null;
		org.json.JSONObject envConlumnsJSON;
		boolean hasColumnName = false;
		try {
			envConlumnsJSON = new org.json.JSONObject();
			// taking db connectoin from conn pool
			con = ADSConnectionPool.getConnection();
			// getting the sql from named query
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getinnertableslistbyroottableid"));
			// setting params
			pstm.setInt(1, Integer.parseInt(envTableSTMId));
			// executing the query
			rs = pstm.executeQuery();
			while (rs.next()) {
				org.json.JSONObject columnObj=new org.json.JSONObject();
				// A null PARENT_TABLE fails at the name comparison below. The general Exception
				// handler catches that and rethrows it as DaoException, as it does for a
				// non-numeric envTableSTMId.
				String tabName = rs.getString("PARENT_TABLE");
				String columnName = rs.getString("CHILD_TABLE");
				String stcmId = rs.getString("ENTITY_ID");
				String stmId = rs.getString("PARENT_ID");
				// A null CHILD_ID becomes an empty string so that STMCHILD_ID is always present.
				// org.json drops a key whose value is put as null, so any other null field is
				// simply absent from the entry.
				String stmChildId = (rs.getString("CHILD_ID")==null)? "" : rs.getString("CHILD_ID");
				String columnType=rs.getString("ENTITY_TYPE");
				String tableType=rs.getString("TYPE");
				// Rows whose parent and child names match, ignoring case, are skipped, so a table
				// is never listed as its own child.
				if(!tabName.equalsIgnoreCase(columnName)){
					columnObj.put("TABLE_NAME", tabName);
					columnObj.put("COLUMN_NAME", columnName);
					columnObj.put("TYPE", columnType);
					columnObj.put("TABLE_TYPE", tableType);
					columnObj.put("STCM_ID", stcmId);
					columnObj.put("STM_ID", stmId);
					columnObj.put("STMCHILD_ID", stmChildId);
					
					// Entries are grouped under PARENT_ID, not table name. A child name already in
					// that group, compared ignoring case, is not added again, so the first row
					// seen for a name is the one kept.
					if(!envConlumnsJSON.isNull(stmId)){
						hasColumnName = false;
						org.json.JSONArray columnsArr=envConlumnsJSON.getJSONArray(stmId);
						for(int i=0; i<columnsArr.length(); i++){
							org.json.JSONObject currentColumnArray = columnsArr.getJSONObject(i);
							if(currentColumnArray.getString("COLUMN_NAME").equalsIgnoreCase(columnName)){
								hasColumnName = true;
								break;
							}
						}
						if(!hasColumnName){
							columnsArr.put(columnObj);
							envConlumnsJSON.put(stmId, columnsArr);
						}
					}else{
						org.json.JSONArray columnsArr = new org.json.JSONArray();
						columnsArr.put(columnObj);
						envConlumnsJSON.put(stmId, columnsArr);
					}
				}
			}

		} catch (SQLException sqlException) {
			// writing log
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "+envTableSTMId),
					sqlException);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "+envTableSTMId);
		} catch (Exception exception) {
			// writing log
			logger.error(
					ApplicationUtil.escapeJava("ExceptiogetInnerTablesListByRootTableIdn Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "+envTableSTMId),
					exception);
			// throwing custom exception to controller
			throw new DaoException(
					"Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "+envTableSTMId);
		} finally {
			// safety release of resources
			ADSConnectionPool.release(rs, pstm, con);
		}

		return envConlumnsJSON;
	}

	public List<TableColumnVo> getTableColumnsByTableIdsList(
			List<String> tableIds) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List<TableColumnVo> tableColumnVos = null;
		String multiColumnSelectQuery = "";
		try {

			tableColumnVos = new ArrayList<TableColumnVo>();
			con = ADSConnectionPool.getConnection();

			StringBuilder selectMultiColumnsByTableIdsQuery = new StringBuilder();
			multiColumnSelectQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
			// The stored query must contain the exact text "IN (?)". Only the text before it is
			// kept, and the single placeholder is rebuilt with one "?" per id. If that text is
			// absent, indexOf returns -1 and substring throws.
			selectMultiColumnsByTableIdsQuery
					.append(multiColumnSelectQuery.substring(0,
							multiColumnSelectQuery.indexOf("IN (?)")));
			selectMultiColumnsByTableIdsQuery.append(" IN (");

			// one bind placeholder per table id
			for (Object objectId : tableIds) {
				selectMultiColumnsByTableIdsQuery.append("?,");
			}
			// This turns the trailing comma into the closing parenthesis. For three ids, " IN
			// (?,?,?," becomes " IN (?,?,?)".
			selectMultiColumnsByTableIdsQuery.replace(
					selectMultiColumnsByTableIdsQuery.lastIndexOf(","),
					selectMultiColumnsByTableIdsQuery.lastIndexOf(",") + 1, ")");
			pstm = con.prepareStatement(selectMultiColumnsByTableIdsQuery
					.toString());
			// JDBC parameters are 1-based. Ids are bound in list order to match the placeholders
			// built above, each converted with String.valueOf.
			int paramIndex = 1;
			for (Object objectId : tableIds) {
				pstm.setString(paramIndex++, String.valueOf(objectId));
			}

			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnVo = new TableColumnVo();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				String systemId = rs.getString("SYSTEM_ID");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				// Both timestamps are turned into display strings by commonDao, so the value
				// object holds strings rather than Timestamps.
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				String userDef1 = rs.getString("USER_DEFINATION1");
				String userDef2 = rs.getString("USER_DEFINATION2");
				String userDef3 = rs.getString("USER_DEFINATION3");
				String userDef4 = rs.getString("USER_DEFINATION4");
				String userDef5 = rs.getString("USER_DEFINATION5");
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6");
				String userDef7 = rs.getString("USER_DEFINATION7");
				String userDef8 = rs.getString("USER_DEFINATION8");
				String userDef9 = rs.getString("USER_DEFINATION9");
				String userDef10 = rs.getString("USER_DEFINATION10");

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");

				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");

				columnVo.setSystemId(systemId);
				columnVo.setStm_id(stmId);
				columnVo.setTableName(tabName1);
				columnVo.setSysEnvName(envName1);
				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				// These columns are trimmed before being stored, while the others are passed
				// through unchanged. The trim needs a non-null value from the query, because only
				// SQLException is caught here.
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setFileStartingPosition(rs
						.getString("FILE_STARTING_POSITION"));

				tableColumnVos.add(columnVo);

			}

		} catch (SQLException sqlException) {
			// The cause is logged here, but the DaoException carries only the message with the id
			// list.
			logger.error(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
							+ tableIds, sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
							+ tableIds);
		} finally {
			// This runs on success and on failure, so the result set, statement and connection go
			// back to the pool either way.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableColumnVos;
	}

	/**
	 * This reuses the list query key without rewriting it, so the stored "IN (?)" takes the single
	 * id. Row mapping is kept identical to getTableColumnsByTableIdsList.
	 */
	public List<TableColumnVo> getTableColumnsByTableId(String tableId)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		List<TableColumnVo> tableColumnVos = null;
		try {
			tableColumnVos = new ArrayList<TableColumnVo>();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist"));
			pstm.setString(1, tableId);

			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnVo = new TableColumnVo();
				String tabName1 = rs.getString("TABLE_NAME");
				String columnName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				String systemId = rs.getString("SYSTEM_ID");
				String envName1 = rs.getString("SYSTEM_ENV_NAME");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				String sdiDecription = rs.getString("SDI_DESCRIPTION");
				String userDef1 = rs.getString("USER_DEFINATION1");
				String userDef2 = rs.getString("USER_DEFINATION2");
				String userDef3 = rs.getString("USER_DEFINATION3");
				String userDef4 = rs.getString("USER_DEFINATION4");
				String userDef5 = rs.getString("USER_DEFINATION5");
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6");
				String userDef7 = rs.getString("USER_DEFINATION7");
				String userDef8 = rs.getString("USER_DEFINATION8");
				String userDef9 = rs.getString("USER_DEFINATION9");
				String userDef10 = rs.getString("USER_DEFINATION10");

				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");

				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");

				columnVo.setSystemId(systemId);
				columnVo.setStm_id(stmId);
				columnVo.setTableName(tabName1);
				columnVo.setSysEnvName(envName1);
				columnVo.setColumnName(columnName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId.trim());
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setFileStartingPosition(rs
						.getString("FILE_STARTING_POSITION"));

				tableColumnVos.add(columnVo);
			}
		} catch (SQLException sqlException) {
			// The log and exception text name the list method, even though this is the single-id
			// variant.
			logger.error(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
							+ tableId, sqlException);
			throw new DaoException(
					"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
							+ tableId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableColumnVos;
	}

	/**
	 * Returns "success" only when at least one row is updated. Zero rows or an SQLException both
	 * give "failure", and no exception reaches the caller.
	 */
	public String clearEnvPassword(String systemId, String systemName,
			String sysEnvName) {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String result = "failure";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.clearenvpasssword"));
			// The binding order systemId, systemName, sysEnvName must match the placeholder order
			// of the stored update.
			pstm.setString(1, systemId);
			pstm.setString(2, systemName);
			pstm.setString(3, sysEnvName);
			int i = pstm.executeUpdate();
			if (i > 0) {
				result = "success";
			}
		} catch (SQLException sqlException) {
			// The message, including the caller's values, passes through
			// ApplicationUtil.escapeJava before it is logged.
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during clearEnvPassword method,for systemId: "
									+ systemId
									+ " systemName"
									+ systemName
									+ " sysEnvName" + sysEnvName), sqlException);
			return result;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}


	/**
	 * Checks the license limit first and returns without touching the database if it is reached.
	 * Otherwise it rejects a document whose name already exists for the same object id, and
	 * inserts only when none is found.
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo)
			throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		if (!ApplicationUtil.canCreateSMSystemDocument()) {
			reqStatus.setRequestSuccess(false);
			reqStatus
					.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken up front and used for both the created and last-modified
			// columns of the insert.
			Timestamp timeStamp = CommonDao.getDateTime();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysencdocswhrobjdocnameoid"));
			pstm.setString(1, resourcevo.getObjectDocName());
			pstm.setString(2, resourcevo.getObjectId());
			String approvalReqdFlag = resourcevo.getObjectDocApprovalFlag();

			// Only "1", in any case, means approval is required. Any other value, including null,
			// is stored as "N".
			if ("1".equalsIgnoreCase(approvalReqdFlag)) {
				approvalReqdFlag = "Y";
			} else
				approvalReqdFlag = "N";
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Document already exists "+ resourcevo.getObjectDocName());
			} else {
				// The lookup statement is released here because the variable is about to be
				// reassigned, and the finally block only sees the last statement. The lookup's
				// result set stays open until the finally block.
				ADSConnectionPool.release(pstm);
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsysenvdocsvalues"));
				pstm.setString(1, resourcevo.getObjectId());
				// The object type is the environment type id parsed from AMMObjectTypes, the same
				// value passed to the workflow call below.
				pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				pstm.setString(3, resourcevo.getObjectDocName());
				pstm.setString(4, resourcevo.getObjectDocType());
				pstm.setString(5, resourcevo.getDocumentLink());
				pstm.setString(6, resourcevo.getObjecttDocIntendedUseDesc());
				pstm.setString(7, resourcevo.getObjectDocReference());
				pstm.setString(8, resourcevo.getObjectDocReferenceNo());
				pstm.setString(9, resourcevo.getObjectDocOwner());
				pstm.setString(10, resourcevo.getObjectDocObject());
				pstm.setString(11, approvalReqdFlag);
				pstm.setString(12, resourcevo.getApprovedBy());
				String aprovaDateTime = (resourcevo.getApprovedDate());
				pstm.setString(13, aprovaDateTime);
				pstm.setString(14, resourcevo.getObjecttDocStatus());
				// The creator is also recorded as the last modifier, in the same way that both
				// timestamps share one value.
				pstm.setString(15, resourcevo.getCreatedBy());
				pstm.setTimestamp(16, timeStamp);
				pstm.setString(17, resourcevo.getCreatedBy());
				pstm.setTimestamp(18, timeStamp);

				int i = pstm.executeUpdate();
				if (i > 0) {

					// Success is set before the workflow call. If that call throws an unchecked
					// exception, the row is already inserted but the status is never returned.
					reqStatus.setRequestSuccess(true);
					// After a new document is stored, the environment's workflow status is deleted
					// under ActionPerformed.UPDATED. The object id must parse as an int here.
					WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(
							userDetails);
					workflowHelper
							.deleteWorkFlowStatus(
									Integer.valueOf(Integer.parseInt(resourcevo
											.getObjectId())), Integer
											.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
									WorkflowNode.ActionPerformed.UPDATED);

				} else {
					reqStatus.setRequestSuccess(false);
					// Both the zero-row insert and the SQLException path report status number -100
					// with the same message, so callers cannot tell them apart.
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addEnvironmentDocuments ",sqlException);
			// Returning from the catch still runs the finally block, so resources are released
			// before the status is returned.
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * @param sysenvId
	 * @return
	 * @throws DaoException
	 * @method gets all system environment documents
	 */
	public List getAllSystemEnvDocuments(String sysenvId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ObjectDocumentVO objectDocumentVO = null;
		ResultSet rs = null;
		List objectDocumentVOlist = new ArrayList();
		final CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvdocswhrsid"));//$NON-NLS-1$
			// A fetch size of 1000 lets larger document lists come back in fewer round trips. It
			// does not limit how many rows are returned.
			pstm.setFetchSize(1000);
			pstm.setString(1, sysenvId);
			// The second placeholder restricts rows to the environment object type, so documents
			// of other object types with the same id are excluded.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String DocName = rs.getString("OBJECT_DOC_NAME");//$NON-NLS-1$
				String DocType = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				String DocIntededUseDescr = rs.getString("OBJ_DOC_INTEDED_USE_DESC");//$NON-NLS-1$
				String DocOwner = rs.getString("OBJECT_DOC_OWNER");//$NON-NLS-1$
				String DocId = rs.getString("OBJECT_DOC_ID");//$NON-NLS-1$
				String envId = rs.getString("OBJECT_ID");//$NON-NLS-1$
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");//$NON-NLS-1$
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String DocObject = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				String documentStatus = rs.getString("DOCUMENT_STATUS");//$NON-NLS-1$
				objectDocumentVO = new ObjectDocumentVO();
				objectDocumentVO.setObjectDocId(DocId);
				objectDocumentVO.setObjectDocName(DocName);
				objectDocumentVO.setObjectDocType(DocType);
				objectDocumentVO.setCreatedDate(createdDateTime);
				objectDocumentVO.setObjecttDocIntendedUseDesc(DocIntededUseDescr);
				objectDocumentVO.setObjectId(envId);
				objectDocumentVO.setObjectDocObject(DocObject);
				objectDocumentVO.setObjecttDocStatus(documentStatus);
				objectDocumentVO.setObjectDocOwner(DocOwner);
				objectDocumentVOlist.add(objectDocumentVO);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAllSystemEnvDocuments "+sysenvId), sqlException);
			throw new DaoException("Exception Occured during Method getAllSystemEnvDocuments "+sysenvId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectDocumentVOlist;
	}

	/**
	 * @param envId
	 * @return
	 * @method fetches the documents of an environment
	 */
	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
		ObjectDocumentVO document = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallenvdetls"));//$NON-NLS-1$
			pstm.setString(1, envId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				document = new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));//$NON-NLS-1$
				document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));//$NON-NLS-1$
				document.setCreatedBy(rs.getString("CREATED_BY"));//$NON-NLS-1$
				// Dates are passed on as the driver's string form, not formatted through CommonDao
				// as in the other readers.
				document.setCreatedDate(rs.getString("CREATED_DATE"));//$NON-NLS-1$
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));//$NON-NLS-1$
				document.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE"));//$NON-NLS-1$
				document.setObjecttDocIntendedUseDesc(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));//$NON-NLS-1$
				document.setObjectDocOwner(rs.getString("OBJECT_DOC_OWNER"));//$NON-NLS-1$
				String doc_type = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				// An empty or null type is replaced with ":" so the caller always gets a non-empty
				// value. The document object below gets the same treatment.
				if (doc_type != null && !"".equalsIgnoreCase(doc_type)) {//$NON-NLS-1$
					document.setObjectDocType(doc_type);
				} else {
					document.setObjectDocType(":");
				}
				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));//$NON-NLS-1$
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));//$NON-NLS-1$
				document.setObjectId(rs.getString("OBJECT_ID"));//$NON-NLS-1$
				String docObj = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				if (docObj != null && !"".equalsIgnoreCase(docObj)) {//$NON-NLS-1$
					document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));//$NON-NLS-1$
				} else {
					document.setObjectDocObject(":");
				}
				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			// The error is logged but not rethrown. Callers get whatever rows were read before the
			// failure, which may be an empty list.
			logger.error("Exception Occured in getEnvironmentDocumentsByEnvId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}

	/**
	 * @param objectDocId
	 * @param objecttypeId
	 * @return
	 * @throws DaoException
	 * @method deletes an environment document
	 */
	public boolean deleteEnvironmentDoc(String objectDocId, String objecttypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			ObjectDocumentVO _objectDOC = new ObjectDocumentVO();
			_objectDOC.setObjectDocId(objectDocId);
			// read the document before deleting it, its object id is needed for the workflow status
			ObjectDocumentVO docObj = getEnvDocById(_objectDOC);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc"));//$NON-NLS-1$
			pstm.setString(1, objectDocId);
			pstm.setString(2, objecttypeId);
			int i = pstm.executeUpdate();
			// The workflow status is cleared only when the delete actually removed a row. An
			// unknown document id returns false and leaves the workflow untouched.
			if (i > 0) {
				flag = true;
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(
						userDetails);
				// The workflow status is keyed by the environment's object id taken from the row
				// read before the delete, not by the document id. objecttypeId must therefore be
				// numeric, even though the delete binds it as a string.
				workflowHelper.deleteWorkFlowStatus(Integer.valueOf(Integer
						.parseInt(docObj.getObjectId())), Integer
						.parseInt(objecttypeId),
						WorkflowNode.ActionPerformed.UPDATED);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting a  Doc in method deleteEnvironmentDoc :  " + objecttypeId + "and projDocId: " + objectDocId),
					sqlException);
			throw new DaoException(
					"documents is not updated in database in method deleteEnvironmentDoc  " + objecttypeId + "and projDocId: " + objectDocId);
		} finally {
			// No result set is opened for an update, so only the statement and the connection are
			// released.
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * @param objectDocId
	 * @param objectId
	 * @return
	 * @throws DaoException
	 * @method retrieves the document object of an environment document
	 */
	public String getEnvDocURL(String objectDocId, String objectId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocURL"));//$NON-NLS-1$
			pstm.setString(1, objectDocId);
			pstm.setString(2, objectId);
			rs = pstm.executeQuery();
			// If several rows match, the last DOCUMENT_OBJECT wins. The result is null when
			// nothing matches.
			while (rs.next()) {
				attachDoc = rs.getString("DOCUMENT_OBJECT");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Retrieving a  Doc URL in method getEnvDocURL", sqlException);
			throw new DaoException("unable to retrieve document URL in method getEnvDocURL");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}

	/**
	 * @param _objectDOC
	 * @return
	 * @throws DaoException
	 * @method gets the environment document by doc id
	 */
	public ObjectDocumentVO getEnvDocById(ObjectDocumentVO _objectDOC) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final String docId = _objectDOC.getObjectDocId();
		final CommonDao cmdao = new CommonDao();
		ArrayList<ObjectDocumentVO> getallList = new ArrayList<ObjectDocumentVO>();
		ObjectDocumentVO documentvo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocById"));//$NON-NLS-1$
			pstm.setString(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String docname = rs.getString("OBJECT_DOC_NAME");//$NON-NLS-1$
				String doctype = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				String objectDocIntendedUseDes = rs.getString("OBJ_DOC_INTEDED_USE_DESC");//$NON-NLS-1$
				String objectDocRef = rs.getString("OBJECT_DOC_REFERENCE");//$NON-NLS-1$
				String objectDocRefNumber = rs.getString("OBJECT_DOC_REF_NUMBER");//$NON-NLS-1$
				String objectDocOwner = rs.getString("OBJECT_DOC_OWNER");//$NON-NLS-1$
				String objDocid = rs.getString("OBJECT_DOC_ID");//$NON-NLS-1$
				String objectId = rs.getString("OBJECT_ID");//$NON-NLS-1$
				String createdBy = rs.getString("CREATED_BY");//$NON-NLS-1$
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");//$NON-NLS-1$
				String createdDateTime = cmdao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");//$NON-NLS-1$
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE"); //$NON-NLS-1$
				String modifiedDateTime = cmdao.getDateString(timeStamp2);
				String filename = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");//$NON-NLS-1$
				String approvedBy = rs.getString("APPROVED_BY");//$NON-NLS-1$
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATE");//$NON-NLS-1$
				String approvalDateTime = cmdao.getDateString(timeStamp3);
				String docStatus = rs.getString("DOCUMENT_STATUS");//$NON-NLS-1$
				documentvo = new ObjectDocumentVO();
				documentvo.setObjectId(objectId);
				documentvo.setObjectDocName(docname);
				documentvo.setObjectDocType(doctype);
				documentvo.setApprovedBy(approvedBy);
				documentvo.setApprovedDate(approvalDateTime);
				documentvo.setCreatedBy(createdBy);
				documentvo.setCreatedDate(createdDateTime);
				documentvo.setObjecttDocStatus(docStatus);
				documentvo.setLastModifiedBy(lastModifiedBy);
				documentvo.setLastModifiedDate(modifiedDateTime);
				documentvo.setObjectDocOwner(objectDocOwner);
				documentvo.setObjectDocReference(objectDocRef);
				documentvo.setObjectDocReferenceNo(objectDocRefNumber);
				documentvo.setObjecttDocIntendedUseDesc(objectDocIntendedUseDes);
				documentvo.setObjectDocId(objDocid);
				documentvo.setObjectDocApprovalFlag(approvalReqdFlag);
				documentvo.setObjectDocObject(filename);
				documentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				// Replaces the raw APPROVAL_REQD_FLAG set above with "1" for "Y" (any case) and
				// "0" for anything else, including null. updateEnvDoc expects this form.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					documentvo.setObjectDocApprovalFlag("1");
				} else {
					documentvo.setObjectDocApprovalFlag("0");
				}
				// The attachment and the document object both come from DOCUMENT_OBJECT.
				documentvo.setObjectDocAttachment(filename);
				getallList.add(documentvo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getEnvDocById during Getting the Doc for Id:  "+ docId), sqlException);
			throw new DaoException("Exception Occured in method getEnvDocById "+docId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// If several rows match, only the last one read is returned. If none match, the result is
		// null.
		return documentvo;
	}

	/**
	 * @param objectdocument
	 * @return
	 * @throws DaoException
	 * @method updates an environment document
	 */
	public boolean updateEnvDoc(ObjectDocumentVO objectdocument) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isupadted = false;
		new CommonDao();
		// The modification time is taken once, before the connection is opened, so it records when
		// the call started.
		final Timestamp ptimeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateEnvDoc"));//$NON-NLS-1$
			// The placeholder indexes 1 to 16 must follow the column order of the updateEnvDoc
			// query. The last two bind the WHERE keys: the object id as an int (so it must be
			// numeric) and the document id.
			pstm.setString(1, objectdocument.getObjectDocName());
			pstm.setString(2, objectdocument.getObjectDocType());
			pstm.setString(3, objectdocument.getDocumentLink());
			pstm.setString(4, objectdocument.getObjecttDocIntendedUseDesc());
			pstm.setString(5, objectdocument.getObjectDocReference());
			pstm.setString(6, objectdocument.getObjectDocReferenceNo());
			pstm.setString(7, objectdocument.getObjectDocOwner());
			pstm.setString(8, objectdocument.getLastModifiedBy());
			pstm.setTimestamp(9, ptimeStamp);
			pstm.setString(10, objectdocument.getObjectDocAttachment());
			pstm.setString(11, objectdocument.getApprovedBy());
			// Turns the "1"/"0" flag that getEnvDocById produces back into the stored "Y"/"N". Any
			// value other than "1" is stored as "N". The flag must not be null here.
			pstm.setString(12, objectdocument.getObjectDocApprovalFlag().equals("1") ? "Y" : "N");
			pstm.setString(13, objectdocument.getObjecttDocStatus());
			pstm.setString(14, objectdocument.getApprovedDate());
			pstm.setInt(15, Integer.parseInt(objectdocument.getObjectId()));
			pstm.setString(16, objectdocument.getObjectDocId());
			int i = pstm.executeUpdate();
			// The workflow status is cleared only when a row was updated. It is always cleared
			// under the environment object type, whatever the document's own type is.
			if (i > 0){
				isupadted = true;
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(userDetails);
				workflowHelper.deleteWorkFlowStatus(Integer.valueOf
						(Integer.parseInt(objectdocument.getObjectId())), 
						Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
				WorkflowNode.ActionPerformed.UPDATED);
			}			
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
			logger.error("Exception Occured during Updating  Doc in method updateEnvDoc", sqlException);
			throw new DaoException("documents is not updated in database in method updateEnvDoc");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isupadted;
	}
	

	/***
	 * Table and Column Compare by IDs
	 * 
	 * This method loads the comparison results from the database for previously
	 * compared environments based on their environment IDs.
	 * 
	 */
	public String loadCompareResults(String environmentId1,
			String environmentId2, String systemName1, String envName1,
			String systemName2, String envName2, String loadFlag) {

		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		new ArrayList<>();
		String tableComparisonResult = "";
		StringBuilder sb = null;
		String vSystemName = "";
		String vEnvName = "";
		String vTableName = "";
		String vTableDef = "";
		String vLogicalTableName = "";
		String vExLogicalTableName = "";
		String vAssBTTableName = "";
		String vTableComments = "";
		
		String vTableName1 = "";
		String vTableDef1 = "";
		String vLogicalTableName1 = "";
		String vTableComments1 = "";
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		
		String vChangeDescription = "";
		
		String vColumnName = "";
		String vDataType = "";
		String vLength = "";
		String vPrecision = "";
		String vScale = "";
		String vPKFlag = "";
		String vNaturalKeyFlag = "";
		String vFKFlag = "";
		String vNullableFlag = "";
		String vColDef = "";
		String vColLogicalName = "";
		String vColExLogicalName = "";
		String vColAssBT = "";
		String vColumnComments = "";
		
		String vSystemName1 = "";
		String vEnvName1 = "";		
		String vColumnName1 = "";
		String vDataType1 = "";
		String vLength1 = "";
		String vPrecision1 = "";
		String vScale1 = "";
		String vPKFlag1 = "";
		String vNaturalKeyFlag1 = "";
		String vFKFlag1 = "";
		String vNullableFlag1 = "";
		String vColDef1 = "";
		String vColLogicalName1 = "";
		String vColExLogicalName1 = "";
		String vColAssBT1 = "";
		String vColumnComments1 = "";
		
		int counter = 0;		

		try {
			con = ADSConnectionPool.getConnection();
			// loadFlag selects the comparison: "tableCmp" or "columnCmp". Any other value runs no
			// query and returns the empty string, and a null loadFlag throws before any query is
			// prepared. A successful query with no rows returns "<rows></rows>", while an
			// SQLException also returns "", so an empty string never means an empty comparison.
			if (loadFlag.equals("tableCmp")) {
				sb = new StringBuilder();
				sb.append("<rows>");
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyids"));
				// The placeholders are bound as id1, id2, id2, id1. The named query's text must
				// expect exactly this order. Swapping either pair changes which environment fills
				// each position in the query.
				pstm.setString(1, environmentId1);
				pstm.setString(2, environmentId2);
				pstm.setString(3, environmentId2);
				pstm.setString(4, environmentId1);
				// This asks the driver to fetch rows in batches of 1000. It does not limit how
				// many rows are read.
				pstm.setFetchSize(1000);

				rs = pstm.executeQuery();
					
				while (rs.next()) {					
					
					vSystemName = rs.getString("A_SYSTEMNAME");
					vEnvName = rs.getString("A_ENVNAME");
					vTableName = rs.getString("A_TBLNAME");
					vTableDef = rs.getString("A_TBLDEF");
					vLogicalTableName = rs.getString("A_TBLLOGINAME");															
					vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");	
					vAssBTTableName = rs.getString("A_ASS_BT");														
					vTableComments = rs.getString("A_TBLCOMM");					

					vTableName1 = rs.getString("B_TBLNAME");
					vTableDef1 = rs.getString("B_TBLDEF");
					vLogicalTableName1 = rs.getString("B_TBLLOGINAME");					
					vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");	
					vAssBTTableName1 = rs.getString("B_ASS_BT");
					vTableComments1 = rs.getString("B_TBLCOMM");
										
					// A null B_TBLNAME becomes empty, so it never equals a non-empty A name. Such
					// a row is reported as existing in one environment only.
					if(vTableName1 == null){vTableName1 = "";}
					if(vTableDef == null){vTableDef = "";}
					if(vLogicalTableName == null){vLogicalTableName = "";}
					if(vExLogicalTableName == null){vExLogicalTableName = "";}
					if(vAssBTTableName == null){vAssBTTableName = "";}
					if(vTableComments == null){vTableComments = "";}
					
					if(vLogicalTableName1 == null){vLogicalTableName1 = "";}
					if(vExLogicalTableName1 == null){vExLogicalTableName1 = "";}
					if(vAssBTTableName1 == null){vAssBTTableName1 = "";}
					if(vTableComments1 == null){vTableComments1 = "";}
					if(vTableDef1 == null){vTableDef1 = "";}
					
					// The description is built by appending, so it must be reset for every row.
					// Without this, text from earlier rows would carry into later ones.
					vChangeDescription = "";					
				
					// The "exists" message and the attribute checks below are mutually exclusive.
					// Every attribute check requires the table names to match, and all comparisons
					// ignore case, so names or values that differ only in case count as equal.
					if(!vTableName.equalsIgnoreCase(vTableName1)){	vChangeDescription = "Table Exists in one Environment and not the other"; }					
					if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)){vChangeDescription = vChangeDescription + "Table Definition , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)){vChangeDescription = vChangeDescription + "Table Logical Name , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)){vChangeDescription = vChangeDescription + "Table Extended Logical Name , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)){vChangeDescription = vChangeDescription + "Table Associated Business Term , ";}
					if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)){vChangeDescription = vChangeDescription + "Table Comments , ";}
				
					// This cuts the text at the last comma to drop the trailing separator. For
					// example, "Table Definition , Table Comments , " becomes "Table Definition ,
					// Table Comments ". The "exists" message has no comma and passes through
					// unchanged, and an empty description stays empty.
					if (vChangeDescription.contains(",")) {
						vChangeDescription = vChangeDescription.substring(0,
								vChangeDescription.lastIndexOf(','));
					}					
					
					sb.append("<row>");
					// The counter is pre-incremented, so the first row is numbered 1. The cell
					// order (number, description, system, environment, table, then attributes)
					// fixes the column positions in the returned XML.
					sb.append("<cell>").append(++counter).append("</cell>");										
					sb.append("<cell>" + ApplicationUtil.toValidXML(vChangeDescription) + "</cell>");
					sb.append("<cell>" + vSystemName + "</cell>");
					sb.append("<cell>" + ApplicationUtil.toValidXML(vEnvName) + "</cell>");
					sb.append("<cell>" + ApplicationUtil.toValidXML(vTableName) + "</cell>");

					// Each red-cell condition repeats the matching description test above. Change
					// both together, or the highlighted cells will no longer match the listed
					// changes.
					if (vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
							sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vTableDef) + "</cell>");								
					}else{
							sb.append("<cell>" + ApplicationUtil.toValidXML(vTableDef) + "</cell>");
						}
						
					if (vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vLogicalTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vLogicalTableName) + "</cell>");
					}

					if (vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vExLogicalTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vExLogicalTableName) + "</cell>");
					}

						
					if (vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
						sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vAssBTTableName) + "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vAssBTTableName) + "</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
						
								sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vTableComments)+ "</cell>");								
					}else{
						sb.append("<cell>" + ApplicationUtil.toValidXML(vTableComments) + "</cell>");
					}						
					sb.append("</row>");
					
				}
				sb.append("</rows>");
				tableComparisonResult = sb.toString();
		} else if(loadFlag.equals("columnCmp")){
			// The row numbering restarts at 1 for the column comparison.
			counter = 0;
			sb = new StringBuilder();
			sb.append("<rows>");
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyids"));
			// The binding order here is the same id1, id2, id2, id1 as in the table query, and the
			// named column query must expect it.
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);				
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
				
			while (rs.next()) {					
				
				vSystemName = rs.getString("A_SYSTEMNAME");
				vEnvName = rs.getString("A_ENVNAME");
				vTableName = rs.getString("A_TBLNAME");
				vColumnName = rs.getString("A_COLNAME");
				vDataType = rs.getString("A_DT");															
				vLength = rs.getString("A_LEN");	
				vPrecision = rs.getString("A_PR");														
				vScale = rs.getString("A_SCL");		
				vPKFlag = rs.getString("A_PK");
				vNaturalKeyFlag = rs.getString("A_NKF");
				vFKFlag = rs.getString("A_FK");
				vNullableFlag = rs.getString("A_NF");
				vColDef = rs.getString("A_COLDEF");
				vColLogicalName = rs.getString("A_LOGINAME");
				vColExLogicalName = rs.getString("A_EX_LOGINAME");
				vColAssBT = rs.getString("A_ASS_BT");
				vColumnComments = rs.getString("A_COMM");

				vTableName1 = rs.getString("B_TBLNAME");
				vColumnName1 = rs.getString("B_COLNAME");
				vDataType1 = rs.getString("B_DT");															
				vLength1 = rs.getString("B_LEN");	
				vPrecision1 = rs.getString("B_PR");														
				vScale1 = rs.getString("B_SCL");		
				vPKFlag1 = rs.getString("B_PK");
				vNaturalKeyFlag1 = rs.getString("B_NKF");
				vFKFlag1 = rs.getString("B_FK");
				vNullableFlag1 = rs.getString("B_NF");
				vColDef1 = rs.getString("B_COLDEF");
				vColLogicalName1 = rs.getString("B_LOGINAME");
				vColExLogicalName1 = rs.getString("B_EX_LOGINAME");
				vColAssBT1 = rs.getString("B_ASS_BT");
				vColumnComments1 = rs.getString("B_COMM");
								
				// Null values on either side are turned into empty strings, so a null on one side
				// and an empty value on the other compare as equal.
				if(vTableName1 == null){vTableName1 = "";}			
				if(vDataType == null){vDataType = "";}
				if(vLength == null){vLength = "";}
				if(vPrecision == null){vPrecision = "";}
				if(vScale == null){vScale = "";}
				if(vPKFlag == null){vPKFlag = "";}
				if(vNaturalKeyFlag == null){vNaturalKeyFlag = "";}
				if(vFKFlag == null){vFKFlag = "";}
				if(vNullableFlag == null){vNullableFlag = "";}
				if(vColDef == null){vColDef = "";}
				if(vColLogicalName == null){vColLogicalName = "";}
				if(vColExLogicalName == null){vColExLogicalName = "";}
				if(vColAssBT == null){vColAssBT = "";}
				if(vColumnComments == null){vColumnComments = "";}
				
				if(vDataType1 == null){vDataType1 = "";}
				if(vLength1 == null){vLength1 = "";}
				if(vPrecision1 == null){vPrecision1 = "";}
				if(vScale1 == null){vScale1 = "";}
				if(vPKFlag1 == null){vPKFlag1 = "";}
				if(vNaturalKeyFlag1 == null){vNaturalKeyFlag1 = "";}
				if(vFKFlag1 == null){vFKFlag1 = "";}
				if(vNullableFlag1 == null){vNullableFlag1 = "";}
				if(vColDef1 == null){vColDef1 = "";}
				if(vColLogicalName1 == null){vColLogicalName1 = "";}
				if(vColExLogicalName1 == null){vColExLogicalName1 = "";}
				if(vColAssBT1 == null){vColAssBT1 = "";}
				if(vColumnComments1 == null){vColumnComments1 = "";}
				
				// The description is reset per row for the same reason as in the table comparison.
				vChangeDescription = "";			
				// The "exists" message is set only when both the table name and the column name
				// differ. A row where just one of the two differs gets an empty description,
				// because every attribute check below requires both names to match.
				if(!vTableName.equalsIgnoreCase(vTableName1) && !vColumnName.equalsIgnoreCase(vColumnName1)){ vChangeDescription = "Column Exists in one environment and not the other";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)){vChangeDescription = vChangeDescription + "Data Type, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)){vChangeDescription = vChangeDescription + "Length, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)){vChangeDescription = vChangeDescription + "Precision, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)){vChangeDescription = vChangeDescription + "Scale, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)){vChangeDescription = vChangeDescription + "Primary Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)){vChangeDescription = vChangeDescription + "Natural Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)){vChangeDescription = vChangeDescription + "Foreign Key, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)){vChangeDescription = vChangeDescription + "Nullability, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)){vChangeDescription = vChangeDescription + "Column Definition , ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)){vChangeDescription = vChangeDescription + "Logical Column Name, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)){vChangeDescription = vChangeDescription + "Expanded Logical Column Name, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)){vChangeDescription = vChangeDescription + "Associated Business Term, ";}
				if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)){vChangeDescription = vChangeDescription + "Column Comments, ";}
				
				if(vTableName1 == null){vTableName1 = "";}
				
				// This strips the trailing separator. For example, "Data Type, Length, " becomes
				// "Data Type, Length".
				if (vChangeDescription.contains(",")) {
					vChangeDescription = vChangeDescription.substring(0,
							vChangeDescription.lastIndexOf(','));
				}
				
				sb.append("<row>");
				// Column rows add the column name after the table name, so they carry one more
				// leading cell than table rows.
				sb.append("<cell>").append(++counter).append("</cell>");										
				sb.append("<cell>" + ApplicationUtil.toValidXML(vChangeDescription) + "</cell>");
				sb.append("<cell>" + vSystemName + "</cell>");
				sb.append("<cell>" + ApplicationUtil.toValidXML(vEnvName) + "</cell>");
				sb.append("<cell>" + ApplicationUtil.toValidXML(vTableName) + "</cell>");
				sb.append("<cell >" + ApplicationUtil.toValidXML(vColumnName) + "</cell>");
				
				// This condition must stay identical to the "Data Type" test above so that the red
				// cell matches the description. The same pairing holds for every attribute cell
				// that follows.
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {							
					sb.append("<cell style='color:red'>" + vDataType + "</cell>");								
				}else{
							sb.append("<cell>" + vDataType + "</cell>");
				}
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
					sb.append("<cell style='color:red'>" + vLength + "</cell>");								
				}else{							
					sb.append("<cell>" + vLength + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
					sb.append("<cell style='color:red'>" + vPrecision + "</cell>");								
				}else{							
					sb.append("<cell>" + vPrecision + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
					sb.append("<cell style='color:red'>" + vScale + "</cell>");								
				}else{							
					sb.append("<cell>" + vScale + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
					sb.append("<cell style='color:red'>" + vPKFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vPKFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
					sb.append("<cell style='color:red'>" + vNaturalKeyFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vNaturalKeyFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
					sb.append("<cell style='color:red'>" + vFKFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vFKFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
					sb.append("<cell style='color:red'>" + vNullableFlag + "</cell>");								
				}else{							
					sb.append("<cell>" + vNullableFlag + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColDef) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColDef) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColLogicalName) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColLogicalName) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColExLogicalName) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColExLogicalName) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColAssBT) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColAssBT) + "</cell>");
				}
				
				if (vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
					sb.append("<cell style='color:red'>" + ApplicationUtil.toValidXML(vColumnComments) + "</cell>");								
				}else{							
					sb.append("<cell>" + ApplicationUtil.toValidXML(vColumnComments) + "</cell>");
				}
				
				sb.append("</row>");				
			}
			sb.append("</rows>");
			tableComparisonResult = sb.toString();
			}
		} catch (SQLException sqlException) {
			// The message is passed through escapeJava before logging. Only the two environment
			// ids are included to identify the failing call.
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during loadCompareResults method,"
							+ "for environmentId1: "
							+ environmentId1
							+ " environmentId2: "
							+ environmentId2), sqlException);
			// On SQLException the method returns whatever tableComparisonResult held, which is
			// always "" because it is only assigned after a full loop. Exceptions other than
			// SQLException propagate to the caller.
			return tableComparisonResult;
		}

		finally {
			// This runs on every exit path, including the early return. rs and pstm may still be
			// null if the failure came before they were created.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableComparisonResult;
	}

	/**
	 * Method to return the environment id for the given system id
	 * 
	 * @param systemId
	 * @param environmentName
	 * @return environmentId
	 */
	public String getEnvironmentId(String systemId, String environmentName) {
		// Returns "" both when no row matches and when the query fails; only the first matching
		// row is read.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String environmentId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentid"));
			pstm.setString(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				environmentId = rs
						.getString("SCE_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getEnvironmentId method,for "
							+ "systemId: " + systemId + "envName: "
							+ environmentName), sqlException);
			return environmentId;
		} finally {
			// Runs on the normal and the error return alike, so the connection goes back to the
			// pool even while rs or pstm are still null.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentId;
	}

	/**
	 * Method to return the environment id for the given system name
	 * 
	 * @param systemName
	 * @param environmentName
	 * @return environmentId
	 */
	public String getEnvironmentIdBySysName(String systemName,
			String environmentName) {
		// Same contract as getEnvironmentId, but matched on system name: "" on no match or
		// failure, first row only.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String environmentId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentidsysname"));
			pstm.setString(1, systemName);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				environmentId = rs
						.getString("SCE_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getEnvironmentId method,for "
							+ "systemId: " + systemName + "envName: "
							+ environmentName), sqlException);
			return environmentId;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentId;
	}

	/**
	 * Method to return the columns of each table, keyed by
	 * SYSTEM:ENVIRONMENT:TABLE, as a comma separated string
	 * 
	 * @param systemId
	 * @return columnMap
	 * @throws DaoException
	 */
	public Map<String, String> getSystemEnvTableColumnsList(String systemId)
			throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		Map<String, String> columnMap = new HashMap<String, String>();
		String columnsAsString = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltcolfrnvldsystblmtdt"));
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Key parts are upper-cased, so callers must look up e.g. "CRM:DEV:ORDERS"; column
				// names keep their stored case.
				String sysEnvTabkey = (rs
						.getString("SYSTEM_NAME")
						.toUpperCase() + ":")
						+ (rs
								.getString("SYSTEM_ENV_NAME")
								.toUpperCase() + ":")
						+ rs.getString("TABLE_NAME")
								.toUpperCase();
				// Rows for one key must arrive together, since columnsAsString carries over from
				// row to row and restarts only when a key is first seen. Rows (ORDERS, ID) then
				// (ORDERS, QTY) give "ID,QTY".
				if (columnMap.containsKey(sysEnvTabkey)) {
					columnsAsString = columnsAsString
							+ ","
							+ rs.getString("COLUMN_NAME");
				} else {
					columnsAsString = ""
							+ rs.getString("COLUMN_NAME");
				}
				columnMap.put(sysEnvTabkey, columnsAsString);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during getSystemEnvTableColumnsList method,for "
							+ "systemId:" + systemId), sqlException);
			// On failure the map keeps whatever rows were read before the error rather than coming
			// back empty.
			return columnMap;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnMap;
	}

	/**
	 * Method to get table id for the given table name and environment id
	 * 
	 * @param environmentId
	 * @param tableName
	 * @return tableId
	 */
	public String getTableId(String environmentId, String tableName) {
		// Returns "" both when no row matches and when the query fails; only the first matching
		// row is read.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String tableId = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableid"));
			pstm.setString(1, environmentId);
			pstm.setString(2, tableName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				tableId = rs.getString("STM_ID");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getTableId method,"
					+ "for tableId: " + tableId + " tableName: " + tableName),
					sqlException);
			return tableId;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableId;
	}

	/**
	 * Loads the table or column comparison results for two table ids and
	 * returns them as XML grid rows.
	 */
	public String loadTableCompareResults(
			String tableId1,
			String tableId2,
			String systemName1,
			String envName1,
			String tableName1,
			String systemName2,
			String envName2,
			String tableName2, 
			String loadFlag) {
		// Returns an XML string of grid rows for the two table ids. loadFlag must not be null,
		// because equals is called on it directly. A loadFlag other than "tableCmp" or
		// "columnCmp", or an SQLException, returns "", since the result is only assigned after a
		// full loop.
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		new ArrayList<>();
		String tableComparisonResult = "";
		StringBuilder sb = null;
		// All holders start as "" and are reused for every row, so each row's values overwrite the
		// previous ones.
		String vSystemName = "";
		String vEnvName = "";
		String vTableName = "";
		String vTableDef = "";
		String vLogicalTableName = "";
		String vExLogicalTableName = "";
		String vAssBTTableName = "";
		String vTableComments = "";
		String vTableName1 = "";
		String vTableDef1 = "";
		String vLogicalTableName1 = "";
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		String vTableComments1 = "";
		String vChangeDescription = "";
		String vColumnName = "";
		String vDataType = "";
		String vLength = "";
		String vPrecision = "";
		String vScale = "";
		String vPKFlag = "";
		String vNaturalKeyFlag = "";
		String vFKFlag = "";
		String vNullableFlag = "";
		String vColDef = "";
		String vColLogicalName = "";
		String vColExLogicalName = "";
		String vColAssBT = "";
		String vColumnComments = "";
		String vSystemName1 = "";
		String vEnvName1 = "";
		String vColumnName1 = "";
		String vDataType1 = "";
		String vLength1 = "";
		String vPrecision1 = "";
		String vScale1 = "";
		String vPKFlag1 = "";
		String vNaturalKeyFlag1 = "";
		String vFKFlag1 = "";
		String vNullableFlag1 = "";
		String vColDef1 = "";
		String vColLogicalName1 = "";
		String vColExLogicalName1 = "";
		String vColAssBT1 = "";
		String vColumnComments1 = "";
		int counter = 0;
		try {

			con = ADSConnectionPool.getConnection();
			//tableCmp or columnCmp
			if (loadFlag.equals("tableCmp")) {
				sb = new StringBuilder();
				sb.append("<rows>");
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids"));

				// The ids are bound in the order tableId1, tableId2, tableId2, tableId1 to match
				// the placeholders of the named query. Reordering them changes which side the
				// query returns as A and which as B.
				pstm.setString(1, tableId1);
				pstm.setString(2, tableId2);
				pstm.setString(3, tableId2);
				pstm.setString(4, tableId1);
				// The fetch size is a hint for how many rows the driver fetches per round trip.
				pstm.setFetchSize(1000);

				rs = pstm.executeQuery();

				while (rs.next()) {

					vSystemName = rs
							.getString("A_SYSTEMNAME");
					vEnvName = rs.getString("A_ENVNAME");
					vTableName = rs.getString("A_TBLNAME");
					vTableDef = rs.getString("A_TBLDEF");
					vLogicalTableName = rs.getString("A_TBLLOGINAME");
					vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");
					vAssBTTableName = rs.getString("A_ASS_BT");
					vTableComments = rs.getString("A_TBLCOMM");

					// The B-side name is read here so the code can tell whether the table exists
					// on both sides.
					vTableName1 = rs.getString("B_TBLNAME");
					vTableDef1 = rs.getString("B_TBLDEF");
					vLogicalTableName1 = rs.getString("B_TBLLOGINAME");
					vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");
					vAssBTTableName1 = rs.getString("B_ASS_BT");
					vTableComments1 = rs.getString("B_TBLCOMM");

					// Null B-side values become "" so that a table missing on the B side compares
					// as different rather than throwing. For example, a B_TBLNAME of null gives ""
					// and so a name mismatch.
					if (vTableName1 == null) {
						vTableName1 = "";
					}

					if (vTableDef == null) {
						vTableDef = "";
					}

					if (vLogicalTableName == null) {
						vLogicalTableName = "";
					}

					if (vAssBTTableName == null) {
						vAssBTTableName = "";
					}

					if (vExLogicalTableName == null) {
						vExLogicalTableName = "";
					}

					if (vTableComments == null) {
						vTableComments = "";
					}

					if (vLogicalTableName1 == null) {
						vLogicalTableName1 = "";
					}

					if (vAssBTTableName1 == null) {
						vAssBTTableName1 = "";
					}

					if (vExLogicalTableName1 == null) {
						vExLogicalTableName1 = "";
					}

					if (vTableComments1 == null) {
						vTableComments1 = "";
					}

					if (vTableDef1 == null) {
						vTableDef1 = "";
					}
					// This reset is needed because the variable lives outside the loop. Without
					// it, descriptions would pile up across rows.
					vChangeDescription = "";
					// When the names differ, every attribute check below is skipped, so this text
					// stands alone and has no comma to trim.
					if (!vTableName.equalsIgnoreCase(vTableName1)) {
						vChangeDescription = "Table Exists in one Environment and not the other";
					}
					// The comparisons ignore case, so a value that differs only in letter case is
					// never reported as a change.
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableDef.equalsIgnoreCase(vTableDef1)) {
						vChangeDescription = vChangeDescription
								+ "Table Definition , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vLogicalTableName
									.equalsIgnoreCase(vLogicalTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Logical Name , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Extended Logical Name , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)) {
						vChangeDescription = vChangeDescription
								+ "Table Associated Business Term , ";
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableComments
									.equalsIgnoreCase(vTableComments1)) {
						vChangeDescription = vChangeDescription
								+ "Table Comments , ";
					}
					// This trims the trailing separator at the last comma. For example, "Table
					// Definition , Table Comments , " becomes "Table Definition , Table Comments
					// ", and the space before the cut stays.
					if (vChangeDescription.contains(",")) {
						vChangeDescription = vChangeDescription.substring(0,
								vChangeDescription.lastIndexOf(','));
					}

					// Only the A-side values are shown in the grid. The B-side values are used
					// only for comparison.
					sb.append("<row>");
					// The pre-increment numbers the rows from 1.
					sb.append("<cell>").append(++counter)
							.append("</cell>");
					// Text cells go through toValidXML so that database values cannot break the
					// surrounding XML.
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vChangeDescription) +"</cell>");
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vSystemName)+"</cell>");
					sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vEnvName)+"</cell>");
					// The table name is bold so that it stands out as the row key.
					sb.append("<cell class=\"ammGrid\" style='font-weight:bold'>"+ApplicationUtil.toValidXML(vTableName)+"</cell>");
					// Each cell is tested with the same condition as the matching description
					// entry. A cell is shown in red exactly when its attribute is listed in the
					// change text.
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableDef.equalsIgnoreCase(vTableDef1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vTableDef)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableDef)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vLogicalTableName
									.equalsIgnoreCase(vLogicalTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vLogicalTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vLogicalTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vExLogicalTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vExLogicalTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vAssBTTableName)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vAssBTTableName)+"</cell>");
					}
					if (vTableName.equalsIgnoreCase(vTableName1)
							&& !vTableComments
									.equalsIgnoreCase(vTableComments1)) {
						sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vTableComments)+"</cell>");
					} else {
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableComments)+"</cell>");
					}
					sb.append("</row>");
				}
				sb.append("</rows>");
			 tableComparisonResult = sb.toString();
				
			}
			else {
				if(loadFlag.equals("columnCmp")){
					// The counter is reset to 0 so that numbering in this grid also starts at 1.
					counter = 0;
					sb = new StringBuilder();
					sb.append("<rows>");
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids"));
					// This uses the same id1, id2, id2, id1 binding order as the table comparison,
					// and it must match the placeholders of the column query.
					pstm.setString(1, tableId1);
					pstm.setString(2, tableId2);
					pstm.setString(3, tableId2);
					pstm.setString(4, tableId1);
					pstm.setFetchSize(1000);
					rs = pstm.executeQuery();
					while (rs.next()) {
						vSystemName = rs.getString("A_SYSTEMNAME");
						vEnvName = rs.getString("A_ENVNAME");
						vTableName = rs.getString("A_TBLNAME");
						vColumnName = rs.getString("A_COLNAME");
						vDataType = rs.getString("A_DT");
						vLength = rs.getString("A_LEN");
						vPrecision = rs.getString("A_PR");
						vScale = rs.getString("A_SCL");
						vPKFlag = rs.getString("A_PK");
						vNaturalKeyFlag = rs.getString("A_NKF");
						vFKFlag = rs.getString("A_FK");
						vNullableFlag = rs.getString("A_NF");
						vColDef = rs.getString("A_COLDEF");
						vColLogicalName = rs.getString("A_LOGINAME");
						vColExLogicalName = rs.getString("A_EX_LOGINAME");
						vColAssBT = rs.getString("A_ASS_BT");
						vColumnComments = rs.getString("A_COMM");

						vTableName1 = rs.getString("B_TBLNAME");
						vColumnName1 = rs.getString("B_COLNAME");
						vDataType1 = rs.getString("B_DT");
						vLength1 = rs.getString("B_LEN");
						vPrecision1 = rs.getString("B_PR");
						vScale1 = rs.getString("B_SCL");
						vPKFlag1 = rs.getString("B_PK");
						vNaturalKeyFlag1 = rs.getString("B_NKF");
						vFKFlag1 = rs.getString("B_FK");
						vNullableFlag1 = rs.getString("B_NF");
						vColDef1 = rs.getString("B_COLDEF");
						vColExLogicalName1 = rs.getString("B_EX_LOGINAME");
						vColAssBT1 = rs.getString("B_ASS_BT");
						vColLogicalName1 = rs.getString("B_LOGINAME");
						vColumnComments1 = rs.getString("B_COMM");

						// B-side nulls are mapped to "" for the same reason as in the table
						// comparison: a missing column side then compares as different.
						if (vTableName1 == null) {
							vTableName1 = "";
						}

						if (vDataType == null) {
							vDataType = "";
						}

						if (vLength == null) {
							vLength = "";
						}

						if (vPrecision == null) {
							vPrecision = "";
						}

						if (vScale == null) {
							vScale = "";
						}

						if (vPKFlag == null) {
							vPKFlag = "";
						}

						if (vNaturalKeyFlag == null) {
							vNaturalKeyFlag = "";
						}

						if (vFKFlag == null) {
							vFKFlag = "";
						}

						if (vNullableFlag == null) {
							vNullableFlag = "";
						}

						if (vColDef == null) {
							vColDef = "";
						}

						if (vColLogicalName == null) {
							vColLogicalName = "";
						}

						if (vColExLogicalName == null) {
							vColExLogicalName = "";
						}

						if (vColAssBT == null) {
							vColAssBT = "";
						}

						if (vColumnComments == null) {
							vColumnComments = "";
						}
						if (vDataType1 == null) {
							vDataType1 = "";
						}

						if (vLength1 == null) {
							vLength1 = "";
						}

						if (vPrecision1 == null) {
							vPrecision1 = "";
						}

						if (vScale1 == null) {
							vScale1 = "";
						}

						if (vPKFlag1 == null) {
							vPKFlag1 = "";
						}

						if (vNaturalKeyFlag1 == null) {
							vNaturalKeyFlag1 = "";
						}

						if (vFKFlag1 == null) {
							vFKFlag1 = "";
						}

						if (vNullableFlag1 == null) {
							vNullableFlag1 = "";
						}

						if (vColDef1 == null) {
							vColDef1 = "";
						}

						if (vColLogicalName1 == null) {
							vColLogicalName1 = "";
						}

						if (vColExLogicalName1 == null) {
							vColExLogicalName1 = "";
						}

						if (vColAssBT1 == null) {
							vColAssBT1 = "";
						}

						if (vColumnComments1 == null) {
							vColumnComments1 = "";
						}
						// The description is cleared for each row so that earlier rows do not leak
						// into it.
						vChangeDescription = "";
						// The presence text is set only when both the table name and the column
						// name differ. A row where only one of them differs gets no presence text
						// and no attribute checks.
						if ((!vTableName.equalsIgnoreCase(vTableName1))
								&& (!vColumnName.equalsIgnoreCase(vColumnName1))) {
							vChangeDescription = "Column Exists in one environment and not the other";
						}
						// Attribute differences are collected only when the table and the column
						// both match, ignoring case.
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vDataType
										.equalsIgnoreCase(vDataType1)) {
							vChangeDescription = vChangeDescription
									+ "Data Type, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vLength.equalsIgnoreCase(vLength1)) {
							vChangeDescription = vChangeDescription
									+ "Length, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vPrecision
										.equalsIgnoreCase(vPrecision1)) {
							vChangeDescription = vChangeDescription
									+ "Precision, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vScale.equalsIgnoreCase(vScale1)) {
							vChangeDescription = vChangeDescription
									+ "Scale, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Primary Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vNaturalKeyFlag
										.equalsIgnoreCase(vNaturalKeyFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Natural Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Foreign Key, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vNullableFlag
										.equalsIgnoreCase(vNullableFlag1)) {
							vChangeDescription = vChangeDescription
									+ "Nullability, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColDef.equalsIgnoreCase(vColDef1)) {
							vChangeDescription = vChangeDescription
									+ "Column Definition , ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColLogicalName
										.equalsIgnoreCase(vColLogicalName1)) {
							vChangeDescription = vChangeDescription
									+ "Logical Column Name, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColExLogicalName
										.equalsIgnoreCase(vColExLogicalName1)) {
							vChangeDescription = vChangeDescription
									+ "Extended Logical Column Name, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColAssBT
										.equalsIgnoreCase(vColAssBT1)) {
							vChangeDescription = vChangeDescription
									+ "Column Associated Business Term, ";
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName.equalsIgnoreCase(vColumnName1)
								&& !vColumnComments
										.equalsIgnoreCase(vColumnComments1)) {
							vChangeDescription = vChangeDescription
									+ "Column Comments, ";
						}

						if (vTableName1 == null) {
							vTableName1 = "";
						}

						// This cuts at the last comma. For example, "Data Type, Length, " becomes
						// "Data Type, Length", and "Column Exists in one environment and not the
						// other" is left unchanged.
						if (vChangeDescription.contains(",")) {
							vChangeDescription = vChangeDescription
									.substring(0, vChangeDescription
											.lastIndexOf(','));
						}
						
						sb.append("<row>");
						sb.append("<cell>").append(++counter)
								.append("</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vChangeDescription)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vSystemName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vEnvName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vTableName)+"</cell>");
						sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColumnName)+"</cell>");
						// Red marks the cells whose attribute appears in the change description.
						// The conditions repeat those used to build the description and must be
						// kept in step with them.
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vDataType
										.equalsIgnoreCase(vDataType1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vDataType+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vDataType+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vLength.equalsIgnoreCase(vLength1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vLength+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vLength+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vPrecision
										.equalsIgnoreCase(vPrecision1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vPrecision+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vPrecision+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vScale.equalsIgnoreCase(vScale1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vScale+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vScale+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vPKFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vPKFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vNaturalKeyFlag
										.equalsIgnoreCase(vNaturalKeyFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vNaturalKeyFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vNaturalKeyFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+vFKFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vFKFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vNullableFlag
										.equalsIgnoreCase(vNullableFlag1)) {
							sb.append("<cell style='color:red'>"+vNullableFlag+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+vNullableFlag+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColDef.equalsIgnoreCase(vColDef1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vColDef)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColDef)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColLogicalName
										.equalsIgnoreCase(vColLogicalName1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColLogicalName)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColLogicalName)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColExLogicalName
										.equalsIgnoreCase(vColExLogicalName1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColExLogicalName)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColExLogicalName)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColAssBT
										.equalsIgnoreCase(vColAssBT1)) {
							sb.append("<cell style='color:red'>"+ApplicationUtil.toValidXML(vColAssBT)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColAssBT)+"</cell>");
						}
						if (vTableName.equalsIgnoreCase(vTableName1)
								&& vColumnName
										.equalsIgnoreCase(vColumnName1)
								&& !vColumnComments
										.equalsIgnoreCase(vColumnComments1)) {
							sb.append("<cell class=\"ammGrid\" style='color:red'>"+ApplicationUtil.toValidXML(vColumnComments)+"</cell>");
						} else {
							sb.append("<cell class=\"ammGrid\">"+ApplicationUtil.toValidXML(vColumnComments)+"</cell>");
						}
						sb.append("</row>");
					}
					sb.append("</rows>");
				 tableComparisonResult = sb.toString();
				}// end of if column cmp
			}

		} catch (SQLException sqlException) {
			// The ids are logged so that a failed comparison can be traced. The method then falls
			// through and returns "".
			logger.error(ApplicationUtil.escapeJava("Exception Occured during loadTableCompareResults method"
					+ ",for tableId1: "
					+ tableId1
					+ " tableId2: "
					+ tableId2), sqlException);
		} finally {
			// This runs on every path, including after an exception and for an unknown loadFlag,
			// where rs and pstm are still null.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableComparisonResult;
	}

	/**
	 * Builds one TablesVo per table for a system environment, each holding its columns, in the
	 * order the query first returns each table. Any failure is logged and rethrown as
	 * DaoException, and the connection is always released.
	 */
	public static List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId, String systemName,
			String sysEnvName, String loggedUser, boolean isMetadaConfig) throws DaoException {
		String sysId = "";
		String sysName = "";
		String environmentId = "";
		String environmentName = "";
		String environmentType = "";
		String tableId = "";
		String tableName = "";
		String schemaName = "";
		String decalrationpath = "";
		String tableType = "";
		String columnName = "";
		String columnId = "";
		String columnType = "";
		List<TablesVo> tablesList = new ArrayList<>();
		Map<String, TablesVo> tablesVoMap = null;
		TablesVo tablesVo = null;
		TableColumnVo tableColumnVo = null;
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			tablesVoMap = new LinkedHashMap<>();
			con = ADSConnectionPool.getConnection();
			// The configuration query takes five parameters and the plain query takes two. The
			// order of the setString calls must match the placeholders in each stored query.
			if (isMetadaConfig) {
				pst = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumnsbyconfiguration"));
				pst.setString(1, AMMObjectTypes.SM_TABLE_ID);
				pst.setString(2, loggedUser);
				pst.setString(3, "CONFIG_MM_TREE_METADATA");
				pst.setString(4, systemId);
				pst.setString(5, sysEnvName);
			} else {
				pst = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumns"));
				pst.setString(1, systemId);
				pst.setString(2, sysEnvName);
			}
			// Only a hint to the driver to fetch rows in batches of 1000; the result is the same
			// without it.
			pst.setFetchSize(1000);
			rs = pst.executeQuery();
			while (rs.next()) {
				// Null columns become "" and other values are trimmed, so the grouping and the
				// empty-column test below never see null.
				sysId = rs.getString("SYSTEM_ID") == null ? "" : rs.getString("SYSTEM_ID").trim();
				sysName = rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME").trim();
				environmentId = rs.getString("SCE_ID") == null ? "" : rs.getString("SCE_ID").trim();
				environmentName = rs.getString("SYSTEM_ENV_NAME") == null ? "" : rs.getString("SYSTEM_ENV_NAME").trim();
				environmentType = rs.getString("DATABASE_TYPE") == null ? "" : rs.getString("DATABASE_TYPE").trim();
				tableId = rs.getString("STM_ID") == null ? "" : rs.getString("STM_ID").trim();
				schemaName = rs.getString("SCHEMA_NAME") == null ? "" : rs.getString("SCHEMA_NAME").trim();
				decalrationpath = rs.getString("DECLARATION_PATH") == null ? ""
						: rs.getString("DECLARATION_PATH").trim();
				tableName = rs.getString("TABLE_NAME") == null ? "" : rs.getString("TABLE_NAME").trim();
				tableType = rs.getString("TABLE_TYPE") == null ? "" : rs.getString("TABLE_TYPE").trim();
				columnId = rs.getString("STCM_ID") == null ? "" : rs.getString("STCM_ID").trim();
				columnName = rs.getString("COLUMN_NAME") == null ? "" : rs.getString("COLUMN_NAME").trim();
				columnType = rs.getString("COLUMN_TYPE") == null ? "" : rs.getString("COLUMN_TYPE").trim();
				// rows come one per column; group them under their table
				if (tablesVoMap.containsKey(tableName)) {
					tablesVo = tablesVoMap.get(tableName);
				} else {
					tablesVo = new TablesVo();
					tablesVo.setTableName(tableName);
					tablesVo.setSchemaName(schemaName);
					tablesVo.setDeclarationPath(decalrationpath);
					tablesVo.setStmId(tableId);
					tablesVo.setType(tableType);
					tablesVo.setEnvName(environmentName);
					tablesVo.setSce_id(environmentId);
					tablesVo.setSystemName(sysName);
					tablesVo.setSystemId(sysId);
					tablesVo.setColumnList(new ArrayList<>());
					tablesVoMap.put(tableName, tablesVo);
				}
				// A row with no column name still creates its table, so tables without columns
				// appear with an empty column list.
				if (!columnName.equals("")) {
					tableColumnVo = new TableColumnVo();
					tableColumnVo.setColumnName(columnName);
					tableColumnVo.setStcmid(columnId);
					tableColumnVo.setType(columnType);
					tableColumnVo.setTableName(tableName);
					tableColumnVo.setStm_id(tableId);
					tableColumnVo.setType(tableType);
					tableColumnVo.setSysEnvName(environmentName);
					tableColumnVo.setSystemName(sysName);
					tableColumnVo.setSystemId(sysId);
					tablesVo.getColumnList().add(tableColumnVo);
				}
			}
			// LinkedHashMap iteration keeps first-seen table order in the returned list.
			for (Map.Entry<String, TablesVo> tableVo : tablesVoMap.entrySet()) {
				tablesList.add(tableVo.getValue());
			}
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName"
							+ sysEnvName) + "  ", sqlException);
			throw new DaoException("Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName"
					+ sysEnvName + "  " + sqlException.getMessage());
		} catch (Exception exception) {
			exception.printStackTrace();
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : getSystemEnvironementAllTablesandColumns with sysEnvName"
							+ sysEnvName + "  "), exception);
			throw new DaoException("Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName"
					+ sysEnvName + "  " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}
		return tablesList;
	}

	/**
	 * Updates the table row first and the column rows only if at least one table row changed.
	 * Returns false only on SQLException; true is also returned when no row matched. The
	 * connection is taken outside the try, so a failure there is not caught here.
	 */
	public boolean updateDataStewardNameForColumnAndTable(int secID, String dataStewardName) {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		boolean flag = true;
		int result = 0;
		con = ADSConnectionPool.getConnection();

		try {
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnamefortable"));
			pstm.setString(1, dataStewardName);
			pstm.setInt(2, secID);
			result = pstm.executeUpdate();
			if (result > 0) {
				pstm1 = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnameforcolumn"));
				pstm1.setString(1, dataStewardName);
				pstm1.setInt(2, secID);
				pstm1.executeUpdate();
			}
		} catch (SQLException sqlException) {
			flag = false;
			sqlException.printStackTrace();
			logger.error("Exception Occured in updateDataStewardNameForColumnAndTable ", sqlException);
		} finally {
			// pstm1 is still null when the table update matched no rows, and it is released on its
			// own before the statement and connection.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}
	/**
	 * Returns system and environment names joined by a backtick, for example "SALES`DEV". A null
	 * column is concatenated as the text "null". Only the first row is used, and "" is returned
	 * when there is no row or on any exception.
	 */
	public String getSysNameAndEnvNameWithEnvId(String envId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		String systemEnvName = "";
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid"));
			pstm.setString(1, envId);
			rs = pstm.executeQuery();
			if(rs.next()){
				systemEnvName=rs.getString("SYSTEM_NAME")+"`"+rs.getString("SYSTEM_ENVIRONMENT_NAME");
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:"+envId, e);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemEnvName;
	}
	/**
	 * Returns 0 when no row is found, when SYSTEM_ID is SQL NULL (getInt gives 0) or on any
	 * exception.
	 */
	public int getSysIdbyEnvId(int envId){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		int systemId = 0;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid"));
			pstm.setInt(1, envId);
			rs = pstm.executeQuery();
			if(rs.next()){
				systemId=rs.getInt("SYSTEM_ID");
			}
			
		} catch (Exception e) {
			logger.error("Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:"+envId, e);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemId;
	}
	/**
	 * Elements must be strings. They are passed as one comma-joined parameter, for example
	 * ["4","7"] becomes "4,7". Any exception, including a null list, is logged and leaves the list
	 * empty or partly filled.
	 */
	public List<MetadataConfigurationVo> getSysNameEnvNameByEnvId(List sceIds){
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ArrayList<MetadataConfigurationVo> list=new ArrayList<>();
		MetadataConfigurationVo envDetails=null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewithsceids"));
			pstm.setString(1, String.join(",",sceIds));
			rs = pstm.executeQuery();
			while(rs.next()){
				envDetails=new MetadataConfigurationVo();
				envDetails.setSystemName(rs.getString("SYSTEM_NAME"));
				envDetails.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				envDetails.setSystemId(rs.getString("SYSTEM_ID"));
				envDetails.setEnvironmentId(rs.getString("SCE_ID"));
				list.add(envDetails);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getSysNameEnvNameByEnvId method", e);
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Returns a raw list of MappingSpecificationVo. Only SQLException is wrapped in DaoException;
	 * a null argument throws NullPointerException from split.
	 */
	public List getImpactAsSourceForMultiple(String systemName, String envName, String tableName,
			String columnName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnForMultiple"));

			
			// Splitting on commas and joining them back gives the same text, except that trailing
			// empty entries are dropped, for example "a,b,," becomes "a,b".
			pstm.setString(1, String.join(",",systemName.split(",")));
			pstm.setString(2, String.join(",",envName.split(",")));
			pstm.setString(3, String.join(",",tableName.split(",")));
			pstm.setString(4, String.join(",",columnName.split(",")));
			
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();

				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));

				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));

				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getImpactAsSourceForMultiple ", sqlException);
			throw new DaoException("Exception Occured during Method getImpactAsSourceForMultiple ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return list;
	}

	/**
	 * Same parameters, column mapping and exception handling as getImpactAsSourceForMultiple,
	 * using the target-impact query.
	 */
	public List getImpactAsTargetForMultiple(String systemName, String envName, String tableName,
			String columnName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnForMultiple"));

			pstm.setString(1, String.join(",",systemName.split(",")));
			pstm.setString(2, String.join(",",envName.split(",")));
			pstm.setString(3, String.join(",",tableName.split(",")));
			pstm.setString(4, String.join(",",columnName.split(",")));
			
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();

				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));

				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));

				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				list.add(mappingVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getImpactAsTargetForMM ", sqlException);
			throw new DaoException("Exception Occured during Method getImpactAsTargetForMM ");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}

		return list;
	}

	/**
	 * Same parameters and column mapping as the impact methods, but rows with missing endpoint
	 * names are left out.
	 */
	public List getUpstreamgridForMultiple(String systemName, String envName, String tableName,
			String columnName) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList upstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForMultiple"));
			pstm.setString(1, String.join(",",systemName.split(",")));
			pstm.setString(2, String.join(",",envName.split(",")));
			pstm.setString(3, String.join(",",tableName.split(",")));
			pstm.setString(4, String.join(",",columnName.split(",")));
			
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();

				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));

				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));

				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				// A row is skipped when any source or target system, environment or table name is
				// exactly "". A null value passes, because "".equals(null) is false.
				if(!("".equals(rs.getString("SRC_SYSTEM_NAME")))&& 
						!("".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")))&&
				         !("".equals(rs.getString("SRC_TABLE_NAME"))) &&
				         !("".equals(rs.getString("TGT_SYSTEM_NAME")))&& 
						!("".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")))&&
				         !("".equals(rs.getString("TGT_TABLE_NAME"))) ) {
				upstreamlist.add(mappingVo);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getUpstreamgridforMap", sqlException);
			throw new DaoException("Exception Occured during getUpstreamgridforMap");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}
		return upstreamlist;
	}

	/**
	 * Mirror of getUpstreamgridForMultiple using the reverse lineage query, with the same row
	 * filter.
	 */
	public List getDownstreamgridForMultiple(String systemName, String envName, String tableName,
			String columnName) throws DaoException {
		
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList dounstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForMultiple"));
			pstm.setString(1, String.join(",",systemName.split(",")));
			pstm.setString(2, String.join(",",envName.split(",")));
			pstm.setString(3, String.join(",",tableName.split(",")));
			pstm.setString(4, String.join(",",columnName.split(",")));
			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();

				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));

				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));

				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				// Same filter as the upstream grid: only exact "" values exclude a row, and nulls
				// are kept.
				if(!("".equals(rs.getString("SRC_SYSTEM_NAME")))&& 
						!("".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")))&&
				         !("".equals(rs.getString("SRC_TABLE_NAME"))) &&
				         !("".equals(rs.getString("TGT_SYSTEM_NAME")))&& 
						!("".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")))&&
				         !("".equals(rs.getString("TGT_TABLE_NAME"))) ) {
				dounstreamlist.add(mappingVo);
			}
			}
			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getDownstreamgridforMap", sqlException);
			throw new DaoException("Exception Occured during getDownstreamgridforMap");
		} finally {

			ADSConnectionPool.release(rs, pstm, con);

		}
		return dounstreamlist;
	}

	/**
	 * @param envName 
	 * @param tableName
	 * @param systemName
	 * @param columnName 
	 * @return list upstream column
	 * @throws DaoException 
	 */
	public List getUpstreamgridForColumn(String systemName, String envName, String tableName, String columnName) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList upstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForColumn"));
			pstm.setString(1, systemName);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);		

			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));				
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));				
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				if (!"".equals(rs.getString("SRC_SYSTEM_NAME")) && !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(rs.getString("TGT_TABLE_NAME"))) {
					upstreamlist.add(mappingVo);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getUpstreamgridforMap", sqlException);
			throw new DaoException("Exception Occured during getUpstreamgridforMap");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return upstreamlist;
	}

	/**
	 * @param envName 
	 * @param tableName
	 * @param systemName
	 * @param columnName 
	 * @return list downstream result
	 * @throws DaoException 
	 */
	public List getDownstreamgridForColumn(String systemName, String envName, String tableName, String columnName) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList dounstreamlist = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForColumn"));
			pstm.setString(1, systemName);
			pstm.setString(2, envName);
			pstm.setString(3, tableName);
			pstm.setString(4, columnName);

			rs = pstm.executeQuery();
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));				
				mappingVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));				
				mappingVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
				mappingVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				if (!"".equals(rs.getString("SRC_SYSTEM_NAME")) && !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME")) && !"".equals(rs.getString("TGT_TABLE_NAME"))) {
					dounstreamlist.add(mappingVo);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getDownstreamgridforMap", sqlException);
			throw new DaoException("Exception Occured during getDownstreamgridforMap");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return dounstreamlist;
	}

	/**
	 * @param columnName 
	 * @return list of business rule mappings
	 * @throws DaoException 
	 */
	public List getBusniesrulegridForMultiple(String columnName) throws DaoException {
		String c = "";			
		for (String retStr : columnName.split(","))	{
			c = c+" BUSINESS_RULE LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		for (String retStr : columnName.split(","))	{
			c = c+" EXTENDED_BUS_RULE LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		c = c.substring(1,c.length()-2);
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridForMultiple");
			// To avoid group IllegalArgumentException (replaceAll interprets $ in the replacement string as group reference)
			query = query.replaceAll("%COLNAME%", Matcher.quoteReplacement(c));
			
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();				
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
				mappingVo.setBusinessRule(rs.getString("BUSINESS_RULE"));
				mappingVo.setExtnBusRuleTrans(rs.getString("EXTENDED_BUS_RULE"));
				list.add(mappingVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getBusniesrulegrid ", sqlException);
			throw new DaoException("Exception Occured during Method getBusniesrulegrid ");
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return list;
	}

	/**
	 * @param columnName 
	 * @return list lookup result
	 * @throws DaoException 
	 */
	public List getLookupgridForMultiple(String columnName) throws DaoException {
		String c = "";			
		for (String retStr : columnName.split(","))	{
			c = c+" LOOKUP_ON LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		for (String retStr : columnName.split(","))	{
			c = c+" TRNSF_LOOKUP_CONDITION LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		for (String retStr : columnName.split(","))	{
			c = c+" LOOKUP_COLUMN LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		c = c.substring(1,c.length()-2);
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingSpecificationVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridForMultiple");
			// To avoid group IllegalArgumentException (replaceAll interprets $ in the replacement string as group reference)
			query = query.replaceAll("%COLNAME%", Matcher.quoteReplacement(c));
			
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				mappingVo = new MappingSpecificationVo();				
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMapName(rs.getString("MAP_NAME"));
				mappingVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
				mappingVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
				mappingVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
				mappingVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));				
				mappingVo.setLookUpColumn(rs.getString("LOOKUP_ON"));
				mappingVo.setLookUp(rs.getString("LOOKUP_COLUMN"));
				mappingVo.setTrnsfLookupCondition(rs.getString("TRNSF_LOOKUP_CONDITION"));
				list.add(mappingVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getLookupgrid ", sqlException);
			throw new DaoException("Exception Occured during Method getLookupgrid ");
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return list;
	}

	/**
	 * @param columnName
	 * @return list sql extract result
	 * @throws DaoException 
	 */
	public List getSqlExtarctgridForMultiple(String columnName) throws DaoException {
		String c = "";				
		for (String retStr : columnName.split(","))	{
			c = c+" UPPER(SOURCE_EXTRACT_QUERY) LIKE (" + (isOracle?"'%":"N'%") + retStr.replace("'", "''") + "%') or";
		}
		c = c.substring(1,c.length()-2);
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		MappingVo mappingVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridForMultiple");
			// To avoid group IllegalArgumentException (replaceAll interprets $ in the replacement string as group reference)
			query = query.replaceAll("%COLNAME%", Matcher.quoteReplacement(c));
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				mappingVo = new MappingVo();
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setMappingName(rs.getString("MAP_NAME"));
				mappingVo.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
				list.add(mappingVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSqlExtarctgrid ", sqlException);
			throw new DaoException("Exception Occured during Method getSqlExtarctgrid ");
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return list;
	}

	/**
	 * This method is used to update the selected tables as deleted
	 * @param  stmIds
	 * @return true/false
	 * @throws DaoException 
	 */
	public boolean deleteSelectedTables(String stmIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;		
		String s = "";
		for (String retStr : stmIds.split(","))	{
			s = s+","+retStr;
		}
		s = s.substring(1,s.length());
		String[] stmIdsArray = s.split(",");
		int rowCount = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ChatDAO chatDao = new ChatDAO();
			for (String stmId : stmIdsArray) {
				chatDao.deleteChatThreadByObjectId(stmId, AMMObjectTypes.SM_TABLE_ID, con);
			}
			procedureTodeleteTechProp(stmIds, "SM_TABLE", con, true);
			AMMSchedulerUtil.deleteDataProfilingScheduledJobs(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, Arrays.asList(stmIdsArray));
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystmids"));
			int pos1=0;
			pstm.setInt(++pos1, 0);			
			pstm.setString(++pos1, userDetails.getUserId());
			pstm.setTimestamp(++pos1, CommonDao.getDateTime());
			pstm.setString(++pos1, s);			
			if (stmIdsArray.length > 0) {
				rowCount = pstm.executeUpdate();														
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblmetadatabystmids"));
				int pos = 0;
				pstm.setInt(++pos, 0);			
				pstm.setString(++pos, userDetails.getUserId());
				pstm.setTimestamp(++pos, CommonDao.getDateTime());
				pstm.setString(++pos, s);				
				rowCount = pstm.executeUpdate();
				if (rowCount>0){flag = true;}
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during deleteSelectedTables", sqlException);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * This method is used to update the selected columns as deleted
	 * @param  stcmIds
	 * @return true/false
	 * @throws DaoException 
	 */
	public boolean deleteSelectedColumns(String stcmIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		boolean flag = false;	
		String s = "";
		for (String retStr : stcmIds.split(","))	{
			s = s+","+retStr;
		}
		s = s.substring(1,s.length());
		String[] stmIdsArray = s.split(",");
		int rowCount = 0;
		try {
			con = ADSConnectionPool.getConnection();
			ChatDAO chatDao = new ChatDAO();
			for (String stcmId : stmIdsArray) {
				chatDao.deleteChatThreadByObjectId(stcmId, AMMObjectTypes.SM_COLUMN_ID, con);
			}
			procedureTodeleteTechProp(stcmIds, "SM_COLUMN", con, true);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.deletesystblcolmetadatabystcmids"));
			int pos = 0;
			pstm.setInt(++pos, 0);			
			pstm.setString(++pos, userDetails.getUserId());
			pstm.setTimestamp(++pos, CommonDao.getDateTime());
			pstm.setString(++pos, s);
			if (stmIdsArray.length > 0) {								
				rowCount = pstm.executeUpdate();
				if (rowCount>0){flag = true;}
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during deleteSelectedTables", sqlException);
			throw new DaoException("Exception Occured during deleteSelectedTables");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}
	
	/**
	 * This method is used to fetch the table names for the given STM_IDs
	 * @param  stmIdsList
	 * @return map of STM_ID to table name
	 */
	public static Map<Integer, String> getTableNames(List<String> stmIdsList) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<Integer, String> tableNamesMap = new HashMap<Integer, String>();
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.gettablenames"));
			pstm.setString(1, String.join(",",stmIdsList));
			rs = pstm.executeQuery();
			while (rs.next()) {
				tableNamesMap.put(rs.getInt("STM_ID"), rs.getString("TABLE_NAME"));
			}
		} catch (SQLException sqlException) {
			tableNamesMap = new HashMap<Integer, String>();
			logger.error("Exception Occured during getTableNames", sqlException);			
			return tableNamesMap;
		} finally	{														
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableNamesMap;
	}
	
	/**
	 *	This method is used to fetch the validvalues for Columns. 
	 * @param objectType 
	 * @param objectId
	 * @return list list of codeVo
	 */
	public List<CodeVo> loadColumnValidValues(String objectType, String objectId) {		
		Connection con = null;
		ResultSet rs = null; 
		PreparedStatement pstm = null;
		CodeVo codeVo = null;
		List<CodeVo> retList = new ArrayList<CodeVo>();
		String objectTypeId = "";
		
		try {
			if ("SM_TABLE".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}		
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumn"));
			pstm.setString(1, objectTypeId);
			pstm.setString(2, objectId);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				codeVo = new CodeVo();
				codeVo.setCodeId(rs.getString("CODE_ID"));
				codeVo.setCodesetId(rs.getString("CODESET_ID"));
				codeVo.setCategoryId(rs.getString("CATEGORY_ID"));
				codeVo.setCodeName(rs.getString("CODE_NAME"));
				codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				codeVo.setDescription(rs.getString("CODE_DESC"));
				codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				codeVo.setCodesetRetired("Retire".equalsIgnoreCase(rs.getString("CODESET_STATUS")));
				codeVo.setCodesetPublished("Y".equalsIgnoreCase(rs.getString("CODESET_PUBLISH_FLAG")));
				codeVo.setCodesetStatus(rs.getString("CODESET_STATUS"));
				codeVo.setSystemName(rs.getString("SYSTEMINFO"));
				
				codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				codeVo.setStartDate((rs.getString("START_DATE")!=null && !"01/01/1900".equalsIgnoreCase(rs.getString("START_DATE")))?rs.getString("START_DATE"):"");
				codeVo.setEndDate((rs.getString("END_DATE")!=null && !"01/01/1900".equalsIgnoreCase(rs.getString("END_DATE")))?rs.getString("END_DATE"):"");				
				codeVo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
				codeVo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
				codeVo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
				codeVo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
				codeVo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
				codeVo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
				codeVo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
				codeVo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
				codeVo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
				codeVo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
				
				retList.add(codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadColumnValidValues method"+sqlException.getMessage(), sqlException);
			return retList;
		} finally {														
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retList;
	}

    /**
     * Loads the column valid values of an environment.
     *
     * Returns a MAP with the column's OBJECT_ID as a key and its valid values
     * as the list.
     */
	public Map<Integer, List<CodeVo>> loadValidValuesByEnvId(String environmentId) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		Map<Integer, List<CodeVo>> codeValuesMap = new HashMap<Integer, List<CodeVo>>();
		List<CodeVo> _retList = null;
		String _query = "";
		try {
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesforcolumnbyenvId");
			pstm = con.prepareStatement(_query);
			pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(2, environmentId);
			// This is a hint to the driver to fetch 1000 rows per round trip.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();
				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));
				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				// Retired is true only for the status "Retire", ignoring case. Published is true
				// only for the flag "Y".
				_codeVo.setCodesetRetired("Retire".equalsIgnoreCase(rs
						.getString("CODESET_STATUS")));
				_codeVo.setCodesetPublished("Y".equalsIgnoreCase(rs
						.getString("CODESET_PUBLISH_FLAG")));
				_codeVo.setCodesetStatus(rs.getString("CODESET_STATUS"));
				_codeVo.setSystemName(rs.getString("SYSTEMINFO"));

				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));

				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs
						.getString("LAST_MODIFIED_DATE_TIME"));
				// A null date or the 01/01/1900 value becomes an empty string. Any other value is
				// passed through as the driver returns it.
				_codeVo.setStartDate(rs.getString("START_DATE") == null
                        || "01/01/1900".equalsIgnoreCase(rs
                                .getString("START_DATE")) ? ""
                                                          : rs.getString("START_DATE"));
				_codeVo.setEndDate(rs.getString("END_DATE") == null
                        || "01/01/1900".equalsIgnoreCase(rs
                                .getString("END_DATE")) ? ""
                                                        : rs.getString("END_DATE"));
				_codeVo.setUserDefinedField1(rs
						.getString("USER_DEFINED_FIELD1"));
				_codeVo.setUserDefinedField2(rs
						.getString("USER_DEFINED_FIELD2"));
				_codeVo.setUserDefinedField3(rs
						.getString("USER_DEFINED_FIELD3"));
				_codeVo.setUserDefinedField4(rs
						.getString("USER_DEFINED_FIELD4"));
				_codeVo.setUserDefinedField5(rs
						.getString("USER_DEFINED_FIELD5"));
				_codeVo.setUserDefinedField6(rs
						.getString("USER_DEFINED_FIELD6"));
				_codeVo.setUserDefinedField7(rs
						.getString("USER_DEFINED_FIELD7"));
				_codeVo.setUserDefinedField8(rs
						.getString("USER_DEFINED_FIELD8"));
				_codeVo.setUserDefinedField9(rs
						.getString("USER_DEFINED_FIELD9"));
				_codeVo.setUserDefinedField10(rs
						.getString("USER_DEFINED_FIELD10"));
                // Rows are grouped by OBJECT_ID, and each column's list keeps the query's row
                // order. A SQL NULL OBJECT_ID reads as 0 through getInt, so such rows fall under
                // key 0.
                if (codeValuesMap.get(rs.getInt("OBJECT_ID")) == null) {
                    _retList = new ArrayList<CodeVo>();
                    _retList.add(_codeVo);
                    codeValuesMap.put(rs.getInt("OBJECT_ID"), _retList);
                } else {
                    codeValuesMap.get(rs.getInt("OBJECT_ID")).add(_codeVo);
                }
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadValidValuesByEnvId method"
                    + sqlException.getMessage(), sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return codeValuesMap;

	}

	/**
	 * objecttype has to be set explicitly i.e; SM_COLUMN, SM_TABLE should be
	 * passed to fetch column,table valid values
	 *
	 */

	public List<CodeVo> getValidValues(String objectType, String objectIds) {
		List<CodeVo> _retList;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CodeVo _codeVo = null;
		String _query = "";
		_retList = new ArrayList<>();
		String objectTypeId = "";
		try {
			// Only SM_TABLE and SM_COLUMN are mapped, ignoring case. Any other objectType leaves
			// the type id as "" and the query still runs.
			if ("SM_TABLE".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_TABLE_ID;
			} else if ("SM_COLUMN".equalsIgnoreCase(objectType)) {
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesbyenvid");
			pstm = con.prepareStatement(_query);
			pstm.setString(1, objectTypeId);
			// objectIds is bound as one string parameter, so the query gets the whole value as a
			// single bind.
			pstm.setString(2, objectIds);

			rs = pstm.executeQuery();

			while (rs.next()) {
				_codeVo = new CodeVo();
				_codeVo.setCodeId(rs.getString("CODE_ID"));
				_codeVo.setCodeName(rs.getString("CODE_NAME"));
				_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
				_codeVo.setDescription(rs.getString("CODE_DESC"));
				_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
				_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
				_codeVo.setCategoryName(rs.getString("CATEGORY_NAME"));
				_codeVo.setSystemName(rs.getString("SYSTEMINFO"));
				_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
				_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				_codeVo.setLastModifiedDate(rs
						.getString("LAST_MODIFIED_DATE_TIME"));
				_codeVo.setCodesetId(rs.getString("CODESET_ID"));
				_retList.add(_codeVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during loadColumnValidValues method"
                    + sqlException.getMessage(), sqlException);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return _retList;

	}
	/**
	 * Gets systemEnvtables for particular system.
	 *
	 * @param sysenvId the sysenv id
	 * @param envName the env name
	 * @return the tables
	 * @throws DaoException the app exception
	 */

	public List getAllSystemEnvTables(String sysenvId, String envName)
			throws DaoException {
		String _query = "";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<TablesVo> tablesVOlist = new ArrayList<TablesVo>();

		try {

			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtables");
			pstm = con.prepareStatement(_query);
			pstm.setFetchSize(1000);
			pstm.setString(1, sysenvId);
			pstm.setString(2, envName);

			rs = pstm.executeQuery();

			while (rs.next()) {
				TablesVo tablesVo = new TablesVo();

				// Only the table name is filled in on each TablesVo.
				tablesVo.setTableName(rs.getString("TABLE_NAME"));

				tablesVOlist.add(tablesVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllSystemEnvTables "
                            + sysenvId, sqlException);
			throw new DaoException(
					"Exception Occured during Method getAllSystemEnvTables "
                    + sysenvId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return tablesVOlist;

	}

	
	/**
	 * Gets the columns of a system environment table.
	 *
	 * @param stmId the stm id
	 * @param tableName the table name
	 * @return the columns
	 * @throws DaoException the dao exception
	 */
	public List getAllSystemEnvTableColumns(String stmId, String tableName)
			throws DaoException {
		String _query = "";
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<TableColumnVo> columnsVOlist = new ArrayList<TableColumnVo>();

		try {
			con = ADSConnectionPool.getConnection();
			_query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvtabcolumns");
			pstm = con.prepareStatement(_query);
			pstm.setFetchSize(1000);
			pstm.setString(1, stmId);
			pstm.setString(2, tableName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				TableColumnVo columnsVo = new TableColumnVo();

				// Only the column name is filled in on each TableColumnVo.
				columnsVo.setColumnName(rs.getString("COLUMN_NAME"));

				columnsVOlist.add(columnsVo);
			}
		} catch (SQLException sqlException) {
			// The message is passed through ApplicationUtil.escapeJava before logging because it
			// includes the caller-supplied stmId.
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured during Method getAllSystemEnvTableColumns "
					+ stmId), sqlException);
			throw new DaoException(
					"Exception Occured during Method getAllSystemEnvTableColumns "
                    + stmId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return columnsVOlist;
	}

	public SMEnvironment getEnvironmentById(int environmentId, boolean getWorkflow)
			throws DaoException {
		SMEnvironment environment = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		// Ids below 1 are rejected before a connection is taken.
		if (environmentId < 1)
			throw new DaoException("Invalid Environment Id");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.api.util.helper.smutilhelper.getevironmentbyenvid"));
			pstm.setInt(1, environmentId);
			rs = pstm.executeQuery();
			if (rs.next()) {

				environment = new SMEnvironment();
				environment.setSystemEnvironmentType(rs
						.getString("SYSTEM_ENVIRONMENT_TYPE"));
				environment.setSystemEnvironmentName(rs
						.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				environment.setServerOSVersion(rs
						.getString("SERVER_OS_VERSION"));
                environment.setSpecialApprovalContvyInstructions(rs
                        .getString("SPECIAL_APP_CON_INSTS"));

				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory
						.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				environment.setAuditHistory(auditHistory);

				environment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				environment.setDatabasePort(rs.getString("PORT"));
				environment.setDatabaseName(rs.getString("DBMS_NAME"));
				environment.setDatabaseInstanceSchema(rs
						.getString("DBMS_INSTANCE_SCHEMA"));
				environment.setIntendedUseDescription(rs
						.getString("ENV_INTENDED_USE_DESCR"));
				environment.setEnvironmentNotes(rs
						.getString("ENVIRONMENT_NOTES"));
				// DATABASE_TYPE is read twice: once mapped to the DatabaseType enum and once kept
				// as the raw string.
				environment
						.setEnvironmentType(
								SMEnvironment.DatabaseType
										.getDatabaseType( rs
                                                .getString("DATABASE_TYPE")));
				environment.setDatabaseUserName(rs.getString("USER_NAME"));
				environment.setDatabasePassword(rs.getString("PASSWORD"));
				environment.setDatabaseType( rs.getString("DATABASE_TYPE"));
				environment.setDatabaseURL(( rs.getString("DATABASE_URL")));
				environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				environment.setLastLoadingTime(rs
						.getTimestamp("LAST_LOADING_TIME"));
				environment.setUserId(rs.getString("USER_ID"));
				environment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				environment.setDataFileName( rs.getString("DATA_FILE_NAME"));
				// JDBC Blob positions start at 1. The length is narrowed to int for getBytes.
				Blob dataBlob = rs.getBlob("DATA_FILE");
				if (dataBlob != null) {
					environment.setDataFile(dataBlob.getBytes(1,
                            (int) dataBlob.length()));
				}
				environment.setPasswordEncrypted( ApplicationUtil
                        .parseBoolean(rs.getString("PWD_ENCRYPT_FLAG")));
				environment.setFileManagementSystemType( rs
						.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				environment.setFileLocation( rs.getString("FILE_LOCATION"));
				environment.setProductionSystemId( rs
						.getString("PROD_SYSTEM_ID"));
				environment.setProductionSystemName( rs
						.getString("PROD_SYSTEM_NAME"));
				environment.setProductionEnvironmentName( rs
                        .getString("PROD_ENVIRONMENT_NAME"));
				environment.setDisplayTablesInScan( ApplicationUtil
                        .parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				environment.setDisplayViewsInScan( ApplicationUtil
						.parseBoolean( rs.getString("VIEW_DISPLAY_FLAG")));
				environment.setDisplaySynonymsInScan( ApplicationUtil
                        .parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				environment.setStatus( rs.getString("STATUS"));
				environment.setSystemNumber( rs.getString("SYSTEM_NUMBER"));
				environment.setSapDestination( rs.getString("DESTINATION"));
				environment.setSapClient( rs.getString("CLIENT"));
				environment.setFieldDelimiter( rs.getString("FIELD_DELIMITER"));
				environment.setRowDelimiter( rs.getString("ROW_DELIMITER"));
				environment.setSapScanTables( rs.getString("SAP_MANUAL_TABLES"));
				environment.setEnvironmentId( rs.getInt("SCE_ID"));
				environment.setMaximumNoOfConnectionsPerPartition(rs
						.getInt("MAX_NO_OF_CONNECTIONS"));
				environment.setMinimumNoOfConnectionsPerPartition(rs
						.getInt("MIN_NO_OF_CONNECTIONS"));
				environment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				environment
						.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				environment.setDataStewardChecked(ApplicationUtil
						.parseBoolean(rs.getString("USE_DATA_STEWARD_FOR_CHILDS")));

				Blob modelBlob = rs.getBlob("MODEL_FILE");
				if (modelBlob != null) {
					// The model file bytes are decoded with the platform default charset.
					environment.setModelFile(new String(modelBlob.getBytes(1,
                            (int) modelBlob.length())));
				}
				environment.setModelFileName( rs.getString("MODEL_FILE_NAME"));
				environment.setDatabaseOptions( rs.getString("DATABASE_OPTIONS"));
				environment.setDatabasePoolType( rs
						.getString("DATABASE_POOL_TYPE"));
				environment.setVersionLabel( rs.getString("VERSION_LABEL"));
				environment.setVersion( rs.getString("VERSION"));
				environment.setChangeDescription( rs.getString("CHANGED_DESC"));
				environment.setVisibility( rs.getInt("VISIBLE"));
				environment.setDraft( rs.getInt("DRAFT"));
				environment.setBusinessEntityType( rs
						.getString("BUSINESS_ENTITY_TYPE"));
				// This runs after setEnvironmentId, because the SDI lookup keys on the SCE_ID just
				// read from the row.
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sensitiveDataIndicators = sdiAssociationsDao
						.getSDIAssociations(environment.getEnvironmentId(),Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),null,false);
				// The token has to be registered with PlatformGateKeeper before SystemManagerUtil
				// is built with it, so the helper can resolve the user details under that token.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(
						new SystemManagerUtil(token));
				List<SDIClassification> sdiClassifications = systemManagerUtilHelper
						.copyToSdiClassifications(sensitiveDataIndicators);
				environment.setSDIClassifications(sdiClassifications);
				// The workflow lookup runs only on request. The status is set only when the
				// returned JSON has a statusTitle key.
				if(getWorkflow) {
					WorkflowHelper whelp = new WorkflowHelper(null);
					JSONObject workFlowNameAndStage = whelp.getWorkFlowNameAndStage(environment.getEnvironmentId()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
					if(workFlowNameAndStage!=null && workFlowNameAndStage.has("statusTitle"))
						environment.setWorkflowStatus(workFlowNameAndStage.getString("statusTitle"));
				}
			} else {
				// A DaoException is not caught by the multi-catch below, so a missing row reaches
				// the caller, while finally still releases the connection.
				throw new DaoException("Invalid Environment id");
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception occured during getEnvironmentById with environmentId "
					+ environmentId, exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}

	/**
	 * required environment details 
	 * @param systemId
	 * @param environmentName
	 * @return
	 * @throws DaoException 
	 */
	public SMEnvironment getEnvironment(int systemId, String environmentName) throws DaoException {
		SMEnvironment environment = null;
		SystemHelper systemHelper  = new SystemHelper();
		String systemName = systemHelper.getSystemName(systemId+"");
		// The system id is checked before any connection is opened. An unknown id fails fast with
		// DaoException instead of returning null.
		if(systemName ==null || "".equals(systemName)) throw new DaoException("Invalid System id");
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.getevironmentbysysidandenvname"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			// Only the first matching row is used.
			if (rs.next()) {
				environment = new SMEnvironment();
				
				environment.setSystemEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
				environment.setSystemEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environment.setSystemId(rs.getInt("SYSTEM_ID"));
				environment.setSystemName(rs.getString("SYSTEM_NAME"));
				environment.setServerPlatform(rs.getString("SERVER_PLATFORM"));
				environment.setServerOSVersion(rs.getString("SERVER_OS_VERSION"));
				environment.setSpecialApprovalContvyInstructions(rs.getString("SPECIAL_APP_CON_INSTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				environment.setAuditHistory(auditHistory);
				environment.setDatabaseIPAddress(rs.getString("IP_ADDRESS"));
				environment.setDatabasePort(rs.getString("PORT"));
				environment.setDatabaseName(rs.getString("DBMS_NAME"));
				environment.setDatabaseInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
				environment.setIntendedUseDescription(rs.getString("ENV_INTENDED_USE_DESCR"));
				environment.setEnvironmentNotes(rs.getString("ENVIRONMENT_NOTES"));
				environment.setDatabaseUserName(rs.getString("USER_NAME"));
				environment.setDatabasePassword(rs.getString("PASSWORD"));
				environment.setDatabaseType(rs.getString("DATABASE_TYPE"));
				environment.setDatabaseURL(rs.getString("DATABASE_URL"));
				environment.setDatabaseDriver(rs.getString("DATABASE_DRIVER"));
				environment.setLastLoadingTime(rs.getTimestamp("LAST_LOADING_TIME"));
				environment.setUserId(rs.getString("USER_ID"));
				environment.setDatabaseDomain(rs.getString("DB_DOMAIN"));
				environment.setDataFileName(rs.getString("DATA_FILE_NAME"));
				// Only 1 means true. NULL reads as 0 and gives false.
				environment.setRsaKeyPairFlag(rs.getInt("RSA_KEYPAIR_FLAG")==1);
				// getInt and getFloat return 0 for SQL NULL, so the column is checked with
				// getString first and -1 marks "no value". A NULL DQTOOL_SCORE gives -1, while a
				// stored 0 stays 0.
				environment.setDqToolProfileId(rs.getString("DQTOOL_PROFILE_ID")==null?-1:rs.getInt("DQTOOL_PROFILE_ID"));
				environment.setDataQualityScore(rs.getString("DQTOOL_SCORE")==null?-1:rs.getFloat("DQTOOL_SCORE"));
				environment.setImpactScore(rs.getString("IMPACT_SCORE")==null?-1:rs.getFloat("IMPACT_SCORE"));
				environment.setDqToolFlag(rs.getInt("DQTOOL_FLAG"));
				environment.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				
				Blob b = rs.getBlob("DATA_FILE");
				if(b != null){
					// JDBC Blob positions start at 1. The length is cast to int, so one array can
					// hold at most Integer.MAX_VALUE bytes.
					environment.setDataFile(b.getBytes(1, (int)b.length()));
				}
				
				// Only "Y", in any case, is true. NULL gives false.
				environment.setPasswordEncrypted("Y".equalsIgnoreCase(rs.getString("PWD_ENCRYPT_FLAG")));
				
				environment.setFileManagementSystemType(rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE"));
				environment.setFileLocation(rs.getString("FILE_LOCATION"));

				environment.setProductionSystemId(rs.getString("PROD_SYSTEM_ID"));
				environment.setProductionSystemName(rs.getString("PROD_SYSTEM_NAME"));
				environment.setProductionEnvironmentName(rs.getString("PROD_ENVIRONMENT_NAME"));
				
				environment.setDisplayTablesInScan(ApplicationUtil.parseBoolean(rs.getString("TABLE_DISPLAY_FLAG")));
				environment.setDisplayViewsInScan(ApplicationUtil.parseBoolean(rs.getString("VIEW_DISPLAY_FLAG")));
				environment.setDisplaySynonymsInScan(ApplicationUtil.parseBoolean(rs.getString("SYNONYM_DISPLAY_FLAG")));
				
				environment.setStatus(rs.getString("STATUS"));
				
				environment.setSystemNumber(rs.getString("SYSTEM_NUMBER"));
				environment.setSapDestination(rs.getString("DESTINATION"));
				environment.setSapClient(rs.getString("CLIENT"));
				environment.setFieldDelimiter(rs.getString("FIELD_DELIMITER"));
				environment.setRowDelimiter(rs.getString("ROW_DELIMITER"));
				environment.setSapScanTables(rs.getString("SAP_MANUAL_TABLES"));
				environment.setEnvironmentId(rs.getInt("SCE_ID"));
				environment.setMaximumNoOfConnectionsPerPartition(rs.getInt("MAX_NO_OF_CONNECTIONS"));
				environment.setMinimumNoOfConnectionsPerPartition(rs.getInt("MIN_NO_OF_CONNECTIONS"));
				environment.setNoOfPartitions(rs.getInt("NO_OF_PARTITIONS"));
				environment.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				environment.setDataStewardChecked(ApplicationUtil.parseStringToBoolean(rs.getString("USE_DATA_STEWARD_FOR_CHILDS")));
		        Blob modelBlob = rs.getBlob("MODEL_FILE");
				if(modelBlob != null) {
					// This decodes the bytes with the platform default charset.
					environment.setModelFile(new String(modelBlob.getBytes(1, (int)modelBlob.length())));
				}
				environment.setModelFileName(rs.getString("MODEL_FILE_NAME"));
				environment.setDatabaseOptions(rs.getString("DATABASE_OPTIONS"));
				environment.setDatabasePoolType(rs.getString("DATABASE_POOL_TYPE"));
				environment.setVersionLabel(rs.getString("VERSION_LABEL"));
				environment.setVersion(rs.getString("VERSION"));
				environment.setChangeDescription(rs.getString("CHANGED_DESC"));
				environment.setAuthenticationType(rs.getString("AUTHENTICATION_TYPE"));
				environment.setSshPort(rs.getInt("SSH_PORT"));
				environment.setKerberosPrincipal(rs.getString("KERBEROS_PRINCIPAL"));
				environment.setVisibility(rs.getInt("VISIBLE"));
				environment.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				environment.setDraft(rs.getInt("DRAFT"));
				String sdiFlag = rs.getString("SDI_FLAG");
				environment.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
				SDIAssociationsDao sdiAssociationsDao = new SDIAssociationsDao();
				List<SDIAssociation> sensitiveDataIndicators = sdiAssociationsDao.getSDIAssociations(environment.getEnvironmentId(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, false);
				// A random 9-character token is registered with userDetails in PlatformGateKeeper.
				// SystemManagerUtil is built from that token, so the token must be registered
				// before the helper is created.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATUserDetails(token, userDetails);
				SystemManagerUtilHelper systemManagerUtilHelper = new SystemManagerUtilHelper(new SystemManagerUtil(token));
				List<SDIClassification> sdiClassifications = systemManagerUtilHelper.copyToSdiClassifications(sensitiveDataIndicators);
				environment.setSDIClassifications(sdiClassifications);
				// Only the first classification fills the single-value SDI fields. With an empty
				// list they stay unset.
				if(sdiClassifications.size()>0) {
					environment.setSdiDescription(sdiClassifications.get(0).getDescription());
					environment.setSdiClassificationId(sdiClassifications.get(0).getId());
					environment.setSdiClassificationName(sdiClassifications.get(0).getName());
				}
				WorkflowHelper workflowHelper = new WorkflowHelper(null);
				JSONObject workFlowNameAndStage = workflowHelper.getWorkFlowNameAndStage(environment.getEnvironmentId()+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
				// getString throws JSONException for a missing key, so the key is checked before
				// reading the status title.
				if( workFlowNameAndStage != null && workFlowNameAndStage.has("statusTitle")){
					environment.setWorkflowStatus(workFlowNameAndStage.getString("statusTitle"));
				}				
			}
		} 
		catch (SQLException | JSONException e) {
			logger.error("Exception Occured during getEnvironment method"+e.getMessage(), e);
		}
		finally{
			// Releases result set, statement and connection on both success and failure.
			ADSConnectionPool.release(rs, pstm, con);
		}
		// Null when no row matches, or when an exception occurs before the first row is read.
		return environment;
	}
	
	
	/**
	 * function for get all metadata
	 */
	public SMEnvironment  fillMetadata(int systemId, String environmentName, SMEnvironment environment) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Both Calendars are reused for every row. Calendar.getTime() returns a new Date each
		// call, so an AuditHistory built earlier keeps its own values when the next row overwrites
		// the Calendar.
		Calendar calCDT = Calendar.getInstance();
		Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);
			rs = pstm.executeQuery();
			while(rs.next()){
				// This is set on every row, so the last row wins. With no rows, the previous value
				// stays.
				environment.setEnvironmentType( SMEnvironment.DatabaseType.getDatabaseType( rs.getString("DATABASE_TYPE") ) );
					
				String tableName = rs.getString("TABLE_NAME");
				String declarationPath = rs.getString("TABLE_DECLARATION_PATH");
				
				String schemaName = SMTable.parseSchemaName( tableName );
					
				SMSchema schema = environment.getSchema( schemaName  );
				if( schema == null){
					schema = new SMSchema();
					schema.setSchemaName( schemaName );
					environment.addSchema( schema );
				}
				SMTable.SMTableType tableType = rs.getString( "TYPE" ).equalsIgnoreCase( "TABLE") ? SMTable.SMTableType.TABLE : rs.getString( "TYPE" ).equalsIgnoreCase( "VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;
				// Tables are matched by declaration path, not by name. Repeated rows for one path
				// update a single SMTable, and the last row wins for every table field.
				SMTable table = schema.getTable( declarationPath );

				if( table == null){
					table = new SMTable( tableName );
					table.setTableType( tableType );
					table.setDeclarationPath( declarationPath );
					schema.addTable( table );
				}

				table.setSTMId( rs.getInt( "STM_ID" ) );
				// This repeats the type from above so that a table found on an earlier row is
				// overwritten too. Any TYPE other than TABLE or VIEW becomes SYNONYM, and a NULL
				// TYPE throws.
				table.setTableType( rs.getString( "TYPE" ).equalsIgnoreCase( "TABLE") ? SMTable.SMTableType.TABLE : rs.getString( "TYPE" ).equalsIgnoreCase( "VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM );
				table.setActualTableName( rs.getString("ACTUAL_TABLE_NAME") );
				table.setTableComments( rs.getString("TABLE_COMMENTS") );
				table.setTableClass( rs.getString("TABLE_CLASS") );
				table.setTableDefinition( rs.getString("TABLE_DEF") );
				table.setValid( ApplicationUtil.parseBooleanPossible( rs.getString("TABLE_VALID") ) );
				table.setLogicalTableName( rs.getString("LOGICAL_TABLE_NAME") );
				table.setRootTable( ApplicationUtil.parseBooleanPossible( rs.getString("ROOT_TABLE") ) );
				table.setTableAlias( rs.getString("TABLE_ALIAS") );
				table.setStatus( rs.getString("TAB_STATUS") );
				table.setFileType( rs.getString("FILE_TYPE") );
				table.setTotalRowsCount( rs.getInt("NUMBER_ROWS") );
				table.setMetadataSource( rs.getString("TABLE_METADATA_SOURCE") );
				table.setDataStewardName( rs.getString("TAB_DATA_STEWARD_NAME") );

				table.setUserDefined1( rs.getString("USER_DEFINED1") );
				table.setUserDefined2( rs.getString("USER_DEFINED2") );
				table.setUserDefined3( rs.getString("USER_DEFINED3") );
				table.setUserDefined4( rs.getString("USER_DEFINED4") );
				table.setUserDefined5( rs.getString("USER_DEFINED5") );
				table.setUserDefined6( rs.getString("USER_DEFINED6") );
				table.setUserDefined7( rs.getString("USER_DEFINED7") );
				table.setUserDefined8( rs.getString("USER_DEFINED8") );
				
				table.setUserDefined9( rs.getString("USER_DEFINED9") );
				table.setUserDefined10( rs.getString("USER_DEFINED10") );
				table.setUsedInGapAnalysis( ApplicationUtil.parseBooleanPossible( rs.getString("TAB_USED_IN_GAP") ) );
				// A NULL or badly formatted timestamp makes parse throw. The catch below then ends
				// the whole loop, so rows after that one are never loaded.
				calCDT.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				calLMDT.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory( new AuditHistory( rs.getString("TAB_CREATED_BY"), calCDT.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calLMDT.getTime() ) );
					
					
				String columnName = rs.getString("COLUMN_NAME");
					
				// A row with a NULL column name only updates table fields.
				if( columnName != null){
					SMColumn column = table.getColumn( columnName );
					
					if( column == null ){
						column = new SMColumn( columnName );
						table.addColumn( column );
					}

					// "0" means no classification, and the column keeps its earlier values. A NULL
					// id passes this check and overwrites them with null.
					if(!"0".equals(rs.getString("SDI_CLASS_ID"))){
						column.setSdiClassificationId( rs.getString("SDI_CLASS_ID") );
						column.setSDIDescription( rs.getString("SDI_DESCRIPTION") );
					}
					
					column.setTableName( table.getTableName() );
					column.setTableId(table.getTableId());
					String columnType = rs.getString("COL_TYPE");
					// A NULL COL_TYPE defaults to ENTITY_ATTRIBUTE. A value that is not an enum
					// constant name throws IllegalArgumentException and aborts the load.
					column.setColumnType( columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf( columnType ) );
					column.setSTCMId( rs.getInt("STCM_ID") );
					column.setColumnAlias( rs.getString("COLUMN_ALIAS") );
					column.setStorageType( rs.getString("STORAGE_TYPE") );
					column.setColumnClass( rs.getString("COLUMN_CLASS") );
					column.setColumnDatatype( rs.getString("COL_DATATYPE") );
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue( rs.getString("COL_ETL_DEFAULT_VALUE") );
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition( rs.getString("FILE_STARTING_POSITION") );
					column.setValid( ApplicationUtil.parseBooleanPossible( rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setDataStewardName( rs.getString("COL_DATA_STEWARD_NAME") );
					column.setStatus( rs.getString("COL_STATUS") );
					column.setMetadataSource( rs.getString("COLUMN_METADATA_SOURCE") );
					column.setUserDefined1( rs.getString("USER_DEFINATION1") );
					column.setUserDefined2( rs.getString("USER_DEFINATION2") );
					column.setUserDefined3( rs.getString("USER_DEFINATION3") );
					column.setUserDefined4( rs.getString("USER_DEFINATION4") );
					column.setUserDefined5( rs.getString("USER_DEFINATION5") );
					column.setUserDefined6( rs.getString("USER_DEFINATION6") );
					column.setUserDefined7( rs.getString("USER_DEFINATION7") );
					column.setUserDefined8( rs.getString("USER_DEFINATION8") );
					column.setUserDefined9( rs.getString("USER_DEFINATION9") );
					column.setUserDefined10( rs.getString("USER_DEFINATION10") );
					column.setDeclarationPath( rs.getString("COLUMN_DECLARATION_PATH") );
					column.setAuditHistory( new AuditHistory( rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime() ) );
				}
			}
			// This runs only after every row loaded without error. It uses the id already on the
			// passed environment, because this query never sets it.
			fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		}
		catch(Exception exp){
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadata method", exp);
		} finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}
	
	/**
	 * Fetch Environment Metadata (Tables and Columns) keyed by reference id,
	 * then the metadata workflow status of the environment.
	 * @param systemId System Id
	 * @param environmentName Environment Name
	 * @param environment SMEnvironment Object
	 * @return SMEnvironment Object
	 */
	public SMEnvironment fillMetadataWithReferenceId(int systemId, String environmentName, SMEnvironment environment) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Calendar calCDT = Calendar.getInstance();
		Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceid"));
			pstm.setInt(1, systemId);
			pstm.setString(2, environmentName);

			rs = pstm.executeQuery();
			// The result holds one row per table and column pair. A table appears once per column,
			// and a table without columns appears once with null column fields.
			while (rs.next()) {
				// The database type is set on every row, so the last row's value is the one kept.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				
				/*
				 * Parse Schema. Fill Schema Object into Map
				 */
				String tableName = rs.getString("TABLE_NAME");
				// Schemas are keyed by the name parsed from the table name. Rows of the same
				// schema must yield the same name, or they land in separate SMSchema objects.
				String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				String tableReferenceId = rs.getString("TABLE_REF_ID");
				// Anything other than TABLE or VIEW, in any case, is mapped to SYNONYM here. A
				// null TYPE throws a NullPointerException, which ends the load.
				SMTable.SMTableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? SMTable.SMTableType.TABLE :
					rs.getString("TYPE").equalsIgnoreCase("VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;
				
				/*
				 * Fill Table into Map
				 */
				SMTable table = schema.getTable(tableReferenceId);
				if (table == null) {
					table = new SMTable(tableName);
					table.setReferenceId(rs.getString("TABLE_REF_ID"));
					table.setTableType(tableType);
					
					schema.addTable(table.getReferenceId(), table);
				}
				// SET
				table.setSTMId(rs.getInt("STM_ID"));
				// The table id and the STM id hold the same value.
				table.setTableId(rs.getInt("STM_ID"));
				// valueOf needs TYPE to match an SMTableType constant name exactly, case included,
				// and it replaces the type chosen above on every row. Any other value throws, and
				// the catch below ends the whole load.
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setDataStewardName(rs.getString("TAB_DATA_STEWARD_NAME"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));
				
				/*
				 * Fill Columns.
				 */
				String columnName = rs.getString("COLUMN_NAME");
				String columnReferenceId = rs.getString("COLUMN_REF_ID");
				// A null COLUMN_NAME marks a table with no columns, so no SMColumn is made.
				if (columnName != null) {
					// Columns are keyed by reference id, so a duplicated row updates the existing
					// column instead of adding another.
					SMColumn column = table.getColumn(columnReferenceId);
					if (column == null) {
						column = new SMColumn(columnName);
						column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						table.addColumnByReferenceId(column);
					}
					// SET
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());
					String columnType = rs.getString("COL_TYPE");
					// A null COL_TYPE defaults to ENTITY_ATTRIBUTE. Any other value must exactly
					// match an SMColumnType name, or the load stops.
					column.setColumnType(columnType == null ? 
							SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf(columnType));
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnId(rs.getInt("STCM_ID"));
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));
					// A null or unparsable timestamp throws. The catch then abandons all remaining
					// rows, so the environment comes back half filled. Both strings must look like
					// "yyyy-MM-dd HH:mm:ss".
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));						
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));
					// The two calendars are reused across rows. This is fine because
					// Calendar.getTime() hands each AuditHistory a new Date.
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(),
							rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
				}
			}
			
			/*
			 * Extract Metadata Workflow Status. Add Workflow status object into Environment.
			 */
			fillMetadataWorkflowStatus(environment.getEnvironmentId(), environment);
		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadataWithReferenceId method", exp);
		} finally {
			// The result set, statement and connection go back to the pool on every path,
			// including failures.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environment;
	}
	
	/**
	 * Fetch All Table.
	 * @param environment SMEnvironment Object
	 * @param includeInvalidTables Boolean
	 * @return List<TablesVo>
	 */
	public List<TablesVo> getAllTables(SMEnvironment environment, boolean includeInvalidTables) {
		
		Connection con 		= 		null;	
		PreparedStatement pstm=		null;
		ResultSet rs		=		null;	
		TablesVo table 	=	 null;
		List<TablesVo> tables = new ArrayList<>();
		try {
			
			
			con = ADSConnectionPool.getConnection();
			String query;
			// The flag only chooses which stored query runs. Both queries take the environment id
			// as their only parameter.
			if(includeInvalidTables){
				query=QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidandinvalidtables");
			}else{
				query=QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.dao.getvalidtables");
			}
			pstm = con.prepareStatement(query);
			pstm.setInt(1, environment.getEnvironmentId());
			
			// This is a hint to the driver to fetch rows in batches of 1000 rather than one at a
			// time.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			// An empty result leaves the list empty. The do-while then handles the row that next()
			// has already read.
			if(rs.next()){	
				// This assumes no STM_ID is 0. If the first row has id 0, no TablesVo is created,
				// and its columns are built but attached to nothing.
				int prevTableId = 0;
				
				do{
				 int tableId = rs.getInt("STM_ID");
				// Grouping depends on the query returning each table's rows next to each other,
				// ordered by STM_ID. A table whose rows are split gets a second TablesVo in the
				// list.
				if(tableId != prevTableId){
					table =new TablesVo();
					tables.add(table);
					table.setTableName(rs.getString("TABLE_NAME"));
					table.setSchemaName(rs.getString("SCHEMA_NAME"));
					// The system and environment names are written back onto the environment once
					// per table, so the last table's values stay.
					environment.setSystemName(rs.getString("system_name"));
					environment.setSystemEnvironmentName(rs.getString("system_env_name"));
					table.setStmId(String.valueOf(tableId));
					table.setSystemId(rs.getString("SYSTEM_ID"));
					table.setEnvName(rs.getString("SYSTEM_ENV_NAME"));
					table.setSystemName(rs.getString("system_name"));
					table.setSce_id(rs.getString("SCE_ID"));
					table.setTableDefinition(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_DEF")));			
					table.setCreatedDateTime(commonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
					table.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					table.setLastModifiedDateTime(commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					table.setCreatedBy(rs.getString("CREATED_BY"));
					String noOfRows=ApplicationUtil.getEmptyIfNull(rs.getString("NUMBER_ROWS"));
					// A row count of "0" is shown as blank, the same as a missing count.
					table.setNumberRows("0".equals(noOfRows)?"":noOfRows);
					table.setLogicalTableName(ApplicationUtil.getEmptyIfNull(rs.getString("LOGICAL_TABLE_NAME")));
					table.setUserDefined1(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED1")));
					table.setUserDefined2(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED2")));		
					table.setUserDefined3(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED3")));
					table.setUserDefined4(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED4")));
					table.setUserDefined5(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED5")));
					table.setUserDefined6(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED6")));
					table.setUserDefined7(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED7")));
					table.setUserDefined8(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED8")));
					table.setUserDefined9(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED9")));
					table.setUserDefined10(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINED10")));	
					table.setUsedGapAnalytis(rs.getString("USED_IN_GAP_ANALYSIS"));		
					table.setType(rs.getString("TYPE"));
					table.setTableComments(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_COMMENTS")));		
					table.setFileType(ApplicationUtil.getEmptyIfNull(rs.getString("FILE_TYPE")));			
					table.setTableClass(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_CLASS")));		
					table.setTableAlias(ApplicationUtil.getEmptyIfNull(rs.getString("TABLE_ALIAS")));				
					table.setDataStewardName(ApplicationUtil.getEmptyIfNull(rs.getString("DATA_STEWARD_NAME")));
					table.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs.getString("TAB_EXPANDED_LOGICAL_NAME")));
					table.setPhysicalTableName(ApplicationUtil.getEmptyIfNull(rs.getString("PHYSICAL_TABLE_NAME")));
					table.setSdiClassificationId(rs.getString("TABLE_SDI_CLASS_ID")==null?"":rs.getString("TABLE_SDI_CLASS_ID"));
					table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));
					table.setSdiFlag(rs.getString("TABLE_SDI_FLAG"));				
				}				
				// This is updated on every row, so only a change of STM_ID starts a new TablesVo.
				prevTableId = tableId; 						 
										
				 if(rs.getString("COLUMN_NAME")!= null){			
						TableColumnVo column =new TableColumnVo();
						// table is null only in that id-0 case. Otherwise every column belongs to
						// the most recent table.
						if(table != null){
							table.getColumns().add(column);
							column.setTableName(table.getTableName());
							column.setStm_id(table.getStmId());
							column.setSystemName(table.getSystemName());
							column.setSysEnvName(table.getEnvName());
						}
						column.setColumnName(rs.getString("COLUMN_NAME"));
						column.setType(ApplicationUtil.getEmptyIfNull(rs.getString("COL_TYPE")));				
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
						column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
						column.setStatus(rs.getString("COL_STATUS"));
						column.setSdiClassificationId(rs.getString("SDI_CLASS_ID")==null?"":rs.getString("SDI_CLASS_ID"));
						column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
						column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
						column.setExpandedLogicalName(ApplicationUtil.getEmptyIfNull(rs.getString("COL_EXPANDED_LOGICAL_NAME")));
						column.setStorageType(ApplicationUtil.getEmptyIfNull(rs.getString("STORAGE_TYPE")));
						column.setUserDef1(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION1")));
						column.setUserDef2(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION2")));		
						column.setUserDef3(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION3")));
						column.setUserDef4(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION4")));
						column.setUserDef5(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION5")));
						column.setUserDef6(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION6")));
						column.setUserDef7(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION7")));
						column.setUserDef8(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION8")));
						column.setUserDef9(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION9")));
						column.setUserDef10(ApplicationUtil.getEmptyIfNull(rs.getString("USER_DEFINATION10")));
						column.setPhysicalColumnName(ApplicationUtil.getEmptyIfNull(rs.getString("PHYSICAL_COLUMN_NAME")));
					 
				 }
			  }while (rs.next());
			 	
						
		  }
		 
			
		} catch (Exception exp) {
			// Any failure is only logged. The caller receives the tables built up to that row and
			// cannot tell the list is incomplete.
			logger.error("Exception Occured in getAllTables method", exp);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tables;
	}

	/**
	 * Fills the given environment in place and returns it. With no rows it comes back unchanged,
	 * and its id is not set. Any exception ends loading early and still returns whatever was
	 * filled so far, so callers cannot tell a partial load from a full one.
	 */
	public SMEnvironment fillMetadata(int environmentId, SMEnvironment environment, boolean includeInvalidTables, JSONObject loadingOptions) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Calendar calCDT = Calendar.getInstance(), calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		boolean loadWorkflowStatus = false;

		try {
			// Without a loadingOptions object or this key, workflow status is not loaded.
			if (loadingOptions != null && loadingOptions.has("loadWorkflowStatus") ){
				loadWorkflowStatus = loadingOptions.getBoolean("loadWorkflowStatus");
			}
			
			con = ADSConnectionPool.getConnection();
			String query = "";
			// Both queries are bound with the same nine parameters below, so their placeholder
			// order must stay identical.
			if(includeInvalidTables)
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadatabyenvId");
			else
				query = QueryReader.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.validmetadatabyenvId");
			pstm = con.prepareStatement(query);

			// Parameters are positional. Type ids and the environment id alternate in the order
			// the SQL placeholders expect, and reordering them silently changes the filter.
			pstm.setString(1, AMMObjectTypes.BGM_TERM_ID);
			pstm.setString(2, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(3, environmentId);
			pstm.setString(4, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(5, environmentId);
			pstm.setString(6, AMMObjectTypes.SM_TABLE_ID);
			pstm.setInt(7, environmentId);
			pstm.setString(8, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(9, environmentId);
			// Large environments return many rows, so a larger fetch size cuts database round
			// trips.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			// Each row carries one table and at most one of its columns, so table data repeats
			// across rows. Schemas, tables and columns are looked up first and reused so repeats
			// merge into one object instead of duplicating.
			while (rs.next()) {
				// Environment-level values are rewritten on every row; the last row's values win.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				String tableName = rs.getString("TABLE_NAME");
				// The schema is taken from the table name itself, not from the SCHEMA_NAME column
				// read further down.
				String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);
				if (schema == null) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}
				
				SMTable.SMTableType tableType = SMTable.SMTableType.getSMTableType(rs.getString("TYPE"));	
				String tableDeclarationPath = rs.getString("TABLE_DECLARATION_PATH");
				// Within a schema, tables are keyed by declaration path, so two tables with the
				// same name but different paths stay separate.
				SMTable table = schema.getTable(tableDeclarationPath);
				
				if (table == null) {
					table = new SMTable(tableName);
					table.setTableType(tableType);
					table.setDeclarationPath(tableDeclarationPath);
					schema.addTable(table);
				}
				environment.setSystemName(rs.getString("system_name"));
				environment.setSystemEnvironmentName(rs.getString("system_env_name"));
				environment.setEnvironmentId(environmentId);
				table.setSTMId(rs.getInt("STM_ID"));
				table.setTableId(table.getSTMId());
				table.setTableType(tableType);
				table.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				table.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("TAB_STATUS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setFileLocation(rs.getString("FILE_LOCATION"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				table.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				table.setDataStewardName(rs.getString("TAB_DATA_STEWARD_NAME"));
				table.setUserDefined1(rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				table.setExpandedLogicalName(rs.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				// A stored value of 0 means expanded; any other value means not expanded.
				table.setElnExpanded(rs.getInt("TABLE_EXPAND_ELN") == 0 ? true : false);
				table.setSchemaName(rs.getString("SCHEMA_NAME"));

				String associatedBusinessTermPath = rs.getString("TABLE_ASSOC_TERM_PATH");
				// Only a non-blank path produces a term: path "Finance" with term "Revenue" gives
				// "Finance/Revenue".
				if (associatedBusinessTermPath != null && !associatedBusinessTermPath.trim().equals(""))
					table.setAssociatedBusinessTerm(associatedBusinessTermPath+"/"+rs.getString("TABLE_ASSOC_TERM"));
				
				table.setAssociatedBusinessTermId(rs.getInt("TABLE_ASSOC_TERM_ID"));

				table.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_SDI_FLAG")));
				table.setSdiDescription(rs.getString("TABLE_SDI_DESCRIPTION"));

				table.setSdiClassificationId(rs.getInt("TABLE_SDI_CLASS_ID"));
				String classificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, table.getSdiClassificationId()+"");
				// A null name or "-1" leaves the classification name unset.
				if (classificationName != null && !"-1".equals(classificationName))
					table.setSdiClassificationName(classificationName);

				table.setDataProfileScoreId(rs.getInt("TABLE_DATA_PROFILE_SCORE"));
				// A null or badly formatted date string throws here and stops loading all
				// remaining rows.
				calCDT.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
				calLMDT.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
				table.setAuditHistory(new AuditHistory(rs.getString("TAB_CREATED_BY"), calCDT.getTime(), rs.getString("TAB_LAST_MODIFIED_BY"), calLMDT.getTime()));
				// data quality information
				table.setDqToolProfileId(rs.getInt("tbl_dqtool_profile_id"));
				// getFloat returns 0 for SQL NULL, so the string check is needed to tell a missing
				// score, stored as -1, from a real zero.
				table.setDataQualityScore((rs.getString("tbl_dq_score")==null)? -1: rs.getFloat("tbl_dq_score"));
				table.setImpactScore((rs.getString("tbl_impact_score")==null)? -1: rs.getFloat("tbl_impact_score"));
				table.setDqToolUpdatedTime(rs.getString("tbl_dqtool_updated_time"));

				String columnName = rs.getString("COLUMN_NAME");
				
				// A null column name means the row only describes the table, so the table is kept
				// with no column added.
				if (columnName != null){
					// Within a table, columns are keyed by name.
					SMColumn column = table.getColumn(columnName);
					if (column == null) {
						column = new SMColumn(columnName);
						table.addColumn(column);
					}
					column.setTableName(table.getTableName());
					column.setTableId(table.getTableId());

					String columnType = rs.getString("COL_TYPE");
					// A null type defaults to ENTITY_ATTRIBUTE. A value that matches no enum
					// constant throws and ends loading.
					column.setColumnType( (columnType == null ? SMColumn.SMColumnType.ENTITY_ATTRIBUTE : SMColumn.SMColumnType.valueOf(columnType) ) );
					
					column.setSTCMId(rs.getInt("STCM_ID"));
					column.setColumnId(column.getSTCMId());					
					column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					column.setColumnClass(rs.getString("COLUMN_CLASS"));
					column.setColumnDatatype(rs.getString("COL_DATATYPE"));
					column.setStorageType(rs.getString("STORAGE_TYPE"));
					column.setColumnLength(rs.getString("COL_LENGTH"));
					column.setColumnPrecision(rs.getString("COL_PRECISION"));
					column.setColumnScale(rs.getString("COL_SCALE"));
					column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
					column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					column.setColumnDefinition(rs.getString("COL_DEF"));
					column.setMinimumValue(rs.getString("MIN_VALUE"));
					column.setMaximumValue(rs.getString("MAX_VALUE"));
					column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					column.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					column.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					column.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					column.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					column.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					column.setInsertOrder(rs.getInt("INSERT_ORDER"));

					// The shared calendars are reset for the column before its audit history is
					// built. getTime returns a new Date, so earlier audit records keep their own
					// values.
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					
					column.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					column.setStatus(rs.getString("COL_STATUS"));
					column.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
					String classificationNames = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, column.getSdiClassificationId());
					
					if (classificationNames != null && !"-1".equals(classificationNames))
						column.setSDIClassificationName(classificationNames);
					
					column.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					column.setUserDefined1(rs.getString("USER_DEFINATION1"));
					column.setUserDefined2(rs.getString("USER_DEFINATION2"));
					column.setUserDefined3(rs.getString("USER_DEFINATION3"));
					column.setUserDefined4(rs.getString("USER_DEFINATION4"));
					column.setUserDefined5(rs.getString("USER_DEFINATION5"));
					column.setUserDefined6(rs.getString("USER_DEFINATION6"));
					column.setUserDefined7(rs.getString("USER_DEFINATION7"));
					column.setUserDefined8(rs.getString("USER_DEFINATION8"));
					column.setUserDefined9(rs.getString("USER_DEFINATION9"));
					column.setUserDefined10(rs.getString("USER_DEFINATION10"));

					column.setExpandedLogicalName(rs.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
					column.setElnExpanded(rs.getInt("COLUMN_EXPAND_ELN") == 0 ? true : false);
					column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
					associatedBusinessTermPath = rs.getString("COLUMN_ASSOC_TERM_PATH");
					if (associatedBusinessTermPath != null && !associatedBusinessTermPath.trim().equals(""))
						column.setAssociatedBusinessTerm(associatedBusinessTermPath+"/"+rs.getString("COLUMN_ASSOC_TERM"));
					column.setAssociatedBusinessTermId(rs.getInt("COLUMN_ASSOC_TERM_ID"));						
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
					
					column.setDataProfileScoreId(rs.getInt("COLUMN_DATA_PROFILE_SCORE"));
					column.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
					column.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
					column.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));
					Timestamp startDate  = rs.getTimestamp("DATA_PROFILE_START_DATE");
					Timestamp endDate  = rs.getTimestamp("DATA_PROFILE_END_DATE");
					column.setDataProfileStartDate(commonDao.getDateString(startDate));
					column.setDataProfileEndDate(commonDao.getDateString(endDate));
					column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(), rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));
					// data quality information
					column.setDqToolProfileId(rs.getInt("DQTOOL_PROFILE_ID"));
					column.setDataQualityScore((rs.getString("DQTOOL_SCORE")==null)? -1: rs.getFloat("DQTOOL_SCORE"));
					column.setImpactScore((rs.getString("IMPACT_SCORE")==null)? -1: rs.getFloat("IMPACT_SCORE"));
					column.setDriftAlert(rs.getString("DRIFT_ALERT"));
				}
			}
			
			// Runs only after every row has been read, and is skipped if reading failed.
			if (loadWorkflowStatus) {
				fillMetadataWorkflowStatus(environmentId, environment);
			}					

		} catch (Exception exp) {
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadata method", exp);	
		} finally {
			// Runs on success and on failure, so the connection always goes back to the pool.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return environment;
	}

	/**
	 * Merges the metadata rows for environmentId into the given environment and returns that same
	 * instance. Schemas, tables and columns are created on first sight, with tables and columns
	 * keyed by reference id. Existing ones are updated in place, so repeated rows never duplicate
	 * them.
	 */
	public SMEnvironment fillMetadataWithReferenceId(final int environmentId, SMEnvironment environment) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final Calendar calCDT = Calendar.getInstance();
		final Calendar calLMDT = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.modules.systemmanager.environment.metadata.referenceidbyenvid"));

			pstm.setInt(1, environmentId);

			rs = pstm.executeQuery();

			// A table repeats on every row for its columns, so the table fields below are
			// rewritten on each row and the last row's values remain.
			while (rs.next()) {
				// Set from every row, so the last row's DATABASE_TYPE wins.
				environment.setEnvironmentType(SMEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));
				SMTable smTable;

				final String tableName = rs.getString("TABLE_NAME");

				final String schemaName = SMTable.parseSchemaName(tableName);
				SMSchema schema = environment.getSchema(schemaName);

				if (null == schema) {
					schema = new SMSchema();
					schema.setSchemaName(schemaName);
					environment.addSchema(schema);
				}

				final String tableReferenceId = rs.getString("TABLE_REF_ID");
				// Any TYPE other than TABLE or VIEW, ignoring case, is treated as SYNONYM. A null
				// TYPE throws and ends the load.
				final SMTable.SMTableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? SMTable.SMTableType.TABLE
						: rs.getString("TYPE").equalsIgnoreCase("VIEW") ? SMTable.SMTableType.VIEW : SMTable.SMTableType.SYNONYM;

				smTable = schema.getTable(tableReferenceId);

				if (null == smTable) {
					smTable = new SMTable(tableName);
					smTable.setReferenceId(rs.getString("TABLE_REF_ID"));
					smTable.setTableType(tableType);
					schema.addTable(smTable.getReferenceId(), smTable);
				}

				smTable.setSTMId(rs.getInt("STM_ID"));
				// This replaces the type chosen when the table was created. valueOf needs TYPE to
				// match a constant name exactly, including case.
				smTable.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				smTable.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				smTable.setTableComments(rs.getString("TABLE_COMMENTS"));
				smTable.setTableClass(rs.getString("TABLE_CLASS"));
				smTable.setTableDefinition(rs.getString("TABLE_DEF"));
				smTable.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
				smTable.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				smTable.setRootTable(ApplicationUtil.parseBooleanPossible(rs.getString("ROOT_TABLE")));
				smTable.setTableAlias(rs.getString("TABLE_ALIAS"));
				smTable.setStatus(rs.getString("TAB_STATUS"));
				smTable.setFileType(rs.getString("FILE_TYPE"));
				smTable.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				smTable.setMetadataSource(rs.getString("TABLE_METADATA_SOURCE"));
				smTable.setDataStewardName(rs.getString("TAB_DATA_STEWARD_NAME"));
				smTable.setUserDefined1(rs.getString("USER_DEFINED1"));
				smTable.setUserDefined2(rs.getString("USER_DEFINED2"));
				smTable.setUserDefined3(rs.getString("USER_DEFINED3"));
				smTable.setUserDefined4(rs.getString("USER_DEFINED4"));
				smTable.setUserDefined5(rs.getString("USER_DEFINED5"));
				smTable.setUserDefined6(rs.getString("USER_DEFINED6"));
				smTable.setUserDefined7(rs.getString("USER_DEFINED7"));
				smTable.setUserDefined8(rs.getString("USER_DEFINED8"));
				smTable.setUserDefined9(rs.getString("USER_DEFINED9"));
				smTable.setUserDefined10(rs.getString("USER_DEFINED10"));
				smTable.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("TAB_USED_IN_GAP")));

				final String columnName = rs.getString("COLUMN_NAME");
				final String columnReferenceId = rs.getString("COLUMN_REF_ID");

				// A row with a null COLUMN_NAME only refreshes the table's own fields.
				if (null != columnName) {

					SMColumn smColumn = smTable.getColumn(columnReferenceId);

					if (null == smColumn) {
						smColumn = new SMColumn(columnName);
						smColumn.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
						smTable.addColumnByReferenceId(smColumn);
					}

					smColumn.setTableName(smTable.getTableName());
					smColumn.setTableId(smTable.getTableId());
					smColumn.setSTCMId(rs.getInt("STCM_ID"));
					smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
					smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
					smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
					smColumn.setColumnLength(rs.getString("COL_LENGTH"));
					smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
					smColumn.setColumnScale(rs.getString("COL_SCALE"));
					smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
					smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
					smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
					smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
					smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
					smColumn.setColumnDefinition(rs.getString("COL_DEF"));
					smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
					smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
					smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
					smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
					smColumn.setBusinessKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("BUSINESS_KEY_FLAG")));
					smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
					smColumn.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
					smColumn.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
					smColumn.setColumnNullableFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_NULLABLE_FLAG")));
					smColumn.setSDIFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
					smColumn.setColumnIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
					smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBooleanPossible(rs.getString("COL_USED_IN_GAP")));
					smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
					smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
					smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
					smColumn.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
					smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));

					// Both calendars are reused across rows. Calendar.getTime returns a new Date
					// each call, so every AuditHistory gets its own timestamps. A null or
					// differently formatted timestamp throws and ends the load at this row.
					calCDT.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
					calLMDT.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
					smColumn.setDataStewardName(rs.getString("COL_DATA_STEWARD_NAME"));
					smColumn.setStatus(rs.getString("COL_STATUS"));
					smColumn.setSdiClassificationId(rs.getString("SDI_CLASS_ID"));
					smColumn.setMetadataSource(rs.getString("COLUMN_METADATA_SOURCE"));
					smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
					smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
					smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
					smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
					smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
					smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
					smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
					smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
					smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
					smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
					smColumn.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), calCDT.getTime(),
							rs.getString("LAST_MODIFIED_BY"), calLMDT.getTime()));

				}

			}

		} catch (Exception exp) {
			// Errors are not rethrown, so the caller gets the environment with whatever rows were
			// merged before the failure.
			exp.printStackTrace();
			logger.error("Exception Occured in fillMetadataWithReferenceId method", exp);
		} finally {
			// Released in finally so the pooled connection is returned on success and on failure
			// alike.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return environment;
	}

	/**
	 * Builds {"nodes": key to table object, "links": [from, to]} for the rows matching id. The map
	 * resolves SYSTEM_ID to a system name, and keys take the form SYSTEM:ENV:TABLE in upper case.
	 * Any failure, including a null in a column read below, is rethrown as DaoException.
	 */
	public JSONObject getERDiagramJSON(Map map, String id) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		JSONObject nodesJSONObject = new JSONObject();
		JSONObject tablesListObj = new JSONObject();
		JSONArray linkArray = new JSONArray();
		new MetadataLineageEngine();
		try {
			con = ADSConnectionPool.getConnection();
			String sql = QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.seltabledetails");
			pstm = con.prepareStatement(sql);
			pstm.setString(1, id);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String ftableName;
				String tableName = rs.getString("TABLE_NAME");
				ftableName = rs.getString("FK_TABLE_NAME");
				// FK_TABLE_NAME must be non-null, or this throws and the call fails with
				// DaoException. The schema prefix is stripped only when the FK table name is
				// non-empty, has no dot, no "-1000" and no space. For example, TABLE_NAME
				// "SALES.ORDERS" with FK_TABLE_NAME "CUSTOMERS" becomes "ORDERS".
				if (!(ftableName.equals(""))) {
					if (!(ftableName.contains("."))) {
						if (!(ftableName.contains("-1000")) && !(ftableName.contains(" "))) {
							tableName = tableName.substring(tableName.indexOf(".") + 1, tableName.length());
						}
					}
				}
				JSONArray colsList = new JSONArray();
				JSONObject tableObject = (JSONObject) ApplicationUtil.getObject(tablesListObj,
						(map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
								+ tableName).toUpperCase(),
						new JSONObject());
				// A table object just created by getObject has no "key", so its first row takes
				// the else branch and registers it. Later rows for the same key reuse the stored
				// column list.
				if ((map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
						+ tableName).toUpperCase().equalsIgnoreCase((String) ApplicationUtil.getObject(tableObject, "key", ""))) {
					colsList = (JSONArray) ApplicationUtil.getObject(tableObject, "list", new JSONArray());
				} else {
					tablesListObj.put((map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase(), tableObject);
					tableObject.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + tableName).toUpperCase());
					tableObject.put("name", tableName);
					tableObject.put("list", colsList);
					tableObject.put("system", map.get(rs.getString("SYSTEM_ID")));
					tableObject.put("environment", rs.getString("SYSTEM_ENV_NAME"));
					tableObject.put("table", tableName);

					// Colors for the table's business entity type

					tableObject.put("tableEntityType", rs.getString("BUSINESS_ENTITY_TYPE"));
					// The raw entity type is stored as is, but colour lookup falls back to "Table"
					// when it is null or empty.
					String tableBusinessEntity = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))
							? "Table"
							: rs.getString("BUSINESS_ENTITY_TYPE");
					tableObject.put("tableColor",
							MetadataLineageEngine.getBusinessEntityTypeColor(AMMObjectTypes.SM_TABLE_ID,
									tableBusinessEntity));
					tableObject.put("tableFGColor",
							MetadataLineageEngine.getBusinessEntityTypeFGColor(AMMObjectTypes.SM_TABLE_ID,
									tableBusinessEntity));
				}
				// LinkedHashMap keeps the properties in the order they are put, which is the order
				// they are shown.
				LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();

				JSONObject obj = new JSONObject();

				obj.put("key", (map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
						+ tableName + ":" + rs.getString("COLUMN_NAME")).toUpperCase());
				obj.put("name", rs.getString("COLUMN_NAME"));
				obj.put("properties", properties);

				properties.put("System Name", (String) map.get(rs.getString("SYSTEM_ID")));

				// Each of these columns must be non-null, since equalsIgnoreCase is called on the
				// value. A value equal to "-1000" is shown as an empty string.
				properties.put("Environment Name", rs.getString("SYSTEM_ENV_NAME").equalsIgnoreCase("-1000") ? ""
						: rs.getString("SYSTEM_ENV_NAME"));

				// This uses the table name after any prefix stripping above.
				properties.put("Table Name", tableName.equalsIgnoreCase("-1000") ? "" : tableName);

				properties.put("Column Name",
						rs.getString("COLUMN_NAME").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_NAME"));

				properties.put("Column Data Type", rs.getString("COL_DATATYPE").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_DATATYPE"));

				properties.put("Column Length",
						rs.getString("COL_LENGTH").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_LENGTH"));

				properties.put("Column Precision", rs.getString("COL_PRECISION").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_PRECISION"));

				properties.put("Column Scale",
						rs.getString("COL_SCALE").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_SCALE"));

				properties.put("Column Definition",
						rs.getString("COL_DEF").equalsIgnoreCase("-1000") ? "" : rs.getString("COL_DEF"));

				properties.put("Column Comments", rs.getString("COLUMN_COMMENTS").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COLUMN_COMMENTS"));

				properties.put("Column Nullable Flag", rs.getString("COL_NULLABLE_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_NULLABLE_FLAG"));

				properties.put("Column DB Default Value", rs.getString("COL_DB_DEFAULT_VALUE").equalsIgnoreCase("-1000")
						? "" : rs.getString("COL_DB_DEFAULT_VALUE"));

				properties.put("Column ETL Default Value", rs.getString("COL_ETL_DEFAULT_VALUE")
						.equalsIgnoreCase("-1000") ? "" : rs.getString("COL_ETL_DEFAULT_VALUE"));

				properties.put("Natural Key Flag", rs.getString("NATURAL_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("NATURAL_KEY_FLAG"));

				properties.put("Primary Key Flag", rs.getString("PRIMARY_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("PRIMARY_KEY_FLAG"));

				properties.put("Foreign Key Flag", rs.getString("FOREIGN_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("FOREIGN_KEY_FLAG"));

				properties.put("Logical Column", rs.getString("LOGICAL_COLUMN_NAME").equalsIgnoreCase("-1000") ? ""
						: rs.getString("LOGICAL_COLUMN_NAME"));

				properties.put("SDI Flag",
						rs.getString("SDI_FLAG").equalsIgnoreCase("-1000") ? "" : rs.getString("SDI_FLAG"));

				properties.put("SDI Description", rs.getString("SDI_DESCRIPTION").equalsIgnoreCase("-1000") ? ""
						: rs.getString("SDI_DESCRIPTION"));

				// XPath is always empty here; it is kept so every column carries the same property
				// set.
				properties.put("XPath", "");
				properties.put("Table Class", rs.getString("TABLE_CLASS").equalsIgnoreCase("-1000") ? ""
						: rs.getString("TABLE_CLASS"));

				properties.put("Table Alias",
						rs.getString("TABLE_ALIAS").equalsIgnoreCase("-1000") ? "" : rs.getString("TABLE_ALIAS"));

				properties.put("Column Class",
						rs.getString("COLUMN_CLASS").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_CLASS"));

				properties.put("Column Alias",
						rs.getString("COLUMN_ALIAS").equalsIgnoreCase("-1000") ? "" : rs.getString("COLUMN_ALIAS"));

				properties.put("Business Key Flag", rs.getString("BUSINESS_KEY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("BUSINESS_KEY_FLAG"));

				properties.put("Column Identity Flag", rs.getString("COL_IDENTITY_FLAG").equalsIgnoreCase("-1000") ? ""
						: rs.getString("COL_IDENTITY_FLAG"));

				properties.put("Percent Null Value", rs.getString("PERCENT_NULL_VALUE").equalsIgnoreCase("-1000") ? ""
						: rs.getString("PERCENT_NULL_VALUE"));

				properties.put("Min Value",
						rs.getString("MIN_VALUE").equalsIgnoreCase("-1000") ? "" : rs.getString("MIN_VALUE"));

				properties.put("Max Value",
						rs.getString("MAX_VALUE").equalsIgnoreCase("-1000") ? "" : rs.getString("MAX_VALUE"));

				// A null, "-1000" or blank FK table name produces no link. The name is trimmed
				// before use.
				String fkTableName = rs.getString("FK_TABLE_NAME");
				fkTableName = "-1000".equalsIgnoreCase(rs.getString("FK_TABLE_NAME")) || Objects.isNull(fkTableName) ? ""
						: fkTableName.trim();
				if (!fkTableName.equalsIgnoreCase("")) {
					JSONObject linkObject = new JSONObject();

					// check muliple env same table name conflict
					linkObject.put("from",
							(map.get(rs.getString("SYSTEM_ID")) + ":" + rs.getString("SYSTEM_ENV_NAME") + ":"
									+ tableName).toUpperCase());
					// The target key reuses the source row's system and environment. A link can
					// therefore only point to a table in the same environment, and the FK name is
					// used as given without stripping a prefix.
					linkObject.put("to", (map.get(rs.getString("SYSTEM_ID")) + ":"
							+ rs.getString("SYSTEM_ENV_NAME") + ":" + fkTableName).toUpperCase());
					linkArray.put(linkObject);
				}

				// colsList is the same array stored under the table's "list", so appending here
				// updates the node in tablesListObj.
				colsList.put(obj);
			}
			nodesJSONObject.put("links", linkArray);
			nodesJSONObject.put("nodes", tablesListObj);

		} catch (Exception sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during Method " + "getColumnsValues " + map.toString() + " " + id)
					+ "",
					sqlException);
			throw new DaoException("Exception Occured during Method " + "getColumnsValues tableIds: " + id);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return nodesJSONObject;
	}

	/**
	 * Returns true when the query yields at least one row for stmId. Errors are logged and give
	 * false, so false may also mean the lookup failed.
	 */
	public boolean isTableExists(String stmId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isExists = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.istableexists"));
			pstm.setString(1, stmId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isExists = true;
			}
		} catch (Exception ex) {
			logger.error(
					"Exception Occured during Method isTableExists" + " with stmId : " + stmId + " " + ex.getMessage(),
					ex);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isExists;
	}

	/**
	 * @param smEvironment
	 * @return RequestStatus
	 */
	public RequestStatus addNewEnvironment(SMEnvironment smEvironment) {
		RequestStatus requestStatus = new RequestStatus();
		// The license check runs before a connection is borrowed. When it fails, the method
		// returns status 500 without touching the database.
		if (!ApplicationUtil.canCreateSMEnvironment()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus
					.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		// Built before the try so the catch block can still log it.
		String systemId = smEvironment.getSystemId() + "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.instsysconenvvalues"),
					new String[] { "SCE_ID" });
			AuditHistory auditHistory = smEvironment.getAuditHistory();
			// Each ++pos binds the next placeholder of the query read under this key, so the order
			// of these calls must match its column list exactly. Adding or removing a column
			// shifts every later binding.
			int pos = 0;
			pstm.setString(++pos, smEvironment.getSystemEnvironmentType());
			pstm.setString(++pos, smEvironment.getSystemEnvironmentName());
			pstm.setString(++pos, smEvironment.getSystemId() + "");
			pstm.setString(++pos, smEvironment.getSystemName());
			pstm.setString(++pos, smEvironment.getServerPlatform());
			pstm.setString(++pos, smEvironment.getServerOSVersion());
			pstm.setString(++pos,smEvironment.getSpecialApprovalContvyInstructions());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getLastModifiedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getCreatedBy());
			pstm.setString(++pos, smEvironment.getDatabaseIPAddress());
			pstm.setString(++pos, smEvironment.getDatabasePort());
			pstm.setString(++pos, smEvironment.getDatabaseName());
			pstm.setString(++pos, smEvironment.getDatabaseInstanceSchema());
			pstm.setString(++pos, smEvironment.getIntendedUseDescription());
			pstm.setString(++pos, smEvironment.getEnvironmentNotes());
			pstm.setString(++pos, smEvironment.getDatabaseUserName());
			pstm.setString(++pos, smEvironment.getDatabasePassword());
			pstm.setString(++pos, smEvironment.getDatabaseType());
			pstm.setString(++pos, smEvironment.getDatabaseURL());
			pstm.setString(++pos, smEvironment.getDatabaseDriver());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, auditHistory.getCreatedBy());
			pstm.setString(++pos, smEvironment.getDatabaseDomain());
			pstm.setString(++pos, smEvironment.getDataFileName());
			pstm.setBytes(++pos, smEvironment.getDataFile());
			pstm.setString(++pos, smEvironment.isPasswordEncrypted() ? "Y" : "N");
			pstm.setString(++pos, smEvironment.getFileManagementSystemType());
			pstm.setString(++pos, smEvironment.getFileLocation());
			pstm.setString(++pos, smEvironment.getProductionSystemId());
			pstm.setString(++pos, smEvironment.getProductionSystemName());
			pstm.setString(++pos,
					smEvironment.getProductionEnvironmentName());
			pstm.setString(++pos, smEvironment.getSystemNumber());
			pstm.setString(++pos, smEvironment.getSapClient());
			pstm.setString(++pos, smEvironment.getSapDestination());
			pstm.setString(++pos, smEvironment.getFieldDelimiter());
			pstm.setString(++pos, smEvironment.getRowDelimiter());
			pstm.setString(++pos, smEvironment.getSapScanTables());
			pstm.setInt(++pos, smEvironment
					.getMaximumNoOfConnectionsPerPartition());
			pstm.setInt(++pos, smEvironment
					.getMinimumNoOfConnectionsPerPartition());
			pstm.setInt(++pos, smEvironment.getNoOfPartitions());
			pstm.setString(
					++pos,
					"".equalsIgnoreCase(smEvironment.getDataStewardName()) ? null
							: smEvironment.getDataStewardName());
			pstm.setString(++pos, smEvironment.isDataStewardChecked() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.getDatabaseOptions());
			pstm.setString(++pos, smEvironment.getDatabasePoolType());
			pstm.setString(++pos, smEvironment.isDisplayTablesInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.isDisplayViewsInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.isDisplaySynonymsInScan() ? "Y"
					: "N");
			pstm.setString(++pos, smEvironment.getStatus());
			// model file
			pstm.setBytes(
					++pos,
					smEvironment.getModelFile() == null ? null : TextUtil
							.convertToBytes(smEvironment.getModelFile()));
			pstm.setString(++pos, smEvironment.getModelFileName());
			// version
			pstm.setString(++pos, smEvironment.getVersion());
			pstm.setString(++pos, smEvironment.getVersionLabel());
			pstm.setString(++pos, smEvironment.getChangeDescription());
			// SSH authentication
			pstm.setInt(++pos, smEvironment.getSshPort());
			pstm.setString(++pos, smEvironment.getAuthenticationType());
			pstm.setString(++pos, smEvironment.getKerberosPrincipal());
			pstm.setInt(++pos, smEvironment.getVisibility());
			
			pstm.setInt(++pos, smEvironment.getDataProfileScoreId());
			pstm.setInt(++pos, smEvironment.getDraft());
			pstm.setString(++pos, smEvironment.isSdiFlag() ? "Y" : "N");
			pstm.setInt(++pos, smEvironment.getSdiClassificationId());
			// Trim is applied only when ApplicationUtil does not report the description as null or
			// empty; such values are bound unchanged.
			pstm.setString(++pos, ApplicationUtil.isNullOrEmpty(smEvironment.getSdiDescription()) ? smEvironment.getSdiDescription() : smEvironment.getSdiDescription().trim());
			// This flag is bound as an integer 1/0, unlike the "Y"/"N" flags above.
			pstm.setInt(++pos, smEvironment.isRsaKeyPairFlag() ? 1 : 0);
			pstm.setInt(++pos, smEvironment.getDqToolProfileId());
			// A negative score is stored as NULL; zero and above are stored as text. For example,
			// -1 becomes NULL, 0 becomes "0.0" and 3.5 becomes "3.5".
			pstm.setString(++pos, smEvironment.getDataQualityScore() >= 0F ? smEvironment.getDataQualityScore() + "" : null);
			pstm.setString(++pos, smEvironment.getImpactScore() >= 0F ? smEvironment.getImpactScore() + "" : null);
			pstm.setInt(++pos, smEvironment.getDqToolFlag());
			pstm.setString(++pos, smEvironment.getBusinessEntityType());
			int i = pstm.executeUpdate();
			// Success is set only when the insert also returns a generated key. The new id is
			// passed back as the user object.
			if (i > 0) { // add happened
				rs = pstm.getGeneratedKeys();
				if (rs.next()) {
					int sceId = rs.getInt(1);
					requestStatus.setUserObject(sceId);
					requestStatus.setRequestSuccess(true);
				}

			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addNewEnvironment "
					+ systemId, ex);
		} finally {
			// Result set, statement and connection are all returned to the pool on every path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param environmentId
	 * @param status
	 * @return RequestStatus
	 */
	public RequestStatus changeEnvironmentStatus(String environmentId,
			String status) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? where SCE_ID = ? ");
			pstm.setString(1, status);
			pstm.setString(2, environmentId);
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
				// Release the finished statement before the variable is reused; only the last
				// statement is released in finally.
				ADSConnectionPool.release(pstm);
				// Update status in System Table MetaDataTable Also
				pstm = con
						.prepareStatement("update SYSTEM_TABLE_METADATA set status = ? where SCE_ID = ? ");
				pstm.setString(1, status);
				pstm.setString(2, environmentId);
				result = pstm.executeUpdate();
				if (result > 0) {
					requestStatus.setRequestSuccess(true);
					ADSConnectionPool.release(pstm);
					// Update System Table Column Meta Data Table
					pstm = con
							.prepareStatement("update SYSTEM_TABLE_COLUMNS_METADATA set status = ? where STM_ID in "
									+ "(select stm.STM_ID from SYSTEM_TABLE_METADATA  stm where SCE_ID = ? )");
					pstm.setString(1, status);
					pstm.setString(2, environmentId);
					result = pstm.executeUpdate();
					if (result > 0) {
						requestStatus.setRequestSuccess(true);
					}
				}
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					"Exception Occured during Method changeEnvironmentStatus "
							+ environmentId, ex);
		} finally {
			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param environment
	 * @return RequestStatus
	 */
	public RequestStatus updateEnvironmentStatus(SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement("update SYS_CON_ENVIRONMENTS set status = ? , version = ?, version_label = ?, changed_desc = ?  where SCE_ID = ? ");
			pstm.setString(1, environment.getStatus());
			pstm.setString(2, environment.getVersion());
			pstm.setString(3, environment.getVersionLabel());
			pstm.setString(4, environment.getChangeDescription());
			// The id is bound as a string, as in changeEnvironmentStatus.
			pstm.setString(5, environment.getEnvironmentId() + "");
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					"Exception Occured during Method updateEnvironmentStatus "
							+ environment.getEnvironmentId(), ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * @param systemId
	 * @param envName
	 * @param version
	 * @param status
	 * @param con
	 * @param useConnection
	 * @return RequestStatus
	 */
	public RequestStatus updateEnvironmentStatus(int systemId, String envName,
			double version, String status,Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		
		try {
			// A pooled connection is used when the caller supplies none or declines to share one.
			// useConnection is then cleared so finally knows this method owns the connection.
			if(!useConnection || con == null)
			{
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvironmentestatus"));
			int pos = 0;
			pstm.setString(++pos, status);
			pstm.setDouble(++pos, version);
			pstm.setString(++pos, envName);
			pstm.setInt(++pos, systemId);
			int result = pstm.executeUpdate();
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during Method updateEnvironmentStatus "
									+ envName), ex);
		} finally {
			// The statement is always released. A connection supplied by the caller is left open
			// for the caller to manage.
			ADSConnectionPool.release(pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
		return requestStatus;
	}

	/**
	 * @param tables
	 * @return RequestStatus
	 */
	public RequestStatus insertTables(List<SMTable> tables) {
		// Inserts all tables as one JDBC batch on a single prepared statement.
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.inserttables"));
			// Every table is bound into the same statement. The placeholder order must match the
			// query under the inserttables key.
			for (SMTable table : tables) {
				int pos = 0;
				pstm.setInt(++pos, table.getEnvironment().getSystemId());
				pstm.setString(++pos, table.getTableName());
				pstm.setString(++pos, table.getEnvironment()
						.getSystemEnvironmentName());
				pstm.setString(++pos, table.getTableDefinition());
				// This local variable shadows the field. The created date is bound first, then the
				// last-modified user, then the last-modified date, then the creator, following the
				// query's column order.
				Timestamp timeStamp = new Timestamp(table.getAuditHistory()
						.getCreatedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, table.getAuditHistory()
						.getLastModifiedBy());
				timeStamp = new Timestamp(table.getAuditHistory()
						.getLastModifiedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, table.getAuditHistory().getCreatedBy());
				pstm.setInt(++pos, table.getTotalRowsCount());
				pstm.setString(++pos, table.getTableType().toString());
				pstm.setString(++pos, table.getLogicalTableName());
				// Validity is stored as "1"/"0", while the other flags use "Y"/"N".
				pstm.setString(++pos, table.isValid() ? "1" : "0");
				pstm.setString(++pos, table.getActualTableName());
				pstm.setString(++pos, table.getTableReferenceId());
				pstm.setString(++pos, table.getUserDefined1());
				pstm.setString(++pos, table.getUserDefined2());
				pstm.setString(++pos, table.getUserDefined3());
				pstm.setString(++pos, table.getUserDefined4());
				pstm.setString(++pos, table.getUserDefined5());
				pstm.setString(++pos, table.isUsedInGapAnalysis() ? "Y" : "N");
				pstm.setString(++pos, table.getTableComments());
				pstm.setString(++pos, table.getUserDefined6());
				pstm.setString(++pos, table.getUserDefined7());
				pstm.setString(++pos, table.getUserDefined8());
				pstm.setString(++pos, table.getUserDefined9());
				pstm.setString(++pos, table.getUserDefined10());
				pstm.setString(++pos, table.getFileType());
				pstm.setString(++pos, table.getFileLocation());
				pstm.setString(++pos, table.getTableClass());
				pstm.setString(++pos, table.getTableAlias());
				pstm.setString(++pos, table.getStatus());
				pstm.setString(++pos, table.isRootTable()? "Y":"N");
				pstm.setString(++pos, table.getEnvironmentId() + "");
				pstm.setString(++pos, table.getDataStewardName());
				pstm.setString(++pos, table.getMetadataSource());
				pstm.setString(++pos, table.getExpandedLogicalName());
				pstm.setString(++pos, table.getDeclarationPath());
				pstm.setString(++pos, table.getPhysicalTableName());
				pstm.setInt(++pos, table.getDataProfileScoreId());
				pstm.setString(++pos, table.getSchemaName());
				pstm.setString(++pos, table.isSdiFlag() ? "Y" : "N");
				pstm.setInt(++pos, table.getSdiClassificationId());
				pstm.setString(++pos, table.getSdiDescription());
				// The hash is computed from the same declaration path bound a few parameters
				// earlier, so both columns stay consistent.
				pstm.setString(++pos, MD5Util.getMd5String(table.getDeclarationPath()));
				// Negative scores become NULL, as in addNewEnvironment.
				pstm.setString(++pos, table.getDataQualityScore() >= 0F ? table.getDataQualityScore() + ""  : null);
				pstm.setString(++pos, table.getImpactScore() >= 0F ? table.getImpactScore() + ""  : null);
				pstm.setInt(++pos, table.getDqToolProfileId());
				pstm.setString(++pos, table.getDqToolUpdatedTime());
				pstm.addBatch();
			}
			int[] result = pstm.executeBatch();
			// Success means the batch returned any counts at all; per-row counts are not checked.
			// An empty list runs an empty batch and success is never set.
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * This method will Insert the Columns data
	 * 
	 * @param columns the columns to insert
	 * @param environment the environment the columns belong to
	 * @return the request status
	 */
	public RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment environment) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			String columnInsertQuery ="";
			// JSON, XSD, XMI and None environments use the by-reference query, which takes seven
			// leading parameters in place of a single table id. Both queries must keep the same
			// parameter order from the table name onward.
			switch (environment.getEnvironmentType()) {
			case JSON:
			case XSD:
			case XMI:
			case None:
				columnInsertQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolumsbyrefid");
				break;
			default:
				columnInsertQuery = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.insertcolums");
				break;
			}
			
			con = ADSConnectionPool.getConnection();
			CommonDao commonDao = new CommonDao();
			pstm = con.prepareStatement(columnInsertQuery);

			for (SMColumn column : columns) {
				SMTable table = column.getTable();
				int pos = 0;

				switch (environment.getEnvironmentType()) {
				case JSON:
				case XSD:
				case XMI:
				case None:
					pstm.setInt(++pos, column.getEnvironmentId());
					// Each hash here is paired with the environment id bound just before it. The
					// column hash is built from declarationPath + "/" + columnName, the second
					// from "/" + columnName, and the third from the table's declaration path.
					pstm.setString(++pos, MD5Util.getMd5String(column.getDeclarationPath() + "/" + column.getColumnName()));
					pstm.setInt(++pos, column.getEnvironmentId());
					pstm.setString(++pos, MD5Util.getMd5String("/" + column.getColumnName()));
					pstm.setInt(++pos, column.getEnvironmentId());
					pstm.setString(++pos, MD5Util.getMd5String(table.getDeclarationPath()));					
					pstm.setString(++pos, table.getTableType().name());	
					break;
				default:				
					pstm.setInt(++pos, column.getTableId());
					break;
				}							

				// The parameters from here on are shared by both queries. A new column has to be
				// added at the same position in both stored statements, or every later value
				// shifts by one.
				pstm.setString(++pos, column.getTableName());
				pstm.setString(++pos, column.getColumnName());
				pstm.setString(++pos, column.getColumnDatatype());
				pstm.setString(++pos, column.getColumnLength());
				pstm.setString(++pos, column.getColumnPrecision());
				pstm.setString(++pos, column.getColumnDBDefaultValue());
				pstm.setString(++pos, column.getColumnETLDefaultValue());
				pstm.setString(++pos, (column.isColumnIdentityFlag() ? "Y" : "N"));
				pstm.setInt(++pos, column.getTable().getSystemId());
				pstm.setString(++pos, column.getTable().getSystemEnvironmentName());
				pstm.setString(++pos, column.getColumnDefinition());
				// The created and last-modified dates must be non-null. A null here throws, and
				// the whole batch is reported as "Create failed!" with status -100.
				Timestamp timeStamp = new Timestamp(column.getAuditHistory().getCreatedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, column.getAuditHistory().getLastModifiedBy());
				timeStamp = new Timestamp(column.getAuditHistory().getLastModifiedDate().getTime());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, column.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, (column.isColumnNullableFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getMinimumValue());
				pstm.setString(++pos, column.getMaximumValue());
				pstm.setString(++pos, column.getPercentNullValue());
				pstm.setString(++pos, column.getColumnScale());
				pstm.setString(++pos, (column.isPrimaryKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, (column.isNaturalKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, (column.isForeignKeyFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getForeignKeyTableName());
				pstm.setString(++pos, column.getForeignKeyColumnName());
				pstm.setString(++pos, column.getColumnDataDomain());
				pstm.setString(++pos, column.getLogicalColumnName());
				pstm.setString(++pos, (column.isSDIFlag() ? "Y" : "N"));
				pstm.setString(++pos, column.getSDIDescription());
				// The valid flag is stored as "1"/"0", unlike the other flags, which use "Y"/"N".
				pstm.setString(++pos, column.isValid()?"1":"0");				
				pstm.setInt(++pos, column.getInsertOrder());
				pstm.setString(++pos, column.getColumnComments());
				pstm.setString(++pos, column.getUserDefined1());
				pstm.setString(++pos, column.getUserDefined2());
				pstm.setString(++pos, column.getUserDefined3());
				pstm.setString(++pos, column.getUserDefined4());
				pstm.setString(++pos, column.getUserDefined5());
				pstm.setString(++pos, column.getColumnReferenceId());
				pstm.setString(++pos, column.getColumnType().toString());
				pstm.setString(++pos, column.getXPath());
				pstm.setString(++pos, column.isUsedInGapAnalysis()?"Y":"N");
				pstm.setString(++pos, column.getUserDefined6());
				pstm.setString(++pos, column.getUserDefined7());
				pstm.setString(++pos, column.getUserDefined8());
				pstm.setString(++pos, column.getUserDefined9());
				pstm.setString(++pos, column.getUserDefined10());
				pstm.setString(++pos, column.getFileStartingPosition());
				pstm.setString(++pos, column.getColumnClass());
				pstm.setString(++pos, (column.isBusinessKeyFlag() ? "Y" : "N"));					
				pstm.setString(++pos, column.getColumnAlias());
				pstm.setString(++pos, column.getStatus());
				pstm.setString(++pos, column.getSdiClassificationId());
				pstm.setString(++pos, column.getDataStewardName());
				pstm.setString(++pos, column.getMetadataSource());
				pstm.setString(++pos, column.getEnvironmentId()+"");		
				pstm.setString(++pos, column.getExpandedLogicalName());	
				pstm.setString(++pos, column.getPhysicalColumnName());		
				pstm.setInt(++pos, column.getDataProfileScoreId());
				pstm.setString(++pos, column.getIncludeInDataProfile());
				pstm.setString(++pos, column.getDataProfileJobState());
				pstm.setString(++pos, column.getDataProfileJobFailReason());
				// Data profile dates are read with the pattern MM/dd/yyyy HH:mm:ss.
				pstm.setTimestamp(++pos, commonDao.getFormattedTimeStamp(column.getDataProfileStartDate(),"MM/dd/yyyy HH:mm:ss"));		
				pstm.setTimestamp(++pos, commonDao.getFormattedTimeStamp(column.getDataProfileEndDate(),"MM/dd/yyyy HH:mm:ss"));			
				pstm.setString(++pos, column.getDeclarationPath());	
				// A negative score is stored as NULL. For example, -1 is stored as NULL, while 0
				// is stored as "0".
				pstm.setString(++pos, column.getDataQualityScore()>=0 ? column.getDataQualityScore()+"" : null);	
				pstm.setString(++pos, column.getImpactScore()>=0 ? column.getImpactScore()+"" : null);	
				pstm.setString(++pos, column.getDriftAlert());
				pstm.setInt(++pos, column.getDqToolProfileId());
				pstm.addBatch();
			}

			// An empty column list produces no batch rows, so success is never set to true.
			int[] result = pstm.executeBatch();
			if (result.length > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception ex) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method insertTables ", ex);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the indexes that cover the given column ids, with one SMColumn per indexed column that
	 * carries only its id.
	 */
	public List<SMIndex> getAllIndexes(String nodeIds) {

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<SMIndex> _retIndex = new ArrayList<SMIndex>();
		SMIndex _index = null;
		HashMap<Integer, SMIndex> indexByIdMap = new HashMap<Integer, SMIndex>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbycolumnids");
			// The ids arrive as a bracketed list such as "[12, 15]". Brackets and spaces are
			// removed, so this yields '12','15'.
			StringTokenizer st = new StringTokenizer(nodeIds.replace("[", "").replace("]", "").replace(" ", ""), ",");
			String s = "";
			// Quotes inside an id are doubled so the SQL literal stays closed
			while (st.hasMoreTokens())
				s = s + ",'" + st.nextToken().replace("'", "''") + "'";
			// Empty input becomes a single '' literal, so the IN list is never empty.
			if (s.length() > 1)
				s = s.substring(1, s.length());
			else
				s = "''";
			String[] stcmIdsArray = s.split(",");
			List stcmIdsList = Arrays.asList(stcmIdsArray);

			// Each partition of up to 9999 ids is run as its own query on the same connection.
			List<List<String>> stcmIdst10k = Lists.partition(stcmIdsList, 9999);

			// Chunking Data into 10K chunks
			for (List<String> columnIds : stcmIdst10k) {
				// Chunking Data into 1K chunks
				List<List<String>> stcmIdslist1 = Lists.partition(columnIds, 999);
				StringBuilder sb = new StringBuilder("");
				int i = 0;
				for (List<String> columnIdsList : stcmIdslist1) {
					if (i == 0)
						sb.append(" (").append(columnIdsList.toString().replace("[", "").replace("]", "")).append(")");
					else
						sb.append(" OR TARGET_OBJECT_ID in (").append(columnIdsList.toString().replace("[", "").replace("]", ""))
								.append(")");
					i++;
				}

				// These calls overwrite query itself, so on later chunks they work on the already
				// substituted text. Only COLUMNIDS is replaced into a separate string.
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_INDEX_ID);
				query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.SM_COLUMN_ID);
				String dynamicQuery = query.replace("COLUMNIDS", sb.toString());
				HashMap<String, Object> results = ApplicationUtil.executeQuery(con, dynamicQuery);
				rs = (ResultSet) results.get("ResultSet");
				cstm = (CallableStatement) results.get("CallableStatement");
				while (rs.next()) {

					// Rows with the same index ID merge into one SMIndex, and each row adds one
					// column. The map spans all chunks, so an index whose columns fall in
					// different chunks is still returned once, in order of first appearance.
					_index = (SMIndex) indexByIdMap.get(rs.getInt("ID"));
					if (_index == null) {
						_index = new SMIndex();
						_retIndex.add(_index);
						indexByIdMap.put(rs.getInt("ID"), _index);
					}

					_index.setId(rs.getInt("ID"));
					_index.setTableId(rs.getInt("STM_ID"));
					_index.setName(rs.getString("NAME"));
					_index.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					_index.setOwner(rs.getString("OWNER"));
					_index.setType(rs.getString("TYPE"));
					_index.setSortOrder(rs.getString("SORT_ORDER"));
					_index.setUniqueness(rs.getString("UNIQUENESS"));
					SMColumn column = new SMColumn();
					column.setColumnId(rs.getInt("TARGET_OBJECT_ID"));
					_index.addColumn(column);
				}
				// The statement and result set are closed after each chunk, but the connection
				// stays open for the next one.
				ADSConnectionPool.release(rs, cstm, null);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method retrieveKeyValuesOnNodeIds ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return _retIndex;
	}

	/**
	 * This method will return map, For which Object id which codses are assigned
	 * this will useful to when new columns has added then those codeset will be
	 * assigned to new columns.
	 * 
	 * @param environmentId the environment id
	 * @return the codeset ids keyed by column object id
	 */
	public Map<Integer, List<Integer>> getAssignedCodesets(int environmentId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Map<Integer, List<Integer>> _retMap = new HashMap<Integer, List<Integer>>();
		List<Integer> _list = new ArrayList<Integer>();
		int oldObjectId = 0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.getcodestsconfigurationbyenvid"));
			pstm.setInt(1, environmentId);
			pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
			rs = pstm.executeQuery();
			while (rs.next()) {
				int objectId = rs.getInt("OBJECT_ID");
				// This groups consecutive rows by OBJECT_ID, so it relies on the query returning
				// rows ordered by object id. For example, rows (5,1),(5,2),(7,3) give {5:[1,2],
				// 7:[3]}. If an id appears again after another id, its entry is replaced by a new
				// list.
				if (oldObjectId != objectId && oldObjectId != 0) {
					_list = new ArrayList<Integer>();
					_retMap.put(objectId, _list);
				} else {
					_retMap.put(objectId, _list);
				}
				_list.add(rs.getInt("CODESET_ID"));
				oldObjectId = objectId;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAssignedCodesets method " + sqlException.getMessage(),
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _retMap;
	}
	
	/**
	 * This method will assign the codeset ids to new columns.
	 * 
	 * @param _columnMap the codeset ids keyed by column id
	 * @return the request status
	 */
	public RequestStatus assignCodesetsToNewColumns(Map<Integer, List<Integer>> _columnMap) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus _requestStatus = new RequestStatus();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.configurations.dao.configurationdao.setcodestsconfiguration"));
			// One batch row is added per (column, codeset) pair. The map key is converted with
			// ApplicationUtil.parseInt.
			for (@SuppressWarnings("rawtypes")
			Map.Entry _entry : _columnMap.entrySet()) {
				List<Integer> _list = (List<Integer>) _entry.getValue();
				for (Integer codesetId : _list) {
					int pos = 0;
					pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
					pstm.setInt(++pos, ApplicationUtil.parseInt(_entry.getKey()));
					pstm.setInt(++pos, codesetId.intValue());					
					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			// If the map is empty or every list in it is empty, nothing is batched and success
			// stays unset. SQL errors are only logged.
			int[] result = pstm.executeBatch();
			if (result.length > 0)
				_requestStatus.setRequestSuccess(true);

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method insertIndexes ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _requestStatus;
	}
	

	/**
	 * Lists the tables of one environment, either every table or only the root tables.
	 */
	public List<TablesVo> retrieveTables(String envionmentId, boolean loadRootTablesOnly) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		List<TablesVo> tablesList = new ArrayList<TablesVo>();
		TablesVo tablesVo = null;
		try {

			con = ADSConnectionPool.getConnection();

			if (loadRootTablesOnly) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyenvid"));

			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyenvid"));

			}

			pstm.setFetchSize(1000);
			// envionmentId must be numeric. A non-numeric value throws NumberFormatException,
			// which is not turned into a DaoException.
			pstm.setInt(1, Integer.parseInt(envionmentId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				tablesVo = new TablesVo();

				tablesVo.setSystemId(rs.getString("SYSTEM_ID"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
				tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setSce_id(rs.getString("SCE_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				// A ROOT_TABLE value that cannot be parsed defaults to false.
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"), false));
				tablesList.add(tablesVo);
			}
		} catch (SQLException sqlException) {

			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + envionmentId),
					sqlException);
			// SQL errors are rethrown here, unlike retrieveTablesByConfiguration, which only logs
			// them.
			throw new DaoException("Exception Occured during Method retrieveTables " + envionmentId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;

	}

	/**
	 * Lists an environment's tables through the per-user tree configuration, using the
	 * hierarchical (root-only) query when hierarchicalView is set. This does not read SCE_ID.
	 */
	public List<TablesVo> retrieveTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TablesVo> tablesList = new ArrayList<TablesVo>();
		TablesVo tablesVo = null;

		try {

			con = ADSConnectionPool.getConnection();
			
			if (hierarchicalView) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenv.roottablesbyconfigurationbyenvid"));
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfigurationbyenvid"));
			}

			pstm.setFetchSize(1000);
			// The binding order must match the stored query: object type, user, configuration key,
			// then environment id.
			pstm.setString(1, AMMObjectTypes.SM_TABLE_ID);
			pstm.setString(2, loginUser);
			pstm.setString(3, "CONFIG_MM_TREE_METADATA");
			pstm.setInt(4, Integer.parseInt(environmentId)); 
			rs = pstm.executeQuery();
			
			while (rs.next()) {

				tablesVo = new TablesVo();

				tablesVo.setSystemId(rs.getString("system_id"));
				tablesVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tablesVo.setEnvName(rs.getString("system_env_name"));
				tablesVo.setDataBaseType(rs.getString("DATABASE_TYPE"));
				tablesVo.setTableName(rs.getString("TABLE_NAME"));
				tablesVo.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				tablesVo.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
				tablesVo.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				tablesVo.setTableDefinition(rs.getString("TABLE_DEF"));
				tablesVo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
				tablesVo.setTableComments(rs.getString("TABLE_COMMENTS"));
				tablesVo.setCreatedBy(rs.getString("CREATED_BY"));
				tablesVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tablesVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tablesVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tablesVo.setTableAlias(rs.getString("TABLE_ALIAS"));
				tablesVo.setType(rs.getString("TYPE"));
				tablesVo.setTableClass(ApplicationUtil.replaceHTMLEscapeCharacters(rs.getString("TABLE_CLASS")));
				tablesVo.setStmId(rs.getString("STM_ID"));
				tablesVo.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				tablesVo.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE"),false));
				tablesList.add(tablesVo);
				
			}
						
		} catch (SQLException sqlException) {
			
			// Errors are only logged, so the caller gets the rows read so far and cannot tell a
			// failure from an empty environment.
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Method retrieveTables " + environmentId),
					sqlException);
			
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tablesList;

	}

	/**
	 * Stores a preference row keyed by versionTypeName and userId. If any argument is null, it
	 * returns the default status without touching the database. Any exception is logged and leaves
	 * the status unset rather than being thrown.
	 */
	public RequestStatus insertVersionPreference(String userId, String versionTypeName, String versionVal) {

		RequestStatus requestStatus = new RequestStatus<>();
		if (userId == null || versionTypeName == null || versionVal == null) {
			return requestStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce"));
			// The key is the type name, an underscore, then the user id; for example "LABEL" and
			// "42" give "LABEL_42". updateVersionPreference builds its fallback insert key the
			// same way, so the two formats must stay in step.
			pstm.setString(1, versionTypeName + "_" + userId);
			pstm.setString(2, versionVal);
			int i = pstm.executeUpdate();
			if (i > 0)
				requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured in insertUserPreference method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Updates the user's version-label row, or inserts one when no row matched. Failures are
	 * logged and returned as an unsuccessful status.
	 */
	public RequestStatus updateVersionPreference(String userId, String newVal, String versionVal) {
		Connection con = null;
		PreparedStatement pstm = null;

		RequestStatus requestStatus = new RequestStatus<>();
		try {

			con = ADSConnectionPool.getConnection();
			String existedkey = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.updateuserprefrnce"));
			// Binds are positional and must follow the query text: value, new key, then the two
			// LIKE patterns that pick the existing row.
			pstm.setString(1, versionVal);
			pstm.setString(2, newVal + "_" + userId);
			// The wildcards on both sides match any key that contains the label constant.
			pstm.setString(3, "%" + existedkey + "%");
			pstm.setString(4, "%_" + userId + "%");
			int i = pstm.executeUpdate();

			if (i > 0)
				requestStatus.setRequestSuccess(true);
			else {
				// nothing updated, so insert the preference instead
				ADSConnectionPool.release(null, pstm);
				// The first statement was already released above, so finally only has to close
				// this one.
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemenvrionments.dao.systemenvrionmentsmanagerdao.inseruserprefrnce"));
				pstm.setString(1, newVal + "_" + userId);
				pstm.setString(2, versionVal);
				int result = pstm.executeUpdate();
				if (result > 0) {
					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in updateUserVersion method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Loads the metadata of one column. The id must be numeric; a parse failure is not caught here
	 * and reaches the caller. When no row matches, an empty value object is returned. If several
	 * rows match, the last row's values win.
	 */
	public TableColumnVo getTableColumns(String columnId) throws DaoException {
		ResultSet rs = null;
		Connection con = null;
		PreparedStatement pstm = null;
		TableColumnVo columnVo = new TableColumnVo();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallsystblcolmetadatabycolid"));
			pstm.setInt(1, Integer.parseInt(columnId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				rs.getString("TABLE_NAME");
				String colName = rs.getString("COLUMN_NAME");
				String dataType = rs.getString("COL_DATATYPE");
				String storageType = rs.getString("STORAGE_TYPE");
				String length = rs.getString("COL_LENGTH");
				String prescision = rs.getString("COL_PRECISION");
				String DBDefaultValue = rs.getString("COL_DB_DEFAULT_VALUE");
				String ETLDefaultValue = rs.getString("COL_ETL_DEFAULT_VALUE");
				String identityFlag = rs.getString("COL_IDENTITY_FLAG");
				rs.getString("SYSTEM_ENV_NAME");
				String envNameId = rs.getString("SCE_ID");
				String colDef = rs.getString("COL_DEF");
				String colComments = rs.getString("COLUMN_COMMENTS");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdTime = commonDao.getDateString(timeStamp1);
				String modifiedBy = rs.getString("LAST_MODIFIED_BY");
				String modifiedTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String colNullableFlag = rs.getString("COL_NULLABLE_FLAG");
				String minValue = rs.getString("MIN_VALUE");
				String maxValue = rs.getString("MAX_VALUE");
				String percentNullValue = rs.getString("PERCENT_NULL_VALUE");
				String colScale = rs.getString("COL_SCALE");
				String primaryKeyFlag = rs.getString("PRIMARY_KEY_FLAG");
				String naturalKeyFlag = rs.getString("NATURAL_KEY_FLAG");
				String fk_table_name = rs.getString("FK_TABLE_NAME");
				String fk_column_name = rs.getString("FK_COLUMN_NAME");
				String foreignKeyFlag = rs.getString("FOREIGN_KEY_FLAG");
				String colDataDomain = rs.getString("COL_DATA_DOMAIN");
				String logicalColumnName = rs.getString("LOGICAL_COLUMN_NAME");
				String expandedLogicalName = rs.getString("EXPANDED_LOGICAL_NAME");
				String sdiFlag = rs.getString("SDI_FLAG");
				// The literal text "null" stored in these description columns is treated the same
				// as a SQL NULL and becomes "".
				String sdiDecription = rs.getString("SDI_DESCRIPTION") != null
						&& !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				String userDef1 = rs.getString("USER_DEFINATION1") != null
						&& !"null".equals(rs.getString("USER_DEFINATION1")) ? rs.getString("USER_DEFINATION1") : "";
				String userDef2 = rs.getString("USER_DEFINATION2") != null
						&& !"null".equals(rs.getString("USER_DEFINATION2")) ? rs.getString("USER_DEFINATION2") : "";
				String userDef3 = rs.getString("USER_DEFINATION3") != null
						&& !"null".equals(rs.getString("USER_DEFINATION3")) ? rs.getString("USER_DEFINATION3") : "";
				String userDef4 = rs.getString("USER_DEFINATION4") != null && !"null".equals(rs.getString("USER_DEFINATION4"))
						? rs.getString("USER_DEFINATION4") : "";
				String userDef5 = rs.getString("USER_DEFINATION5") != null && !"null".equals(rs.getString("USER_DEFINATION5"))
						? rs.getString("USER_DEFINATION5") : "";
				String usedGapInAnalysis = rs.getString("USED_IN_GAP_ANALYSIS");
				String columnClass = rs.getString("COLUMN_CLASS");
				String businessKeyFlag = rs.getString("BUSINESS_KEY_FLAG");
				String userDef6 = rs.getString("USER_DEFINATION6") != null && !"null".equals(rs.getString("USER_DEFINATION6"))
						? rs.getString("USER_DEFINATION6") : "";
				String userDef7 = rs.getString("USER_DEFINATION7") != null && !"null".equals(rs.getString("USER_DEFINATION7"))
						? rs.getString("USER_DEFINATION7") : "";
				String userDef8 = rs.getString("USER_DEFINATION8") != null && !"null".equals(rs.getString("USER_DEFINATION8"))
						? rs.getString("USER_DEFINATION8") : "";
				String userDef9 = rs.getString("USER_DEFINATION9") != null && !"null".equals(rs.getString("USER_DEFINATION9"))
						? rs.getString("USER_DEFINATION9") : "";
				String userDef10 = rs.getString("USER_DEFINATION10") != null
						&& !"null".equals(rs.getString("USER_DEFINATION10")) ? rs.getString("USER_DEFINATION10") : "";
				String columnAlias = rs.getString("COLUMN_ALIAS");
				String type = rs.getString("TYPE");
				String stcmId = rs.getString("STCM_ID");
				String stmId = rs.getString("STM_ID");
				String sdiClassificationId = rs.getString("SDI_CLASS_ID");
				String sdiClassificationName = rs.getString("SDI_CLASS_NAME");
				String dataStewardName = rs.getString("DATA_STEWARD_NAME");
				// getInt returns 0 for SQL NULL, so a missing value counts as 0 here and further
				// down.
				int elnExpanded = rs.getInt("EXPAND_ELN");
				dataStewardName = dataStewardName != null && !dataStewardName.trim().isEmpty() ? dataStewardName : "";
				int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
				// Both scores are rounded to DQ_PRECISION_LENGTH places before they reach the
				// value object.
				float dqScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				float impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				String externalDriftAlert = rs.getString("DRIFT_ALERT");
				String dataProfileScore = "";
				// Only positive ids are looked up, so 0 (including NULL) leaves the score name
				// empty.
				if (dataProfileScoreId > 0) {
					dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
				}
				columnVo.setDataStewardName(dataStewardName);
				columnVo.setColumnName(colName);
				columnVo.setColumnDBDefaultValue(DBDefaultValue);
				columnVo.setColumnDataDomain(colDataDomain);
				columnVo.setColumnDataType(dataType);
				columnVo.setStorageType(storageType);
				columnVo.setColumnDefination(colDef);
				columnVo.setColumnETLDefaultValue(ETLDefaultValue);
				columnVo.setColumnIdentityFlag(identityFlag);
				columnVo.setColumnLength(length);
				columnVo.setColumnPrecision(prescision);
				columnVo.setColumnScale(colScale);
				columnVo.setCreatedBy(createdBy);
				columnVo.setCreatedDateTime(createdTime);
				columnVo.setFk_column_Name(fk_column_name);
				columnVo.setFk_table_Name(fk_table_name);
				columnVo.setIsForeignKey(foreignKeyFlag);
				columnVo.setIsNullable(colNullableFlag);
				columnVo.setIsPrimaryKey(primaryKeyFlag);
				columnVo.setLastModifiedBy(modifiedBy);
				columnVo.setLastModifiedDateTime(modifiedTime);
				columnVo.setLogicalColumnName(logicalColumnName);
				columnVo.setExpandedLogicalName(expandedLogicalName);
				columnVo.setMaxValue(maxValue);
				columnVo.setMinValue(minValue);
				columnVo.setNaturalKeyFlag(naturalKeyFlag);
				columnVo.setPercentNullValue(percentNullValue);
				columnVo.setSdiDescription(sdiDecription);
				columnVo.setSdiFlag(sdiFlag);
				columnVo.setUserDef1(userDef1.trim());
				columnVo.setUserDef2(userDef2.trim());
				columnVo.setUserDef3(userDef3.trim());
				columnVo.setUserDef4(userDef4.trim());
				columnVo.setUserDef5(userDef5.trim());
				columnVo.setColumnComments(colComments.trim());
				columnVo.setUsedInGapAnalysis(usedGapInAnalysis);
				columnVo.setColumnClass(columnClass.trim());
				columnVo.setBusinessKeyFlag(businessKeyFlag);
				columnVo.setUserDef6(userDef6.trim());
				columnVo.setUserDef7(userDef7.trim());
				columnVo.setUserDef8(userDef8.trim());
				columnVo.setUserDef9(userDef9.trim());
				columnVo.setUserDef10(userDef10.trim());
				columnVo.setColumnAlias(columnAlias.trim());
				columnVo.setType(type);
				columnVo.setSdiClassificationId(sdiClassificationId != null ? sdiClassificationId.trim() : "");
				columnVo.setSdiClassificationName(sdiClassificationName.trim());
				columnVo.setStcmid(stcmId);
				columnVo.setStm_id(stmId);
				columnVo.setSceId(envNameId);
				columnVo.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				// The flag is inverted: a stored 0 means expanded.
				columnVo.setElnExpanded(elnExpanded == 0 ? true : false);
				columnVo.setDataProfileScoreId(dataProfileScoreId);
				columnVo.setDataProfileScore(dataProfileScore);
				columnVo.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
				columnVo.setDqScore(dqScore);
				columnVo.setImpactScore(impactScore);
				columnVo.setExternalDriftAlert(externalDriftAlert);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getTableColumns method,for columnId" + columnId, sqlException);
			throw new DaoException("Exception Occured during getTableColumns method,for columnId " + columnId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnVo;
	}

	/**
	 * Lists every column of one table, one value object per row, in the order the query returns
	 * them. A non-numeric id is not caught here. An empty table gives an empty list.
	 */
	public List<TableColumnVo> retrieveColumns(String tableId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<TableColumnVo> tablesList = new ArrayList<>();
		TableColumnVo tableColumnVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttablecolumnswhrsysidndenvndtabbytblid"));
			// A large fetch size cuts round trips for tables with many columns.
			pstm.setFetchSize(1000);
			pstm.setInt(1, Integer.parseInt(tableId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				tableColumnVo = new TableColumnVo();
				tableColumnVo.setSystemId(rs.getString("SYSTEM_ID"));
				tableColumnVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableColumnVo.setSysEnvName(rs.getString("SYSTEM_ENV_NAME"));
				tableColumnVo.setTableName(rs.getString("TABLE_NAME"));
				tableColumnVo.setColumnName(rs.getString("COLUMN_NAME"));
				tableColumnVo.setStcmid(rs.getString("STCM_ID"));
				tableColumnVo.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				tableColumnVo.setColumnDataType(rs.getString("COL_DATATYPE"));
				tableColumnVo.setStorageType(rs.getString("STORAGE_TYPE"));
				tableColumnVo.setColumnLength(rs.getString("COL_LENGTH"));
				tableColumnVo.setColumnDefination(rs.getString("COL_DEF"));
				tableColumnVo.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				tableColumnVo.setCreatedBy(rs.getString("CREATED_BY"));
				tableColumnVo.setCreatedDateTime(rs.getString("CREATED_DATETIME"));
				tableColumnVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				tableColumnVo.setLastModifiedDateTime(rs.getString("LAST_MODIFIED_DATE_TIME"));
				tableColumnVo.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				tableColumnVo.setColumnClass(rs.getString("COLUMN_CLASS"));
				// Flags become "1" only for "Y" in any case; NULL or any other value becomes "0".
				tableColumnVo.setIsNullable("Y".equalsIgnoreCase(rs.getString("COL_NULLABLE_FLAG")) ? "1" : "0");
				tableColumnVo.setIsPrimaryKey("Y".equalsIgnoreCase(rs.getString("PRIMARY_KEY_FLAG")) ? "1" : "0");
				tableColumnVo.setSdiFlag("Y".equalsIgnoreCase(rs.getString("SDI_FLAG")) ? "1" : "0");
				tableColumnVo.setSceId(rs.getString("SCE_ID"));
				tableColumnVo.setStm_id(rs.getString("STM_ID"));
				tableColumnVo.setType(rs.getString("TYPE"));
				tablesList.add(tableColumnVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method retrieveColumns " + tableId), sqlException);
			throw new DaoException("Exception Occured during Method retrieveColumns " + tableId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return tablesList;
	}
	

	/**
	 * Returns ID/NAME maps of environments whose names match the typed text. Any failure,
	 * including malformed filter JSON, is logged, and the list built so far is returned.
	 */
	public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> retMap = null;
		String query="";
		try {
			String envName = (String) parameters.get("EnvironmentName");
			// An empty name returns no suggestions without reading the filter JSON.
			if ("".equals(envName)) {
				return list;
			}
			int i = 0;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH").toString();
			String systemId = filterJson.get("SYSTEM_ID").toString();

			// With both starts and ends set, "abc" becomes "abc%abc". Starts alone gives "abc%",
			// ends alone gives "%abc". Exact match is used only when neither is set; otherwise the
			// default is a contains search, "%abc%".
			if ("Y".equalsIgnoreCase(startsWith) && "Y".equalsIgnoreCase(endsWith)) {
				envName = envName + "%" + envName;
			} else if ("Y".equalsIgnoreCase(startsWith)) {
				envName = envName + "%";
			} else if ("Y".equalsIgnoreCase(endsWith)) {
				envName = "%" + envName;
			} else if (!"Y".equalsIgnoreCase(exactMatch)) {
				envName = "%" + envName + "%";
			}
			// Users without the com.ads.master permission get queries scoped to them. When
			// userDetails is null, or the user holds the permission, the unrestricted query is
			// used.
			boolean searchByUser = false;
			con = ADSConnectionPool.getConnection();

			if (!"".equals(systemId)) {
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysid");
				}
				// escape '_' so LIKE treats it literally
				if (envName.contains("_")) {	
					envName= envName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%","   escape '\\'" );
				}else {
					query = query.replace("%ESCAPE_CHAR%"," ");
				}
				pstmt = con.prepareStatement(query);
				
				// The user-scoped query takes three leading binds, so i keeps the systemId and
				// name positions correct in both query forms.
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, systemId);
				pstmt.setString(++i, envName);
			} else {
				if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.environmentSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader.getDBQuery("com.ads.metadatadao.dao.environmentSuggestions");
				}
				// This uses the same underscore escaping as the system-filtered branch, so both
				// must change together.
				if (envName.contains("_")) {	
					envName= envName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%","   escape '\\'" );
				}else {
					query = query.replace("%ESCAPE_CHAR%"," ");
				}	
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envName);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("SCE_ID"));
				retMap.put("NAME", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at environmentSuggestions Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/**
	 * DAO method to get Table suggestions for given conditions
	 */
	public List<Map<String, String>> tableSuggestions(
			HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> retMap = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			String tableName = (String) parameters.get("TableName");
			// An empty name returns before any connection is taken. The finally block still runs,
			// with all resources null.
			if ("".equals(tableName))
				return list;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			// JSONObject.get throws when a key is absent, so every one of these five keys is
			// required. A missing key ends in the catch below with an empty list.
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH")
					.toString();
			String envId = filterJson.get("ENV_ID").toString();
			String sysId = filterJson.get("SYSTEM_ID").toString();
			// Flags are compared case-insensitively. For input "ab": both flags give "ab%ab",
			// neither flag gives "%ab%", and FILTER_EXACT_MATCH "Y" leaves "ab" unchanged.
			if ("Y".equalsIgnoreCase(startsWith)
					&& "Y".equalsIgnoreCase(endsWith))
				tableName = tableName + "%" + tableName;
			else if ("Y".equalsIgnoreCase(startsWith))
				tableName = tableName + "%";
			else if ("Y".equalsIgnoreCase(endsWith))
				tableName = "%" + tableName;
			else if (!"Y".equalsIgnoreCase(exactMatch))
				tableName = "%" + tableName + "%";

			con = ADSConnectionPool.getConnection();
			int i = 0;
			String query = null;
			boolean searchByUser = false;
			// The environment id takes precedence over the system id. With neither set, the search
			// runs across all tables.
			if (!"".equals(envId)) {
				// A null userDetails always gets the unscoped query.
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvid");
				}
				// An underscore is a one-character LIKE wildcard, so it is escaped with a
				// backslash and the escape clause is spliced in. For example, "A_B%" becomes
				// "A\_B%". The "%" added above is left as a wildcard.
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				// The three user bindings must come before the filter bindings, because i counts
				// up and must match the placeholder order of the per-user query.
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envId);
				pstmt.setString(++i, tableName);
				
			} else if (!"".equals(sysId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysid");
				}
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, sysId);
				pstmt.setString(++i, tableName);
			} else {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.tableSuggestions");
				}
				if (tableName.contains("_")) {
					tableName = tableName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, tableName);
			}
			// Requests 1000 rows per round trip.
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("STM_ID"));
				retMap.put("NAME", rs.getString("TABLE_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at tableSuggestions Method "
					+ e.getMessage(), e);
		} finally {
			// Releases the result set, statement and connection on every path, including early
			// return and exception.
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/**
	 * DAO method to get Column suggestions for given conditions
	 */
	public List<Map<String, String>> columnSuggestions(
			HashMap<String, Object> parameters) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> retMap = null;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			String colName = (String) parameters.get("ColumnName");
			if ("".equals(colName))
				return list;
			String jsonStr = (String) parameters.get("AdditionalKeyValueData");
			JSONObject filterJson = new JSONObject(jsonStr);
			String startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			String endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			String exactMatch = filterJson.get("FILTER_EXACT_MATCH")
					.toString();
			String systemId = filterJson.get("SYSTEM_ID").toString();
			String envId = filterJson.get("ENV_ID").toString();
			String tableId = filterJson.get("TABLE_ID").toString();
			if ("Y".equalsIgnoreCase(startsWith)
					&& "Y".equalsIgnoreCase(endsWith))
				colName = colName + "%" + colName;
			else if ("Y".equalsIgnoreCase(startsWith))
				colName = colName + "%";
			else if ("Y".equalsIgnoreCase(endsWith))
				colName = "%" + colName;
			else if (!"Y".equalsIgnoreCase(exactMatch))
				colName = "%" + colName + "%";

			con = ADSConnectionPool.getConnection();
			int i = 0;
			String query = null;
			boolean searchByUser = false;
			// The precedence is table id, then environment id, then system id, then no scope.
			if (!"".equals(tableId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabid");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, tableId);
				pstmt.setString(++i, colName);
			} else if (!"".equals(envId)) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvidbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvid");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, envId);
				pstmt.setString(++i, colName);
			} else if (!"".equals(systemId)) {
				// This branch always uses the unscoped query with fixed indices 1 and 2, whatever
				// the user's permission.
				query = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbynamesysid");
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				pstmt.setString(1, systemId);
				pstmt.setString(2, colName);
			} else {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
								userDetails)) {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestionsbyuser");
					searchByUser = true;
				} else {
					query = QueryReader
							.getDBQuery("com.ads.metadatadao.dao.columnSuggestions");
				}
				if (colName.contains("_")) {
					colName = colName.replace("_", "\\_");
					query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
				} else {
					query = query.replace("%ESCAPE_CHAR%", " ");
				}
				pstmt = con.prepareStatement(query);
				if (searchByUser) {
					pstmt.setString(++i, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstmt.setString(++i, AMMObjectTypes.ADS_USER_ID);
					pstmt.setString(++i, userDetails.getUserId());
				}
				pstmt.setString(++i, colName);
			}
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				retMap = new HashMap<String, String>();
				retMap.put("ID", rs.getString("STCM_ID"));
				retMap.put("NAME", rs.getString("COLUMN_NAME"));
				list.add(retMap);
			}
		} catch (Exception e) {
			logger.error("Exception at columnSuggestions Method "
					+ e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return list;
	}

	/*
	 * Metadata :Execute Query for the given SystemName, EnviromentName &
	 * TableName/ColumnName
	 */
	public List getMetadataDetails(HashMap<String, Object> parameters) {
		Connection con = null;
		List list = new ArrayList();
		Map<String, String> map = null;
		CallableStatement cstm = null;
		ResultSet resultSet = null;

		try {
			con = ADSConnectionPool.getConnection();

			String sysNameParam = "";
			String envNameParam = null;
			String tabNameParam = null;
			String calNameParam = null;
			String startsWith = "";
			String endsWith = "";
			String exactMatch = "";
			boolean isBGMTermAssociatedViewOn = false ;

			String jsonString = (String) parameters
					.get("AdditionalData");
			// Without AdditionalData no filter is added, because the flags stay "" and none of the
			// filter blocks fires.
			if (jsonString == null) {
				jsonString = "";
			} else {
				JSONObject filterJson = new JSONObject(jsonString);
				// SYSTEM_NAME and the three match flags are required. ENV_NAME, TABLE_NAME and
				// COLUMN_NAME are optional.
				sysNameParam = filterJson.get("SYSTEM_NAME")
						.toString();
				if (filterJson.has("ENV_NAME")) {
					envNameParam = filterJson.get("ENV_NAME")
							.toString();
				}
				if (filterJson.has("TABLE_NAME")) {
					tabNameParam = filterJson.get("TABLE_NAME")
							.toString();
				}
				if (filterJson.has("COLUMN_NAME")) {
					calNameParam = filterJson.get("COLUMN_NAME")
							.toString();
				}
				exactMatch = filterJson.get("EXACT_MATCH")
						.toString();
				startsWith = filterJson.get("STARTS_WITH")
						.toString();
				endsWith = filterJson.get("ENDS_WITH")
						.toString();
				if (filterJson.has("BGM_TERM_ASSOCIATED_VIEW")) {
					isBGMTermAssociatedViewOn = filterJson.getBoolean("BGM_TERM_ASSOCIATED_VIEW");
				}
			}
			boolean searchByUser = false;
			String metadataQuery;

			// The term-association view wins over user scope, and user scope wins over the level
			// choice. Once a key such as ENV_NAME is present, even with an empty value, it deepens
			// the level but adds no filter.
			if (isBGMTermAssociatedViewOn) {
				if (userDetails != null
						&& !AppSecurity.isPermitted("com.ads.master",
						userDetails)) {

					metadataQuery = QueryReader.getDBQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassocbyuser");
					searchByUser = true;
				} else {
					metadataQuery = QueryReader.getDBQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassoc");
				}
			} else if (userDetails != null
					&& !AppSecurity.isPermitted("com.ads.master",
							userDetails)) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
				searchByUser = true;
			} else if (envNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoBySystem");
			} else if (tabNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoByEnvironment");
			} else if (calNameParam == null) {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfoByTable");
			} else {
				metadataQuery = QueryReader
						.getDBQuery("com.ads.metadatadao.dao.getMetadataInfo");
			}

			String filterBy = "";
			List<String> filterParams = new ArrayList<String>();

			// The flags here are compared case-sensitively, unlike in the suggestion methods.
			if (exactMatch.equals("Y")) {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) = Upper(?) ";
					filterParams.clear();
					filterParams.add(sysNameParam);
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(?) ";
					filterParams.add(envNameParam);
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) = Upper(?) ";
					filterParams.add(tabNameParam);
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
					filterParams.add(calNameParam);
				}

			} else {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + sysNameParam + "%");
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envNameParam + "%");
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tabNameParam + "%");
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + calNameParam + "%");
				}

			}

			// When a system name is present, the blocks below reset filterBy and filterParams, so
			// their patterns replace the ones built above.
			if (startsWith.equals("Y")) {
				if (sysNameParam != null && !"".equals(sysNameParam)) {
					filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + sysNameParam);
				}

				if (envNameParam != null && !"".equals(envNameParam)) {
					filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envNameParam);
				}
				if (tabNameParam != null && !"".equals(tabNameParam)) {
					filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tabNameParam);
				}
				if (calNameParam != null && !"".equals(calNameParam)) {
					filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + calNameParam);
				}

			} else {
				// Only an ENDS_WITH value of exactly "N" builds prefix patterns here; any other
				// value keeps the filter from the blocks above.
				if (endsWith.equals("N")) {
					if (sysNameParam != null && !"".equals(sysNameParam)) {
						filterBy = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
						filterParams.clear();
						filterParams.add(sysNameParam + "%");
					}
					if (envNameParam != null && !"".equals(envNameParam)) {
						filterBy += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
						filterParams.add(envNameParam + "%");
					}
					if (tabNameParam != null && !"".equals(tabNameParam)) {
						filterBy += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
						filterParams.add(tabNameParam + "%");
					}
					if (calNameParam != null && !"".equals(calNameParam)) {
						filterBy += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
						filterParams.add(calNameParam + "%");
					}

				}

			}

			if (isBGMTermAssociatedViewOn) {
				metadataQuery = metadataQuery
						.replace("%SM_COLUMN_TYPE_ID%",
								AMMObjectTypes.SM_COLUMN_ID);
				metadataQuery = metadataQuery
						.replace("%BGM_BT_TYPE_ID%",
								AMMObjectTypes.BGM_TERM_ID);

			}
			if (searchByUser) {
				String userId = userDetails.getUserId();
				if (userId != null) {
					userId = userId.replace("'", "''");
				}
				// Each replaceOnce consumes the leftmost remaining "?", so the three user values
				// fill the first three placeholders in order. The user id has its single quotes
				// doubled so it stays inside the quoted literal; non-Oracle databases get an N''
				// literal.
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						AMMObjectTypes.SM_ENVIRONMENT_ID);
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						AMMObjectTypes.ADS_USER_ID);
				metadataQuery = StringUtils.replaceOnce(metadataQuery, "?",
						(isOracle ? "'" : "N'") + userId + "'");
			}
			// The filter is inserted only after the inlined replacements, so those replaceOnce
			// calls never reach the filter's "?" markers and filterParams can bind from index 1.
			metadataQuery = metadataQuery.replace("%FILTERBY%", filterBy);

			cstm = con.prepareCall(metadataQuery);
			// Binding follows the order in which filterParams was appended, which is the order of
			// the "?" markers in filterBy.
			for (int p = 0; p < filterParams.size(); p++) {
				cstm.setString(p + 1, filterParams.get(p));
			}
			resultSet = cstm.executeQuery();

			while (resultSet.next()) {
				map = new LinkedHashMap<String, String>();

				map.put("SYSTEM_NAME", resultSet.getString("system_name"));
				// STCMID is overwritten by the deepest level requested. With environment and table
				// names but no column name, it ends up holding STM_ID.
				map.put("STCMID", resultSet.getString("SYSTEM_ID"));
				if (envNameParam != null) {
					map.put("ENV_NAME",
							resultSet.getString("system_env_name"));
					map.put("STCMID", resultSet.getString("SCE_ID"));
				} else {
					map.put("ENV_NAME", "");
				}

				if (tabNameParam != null) {
					map.put("TABLE_NAME", resultSet.getString("table_name"));
					map.put("STCMID", resultSet.getString("STM_ID"));
				} else {
					map.put("TABLE_NAME", "");
				}
				if (calNameParam != null) {
					map.put("COLUMN_NAME", resultSet.getString("column_name"));
					map.put("sdiflag", resultSet.getString("sdi_flag"));
					map.put("sdidescription",
							resultSet.getString("sdi_description"));
					map.put("STCMID", resultSet.getString("STCM_ID"));
				} else {
					map.put("COLUMN_NAME", "");
					map.put("sdiflag", resultSet.getString("sdi_flag"));
					map.put("sdidescription",
							resultSet.getString("sdi_description"));
				}

				// String concatenation turns a null id into the text "null", for example
				// "10:20:null:null".
				map.put("IDS",
						resultSet.getString("SYSTEM_ID") + ":"
								+ resultSet.getString("SCE_ID") + ":"
								+ resultSet.getString("STM_ID") + ":"
								+ resultSet.getString("STCM_ID"));
				if (isBGMTermAssociatedViewOn) {
					// getInt returns 0 for SQL NULL, so a column with no associated term is
					// reported as "0".
					int busTermId = resultSet.getInt("ASSOC_BUS_TERM_ID");
					map.put("ASSOC_BUS_TERM_ID", String.valueOf(busTermId));
				}
				list.add(map);

			}
		} catch (Exception e) {
			logger.error("Exception occured in method : getMetadataDetails ", e);
		} finally {
			ADSConnectionPool.release(resultSet, cstm, con);
		}
		return list;
	}
	
	
	/**
	 * Writes a header row at index 0 and then one row per table pair found across the two
	 * environments into the given sheet, and returns that same sheet. Each row shows A-side
	 * values, a summary of which table attributes differ, and colStyle on the differing cells.
	 */
	public Sheet exportTableLevelChanges(Sheet tableLevelSheet,CellStyle headerStyle, String environmentId1, String environmentId2,CellStyle colStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String vExLogicalTableName = "";
		String vAssBTTableName = "";
		String vExLogicalTableName1 = "";
		String vAssBTTableName1 = "";
		int counter = 0;
		
		String[] databaseColumnNames = null;
		String[] tableHeaders = { "#","Change Description", "System Name", "Environment", 
				"Table", "Definition", "Logical Name",
				"Expanded Logical Name", "Associated Business Term",
				"Comments"		
				};
		
		
		try {

			con = ADSConnectionPool.getConnection();
			int lastRowNum = 0;		
			Row row = tableLevelSheet.createRow(lastRowNum);
			for(int i=0;i<tableHeaders.length;i++ ){
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableHeaders[i]);
				// Widths are fitted while only the header row exists, so they follow header text,
				// not the data written later.
				tableLevelSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);
			}
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecompareresultsbyids"));
			
			//environmentId1 environmentId2 combination
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			
			//environmentId2 environmentId1 combination
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);
			// This sets how many rows the driver fetches per round trip. It is a hint and does not
			// change the result.
			pstm.setFetchSize(1000);

			rs = pstm.executeQuery();
		
			String vChangeDescription = "";
			
			while (rs.next()) {
				
				lastRowNum++; //next row
				row = tableLevelSheet.createRow(lastRowNum);
				
				String vSystemName = rs.getString("A_SYSTEMNAME");
				String vEnvName = rs.getString("A_ENVNAME");
				String vTableName = rs.getString("A_TBLNAME");
				String vTableDef = rs.getString("A_TBLDEF");
				String vLogicalTableName = rs.getString("A_TBLLOGINAME");
				vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");
				vAssBTTableName = rs.getString("A_ASS_BT");
				String vTableComments = rs.getString("A_TBLCOMM");
				
				String vTableName1 = rs.getString("B_TBLNAME");
				String vTableDef1 = rs.getString("B_TBLDEF");
				String vLogicalTableName1 = rs.getString("B_TBLLOGINAME");
				vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");
				vAssBTTableName1 = rs.getString("B_ASS_BT");
				String vTableComments1 = rs.getString("B_TBLCOMM");
				
					
				// Null B-side values become "" so that equalsIgnoreCase can compare them and an
				// absent value counts as a difference rather than a match.
				if(vTableName1 == null) {
					vTableName1 = "";
				}
								
				if (vTableDef == null) {
					vTableDef = "";
				}
				if (vLogicalTableName == null) {
					vLogicalTableName = "";
				}
				if (vExLogicalTableName == null) {
					vExLogicalTableName = "";
				}

				if (vAssBTTableName == null) {
					vAssBTTableName = "";
				}
				if (vTableComments == null) {
					vTableComments = "";
				}
				if (vLogicalTableName1 == null) {
					vLogicalTableName1 = "";
				}
				if (vExLogicalTableName1 == null) {
					vExLogicalTableName1 = "";
				}

				if (vAssBTTableName1 == null) {
					vAssBTTableName1 = "";
				}
				if (vTableComments1 == null) {
					vTableComments1 = "";
				}
				
				if (vTableDef1 == null) {
					vTableDef1 = "";
				}
				
				vChangeDescription = "";
				
				// B-side fields were turned from null into "", so a table missing from the B side
				// compares unequal here. The row then reports only existence, and every field
				// check below is skipped because each one requires equal names.
				if (!vTableName.equalsIgnoreCase(vTableName1)) {
					vChangeDescription = "Table Exists in one Environment and not the other";
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vTableDef.equalsIgnoreCase(vTableDef1)) {
					vChangeDescription += "Table Definition , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
					vChangeDescription += "Table Logical Name , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(!vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
					vChangeDescription += "Table Extended Logical Name , ";
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if (!vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
						vChangeDescription += "Table Associated Business Term , ";
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if (!vTableComments.equalsIgnoreCase(vTableComments1)) {
						vChangeDescription += "Table Comments , ";
					}
				}
				
				if(vChangeDescription.contains(",")) {
					// Every appended label ends in ", " or " , ", so cutting at the last comma
					// drops only the final separator. "Table Definition , Table Comments , "
					// becomes "Table Definition , Table Comments " and keeps a trailing space.
					// When the names differ, no label is appended, so the existence message has no
					// comma and stays whole.
					vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));
				}
				
				// The order must match tableHeaders index for index, because the cell loop runs to
				// tableHeaders.length and the highlight checks use fixed indexes 5 to 9. The
				// counter starts at 1 and rises with lastRowNum, so "#" equals the sheet row
				// index.
				databaseColumnNames = new String[] { String.valueOf(++counter),vChangeDescription,
						vSystemName, vEnvName, vTableName, vTableDef,
						vLogicalTableName, vExLogicalTableName,
						vAssBTTableName, vTableComments };

					// colStyle marks the cell of each field that differs. It applies only when the
					// table names match, so rows that report existence are never highlighted.
					// Index 0 gets headerStyle, and none of the highlight checks touches index 0.
					for (int cellInd = 0; cellInd < tableHeaders.length; cellInd++) {

						Cell cell = row.createCell(cellInd);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(databaseColumnNames[cellInd]);
						if(cellInd == 0)
						{
							cell.setCellStyle(headerStyle);
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vTableDef.equalsIgnoreCase(vTableDef1)
									&& cellInd == 5) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)
									&& cellInd == 6) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vExLogicalTableName
									.equalsIgnoreCase(vExLogicalTableName1)
									&& cellInd == 7) {
								cell.setCellStyle(colStyle);
							}
						}

						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vAssBTTableName
									.equalsIgnoreCase(vAssBTTableName1)
									&& cellInd == 8) {
								cell.setCellStyle(colStyle);
							}
						}
						if (vTableName.equalsIgnoreCase(vTableName1)) {
							if (!vTableComments
									.equalsIgnoreCase(vTableComments1)
									&& cellInd == 9) {
								cell.setCellStyle(colStyle);
							}
						}

					}
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the exportTableLevelChanges",e);

		} finally {
			// This runs on success and on failure, so the connection goes back to the pool even
			// when the query or sheet writing throws.
			ADSConnectionPool.release(rs, pstm, con);

		}
		return tableLevelSheet;

	}

	/**
	 * Writes a header row at index 0 and then one row per column pair found across the two
	 * environments, comparing type, size, key flags, nullability, definition, names, business term
	 * and comments. Returns the sheet it was given.
	 */
	public Sheet exportColumnLevelChanges(Sheet columnLevelSheet,CellStyle headerStyle, String environmentId1, String environmentId2,CellStyle colStyle) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String vColExLogicalName = "";
		String vColAssBT = "";
		String vColExLogicalName1 = "";
		String vColAssBT1 = "";
		int counter = 0;
		String[] databaseColumnNames = null;
		String[] tableHeaders = { "#","Change Description", "System Name", "Environment", 
				"Table", "Column", "Data Type",
				"Length", "Precision", "Scale", "primary Key", "Natural Key",
				"Foreign key", "Nullablity", "Column Definition",
				"Column Logical Name", "Expanded Logical Name",
				"Associted Business Term", "Column Comments"		
				};

		try {

			con = ADSConnectionPool.getConnection();			
			int lastRowNum = 0;					
			Row	row = columnLevelSheet.createRow(lastRowNum);
			for(int i=0;i<tableHeaders.length;i++ ){
				Cell cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableHeaders[i]);
				// Widths are sized from header text alone, because no data rows exist yet.
				columnLevelSheet.autoSizeColumn(i);
				cell.setCellStyle(headerStyle);	
			}	
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumncompareresultsbyids"));
			//environmentId1 environmentId2 combination
			pstm.setString(1, environmentId1);
			pstm.setString(2, environmentId2);
			
			//environmentId2 environmentId1 combination
			pstm.setString(3, environmentId2);
			pstm.setString(4, environmentId1);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
		
			
			
			while (rs.next()) {
				
				lastRowNum++;				
				row = columnLevelSheet.createRow(lastRowNum);
				
				String vSystemName  = rs.getString("A_SYSTEMNAME");
				String vEnvName     = rs.getString("A_ENVNAME");
				String vTableName   = rs.getString("A_TBLNAME");
				String vColumnName  = rs.getString("A_COLNAME");
				String vDataType    = rs.getString("A_DT");
				String vLength      = rs.getString("A_LEN");
				String vPrecision   = rs.getString("A_PR");			
				String vScale       = rs.getString("A_SCL");
				String vPKFlag      = rs.getString("A_PK");
				String vNaturalKeyFlag = rs.getString("A_NKF");
				String vFKFlag      = rs.getString("A_FK");
				String vNullableFlag = rs.getString("A_NF");
				String vColDef      = rs.getString("A_COLDEF");
				String vColLogicalName = rs.getString("A_LOGINAME");
				vColExLogicalName      = rs.getString("A_EX_LOGINAME");
				vColAssBT    = rs.getString("A_ASS_BT");
				String vColumnComments = rs.getString("A_COMM");
				
				
				String vTableName1   = rs.getString("B_TBLNAME");
				String vColumnName1  = rs.getString("B_COLNAME");
				String vDataType1    = rs.getString("B_DT");
				String vLength1      = rs.getString("B_LEN");
				String vPrecision1   = rs.getString("B_PR");			
				String vScale1       = rs.getString("B_SCL");
				String vPKFlag1      = rs.getString("B_PK");
				String vNaturalKeyFlag1 = rs.getString("B_NKF");
				String vFKFlag1      = rs.getString("B_FK");
				String vNullableFlag1 = rs.getString("B_NF");
				String vColDef1      = rs.getString("B_COLDEF");
				String vColLogicalName1 = rs.getString("B_LOGINAME");
				vColExLogicalName1      = rs.getString("B_EX_LOGINAME");
				vColAssBT1    = rs.getString("B_ASS_BT");
				String vColumnComments1 = rs.getString("B_COMM");
				
					
				// Every compared field except the two A-side names is defaulted to "", so a null
				// on either side compares as an empty string.
				if(vTableName1 == null) {
					vTableName1 = "";
				}
				
				if (vDataType == null) {
					vDataType = "";
				}
				if (vLength == null) {
					vLength = "";
				}
				if (vPrecision == null) {
					vPrecision = "";
				}
				if (vScale == null) {
					vScale = "";
				}
				if (vPKFlag == null) {
					vPKFlag = "";
				}
				if (vNaturalKeyFlag == null) {
					vNaturalKeyFlag = "";
				}
				if (vFKFlag == null) {
					vFKFlag = "";
				}
				if (vNullableFlag == null) {
					vNullableFlag = "";
				}
				if (vColDef == null) {
					vColDef = "";
				}
				if (vColLogicalName == null) {
					vColLogicalName = "";
				}
				if (vColExLogicalName == null) {
					vColExLogicalName = "";
				}
				if (vColAssBT == null) {
					vColAssBT = "";
				}
				if (vColumnComments == null) {
					vColumnComments = "";
				}
				
				if (vDataType1 == null) {
					vDataType1 = "";
				}
				if (vLength1 == null) {
					vLength1 = "";
				}
				if (vPrecision1 == null) {
					vPrecision1 = "";
				}
				if (vScale1 == null) {
					vScale1 = "";
				}
				if (vPKFlag1 == null) {
					vPKFlag1 = "";
				}
				if (vNaturalKeyFlag1 == null) {
					vNaturalKeyFlag1 = "";
				}
				if (vFKFlag1 == null) {
					vFKFlag1 = "";
				}
				if (vNullableFlag1 == null) {
					vNullableFlag1 = "";
				}
				if (vColDef1 == null) {
					vColDef1 = "";
				}
				if (vColLogicalName1 == null) {
					vColLogicalName1 = "";
				}
				if (vColExLogicalName1 == null) {
					vColExLogicalName1 = "";
				}
				if (vColAssBT1 == null) {
					vColAssBT1 = "";
				}
				if (vColumnComments1 == null) {
					vColumnComments1 = "";
				}
				
				String vChangeDescription = "";
				
				// Only a row where both table and column names differ gets the existence message.
				// A row whose table names match but whose column names differ gets neither this
				// message nor any field label, because every check below needs both names equal.
				// Its description stays empty.
				if(!vTableName.equalsIgnoreCase(vTableName1) && !vColumnName.equalsIgnoreCase(vColumnName1)) {
					vChangeDescription = "Column Exists in one environment and not the other";
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vDataType.equalsIgnoreCase(vDataType1)) {
						vChangeDescription += "Data Type, ";
						}
					}
				} 
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vLength.equalsIgnoreCase(vLength1)) {
						vChangeDescription += "Length, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vPrecision.equalsIgnoreCase(vPrecision1)) {
						vChangeDescription += "Precision, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vScale.equalsIgnoreCase(vScale1)) {
						vChangeDescription += "Scale, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vPKFlag.equalsIgnoreCase(vPKFlag1)) {
						vChangeDescription += "Primary Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
						vChangeDescription += "Natural Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vFKFlag.equalsIgnoreCase(vFKFlag1)) {
						vChangeDescription += "Foreign Key, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
						vChangeDescription += "Nullability, ";
						}
					}
				}
				
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColDef.equalsIgnoreCase(vColDef1)) {
						vChangeDescription += "Column Definition , ";
						}
					}
				}
				
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
						vChangeDescription += "Logical Column Name, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
						vChangeDescription += "Expanded Logical Column Name, ";
						}
					}
				}

				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColAssBT.equalsIgnoreCase(vColAssBT1)) {
						vChangeDescription += "Column Associated Business Term, ";
						}
					}
				}
				if(vTableName.equalsIgnoreCase(vTableName1)) {
					if(vColumnName.equalsIgnoreCase(vColumnName1)) {
						if(!vColumnComments.equalsIgnoreCase(vColumnComments1)) {
						vChangeDescription += "Column Comments, ";
						}
					}
				}
				
				if(vTableName1 == null) {
					vTableName1 = "";
				}

				if(vChangeDescription.contains(",")) {
					// This drops the separator after the last label, so "Data Type, Length, "
					// becomes "Data Type, Length". A description with no comma, including the
					// existence message or an empty one, is left as it is.
					vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));
				}
				
				// The order must match tableHeaders, because the highlight checks below use fixed
				// indexes 6 (Data Type) through 18 (Column Comments). Only A-side values are
				// written; B-side values are used only for comparison.
				databaseColumnNames = new String[] { String.valueOf(++counter),vChangeDescription,vSystemName, vEnvName, vTableName, vColumnName, vDataType,
						vLength, vPrecision, vScale, vPKFlag, vNaturalKeyFlag,
						vFKFlag, vNullableFlag, vColDef, vColLogicalName,
						vColExLogicalName, vColAssBT, vColumnComments };

				// A cell is highlighted only when both table and column names match and that field
				// differs. Index 0 always takes headerStyle.
				for (int cellInd = 0; cellInd < tableHeaders.length; cellInd++) {

					Cell cell = row.createCell(cellInd);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(databaseColumnNames[cellInd]);
					if(cellInd == 0)
					{
						cell.setCellStyle(headerStyle);
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vDataType.equalsIgnoreCase(vDataType1) && cellInd == 6) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vLength.equalsIgnoreCase(vLength1) && cellInd == 7) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vPrecision.equalsIgnoreCase(vPrecision1) && cellInd == 8) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vScale.equalsIgnoreCase(vScale1) && cellInd == 9) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vPKFlag.equalsIgnoreCase(vPKFlag1) && cellInd == 10) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vNaturalKeyFlag
									.equalsIgnoreCase(vNaturalKeyFlag1)
									&& cellInd == 11) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vFKFlag.equalsIgnoreCase(vFKFlag1) && cellInd == 12) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vNullableFlag
									.equalsIgnoreCase(vNullableFlag1)
									&& cellInd == 13) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColDef.equalsIgnoreCase(vColDef1)
									&& cellInd == 14) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColLogicalName
									.equalsIgnoreCase(vColLogicalName1)
									&& cellInd == 15) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColExLogicalName
									.equalsIgnoreCase(vColExLogicalName1)
									&& cellInd == 16) {
								cell.setCellStyle(colStyle);
							}
						}
					}

					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColAssBT.equalsIgnoreCase(vColAssBT1)
									&& cellInd == 17) {
								cell.setCellStyle(colStyle);
							}
						}
					}
					if (vTableName.equalsIgnoreCase(vTableName1)) {
						if (vColumnName.equalsIgnoreCase(vColumnName1)) {
							if (!vColumnComments
									.equalsIgnoreCase(vColumnComments1)
									&& cellInd == 18) {
								cell.setCellStyle(colStyle);
							}
						}
					}
				}
				
			}		
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the exportColumnLevelChanges",e);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return columnLevelSheet;

	}

	/**
	 * Builds a two-sheet .xlsx comparing the metadata of the two tables identified by tableId1 and
	 * tableId2, and streams it to the response as a download. Sheet one holds table-level
	 * differences, sheet two column-level differences. Each result row becomes one spreadsheet
	 * row.
	 */
	public void getCompareTablesDetailsToExport(String tableId1, String tableId2, String systemName1, String envName1,
			String tableName1, String systemName2, String envName2, String tableName2, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {

	ResultSet rs = null;
	Connection con = null;
	PreparedStatement pstm = null;
	String vSystemName = "";
	String vEnvName = "";
	String vTableName = "";
	String vTableDef = "";
	String vLogicalTableName = "";
	String vExLogicalTableName = "";
	String vAssBTTableName = "";
	String vTableComments = "";
	String vTableName1 = "";
	String vTableDef1 = "";
	String vLogicalTableName1 = "";
	String vExLogicalTableName1 = "";
	String vAssBTTableName1 = "";
	String vTableComments1 = "";
	String vChangeDescription = "";
	String vColumnName = "";
	String vDataType = "";
	String vLength = "";
	String vPrecision = "";
	String vScale = "";
	String vPKFlag = "";
	String vNaturalKeyFlag = "";
	String vFKFlag = "";
	String vNullableFlag = "";
	String vColDef = "";
	String vColLogicalName = "";
	String vColExLogicalName = "";
	String vColAssBT = "";
	String vColumnComments = "";

	String vSystemName1 = "";
	String vEnvName1 = "";
	String vColumnName1 = "";
	String vDataType1 = "";
	String vLength1 = "";
	String vPrecision1 = "";
	String vScale1 = "";
	String vPKFlag1 = "";
	String vNaturalKeyFlag1 = "";
	String vFKFlag1 = "";
	String vNullableFlag1 = "";
	String vColDef1 = "";
	String vColLogicalName1 = "";
	String vColExLogicalName1 = "";
	String vColAssBT1 = "";
	String vColumnComments1 = "";

	int counter= 0;

	//Create a new .xlsx workbook
	Workbook workbook = new XSSFWorkbook();

	// Create bold, wrapped cell style
	CellStyle headerStyle = workbook.createCellStyle();
	headerStyle.setWrapText(true);
	headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	Font font = workbook.createFont();
	font.setBold(true);
	headerStyle.setFont(font);

	// Create a new wrapped cell style
	CellStyle bodyStyle = workbook.createCellStyle();
	bodyStyle.setVerticalAlignment(VerticalAlignment.CENTER);
	bodyStyle.setWrapText(true);

	//Create a sheet for compare tables details
	Sheet tablesDetailsSheet = workbook.createSheet("Table Level Changes");

	// Create bold red cell style for differing values
	CellStyle compareStyle = workbook.createCellStyle();
	Font compareFont = workbook.createFont();
	compareFont.setBold(true);
	compareFont.setColor(IndexedColors.RED.getIndex());
	compareStyle.setFont(compareFont);

	// The default width of 30 characters applies to every column on this sheet, since no column
	// sets its own width.
	tablesDetailsSheet.setDefaultColumnWidth(30);
	// Splitting on commas keeps any leading spaces, so some header texts start with a space, such
	// as " Environment". The 10 headers line up with cells 0 to 9 written for each data row.
	String tableSheetHeaders = "#,Change Description,System Name, Environment,Table,Definition,Logical Name,Expanded Logical Name, Associated Business Term,Comments";

	String[] tablesSheetHeaderArray = tableSheetHeaders.split(",");
	//create header row
	Row tablesSheetHeaderRow = tablesDetailsSheet.createRow(0);
	for (int i = 0; i < tablesSheetHeaderArray.length; i++) {
		Cell tablesSheetHeaderCell = tablesSheetHeaderRow.createCell(i);
		tablesSheetHeaderCell.setCellValue(tablesSheetHeaderArray[i]);

	}

	try {
		con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablescomparisonresultbyids"));
			// The four placeholders take the ids in the order 1, 2, 2, 1. This order must match
			// the placeholders in the stored query text, or the columns read as A_ and B_ below no
			// longer line up with the two ids.
			pstm.setString(1, tableId1);
			pstm.setString(2, tableId2);
			pstm.setString(3, tableId2);
			pstm.setString(4, tableId1);

		// Asks the driver to fetch up to 1000 rows per round trip. It is a hint and does not limit
		// how many rows the query returns.
		pstm.setFetchSize(1000);
		rs = pstm.executeQuery();
		// Row 0 holds the headers, so data starts at row 1.
		int tablesRowIndex = 1;
		while (rs.next()) {

			vSystemName = rs.getString("A_SYSTEMNAME");
			vEnvName = rs.getString("A_ENVNAME");
			vTableName = rs.getString("A_TBLNAME");
			vTableDef = rs.getString("A_TBLDEF");
			vLogicalTableName = rs.getString("A_TBLLOGINAME");
			vExLogicalTableName = rs.getString("A_EX_TBLLOGINAME");
			vAssBTTableName = rs.getString("A_ASS_BT");
			vTableComments = rs.getString("A_TBLCOMM");

			vTableName1 = rs.getString("B_TBLNAME");
			vTableDef1 = rs.getString("B_TBLDEF");
			vLogicalTableName1 = rs.getString("B_TBLLOGINAME");
			vExLogicalTableName1 = rs.getString("B_EX_TBLLOGINAME");
			vAssBTTableName1 = rs.getString("B_ASS_BT");
			vTableComments1 = rs.getString("B_TBLCOMM");

			//To handle nulls
			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vTableDef == null) {
				vTableDef = "";
			}
			if(vLogicalTableName == null) {
				vLogicalTableName = "";
			}
			if(vExLogicalTableName == null) {
				vExLogicalTableName = "";
			}
			if(vAssBTTableName == null) {
				vAssBTTableName = "";
			}
			if(vTableComments == null) {
				vTableComments = "";
			}
			if(vLogicalTableName1 == null) {
				vLogicalTableName1 = "";
			}
			if(vExLogicalTableName1 == null) {
				vExLogicalTableName1 = "";
			}
			if(vAssBTTableName1 == null) {
				vAssBTTableName1 = "";
			}
			if(vTableComments1 == null) {
				vTableComments1 = "";
			}
			if(vTableDef1 == null) {
				vTableDef1 = "";
			}
			//To identify changes
			vChangeDescription = "";

			// When the table names differ, every attribute check below is skipped and the
			// description holds only the existence message. When they match, each differing
			// attribute adds its label followed by ", ". All comparisons ignore letter case, so
			// values differing only in case are never flagged.
			if(!vTableName.equalsIgnoreCase(vTableName1)) {
				vChangeDescription = "Table Exists in one Environment and not the other";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
				vChangeDescription = vChangeDescription + "Table Definition , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
				vChangeDescription = vChangeDescription + "Table Logical Name , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
				vChangeDescription = vChangeDescription + "Extended Logical Table Name , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
				vChangeDescription = vChangeDescription + "Associated Business Term , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
				vChangeDescription = vChangeDescription + "Table Comments , ";
			}
			// The cut runs from the last comma, so only the trailing separator goes. For example,
			// "Table Definition , Table Comments , " becomes "Table Definition , Table Comments "
			// with its last space kept. The existence message has no comma, so it passes through
			// whole.
			if(vChangeDescription.contains(","))
				vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));

			//Create row
			Row row = tablesDetailsSheet.createRow(tablesRowIndex);
			//Update the value of cell
			Cell cell = row.createCell(0);
			// The counter starts at 1 on the first data row, so the "#" column always equals the
			// row index: row 1 shows 1, row 2 shows 2.
			counter = counter + 1;
			cell.setCellValue(counter);

			cell = row.createCell(1);
			cell.setCellValue(vChangeDescription);

			cell = row.createCell(2);
			cell.setCellValue(vSystemName);

			cell = row.createCell(3);
			cell.setCellValue(vEnvName);

			cell = row.createCell(4);
			cell.setCellValue(vTableName);

			// Red bold is applied under exactly the condition that added the matching label to the
			// description, so highlighted cells and listed changes stay in step. The cell always
			// shows the A-side value, whether highlighted or not.
			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableDef.equalsIgnoreCase(vTableDef1)) {
				cell = row.createCell(5);
				cell.setCellValue(vTableDef);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(5);
				cell.setCellValue(vTableDef);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vLogicalTableName.equalsIgnoreCase(vLogicalTableName1)) {
				cell = row.createCell(6);
				cell.setCellValue(vLogicalTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(6);
				cell.setCellValue(vLogicalTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vExLogicalTableName.equalsIgnoreCase(vExLogicalTableName1)) {
				cell = row.createCell(7);
				cell.setCellValue(vExLogicalTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(7);
				cell.setCellValue(vExLogicalTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vAssBTTableName.equalsIgnoreCase(vAssBTTableName1)) {
				cell = row.createCell(8);
				cell.setCellValue(vAssBTTableName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(8);
				cell.setCellValue(vAssBTTableName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && !vTableComments.equalsIgnoreCase(vTableComments1)) {
				cell = row.createCell(9);
				cell.setCellValue(vTableComments);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(9);
				cell.setCellValue(vTableComments);
			}


			tablesRowIndex = tablesRowIndex + 1;
		}
		// Restarting the counter makes numbering on the column sheet begin at 1 again.
		counter = 0;
		Sheet columnsDetailsSheet = workbook.createSheet("Column Level Changes");

		columnsDetailsSheet.setDefaultColumnWidth(30);
		// The 19 headers line up with cells 0 to 18 written for each column row, so a header added
		// here needs a matching cell below.
		String columnsSheetHeader = "#,Change Description,System Name, Environment,Table,Column,Data Type,Length,Precision, Scale,Primary Key,Natural Key, Foreign Key, Nullability,Column Definition,Column Logical Name,Expanded Logical Name, Associated Business Term,Column Comments";

		String[] columnsSheetHeaderArray = columnsSheetHeader.split(",");
		//create header row
		Row columnsSheetHeaderRow = columnsDetailsSheet.createRow(0);
		for (int i = 0; i < columnsSheetHeaderArray.length; i++) {
			Cell columnsSheetHeaderCell = columnsSheetHeaderRow.createCell(i);
			columnsSheetHeaderCell.setCellValue(columnsSheetHeaderArray[i]);

		}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadtablecolumncompareresultsbyids"));
			pstm.setString(1, tableId1);
			pstm.setString(2, tableId2);
			pstm.setString(3, tableId2);
			pstm.setString(4, tableId1);
		pstm.setFetchSize(1000);
		rs = pstm.executeQuery();
		int columnsRowIndex = 1;
		while (rs.next()) {

			vSystemName = rs.getString("A_SYSTEMNAME");
			vEnvName = rs.getString("A_ENVNAME");
			vTableName = rs.getString("A_TBLNAME");
			vColumnName = rs.getString("A_COLNAME");
			vDataType = rs.getString("A_DT");
			vLength = rs.getString("A_LEN");
			vPrecision = rs.getString("A_PR");
			vScale = rs.getString("A_SCL");
			vPKFlag = rs.getString("A_PK");
			vNaturalKeyFlag = rs.getString("A_NKF");
			vFKFlag = rs.getString("A_FK");
			vNullableFlag = rs.getString("A_NF");
			vColDef = rs.getString("A_COLDEF");
			vColLogicalName = rs.getString("A_LOGINAME");
			vColExLogicalName = rs.getString("A_EX_LOGINAME");
			vColAssBT = rs.getString("A_ASS_BT");
			vColumnComments = rs.getString("A_COMM");

			vTableName1 = rs.getString("B_TBLNAME");
			vColumnName1 = rs.getString("B_COLNAME");
			vDataType1 = rs.getString("B_DT");
			vLength1 = rs.getString("B_LEN");
			vPrecision1 = rs.getString("B_PR");
			vScale1 = rs.getString("B_SCL");
			vPKFlag1 = rs.getString("B_PK");
			vNaturalKeyFlag1 = rs.getString("B_NKF");
			vFKFlag1 = rs.getString("B_FK");
			vNullableFlag1 = rs.getString("B_NF");
			vColDef1 = rs.getString("B_COLDEF");
			vColLogicalName1 = rs.getString("B_LOGINAME");
			vColExLogicalName1 = rs.getString("A_EX_LOGINAME");
			vColAssBT1 = rs.getString("A_ASS_BT");
			vColumnComments1 = rs.getString("B_COMM");

			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vDataType == null) {
				vDataType = "";
			}
			if(vLength == null) {
				vLength = "";
			}
			if(vPrecision == null) {
				vPrecision = "";
			}
			if(vScale == null) {
				vScale = "";
			}
			if(vPKFlag == null) {
				vPKFlag = "";
			}
			if(vNaturalKeyFlag == null) {
				vNaturalKeyFlag = "";
			}
			if(vFKFlag == null) {
				vFKFlag = "";
			}
			if(vNullableFlag == null) {
				vNullableFlag = "";
			}
			if(vColDef == null) {
				vColDef = "";
			}
			if(vColLogicalName == null) {
				vColLogicalName = "";
			}
			if(vColExLogicalName == null) {
				vColExLogicalName = "";
			}
			if(vColAssBT == null) {
				vColAssBT = "";
			}
			if(vColumnComments == null) {
				vColumnComments = "";
			}

			if(vDataType1 == null) {
				vDataType1 = "";
			}
			if(vLength1 == null) {
				vLength1 = "";
			}
			if(vPrecision1 == null) {
				vPrecision1 = "";
			}
			if(vScale1 == null) {
				vScale1 = "";
			}
			if(vPKFlag1 == null) {
				vPKFlag1 = "";
			}
			if(vNaturalKeyFlag1 == null) {
				vNaturalKeyFlag1 = "";
			}
			if(vFKFlag1 == null) {
				vFKFlag1 = "";
			}
			if(vNullableFlag1 == null) {
				vNullableFlag1 = "";
			}
			if(vColDef1 == null) {
				vColDef1 = "";
			}
			if(vColLogicalName1 == null) {
				vColLogicalName1 = "";
			}
			if(vColExLogicalName1 == null) {
				vColExLogicalName1 = "";
			}
			if(vColAssBT1 == null) {
				vColAssBT1 = "";
			}
			if(vColumnComments1 == null) {
				vColumnComments1 = "";
			}
			//To identify changes
			vChangeDescription = "";

			// The existence message is set only when both the table name and the column name
			// differ. Every attribute label below needs both names to match.
			if(!(vTableName.equalsIgnoreCase(vTableName1)) && !(vColumnName.equalsIgnoreCase(vColumnName1))) {
				vChangeDescription = "Column Exists in one environment and not the other";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {
				vChangeDescription = vChangeDescription + "Data Type, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
				vChangeDescription = vChangeDescription + "Length, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
				vChangeDescription = vChangeDescription + "Precision, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
				vChangeDescription = vChangeDescription + "Scale, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
				vChangeDescription = vChangeDescription + "Primary Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
				vChangeDescription = vChangeDescription + "Natural Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
				vChangeDescription = vChangeDescription + "Foreign Key, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
				vChangeDescription = vChangeDescription + "Nullability, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
				vChangeDescription = vChangeDescription + "Column Definition , ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
				vChangeDescription = vChangeDescription + "Logical Column Name, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
				vChangeDescription = vChangeDescription + "Extended Logical Column Name, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
				vChangeDescription = vChangeDescription + "Associated Business Term, ";
			}
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
				vChangeDescription = vChangeDescription + "Column Comments, ";
			}
			if(vTableName1 == null) {
				vTableName1 = "";
			}
			if(vChangeDescription.contains(","))
				vChangeDescription = vChangeDescription.substring(0, vChangeDescription.lastIndexOf(','));

			//Create row
			Row row = columnsDetailsSheet.createRow(columnsRowIndex);
			//Update the value of cell
			Cell cell = row.createCell(0);
			counter = counter + 1;
			cell.setCellValue(counter);

			cell = row.createCell(1);
			cell.setCellValue(vChangeDescription);

			cell = row.createCell(2);
			cell.setCellValue(vSystemName);

			cell = row.createCell(3);
			cell.setCellValue(vEnvName);

			cell = row.createCell(4);
			cell.setCellValue(vTableName);

			cell = row.createCell(5);
			cell.setCellValue(ApplicationUtil.toValidXML(vColumnName));

			// As on the table sheet, each highlight condition repeats the label condition above,
			// so any edit to one must be copied to the other.
			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vDataType.equalsIgnoreCase(vDataType1)) {
				cell = row.createCell(6);
				cell.setCellValue(vDataType);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(6);
				cell.setCellValue(vDataType);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vLength.equalsIgnoreCase(vLength1)) {
				cell = row.createCell(7);
				cell.setCellValue(vLength);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(7);
				cell.setCellValue(vLength);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPrecision.equalsIgnoreCase(vPrecision1)) {
				cell = row.createCell(8);
				cell.setCellValue(vPrecision);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(8);
				cell.setCellValue(vPrecision);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vScale.equalsIgnoreCase(vScale1)) {
				cell = row.createCell(9);
				cell.setCellValue(vScale);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(9);
				cell.setCellValue(vScale);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vPKFlag.equalsIgnoreCase(vPKFlag1)) {
				cell = row.createCell(10);
				cell.setCellValue(vPKFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(10);
				cell.setCellValue(vPKFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNaturalKeyFlag.equalsIgnoreCase(vNaturalKeyFlag1)) {
				cell = row.createCell(11);
				cell.setCellValue(vNaturalKeyFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(11);
				cell.setCellValue(vNaturalKeyFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vFKFlag.equalsIgnoreCase(vFKFlag1)) {
				cell = row.createCell(12);
				cell.setCellValue(vFKFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(12);
				cell.setCellValue(vFKFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vNullableFlag.equalsIgnoreCase(vNullableFlag1)) {
				cell = row.createCell(13);
				cell.setCellValue(vNullableFlag);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(13);
				cell.setCellValue(vNullableFlag);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColDef.equalsIgnoreCase(vColDef1)) {
				cell = row.createCell(14);
				cell.setCellValue(vColDef);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(14);
				cell.setCellValue(vColDef);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColLogicalName.equalsIgnoreCase(vColLogicalName1)) {
				cell = row.createCell(15);
				cell.setCellValue(vColLogicalName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(15);
				cell.setCellValue(vColLogicalName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColExLogicalName.equalsIgnoreCase(vColExLogicalName1)) {
				cell = row.createCell(16);
				cell.setCellValue(vColExLogicalName);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(16);
				cell.setCellValue(vColExLogicalName);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColAssBT.equalsIgnoreCase(vColAssBT1)) {
				cell = row.createCell(17);
				cell.setCellValue(vColAssBT);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(17);
				cell.setCellValue(vColAssBT);
			}

			if(vTableName.equalsIgnoreCase(vTableName1) && vColumnName.equalsIgnoreCase(vColumnName1) && !vColumnComments.equalsIgnoreCase(vColumnComments1)) {
				cell = row.createCell(18);
				cell.setCellValue(vColumnComments);
				cell.setCellStyle(compareStyle);
			}
			else{
				cell = row.createCell(18);
				cell.setCellValue(vColumnComments);
			}

			columnsRowIndex = columnsRowIndex + 1;

		}

		// The headers must be set before anything is written to the output stream, since they
		// cannot be changed once the response is committed. The file name is quoted because it
		// contains spaces.
		response.setContentType("application/Excel");
        response.setHeader("Content-Disposition", "attachment; filename=\"Compare Tables Export Details.xlsx\"");
		//write to response output stream
		 workbook.write(response.getOutputStream());

	} catch (SQLException sqlException) {
		// A SQLException is logged with both ids and swallowed, so the caller gets no workbook and
		// no exception. An IOException from writing the response still propagates.
		logger.error(ApplicationUtil.escapeJava("Exception Occured during getCompareTablesDetailsToExport method,for tableId1: "+tableId1+" tableId2: "+tableId2), sqlException);
		return;
	} finally {
		// Runs on success and on failure, handing the statement, result set and pooled connection
		// back to ADSConnectionPool.
		ADSConnectionPool.release(rs, pstm, con);
	}

}

	/**
	 * Description: This method loads properties of the environment, it contains:
	 *		->Key values, 	->Valid values, 	->Indexes
	 */
	public DBEnvironment loadProperties(DBEnvironment dbEnvironment, boolean loadKeyValues, boolean loadValidValues, boolean loadIndexes, boolean invalidate, Connection con, boolean useConnection) {
		Statement stm = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			// A caller-supplied connection is used only when useConnection is true and it is not
			// null. Otherwise one is borrowed from the pool and useConnection is forced to false,
			// so the finally block releases only a borrowed connection and never the caller's.
			if (!useConnection || con == null) {
				useConnection = false;
				con = ADSConnectionPool.getConnection();
			}
			stm = con.createStatement();
			//table Map
			Map<Integer, DBTable> tablesMap = dbEnvironment.getTableMap().values().stream().collect(Collectors.toMap(table -> table.getSTMId(), table -> table));
			//Column Map
			Map<Integer, DBColumn> columnsMap = new HashMap<>();
			// This map is keyed by column id across all tables. If two columns share an id, the
			// later one wins.
			if (!dbEnvironment.getTableMap().isEmpty()) {
				for (DBTable tableObj : dbEnvironment.getTableMap().values()) {
					if (!tableObj.getColumnMap().isEmpty()) {
						for (DBColumn value : tableObj.getColumnMap().values()) {
							columnsMap.put(value.getSTCMId(), value);
						}
					}
				}
			}
			List<KeyValue> invalidateKeyvalues = new ArrayList<>();
			HashMap<Integer, KeyValue> invalidateKeyvaluesMap = new HashMap<Integer, KeyValue>();
			if (loadKeyValues) {
				//sce, table, col
				//recursive query keyval by object_id
				String tblExtquery = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				// The same query template serves tables and columns. Only the subquery that
				// selects the object ids differs. Parameter 1 is the environment id for that
				// subquery, and parameter 2 is the object type.
				tblExtquery = tblExtquery.replace("%SUBOBJECTIDS%", "select STM_ID from SYSTEM_TABLE_METADATA where SCE_ID = ?");
				pstm = con.prepareStatement(tblExtquery);
				pstm.setInt(1, dbEnvironment.getEnvironmentId());
				pstm.setString(2, AMMObjectTypes.SM_TABLE_ID);
				rs = pstm.executeQuery();
				HashMap<String, KeyValue> tableKeyValuesMap = new HashMap<>();
				while (rs.next()) {
					KeyValue systemKeyValuesVoc = new KeyValue();
					systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
					systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
					systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
					systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
					systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
					systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
					systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
					systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
					systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
					systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));
					// Loaded rows always get an empty parent key, never null, because the matching
					// below calls equalsIgnoreCase on the parent keys.
					systemKeyValuesVoc.setParentKey("");
					int selectedValue = rs.getInt("DISPLAY_POLICY");
					systemKeyValuesVoc.setConsolidated(
							APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					systemKeyValuesVoc
							.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
				    systemKeyValuesVoc.setDisplayPolicy(selectedValue); 
					// Rows are keyed by KV_ID as a string so that a nested row's OBJECT_ID, which
					// is read as a string, can look up its parent directly.
					tableKeyValuesMap.put(systemKeyValuesVoc.getId() + "", systemKeyValuesVoc);
					if (systemKeyValuesVoc.getObjectTypeId().equals(AMMObjectTypes.SM_TABLE_ID)) {
						// A non-numeric OBJECT_ID throws NumberFormatException, which the outer
						// catch logs. That stops the rest of the load.
						DBTable table = tablesMap.get(Integer.parseInt(systemKeyValuesVoc.getObjectId()));
						if (table != null) {
							// Two properties match when their keys are equal ignoring case and
							// their parent keys are equal ignoring case. A null key on either side
							// never matches.
							KeyValue matchedKeyValue = table.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.findAny().orElse(null);
							// When invalidating, a stored row with no in-memory counterpart is
							// queued for deletion and is not attached to the table.
							if (matchedKeyValue == null && invalidate) {
								invalidateKeyvalues.add(systemKeyValuesVoc);
								invalidateKeyvaluesMap.put(systemKeyValuesVoc.getId(), systemKeyValuesVoc);
								continue;
							}
							// For a match, the in-memory value, UI type, order, purge flag and
							// children override the stored ones. The in-memory entry is then
							// replaced by the loaded row, which carries the stored KV_ID.
							table.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.forEach(keyValue -> {
										table.getExtendedProperties().remove(keyValue);
										systemKeyValuesVoc.setValue(keyValue.getValue());
										systemKeyValuesVoc.setUIType(keyValue.getUIType());
										systemKeyValuesVoc.setOrder(keyValue.getOrder());
										systemKeyValuesVoc.setPurge(keyValue.isPurge());
										List<KeyValue> keyValues = keyValue.getKeyValues();
										if (keyValues != null) {
											for (KeyValue k : keyValues) {
												systemKeyValuesVoc.addKeyValue(k);
											}
										}
									});
							if (matchedKeyValue != null) {
								systemKeyValuesVoc.setRequestStatus(matchedKeyValue.getRequestStatus());
							}
							table.addExtendedProperty(systemKeyValuesVoc);
						}
					}
				}
				//recursive table
				for (String kvId : tableKeyValuesMap.keySet()) {
					KeyValue keyValue = tableKeyValuesMap.get(kvId);
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValuObj = tableKeyValuesMap.get(keyValue.getObjectId());
						if (keyValuObj != null) {
							KeyValue existedObj = keyValuObj.getKeyValue(keyValue.getKey());
							if (existedObj != null) {
								if (existedObj.getId() < 1 && keyValue.getId() > 0) {
									existedObj.setId(keyValue.getId());
								}
								continue;
							}
							keyValuObj.addKeyValue(keyValue);
						}
					}
				}
				// The table result set is released before the variable is reused for the column
				// query.
				ADSConnectionPool.release(rs);
				String colExtquery = QueryReader.getDBQuery("com.ads.keyvalue.recursivekeyvaluebymultipleobjectidswithobjidsquery");
				colExtquery = colExtquery.replace("%SUBOBJECTIDS%", "select STCM_ID from SYSTEM_TABLE_COLUMNS_METADATA where SCE_ID = ?");
				pstm = con.prepareStatement(colExtquery);
				pstm.setInt(1, dbEnvironment.getEnvironmentId());
				pstm.setString(2, AMMObjectTypes.SM_COLUMN_ID);
				rs = pstm.executeQuery();
				HashMap<String, KeyValue> colKeyValuesMap = new HashMap<>();
				while (rs.next()) {
					KeyValue systemKeyValuesVoc = new KeyValue();
					systemKeyValuesVoc.setId(rs.getInt("KV_ID"));
					systemKeyValuesVoc.setKey(rs.getString("KEY_NAME"));
					systemKeyValuesVoc.setValue(rs.getString("KEY_VALUE"));
					systemKeyValuesVoc.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
					systemKeyValuesVoc.setObjectId(rs.getString("OBJECT_ID"));
					systemKeyValuesVoc.setUIType(KeyValue.UIType.getType(rs.getString("KV_TYPE")));
					systemKeyValuesVoc.setOrder(rs.getFloat("KV_ORDER"));
					systemKeyValuesVoc.setComponent(rs.getString("COMPONENT"));
					systemKeyValuesVoc.setKeyStyle(rs.getString("LABEL_WIDTH"));
					systemKeyValuesVoc.setValueStyle(rs.getString("CONTROL_WIDTH"));
					systemKeyValuesVoc.setDefaultValue(rs.getString("DEFAULTVALUE"));
					int selectedValue = rs.getInt("DISPLAY_POLICY");
					systemKeyValuesVoc.setConsolidated(
							APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.CONSOLIDATE.toInt()));
					systemKeyValuesVoc
							.setExpand(APIConstants.isTypeFound(selectedValue, KeyValue.DisplayPolicy.EXPAND.toInt()));
					systemKeyValuesVoc.setDisplayPolicy(selectedValue); 
					colKeyValuesMap.put(systemKeyValuesVoc.getId() + "", systemKeyValuesVoc);
					if (systemKeyValuesVoc.getObjectTypeId().equals(AMMObjectTypes.SM_COLUMN_ID)) {
						DBColumn column = columnsMap.get(Integer.parseInt(systemKeyValuesVoc.getObjectId()));
						if (column != null) {
							KeyValue matchedKeyValue = column.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.findAny().orElse(null);
							if (matchedKeyValue == null && invalidate) {
								invalidateKeyvalues.add(systemKeyValuesVoc);
								invalidateKeyvaluesMap.put(systemKeyValuesVoc.getId(), systemKeyValuesVoc);
								continue;
							}
							column.getExtendedProperties().stream()
									.filter(keyValue -> keyValue.getKey() != null && systemKeyValuesVoc.getKey() != null
											&& keyValue.getKey().equalsIgnoreCase(systemKeyValuesVoc.getKey())
											&& keyValue.getParentKey()
													.equalsIgnoreCase(systemKeyValuesVoc.getParentKey()))
									.forEach(keyValue -> {
										column.getExtendedProperties().remove(keyValue);
										systemKeyValuesVoc.setValue(keyValue.getValue());
										systemKeyValuesVoc.setUIType(keyValue.getUIType());
										systemKeyValuesVoc.setOrder(keyValue.getOrder());
										systemKeyValuesVoc.setPurge(keyValue.isPurge());
										List<KeyValue> keyValues = keyValue.getKeyValues();
										if (keyValues != null) {
											for (KeyValue k : keyValues) {
												systemKeyValuesVoc.addKeyValue(k);
											}
										}
									});
							if (matchedKeyValue != null) {
								systemKeyValuesVoc.setRequestStatus(matchedKeyValue.getRequestStatus());
							}
							column.addExtendedProperty(systemKeyValuesVoc);
						}
					}
				}
				//recursive col
				for (String kvId : colKeyValuesMap.keySet()) {
					KeyValue keyValue = colKeyValuesMap.get(kvId);
					if (keyValue.getObjectTypeId().equals(AMMObjectTypes.ADS_KEY_VALUE_ID)) {
						KeyValue keyValuObj = colKeyValuesMap.get(keyValue.getObjectId());
						if (keyValuObj != null) {
							KeyValue existedObj = keyValuObj.getKeyValue(keyValue.getKey());
							if (existedObj != null) {
								if (existedObj.getId() < 1 && keyValue.getId() > 0) {
									existedObj.setId(keyValue.getId());
								}
								continue;
							}
							keyValuObj.addKeyValue(keyValue);
							colKeyValuesMap.put(keyValue.getObjectId(), keyValuObj);
						}
					}
				}
			}
			List<CodeVo> invalidateCodesets = new ArrayList<>();
			HashMap<Integer, List<Integer>> columnValidValue = new HashMap<>();
			if (loadValidValues) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanger.dao.systemenvironmentdao.sltvalidvaluesbyenvid"));
				pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setString(2, dbEnvironment.getEnvironmentId() + "");
				rs = pstm.executeQuery();
				CodeVo _codeVo = null;
				while (rs.next()) {
					_codeVo = new CodeVo();
					_codeVo.setCodeId(rs.getString("CODE_ID"));
					_codeVo.setCodesetId(rs.getString("CODESET_ID"));
					_codeVo.setCodeName(rs.getString("CODE_NAME"));
					_codeVo.setCodeValue(rs.getString("CODE_STND_VALUE"));
					_codeVo.setDescription(rs.getString("CODE_DESC"));
					_codeVo.setCodesetName(rs.getString("CODESET_NAME"));
					_codeVo.setCodesetVersion(rs.getString("CODESET_VERSION"));
					String categoryPath = rs.getString("CATEGORY_NAME");
					// Only the last path segment is kept, so "A/B/C" becomes "C". A name without
					// "/" is kept whole.
					if (categoryPath.contains("/")) {
						categoryPath = categoryPath.substring(categoryPath.lastIndexOf("/") + 1);
					}
					_codeVo.setCategoryName(categoryPath);
					_codeVo.setSystemName(rs.getString("SYSTEMINFO"));
					_codeVo.setCreatedBy(rs.getString("CREATED_BY"));
					_codeVo.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
					_codeVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					_codeVo.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
				}
				ADSConnectionPool.release(pstm);
			}
			HashMap<Integer, List<Integer>> invalidColumnIndexes = new HashMap<>();
			if (loadIndexes) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcollevelindexesbyenvid"));
				// The pre-increment binds the parameters in the order 1, 2, 3.
				int pos = 0;
				pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
				pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
				pstm.setInt(++pos, dbEnvironment.getEnvironmentId());
				// This asks the driver to fetch up to 1000 rows per round trip.
				pstm.setFetchSize(1000);
				rs = pstm.executeQuery();
				int columnId = -1;
				while (rs.next()) {
					columnId = rs.getInt("TARGET_OBJECT_ID");
					DBIndex dbIndex = new DBIndex();
					dbIndex.setId(rs.getInt("ID"));
					dbIndex.setTableId(rs.getInt("STM_ID"));
					dbIndex.setName(rs.getString("NAME"));
					dbIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
					dbIndex.setOwner(rs.getString("OWNER"));
					dbIndex.setType(rs.getString("TYPE"));
					dbIndex.setSortOrder(rs.getString("SORT_ORDER"));
					dbIndex.setUniqueness(rs.getString("UNIQUENESS"));
					DBColumn column = columnsMap.get(columnId);
					if (column != null) {
						// An index matches when the trimmed names are equal ignoring case and the
						// table ids are the same.
						DBIndex matchedIndex = column.getColumnIndexes().stream()
								.filter(index -> index.getName().trim().equalsIgnoreCase(dbIndex.getName().trim())
										&& index.getTableId() == dbIndex.getTableId())
								.findAny().orElse(null);
						// When invalidating, unmatched index ids are grouped per column id so
						// their associations can be deleted together.
						if (matchedIndex == null && invalidate) {
							List<Integer> indexIds = invalidColumnIndexes.get(columnId);
							if (indexIds == null) {
								indexIds = new ArrayList<>();
							}
							indexIds.add(dbIndex.getId());
							invalidColumnIndexes.put(columnId, indexIds);
							continue;
						}
						// Matched in-memory indexes take the stored index id.
						column.getColumnIndexes().stream()
								.filter(index -> index.getName().trim().equalsIgnoreCase(dbIndex.getName().trim())
										&& index.getTableId() == dbIndex.getTableId())
								.forEach(index -> index.setId(dbIndex.getId()));
					}
				}
			}
			// Deletions run only after all reads have finished. They use the same connection and
			// the same ownership rule.
			if (invalidate) {
				if (!invalidateKeyvaluesMap.isEmpty()) {
					KeyValueDao keyValueDao = new KeyValueDao();
					// The id set is turned into a comma-separated list. For example, the set text
					// "[3, 7]" becomes "3, 7".
					keyValueDao.deleteAllSelectedRows(
							invalidateKeyvaluesMap.keySet().toString().replace("[", "").replace("]", ""));
				}
				if (!invalidColumnIndexes.isEmpty()) {
					ADSAssociationDao associationDao = new ADSAssociationDao();
					associationDao.deleteAssociations(invalidColumnIndexes, AMMObjectTypes.SM_INDEX_ID,
							AMMObjectTypes.SM_COLUMN_ID, con, useConnection);
				}
				if (!columnValidValue.isEmpty()) {
					for (Map.Entry<Integer, List<Integer>> entry:columnValidValue.entrySet()) {
						Integer columnId = entry.getKey();
						List<Integer> codeSetIds = entry.getValue();
						ConfigurationDao configurationDao = new ConfigurationDao();
						configurationDao.deleteCodesetConfiguration(columnId+"", "SM_COLUMN", con, useConnection);
					}
				}				
			}
		} catch (Exception exception) {
			// Any failure is logged and not rethrown. The environment is still returned, with
			// whatever was merged before the failure.
			logger.error("Exception Occured during loadProperties method", exception);
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, stm);
			// Only a pooled connection is released here. A caller-owned connection stays open.
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}
		return dbEnvironment;
	}

	//This method is used to get the col level index.
	public List<SMIndex> getColumnIndexes(int nodeId, String nodeType) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		SMIndex smIndex = null;
		List<SMIndex> _smIndexes = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			// nodeType must not be null. Any value other than "SM_COLUMN" or "SM_TABLE" returns an
			// empty list.
			if (nodeType.equals("SM_COLUMN")) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes"));
			} else if (nodeType.equals("SM_TABLE")) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid"));

			} else {
				// Returning here still runs the finally block, which releases the borrowed
				// connection.
				return _smIndexes;
			}
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, nodeId);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				smIndex = new SMIndex();
				smIndex.setId(rs.getInt("ID"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setType(rs.getString("TYPE"));
				smIndex.setSortOrder(rs.getString("SORT_ORDER"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));
				_smIndexes.add(smIndex);
			}
		} catch (SQLException sqlException) {
			// On a database error, the indexes read so far are returned.
			logger.error("Exception Occured during getColumnIndexes method" + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smIndexes;
	}

	/**
	 * Groups indexes by TARGET_OBJECT_ID. On SQLException the error is logged and the map holds
	 * only the rows read so far, so it is never null.
	 */
	public Map<Integer, List<SMIndex>> getColumnIndexesBySceId(String SCE_Id) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		SMIndex smIndex = null;
		Map<Integer, List<SMIndex>> indexesMap = new HashMap<>();
		List<SMIndex> _smIndexes = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbysceId"));
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setString(++pos, SCE_Id);
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();

			while (rs.next()) {
				smIndex = new SMIndex();
				smIndex.setId(rs.getInt("ID"));
				smIndex.setTableId(rs.getInt("STM_ID"));
				smIndex.setName(rs.getString("NAME"));
				smIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				smIndex.setOwner(rs.getString("OWNER"));
				smIndex.setType(rs.getString("TYPE"));
				smIndex.setSortOrder(rs.getString("SORT_ORDER"));
				smIndex.setUniqueness(rs.getString("UNIQUENESS"));
				// Group the indexes by the object they target
				if (indexesMap.get(rs.getInt("TARGET_OBJECT_ID")) == null) {
					_smIndexes = new ArrayList<>();
					_smIndexes.add(smIndex);
					indexesMap.put(rs.getInt("TARGET_OBJECT_ID"), _smIndexes);
				} else {
					indexesMap.get(rs.getInt("TARGET_OBJECT_ID")).add(smIndex);
				}
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumnIndexesBySceId method" + sqlException.getMessage(), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return indexesMap;
	}

	/**
	 * The result always holds "INDEXES", because it is added in finally even when an unsupported
	 * nodeType returns early or the query fails. "ID_NAME" and "COLUMN_INDEX" are present only
	 * after the query completes. A null nodeType throws NullPointerException.
	 */
	public HashMap<String, Object> getColumnIndexesWithIds(int nodeId, String nodeType) {

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		DBIndex dbIndex = null;
		HashMap<String, Object> result = new HashMap<>();
		List<DBIndex> _dbIndexes = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType.equals("SM_COLUMN")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexes"));
			} else if (nodeType.equals("SM_TABLE")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemenvironmentdao.getcolumnindexesbytableid"));
			} else {
				return result;
			}
			int pos = 0;
			pstm.setString(++pos, AMMObjectTypes.SM_INDEX_ID);
			pstm.setString(++pos, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(++pos, nodeId);

			HashMap<Integer, String> idNameMap = new HashMap<>();
			HashMap<Integer, List<DBIndex>> indexByColumnId = new HashMap<>();

			rs = pstm.executeQuery();
			while (rs.next()) {
				dbIndex = new DBIndex();
				dbIndex.setId(rs.getInt("ID"));
				dbIndex.setTableId(rs.getInt("STM_ID"));
				dbIndex.setName(rs.getString("NAME"));
				dbIndex.setOrdinalPosition(rs.getInt("ORDINAL_POSITION"));
				dbIndex.setOwner(rs.getString("OWNER"));
				dbIndex.setType(rs.getString("TYPE"));
				dbIndex.setSortOrder(rs.getString("SORT_ORDER"));
				dbIndex.setUniqueness(rs.getString("UNIQUENESS"));
				// Column names are collected only for table lookups. For a column lookup "ID_NAME"
				// stays empty.
				if (nodeType.equals("SM_TABLE")) {
					idNameMap.put(rs.getInt("TARGET_OBJECT_ID"), rs.getString("COLUMN_NAME"));
				}
				_dbIndexes.add(dbIndex);
				// Rows sharing a TARGET_OBJECT_ID accumulate in one list, in result-set order.
				List<DBIndex> indexes = indexByColumnId.get(rs.getInt("TARGET_OBJECT_ID"));
				if (indexes == null) {
					indexes = new ArrayList<>();
				}
				indexes.add(dbIndex);
				indexByColumnId.put(rs.getInt("TARGET_OBJECT_ID"), indexes);
			}
			result.put("ID_NAME", idNameMap);
			result.put("COLUMN_INDEX", indexByColumnId);

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumnIndexesWithIds method" + sqlException.getMessage(), sqlException);
		} finally {
			// Added in finally so callers always find the list, possibly partial after an error.
			result.put("INDEXES", _dbIndexes);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}

	/**
	 * Rewrites mapping specification source and target columns only when oldColumnName is non-null
	 * and differs from the new name. Otherwise nothing is updated and the returned status is not
	 * successful.
	 */
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnAttrs, String oldColumnName, Connection con, boolean useConnection)
			throws SQLException {
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String newXpath = "";
		oldXpath = columnAttrs.getXpath();
		String databaseType = columnAttrs.getDatabaseType();
		// The old xpath must contain the type's separator, because lastIndexOf returning -1 makes
		// substring throw. For example, XSD attribute "a/b/@old" becomes "a/b/@new", and JSON
		// "root.items.old" becomes "root.items.new".
		if (!ApplicationUtil.isNullOrEmpty(oldXpath) && !ApplicationUtil.isNullOrEmpty(databaseType)) { // build the renamed xpath for JSON/XSD/XMI/Hortonworks/Cloudera/MapR
			if ("XSD".equalsIgnoreCase(databaseType) && "ENTITY_ATTRIBUTE".equalsIgnoreCase(columnAttrs.getType())) {
				newXpath = String.join("/@", oldXpath.substring(0, oldXpath.lastIndexOf("/@")), columnAttrs.getColumnName());
			} else if ("XSD".equalsIgnoreCase(databaseType) && "ENTITY_ELEMENT".equalsIgnoreCase(columnAttrs.getType())) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), columnAttrs.getColumnName());
			} else if ("JSON".equalsIgnoreCase(databaseType)) {
				newXpath = String.join(".", oldXpath.substring(0, oldXpath.lastIndexOf(".")), columnAttrs.getColumnName());
			} else if ("XMI".equalsIgnoreCase(databaseType) || "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType)
					|| "MapR".equalsIgnoreCase(databaseType)) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), columnAttrs.getColumnName());
			}
		}
		if (oldColumnName != null && !oldColumnName.equals(columnAttrs.getColumnName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagercolumn.updatemappingspecsrccolumns",
					"com.ads.systemmanagercolumn.updatemappingspectgtcolumns" };

			for (String currentQuery : updateMappingSpecQueries) {
				try {
					// When the caller's connection is not reused, useConnection is forced false.
					// This makes finally release the pooled connection, and the next query takes a
					// fresh one.
					if (!useConnection || con == null) {
						con = ADSConnectionPool.getConnection();
						useConnection = false;
					}
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, columnAttrs.getSystemName());
					pstm.setString(++pos, columnAttrs.getSysEnvName());
					pstm.setString(++pos, columnAttrs.getTableName());
					pstm.setString(++pos, oldColumnName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, oldXpath);
					// 1 only for hierarchical database types that have an xpath, otherwise 0
					pstm.setInt(++pos, !("JSON".equalsIgnoreCase(databaseType)) && !("XSD".equalsIgnoreCase(databaseType))
							&& !("XMI".equalsIgnoreCase(databaseType)) && !("Hortonworks".equalsIgnoreCase(databaseType))
							&& !("Cloudera".equalsIgnoreCase(databaseType)) && !("MapR".equalsIgnoreCase(databaseType)) ? 0
							: ApplicationUtil.isNullOrEmpty(oldXpath) ? 0 : 1);
					pstm.setString(++pos, columnAttrs.getColumnName());
					pstm.setString(++pos, newXpath);
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					int i = pstm.executeUpdate();
					// The status is successful if either query changed at least one row. A later
					// update of zero rows does not reset it.
					if (i > 0) {
						reqStatus.setRequestSuccess(true);
					}

				} catch (SQLException sqlException) {
					logger.info("Exception occured with key: " + currentQuery);
					logger.error("Exception Occured during Method updateMappingSpecification " + "", sqlException);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage(sqlException.getMessage());
					// Rethrown, so a failure in the source query skips the target query, and the
					// caller never receives this status.
					throw sqlException;
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}

		}
		// Lineage is resynchronised only when some mapping row actually changed.
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}

	/**
	 * Table counterpart of the column rename. Here JSON uses '.' as the separator and every other
	 * hierarchical type uses '/'. For example, "root/old" becomes "root/new".
	 */
	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection) throws SQLException {
		PreparedStatement pstm = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String newXpath = "";
		String databaseType = tableVo.getDataBaseType();
		oldXpath = tableVo.getXpath();
		if (!ApplicationUtil.isNullOrEmpty(oldXpath) && !ApplicationUtil.isNullOrEmpty(databaseType)) { // build the renamed xpath for JSON/XSD/XMI/Hortonworks/Cloudera/MapR
			if ("JSON".equalsIgnoreCase(databaseType)) {
				newXpath = String.join(".", oldXpath.substring(0, oldXpath.lastIndexOf(".")), tableVo.getTableName());
			} else if ("XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType) || "Hortonworks".equalsIgnoreCase(databaseType)
					|| "Cloudera".equalsIgnoreCase(databaseType) || "MapR".equalsIgnoreCase(databaseType)) {
				newXpath = String.join("/", oldXpath.substring(0, oldXpath.lastIndexOf("/")), tableVo.getTableName());
			}
		}
		if (oldTableName != null && !oldTableName.equals(tableVo.getTableName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagertable.updatemappingspecsrctables",
					"com.ads.systemmanagertable.updatemappingspectgttables" };
			for (String currentQuery : updateMappingSpecQueries) {
				if (!useConnection || con == null) {
					con = ADSConnectionPool.getConnection();
					useConnection = false;
				}
				try {
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, tableVo.getSystemName());
					pstm.setString(++pos, tableVo.getEnvName());
					pstm.setString(++pos, oldTableName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, oldXpath);
					// 1 only for hierarchical database types that have an xpath, otherwise 0
					pstm.setInt(++pos, !("JSON".equalsIgnoreCase(databaseType)) && !("XSD".equalsIgnoreCase(databaseType))
							&& !("XMI".equalsIgnoreCase(databaseType)) && !("Hortonworks".equalsIgnoreCase(databaseType))
							&& !("Cloudera".equalsIgnoreCase(databaseType)) && !("MapR".equalsIgnoreCase(databaseType)) ? 0
							: ApplicationUtil.isNullOrEmpty(oldXpath) ? 0 : 1);
					pstm.setString(++pos, tableVo.getTableName());
					pstm.setString(++pos, newXpath);
					// This query takes two timestamp parameters, both set to the same current
					// time.
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					pstm.setTimestamp(++pos, CommonDao.getDateTime());
					int i = pstm.executeUpdate();
					if (i > 0) {
						reqStatus.setRequestSuccess(true);
					}
				} catch (SQLException sqlException) {
					logger.info("Exception occured with key: " + currentQuery);
					logger.error("Exception Occured during Method updateMappingSpecification " + "", sqlException);
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusMessage(sqlException.getMessage());
					throw sqlException;
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}
			// syncing the xpath in the mapping specifications
			if (("JSON".equalsIgnoreCase(databaseType) || "XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType)
					|| "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType) || "MapR".equalsIgnoreCase(databaseType))
					&& !ApplicationUtil.isNullOrEmpty(oldXpath)) {
				syncXpathInMappingSpecs(tableVo, newXpath, con, useConnection);
			}

		}
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}

	/**
	 * Returns a JSON object keyed by entity uid. Each value holds OldEntityUid, OldTableName,
	 * NewEntityUid and NewTableName. It returns an empty string when oldTableName is null or
	 * equals the new name. For example, with old table "orders", new table "sales" and a uid cell
	 * "orders\ncustomers", it yields orders to sales and customers to customers.
	 */
	public String getEntityUidsForUpdateKeyValues(TablesVo tableVo, String oldTableName, Connection con, boolean useConnection)
			throws SQLException, JSONException, IOException {
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String uniqueEntityUidJson = "";
		HashMap<String, HashMap> uniqueEntityUidList = new HashMap<>();
		int counter = 0;
		if (oldTableName != null && !oldTableName.equals(tableVo.getTableName())) {
			String[] updateMappingSpecQueries = { "com.ads.systemmanagertable.getmappingspecsrcentityuids",
					"com.ads.systemmanagertable.getmappingspectgtentityuids" };
			for (String currentQuery : updateMappingSpecQueries) {
				if (!useConnection || con == null) {
					con = ADSConnectionPool.getConnection();
					useConnection = false;
				}
				try {
					int pos = 0;
					pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
					pstm.setString(++pos, " ");
					pstm.setString(++pos, tableVo.getSystemName());
					pstm.setString(++pos, tableVo.getEnvName());
					pstm.setString(++pos, oldTableName);
					pstm.setString(++pos, " ");
					pstm.setString(++pos, "");
					pstm.setInt(++pos, 0);
					rs = pstm.executeQuery();
					counter++;
					// the first query returns source entity uids, the second target entity uids
					if (counter > 1) {
						while (rs.next()) {
							String tgtEntityUid = rs.getString("Tgt_Entity_UID");
							// A cell may hold several uids separated by newlines. Each one gets
							// its own entry.
							if (tgtEntityUid.contains("\n")) {
								String[] tgtEntityUidArray = tgtEntityUid.split("\n");
								for (int i = 0; i < tgtEntityUidArray.length; i++) {
									HashMap<String, String> entityUidMap = new HashMap<>();
									entityUidMap.put("OldEntityUid", tgtEntityUidArray[i]);
									entityUidMap.put("OldTableName", oldTableName);
									// Only a uid equal to the old table name is renamed, and other
									// uids map to themselves.
									if (oldTableName.equals(tgtEntityUidArray[i])) {
										entityUidMap.put("NewEntityUid", tableVo.getTableName());
									} else {
										entityUidMap.put("NewEntityUid", tgtEntityUidArray[i]);
									}
									entityUidMap.put("NewTableName", tableVo.getTableName());
									// Keyed by uid, so a uid seen again, including one seen first
									// as a source and then as a target, replaces the earlier
									// entry.
									uniqueEntityUidList.put(tgtEntityUidArray[i], entityUidMap);
								}
							} else {
								HashMap<String, String> entityUidMap = new HashMap<>();
								entityUidMap.put("OldEntityUid", tgtEntityUid);
								entityUidMap.put("OldTableName", oldTableName);
								if (oldTableName.equals(tgtEntityUid)) {
									entityUidMap.put("NewEntityUid", tableVo.getTableName());
								} else {
									entityUidMap.put("NewEntityUid", tgtEntityUid);
								}
								entityUidMap.put("NewTableName", tableVo.getTableName());
								uniqueEntityUidList.put(tgtEntityUid, entityUidMap);
							}
						}
					} else {
						while (rs.next()) {
							String srcEntityUid = rs.getString("Src_Entity_UID");
							if (srcEntityUid.contains("\n")) {
								String[] srcEntityUidArray = srcEntityUid.split("\n");
								for (int i = 0; i < srcEntityUidArray.length; i++) {
									HashMap<String, String> entityUidMap = new HashMap<>();
									entityUidMap.put("OldEntityUid", srcEntityUidArray[i]);
									entityUidMap.put("OldTableName", oldTableName);
									if (oldTableName.equals(srcEntityUidArray[i])) {
										entityUidMap.put("NewEntityUid", tableVo.getTableName());
									} else {
										entityUidMap.put("NewEntityUid", srcEntityUidArray[i]);
									}
									entityUidMap.put("NewTableName", tableVo.getTableName());
									uniqueEntityUidList.put(srcEntityUidArray[i], entityUidMap);
								}
							} else {
								HashMap<String, String> entityUidMap = new HashMap<>();
								entityUidMap.put("OldEntityUid", srcEntityUid);
								entityUidMap.put("OldTableName", oldTableName);
								if (oldTableName.equals(srcEntityUid)) {
									entityUidMap.put("NewEntityUid", tableVo.getTableName());
								} else {
									entityUidMap.put("NewEntityUid", srcEntityUid);
								}
								entityUidMap.put("NewTableName", tableVo.getTableName());
								uniqueEntityUidList.put(srcEntityUid, entityUidMap);
							}
						}
					}
					// The map is reserialised after each query. If the second query fails, the
					// JSON from the first one is returned.
					uniqueEntityUidJson = new ObjectMapper().writeValueAsString(uniqueEntityUidList);
				} catch (SQLException sqlException) {
					// A failing query is logged and skipped rather than thrown, so the other query
					// still runs.
					logger.error("Exception Occured during getEntityUidsForUpdateKeyValues method" + sqlException.getMessage(), sqlException);
				} finally {
					ADSConnectionPool.release(pstm);
					if (!useConnection) {
						ADSConnectionPool.release(con);
					}
				}
			}
		}
		return uniqueEntityUidJson;
	}
	
	public RequestStatus syncXpathInMappingSpecs(final TablesVo tableVo, String newXpath, Connection connection,
			boolean alreadyInTransaction) throws SQLException {
		PreparedStatement pstmt = null;
		RequestStatus reqStatus = new RequestStatus<>();
		String oldXpath = "";
		String databaseType = tableVo.getDataBaseType();
		oldXpath = tableVo.getXpath();
		if ("JSON".equalsIgnoreCase(databaseType)) {
			oldXpath = oldXpath.concat(".");
			newXpath = newXpath.concat(".");
		} else if ("XSD".equalsIgnoreCase(databaseType) || "XMI".equalsIgnoreCase(databaseType)
				|| "Hortonworks".equalsIgnoreCase(databaseType) || "Cloudera".equalsIgnoreCase(databaseType)
				|| "MapR".equalsIgnoreCase(databaseType)) {
			oldXpath = oldXpath.concat("/");
			newXpath = newXpath.concat("/");
		}
		String[] updateMappingSpecQueries = {
				"com.ads.systemmanagertable.updatemappingspectgttablesxpath",
                "com.ads.systemmanagertable.updatemappingspecsrctablesxpath" };
		for (String currentQuery : updateMappingSpecQueries) {
			if (!alreadyInTransaction || connection == null) {
				connection = ADSConnectionPool.getConnection();
				alreadyInTransaction = false;
			}

			try {
				int pos = 0;
				pstmt = connection.prepareStatement(QueryReader.getDBQuery(currentQuery));
				pstmt.setString(++pos, tableVo.getSystemName());
				pstmt.setString(++pos, tableVo.getEnvName());
				pstmt.setString(++pos, " ");
				pstmt.setString(++pos, oldXpath);
				pstmt.setInt(++pos, 1);
				// The Oracle query binds the match criteria twice before the new values
				if (isOracle) {
					pstmt.setString(++pos, tableVo.getSystemName());
					pstmt.setString(++pos, tableVo.getEnvName());
					pstmt.setString(++pos, " ");
					pstmt.setString(++pos, oldXpath);
					pstmt.setInt(++pos, 1);
					pstmt.setString(++pos, newXpath);
					pstmt.setTimestamp(++pos, CommonDao.getDateTime());
				} else {
					pstmt.setString(++pos, newXpath);
					pstmt.setTimestamp(++pos, CommonDao.getDateTime());
					pstmt.setString(++pos, tableVo.getSystemName());
					pstmt.setString(++pos, tableVo.getEnvName());
					pstmt.setString(++pos, " ");
					pstmt.setString(++pos, oldXpath);
					pstmt.setInt(++pos, 1);
				}
				int rowCount = pstmt.executeUpdate();
				if (rowCount > 0) {
					reqStatus.setRequestSuccess(true);
				}
			} catch (SQLException sqlException) {
				logger.info("Exception occured with key: " + currentQuery);
				logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage(sqlException.getMessage());
				throw sqlException;
			} finally {
				ADSConnectionPool.release(pstmt);
				if (!alreadyInTransaction) {
					ADSConnectionPool.release(connection);
				}
			}
		}
		if (reqStatus.isRequestSuccess()) {
			MappingLineageSync.syncLineage(0, null);
		}
		return reqStatus;
	}
	
	public RequestStatus procedureTodeleteTechProp(final String objectId, final String objectType, Connection connection,
			boolean alreadyInTransaction) throws SQLException {
		CallableStatement cStmt = null;
		RequestStatus reqStatus = new RequestStatus<>(true);
		if (!alreadyInTransaction || connection == null) {
			connection = ADSConnectionPool.getConnection();
			alreadyInTransaction = false;
		}
		try {
			cStmt = connection.prepareCall(
					QueryReader.getDBQuery("com.ads.systemmanagertable.deletetechnicalpropforenvi"));
			cStmt.setString(1, objectId);
			cStmt.setString(2, objectType);
			cStmt.execute();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method procedureTodeleteTechProp ", sqlException);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage(sqlException.getMessage());
			throw sqlException;
		} finally {
			ADSConnectionPool.release(cStmt);
			if (!alreadyInTransaction) {
				ADSConnectionPool.release(connection);
			}
		}
		return reqStatus;
	}
	
	public List<SMColumn> getColumns(String columnIds) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<SMColumn> _smColumns = new ArrayList<SMColumn>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.systemmanager.dao.getcolumns");
			columnIds = columnIds.replace("[", "").replace("]", "");

			pstm = con.prepareStatement(query);
			pstm.setString(1, columnIds);

			rs = pstm.executeQuery();

			while (rs.next()) {
				SMColumn smColumn = new SMColumn();
				smColumn.setColumnId(rs.getInt("STCM_ID"));
				smColumn.setColumnPrecision(rs.getString("COL_PRECISION"));
				smColumn.setColumnScale(rs.getString("COL_SCALE"));
				smColumn.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				smColumn.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				smColumn.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				smColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				smColumn.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				smColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				smColumn.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				smColumn.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				smColumn.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				smColumn.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				smColumn.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				smColumn.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				smColumn.setMaximumValue(rs.getString("MAX_VALUE"));
				smColumn.setMinimumValue(rs.getString("MIN_VALUE"));
				smColumn.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				smColumn.setUserDefined1(rs.getString("USER_DEFINATION1"));
				smColumn.setUserDefined2(rs.getString("USER_DEFINATION2"));
				smColumn.setUserDefined3(rs.getString("USER_DEFINATION3"));
				smColumn.setUserDefined4(rs.getString("USER_DEFINATION4"));
				smColumn.setUserDefined5(rs.getString("USER_DEFINATION5"));
				smColumn.setUserDefined6(rs.getString("USER_DEFINATION6"));
				smColumn.setUserDefined7(rs.getString("USER_DEFINATION7"));
				smColumn.setUserDefined8(rs.getString("USER_DEFINATION8"));
				smColumn.setUserDefined9(rs.getString("USER_DEFINATION9"));
				smColumn.setUserDefined10(rs.getString("USER_DEFINATION10"));
				smColumn.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				smColumn.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				smColumn.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				smColumn.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
				smColumn.setTableName(rs.getString("TABLE_NAME"));
				smColumn.setColumnName(rs.getString("COLUMN_NAME"));
				smColumn.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				smColumn.setColumnDatatype(rs.getString("COL_DATATYPE"));
				smColumn.setColumnLength(rs.getString("COL_LENGTH"));
				smColumn.setColumnDefinition(rs.getString("COL_DEF"));
				smColumn.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				smColumn.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				smColumn.setColumnClass(rs.getString("COLUMN_CLASS"));
				smColumn.setAuditHistory(auditHistory);
				smColumn.setInsertOrder(rs.getInt("INSERT_ORDER"));
				smColumn.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				smColumn.setEnvironmentId(rs.getInt("SCE_ID"));
				_smColumns.add(smColumn);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getColumns method", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smColumns;
	}
	
	public JSONObject getColumnDetails(int columnId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		JSONObject _smColumns = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndetailsjson");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, columnId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_smColumns.put("systemId", rs.getString("SYSTEM_ID"));
				_smColumns.put("systemName", rs.getString("SYSTEM_NAME"));
				_smColumns.put("environmentId", rs.getString("SCE_ID"));
				_smColumns.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				_smColumns.put("STATUS", rs.getString("STATUS"));
				_smColumns.put("tableName", rs.getString("TABLE_NAME"));
				_smColumns.put("objectId", rs.getString("STCM_ID"));
				_smColumns.put("tableId", rs.getString("STM_ID"));
				_smColumns.put("columnName", rs.getString("COLUMN_NAME"));
				_smColumns.put("createdBy", rs.getString("CREATED_BY"));
				_smColumns.put("createdDate", rs.getString("CREATED_DATETIME"));
				_smColumns.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				_smColumns.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException | JSONException sqlException) {
			logger.error("Exception Occured during getColumnDetails method", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smColumns;
	}
	
	public JSONObject getTableDetails(final int tableId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		JSONObject _smTableObj = new JSONObject();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledetailsjson");

			pstm = con.prepareStatement(query);
			pstm.setInt(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_smTableObj.put("systemId", rs.getString("SYSTEM_ID"));
				_smTableObj.put("systemName", rs.getString("SYSTEM_NAME"));
				_smTableObj.put("environmentId", rs.getString("SCE_ID"));
				_smTableObj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				_smTableObj.put("STATUS", rs.getString("STATUS"));
				_smTableObj.put("tableName", rs.getString("TABLE_NAME"));
				_smTableObj.put("tableId", rs.getString("STM_ID"));
				_smTableObj.put("objectId", rs.getString("STM_ID"));
				_smTableObj.put("createdBy", rs.getString("CREATED_BY"));
				_smTableObj.put("createdDate", rs.getString("CREATED_DATETIME"));
				_smTableObj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				_smTableObj.put("modifiedDate", rs.getString("LAST_MODIFIED_DATE_TIME"));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getTableDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _smTableObj;
	}
	
	public List<Integer> getTableIds(int envId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> _tableIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, envId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_tableIds.add(rs.getInt("STM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getTableIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _tableIds;
	}

	public List<Integer> getColumnIds(int envId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> _columnIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnids");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, envId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				_columnIds.add(rs.getInt("STM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return _columnIds;
	}

	public List<Integer> getColumnIdsByTableId(int tableId) {
		ResultSet rs = null;
		PreparedStatement pstm = null;
		Connection con = null;
		List<Integer> columnIds = new ArrayList<Integer>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableid");
			pstm = con.prepareStatement(query);
			pstm.setString(1, "1");
			pstm.setInt(2, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				columnIds.add(rs.getInt("STCM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnIds;
	}

	public DataProfileResponse loadColumnDataProfiles(final Map<String, String> params,
			final Optional<Map<String, String>> searchParams) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		DataProfileResponse response = new DataProfileResponse();
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<ColumnDataProfile>();
		String countQuery = "";
		String dataQuery = "";
		int pos = 0;
		try {
			con = ADSConnectionPool.getConnection();
			long totalCount = ApplicationUtil.parseLong(params.get("totalCount"));
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(params.get("objectTypeId"))) {
				countQuery = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofilescount");
				dataQuery = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofiles");
			}
		
			final String filter = Optional.ofNullable(searchParams).isPresent()
					? SearchFieldsUtil.dataProfileColumnWereBuilder(searchParams)
					: "";
			countQuery = String.join("", countQuery, filter);
			dataQuery = dataQuery.replace("%SEARCHCRITERIA%", filter);

			// The total count is only queried when the caller does not already know it
			if (totalCount == 0) {
				pstm = con.prepareStatement(countQuery);
				pstm.setString(++pos, params.get("objectId"));

				rs = pstm.executeQuery();

				if (rs.next()) {
					totalCount = rs.getLong("ROW_COUNT");
				}
				ADSConnectionPool.release(rs, pstm);
			}

			pstm = con.prepareStatement(dataQuery);
			pos = 0;
			pstm.setString(++pos, params.get("objectId"));
			pstm.setString(++pos, params.get("from"));
			pstm.setString(++pos, params.get("to"));

			rs = pstm.executeQuery();
			while (rs.next()) {
				ColumnDataProfile columnDataProfile = this.columnDataProfileResultSetMapper(rs);
				columnDataProfiles.add(columnDataProfile);
			}
			response.setColumnDataProfiles(columnDataProfiles);
			response.setTotalCount(totalCount);
		} catch (Exception e) {
			logger.error("Exception Occured during loadColumnDataProfiles method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}

	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(final int objectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> allEnvs = new ArrayList<SystemEnvironmentVO>();
		try {
			con = ADSConnectionPool.getConnection();

			// An objectId of -1 selects the environments of all systems
			String query = objectId == -1 ? QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvironments") : QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvs");
			pstm = con.prepareStatement(query);
           if (objectId > 0)
				pstm.setInt(1, objectId);

            rs = pstm.executeQuery();
			while (rs.next()) {
				SystemEnvironmentVO env = new SystemEnvironmentVO();
				env.setSystemName(rs.getString("SYSTEM_NAME"));
				env.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				env.setSceid(rs.getString("SCE_ID"));
				allEnvs.add(env);
			}

		} catch (Exception e) {
			logger.error("Exception Occured during getAllActiveSystemEnvs method" + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return allEnvs;
	}

    public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodeIds, String publishStatus) {
        Connection con = null;
        PreparedStatement pstm = null;
        String query;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            String objectTypeId = "-1";
            // The ids are handled in batches of at most 9999, with one update statement per batch.
            // An empty list gives no batches, so nothing runs and success is never set.
            List<List<Integer>> idsList = Lists.partition(nodeIds, 9999);

            int result = 0;
            for (List<Integer> ids : idsList) {
                StringBuilder sb = new StringBuilder("");
                query = "";
                switch (nodeType) {
                    case SM_ENVIRONMENT:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updateenvironmentpublishstatus");
                        // Each batch is split again into chunks of 999, so no single IN list holds
                        // more than 999 ids, and the chunks are joined with OR. For 2500 ids this
                        // gives chunks of 999, 999 and 502, producing " (a, b, ...) OR SCE_ID in
                        // (...) OR SCE_ID in (...)".
                        List<List<Integer>> sceIdsList = Lists.partition(ids, 999);
                        int i = 0;
                        for (List<Integer> sceIds : sceIdsList) {
                            if (i == 0) {
                                // List.toString yields "[1, 2, 3]", and stripping the brackets
                                // leaves "1, 2, 3" for the SQL list.
                                sb.append(" (").append(sceIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR SCE_ID in (").append(sceIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            i++;
                        }
                        // The placeholder is replaced together with its parentheses. The first
                        // chunk carries no column name, so it completes the clause that precedes
                        // the placeholder in the query text.
                        query = query.replace("(%SCE_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
                        break;
                    case SM_TABLE:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatetablepublishstatus");
                        List<List<Integer>> stmIdsList = Lists.partition(ids, 999);
                        int j = 0;
                        for (List<Integer> stmIds : stmIdsList) {
                            if (j == 0) {
                                sb.append(" (").append(stmIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR STM_ID in (").append(stmIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            j++;
                        }
                        query = query.replace("(%STM_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_TABLE_ID;
                        break;
                    case SM_COLUMN:
                        query = QueryReader.getDBQuery("com.ads.api.util.helper.smutilhelper.updatecolumnpublishstatus");
                        List<List<Integer>> stcmIdsList = Lists.partition(ids, 999);
                        int k = 0;
                        for (List<Integer> stcmIds : stcmIdsList) {
                            if (k == 0) {
                                sb.append(" (").append(stcmIds.toString().replace("[", "").replace("]", "")).append(")");
                            } else {
                                sb.append(" OR STCM_ID in (").append(stcmIds.toString().replace("[", "").replace("]", "")).append(")");
                            }
                            k++;
                        }
                        query = query.replace("(%STCM_IDS%)", sb.toString());
                        pstm = con.prepareStatement(query);
                        objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
                        break;
                    default:
                        // An unsupported type leaves pstm null, so no update runs and only this
                        // message is returned, without success.
                        requestStatus.setStatusMessage("Invalid node type");
                        break;
                }

                if (pstm != null) {
                    // Only the exact value "Y" stores 1, and any other value stores 0. A null
                    // publishStatus or userDetails throws here and is reported as a failure.
                    pstm.setInt(1, publishStatus.equals("Y") ? 1 : 0);
                    pstm.setString(2, userDetails.getUserId());
                    pstm.setTimestamp(3, CommonDao.getDateTime());

                    // Row counts are summed across all batches, so success below means at least
                    // one row changed in some batch.
                    result += pstm.executeUpdate();
                }
                // The statement is released after every batch because the next batch prepares a
                // new one.
                ADSConnectionPool.release(null, pstm);
            }
            // When no row matched, neither success nor a message is set.
            if (result > 0) {
                requestStatus.setRequestSuccess(true);
                requestStatus.setStatusMessage("Published successfully");
            }
        } catch (Exception e) {
            logger.error("Exception Occured during updateTablePublish method", e);
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }
        return requestStatus;
    }

    public SMEnvironment fillMetadataWorkflowStatus(int environmentId, SMEnvironment environment) {
        WorkflowDAO wfDAO = new WorkflowDAO();
        // These lookups run outside the try, so their exceptions reach the caller.
        List<WorkflowNode> tabWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_TABLE_ID, null);
        List<WorkflowNode> colWorkflowNodes = wfDAO.getMetadataWorkflowStatuses(environmentId, AMMObjectTypes.SM_COLUMN_ID, null);
        try {
            int tableTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
            int columnTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
            // Collectors.toMap throws on a duplicate object id or a null status title. The catch
            // below then logs it, and the environment is returned with no statuses filled in.
            Map<Integer, String> tableSttatusMap = tabWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == tableTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
            Map<Integer, String> columStatusMap = colWorkflowNodes.stream().filter(wfnode -> wfnode.getObjectTypeId() == columnTypeId).collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
            LinkedList<SMTable> tables = new LinkedList<>();
            for (SMSchema schema : environment.getSchemas()) {
                tables.addAll(schema.getAllTables());
            }

            tables.stream().forEach((smTable) -> {
                // Tables and columns with no matching workflow node get a null status, replacing
                // any earlier value.
                smTable.setWorkflowStatus(tableSttatusMap.get(smTable.getSTMId()));
                smTable.getColumns().stream().forEach((smColumn) -> {
                    smColumn.setWorkflowStatus(columStatusMap.get(smColumn.getSTCMId()));
                });
            });

        } catch (Exception e) {
            logger.error("Exception Occured during fillMetadataWorkflowStatus method", e);
        }
        // The instance passed in is returned, updated in place.
        return environment;
    }

    /**
     * This method will insert the associated business terms as associations
     *
     * @param oldObjectAssociatedTerms
     * @param newObjectIdsMap
     * @param nodeType
     * @return RequestStatus
     */
    public RequestStatus insertBusinessTerms(List<ADSAssociation> oldObjectAssociatedTerms, HashMap newObjectIdsMap, String nodeType) {

        Connection con = null;
        PreparedStatement pstm = null;
        PreparedStatement pstmRelationship = null;
        RequestStatus requestStatus = new RequestStatus();
        int[] insertedCount = null;
        try {
            con = ADSConnectionPool.getConnection();
            // setassociationdata writes the four ids of a plain link; an association copied with a relationship keeps it
            // through the five-column insert (as ADSAssociationDao.setAssociationData writes the two shapes).
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.adsassociationdao.dao.setassociationdata"));
            pstmRelationship = con.prepareStatement("INSERT INTO ADS_ASSOCIATIONS (SOURCE_OBJECT_ID, SOURCE_OBJECT_TYPE_ID, TARGET_OBJECT_ID, "
                    + "TARGET_OBJECT_TYPE_ID, RELATIONSHIP_DETAIL_ID) VALUES (?, ?, ?, ?, ?)");

            for (ADSAssociation oldObjectAssociatedTerm : oldObjectAssociatedTerms) {
                PreparedStatement insert = StringUtils.isEmpty(oldObjectAssociatedTerm.getRelationship()) ? pstm : pstmRelationship;
                insert.setString(1, oldObjectAssociatedTerm.getSourceObjectId());
                insert.setString(2, oldObjectAssociatedTerm.getSourceObjectTypeId());
                insert.setString(3, oldObjectAssociatedTerm.getTargetObjectId());
                insert.setString(4, oldObjectAssociatedTerm.getTargetObjectTypeId());
                if (insert == pstmRelationship) {
                    insert.setString(5, oldObjectAssociatedTerm.getRelationship());
                }
                insert.addBatch();
            }

            insertedCount = pstm.executeBatch();
            int[] insertedWithRelationship = pstmRelationship.executeBatch();
            // An empty input list gives empty batch results, so success stays unset.
            if (insertedCount.length + insertedWithRelationship.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            logger.error("Exception Occured during insertBusinessTerms method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(pstmRelationship);
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    /**
     * This method will load the active environment schema from database into a DBEnvironment
     *
     * @param systemId
     * @param sceId
     * @return environment
     */
    public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        DBEnvironment environment = new DBEnvironment();
        String columnName;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadactiveenvschemas"));
            pstm.setInt(1, systemId);
            pstm.setInt(2, sceId);
            rs = pstm.executeQuery();

            // Several rows can describe the same schema and table. Each row reapplies the
            // environment and table fields, so the last row's values remain.
            while (rs.next()) {
                environment.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                environment.setEnvironmentType(DBEnvironment.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE")));

                String tableName = rs.getString("TABLE_NAME");
                String declarationPath = rs.getString("DECLARATION_PATH");

                // Schemas are created on first use, keyed by the name DBTable.parseSchemaName
                // derives from the table name.
                String schemaName = DBTable.parseSchemaName(tableName);
                DBSchema schema = environment.getSchema(schemaName);
                if (schema == null) {
                    schema = new DBSchema();
                    schema.setSchemaName(schemaName);
                    environment.addSchema(schema);
                }

                // The comparison ignores case. Any TYPE other than TABLE or VIEW becomes a
                // synonym, and a null TYPE throws.
                DBTable.TableType tableType = rs.getString("TYPE").equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE :
                        (rs.getString("TYPE").equalsIgnoreCase("VIEW") ? DBTable.TableType.VIEW : DBTable.TableType.SYNONYM);
                // Tables are matched by type and declaration path, not by name. Two rows with the
                // same name but different paths therefore become separate tables.
                DBTable table = schema.getTable(tableType, declarationPath);
                if (table == null) {
                    table = new DBTable(tableName);
                    table.setDeclarationPath(declarationPath);
                    table.setTableType(tableType);
                    schema.addTable(table);
                }
                table.setSTMId(rs.getInt("STM_ID"));
                table.setTableType(rs.getString("TYPE").equalsIgnoreCase("TABLE") ? DBTable.TableType.TABLE :
                        (rs.getString("TYPE").equalsIgnoreCase("VIEW") ? DBTable.TableType.VIEW : DBTable.TableType.SYNONYM));
                table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
                table.setTableComments(rs.getString("TABLE_COMMENTS"));
                table.setTableClass(rs.getString("TABLE_CLASS"));
                table.setTableDefinition(rs.getString("TABLE_DEF"));
                table.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("TABLE_VALID")));
                table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
                table.setPhysicalTableName(rs.getString("PHYSICAL_TABLE_NAME"));
                table.setCreatedBy(rs.getString("TAB_CREATED_BY"));
                table.setLastModifiedBy(rs.getString("TAB_LAST_MODIFIED_BY"));

                // The text must begin in the yyyy-MM-dd HH:mm:ss pattern. parse ignores anything
                // after it, such as fractional seconds, and a null value throws.
                calendar.setTime(sdf.parse(rs.getString("TAB_CREATED_DATETIME")));
                table.setCreatedDateTime(calendar);
                calendar.setTime(sdf.parse(rs.getString("TAB_LAST_MODIFIED_DATE_TIME")));
                table.setLastModifiedDateTime(calendar);

                columnName = rs.getString("COLUMN_NAME");
                // A null COLUMN_NAME marks a row carrying only table data, so the table is kept
                // without adding a column.
                if (columnName != null) {
                    DBColumn column = table.getColumn(columnName);
                    if (column == null) {
                        column = new DBColumn(columnName);
                        table.addColumn(column);
                    }
                    column.setSTCMId(rs.getInt("STCM_ID"));
                    column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
                    column.setColumnClass(rs.getString("COLUMN_CLASS"));
                    column.setDatatype(rs.getString("COL_DATATYPE"));
                    column.setLength(rs.getString("COL_LENGTH"));
                    column.setPrecision(rs.getString("COL_PRECISION"));
                    column.setScale(rs.getString("COL_SCALE"));
                    column.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
                    column.setDataDomain(rs.getString("COL_DATA_DOMAIN"));
                    column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
                    column.setPhysicalColumnName(rs.getString("PHYSICAL_COLUMN_NAME"));
                    column.setDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
                    column.setETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
                    column.setDefinition(rs.getString("COL_DEF"));
                    column.setMinimumValue(rs.getString("MIN_VALUE"));
                    column.setMaximumValue(rs.getString("MAX_VALUE"));
                    column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
                    column.setCreatedBy(rs.getString("CREATED_BY"));

                    calendar.setTime(sdf.parse(rs.getString("CREATED_DATETIME")));
                    column.setCreatedDatetime(calendar);
                    column.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));

                    calendar.setTime(sdf.parse(rs.getString("LAST_MODIFIED_DATE_TIME")));
                    column.setLastModifiedDatetime(calendar);
                    column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
                    column.setPrimaryKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("PRIMARY_KEY_FLAG")));
                    column.setForeignKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("FOREIGN_KEY_FLAG")));
                    column.setNaturalKeyFlag(ApplicationUtil.parseBooleanPossible(rs.getString("NATURAL_KEY_FLAG")));
                    column.setNullableFlag(ApplicationUtil.parseBooleanPossible((rs.getString("COL_NULLABLE_FLAG"))));
                    column.setSdiFlag(ApplicationUtil.parseBooleanPossible(rs.getString("SDI_FLAG")));
                    column.setIdentityFlag(ApplicationUtil.parseBooleanPossible(rs.getString("COL_IDENTITY_FLAG")));
                    column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
                    column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
                    column.setValid(ApplicationUtil.parseBooleanPossible(rs.getString("COLUMN_VALID")));
                    column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                }
            }

        } catch (Exception e) {
            // Any failure, including a date parse error, returns the schemas and tables built from
            // the rows read so far.
            logger.error("Exception Occured in loadActiveEnvironmentSchema method" + e.getMessage(), e);
            return environment;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return environment;
    }

    /**
     * This Method will return a table holding the columns with the given ids
     *
     * @param columnIds
     * @return DBTable with its column map
     */
    public DBTable getTableColumns(List<Integer> columnIds) {
        ResultSet rs = null;
        PreparedStatement pstm = null;
        Connection con = null;
        DBTable dbTable = new DBTable();
        Map<String, DBColumn> columns = new HashMap<>();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvtablecolumns"));
            // All ids travel as one comma-separated string in a single parameter, so [5, 7, 9]
            // becomes "5,7,9" and the query has to split it. An empty list binds an empty string.
            pstm.setString(1, StringUtils.join(columnIds.iterator(), ","));

            rs = pstm.executeQuery();
            while (rs.next()) {
                DBColumn column = new DBColumn();
                // Table name and declaration path are overwritten on every row, so the returned
                // table takes them from the last row.
                dbTable.setTableName(rs.getString("TABLE_NAME"));
                column.setSTCMId(rs.getInt("STCM_ID"));
                column.setColumnName(rs.getString("COLUMN_NAME"));
                column.setDatatype(rs.getString("COL_DATATYPE"));
                column.setLength(rs.getString("COL_LENGTH"));
                column.setInsertOrder(rs.getInt("INSERT_ORDER"));
                // valueOf needs the exact enum constant name. An unknown or null TYPE throws an
                // unchecked exception that the SQLException catch does not handle, so it reaches
                // the caller after the finally block releases resources.
                column.setEntityBaseType(DBTable.EntityBaseType.valueOf(rs.getString("TYPE")));

                column.setDeclarationPath(rs.getString("COLUMN_DECLARATION_PATH"));
                dbTable.setDeclarationPath(rs.getString("DECLARATION_PATH"));
                // Columns are keyed by name, so a repeated name keeps only the last row.
                columns.put(column.getColumnName(), column);
            }
            dbTable.setColumnMap(columns);
        } catch (SQLException sqlException) {
            logger.error("Exception Occured during getColumns method", sqlException);
            // After an SQL failure the column map is never attached to the returned table.
            return dbTable;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return dbTable;
    }

    public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
        Connection con = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int result;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            // Naming the "ID" column lets getGeneratedKeys return the new row's key.
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile"), new String[]{"ID"});

            // The order of the set calls must match the placeholder order in the query. stcmId is
            // 1, the four counts are 2 to 5, and the four values are 6 to 9.
            int pos = 0;
            pstm.setInt(++pos, columnDataProfile.getStcmId());
            pstm.setLong(++pos, columnDataProfile.getTotalRows());
            pstm.setLong(++pos, columnDataProfile.getUniqueValues());
            pstm.setLong(++pos, columnDataProfile.getRepeatedValues());
            pstm.setLong(++pos, columnDataProfile.getNullValues());

            if (isOracle) {
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMinValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMaxValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getMostFrequentValue()));
                pstm.setString(++pos, ApplicationUtil.get4kCharsString(columnDataProfile.getLeastFrequentValue()));
            } else {
                pstm.setString(++pos, columnDataProfile.getMinValue());
                pstm.setString(++pos, columnDataProfile.getMaxValue());
                pstm.setString(++pos, columnDataProfile.getMostFrequentValue());
                pstm.setString(++pos, columnDataProfile.getLeastFrequentValue());
            }

            result = pstm.executeUpdate();
            if (result > 0) {
                rs = pstm.getGeneratedKeys();
                if (rs.next()) {
                    // The id is filled only if a generated key comes back, but success is set once
                    // a row is inserted either way.
                    requestStatus.setId(String.valueOf(rs.getInt(1)));
                }
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfile method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return requestStatus;
    }

    public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
        Connection con = null;
        PreparedStatement pstm = null;

        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndataprofile"));

            int pos = 0;
            // As in getTableColumns, the ids are bound as one comma-separated string.
            pstm.setString(++pos, StringUtils.join(stcmIds.iterator(), ","));

            pstm.executeUpdate();
            // Success is set even when no row was deleted.
            requestStatus.setRequestSuccess(true);
        } catch (Exception e) {
            logger.error("Exception Occured during deleteColumnDataProfile method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

    public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePatterns) {
        Connection con = null;
        PreparedStatement pstm = null;
        int[] insertedCount;
        RequestStatus requestStatus = new RequestStatus();
        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofilepatterns"));
            int pos;

            for (ColumnDataProfilePattern columnDataProfilePattern : columnDataProfilePatterns) {
                pos = 0;
                pstm.setInt(++pos, columnDataProfilePattern.getStcmId());
                pstm.setInt(++pos, columnDataProfilePattern.getObjectType());
                pstm.setString(++pos, isOracle ? ApplicationUtil.get4kCharsString(columnDataProfilePattern.getPattern()) : columnDataProfilePattern.getPattern());
                pstm.setLong(++pos, columnDataProfilePattern.getCount());
                pstm.setInt(++pos, columnDataProfilePattern.getOrder());
                pstm.addBatch();
                // addBatch has already captured this row's values. Clearing them means a later row
                // cannot carry over a value it did not set.
                pstm.clearParameters();
            }

            insertedCount = pstm.executeBatch();
            // An empty pattern list gives an empty result array, so success stays unset.
            if (insertedCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }

        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfilePatterns method", e);
            return requestStatus;
        } finally {
            ADSConnectionPool.release(null, pstm, con);
        }

        return requestStatus;
    }

	

	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deletecolumndqassessmentpatterns"));
			int pos = 0;
			// All ids go into one comma-separated string bound as a single parameter, e.g. [3, 7,
			// 9] becomes "3,7,9". The query itself must split that string.
			pstm.setString(++pos, StringUtils.join(stcmIds.iterator(), ","));

			pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);

		} catch (Exception e) {
			logger.error("Exception Occured during deleteColumnDataProfilePatterns method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}



	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> objectIds, boolean loadPatterns) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ColumnDataProfile> columnDataProfiles = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofile"));
			int pos = 0;
			pstm.setString(++pos, StringUtils.join(objectIds.iterator(), ","));
			rs = pstm.executeQuery();
			while (rs.next()) {
				DBProperties.DatabaseType databaseType = DBProperties.DatabaseType.getDatabaseType(rs.getString("DATABASE_TYPE"));
				ColumnDataProfile columnDataProfile = columnDataProfileResultSetMapper(rs);
				// A column is marked "N" when its upper-cased type is in the unassessed type list
				// for its database type, and "Y" otherwise.
				columnDataProfile.setEligibleToAssess(
						UnAssessedDataProfileUtil.getUnAssessedDBDataTypsByDBType(databaseType)
								.contains(columnDataProfile.getColumnType().toUpperCase()) ? "N" : "Y");
				columnDataProfiles.add(columnDataProfile);
			}
			if (loadPatterns && !columnDataProfiles.isEmpty()) {

				// Per the variable names, type 2 selects the least frequent patterns and type 1
				// the most frequent. The two extra queries run only when patterns are requested
				// and at least one column was found.
				List<ColumnDataProfilePattern> leastFrequentPatterns = getColumnDataProfilePatterns(objectIds, 2);
				Map<Integer, List<ColumnDataProfilePattern>> leastFrequentPatternsGrouped = leastFrequentPatterns
						.stream().collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));

				List<ColumnDataProfilePattern> mostFrequentPatterns = getColumnDataProfilePatterns(objectIds, 1);
				Map<Integer, List<ColumnDataProfilePattern>> mostFrequentPatternsGrouped = mostFrequentPatterns.stream()
						.collect(Collectors.groupingBy(ColumnDataProfilePattern::getStcmId));

				columnDataProfiles.forEach(columnDataProfile -> {
					// A column with no stored patterns gets null here, not an empty list, because
					// Map.get returns null for a missing key.
					columnDataProfile.setLeastFrequentPatterns(leastFrequentPatternsGrouped.get(columnDataProfile.getStcmId()));
					columnDataProfile.setMostFrequentPatterns(mostFrequentPatternsGrouped.get(columnDataProfile.getStcmId()));
				});
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnDataProfile method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnDataProfiles;
	}
	/**
	 * Passing no connection makes the three-argument form open and release its own connection.
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(List<Integer> objectIds, int patternType) {
		return getColumnDataProfilePatterns(objectIds, patternType, null);
	}
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(List<Integer> objectIds, int patternType,
			Connection con) {
		boolean connectionFromParameter = (con != null);
		PreparedStatement pstm = null;
		ResultSet rs = null;
		StringBuilder sb = null;

		List<ColumnDataProfilePattern> dataProfilePatterns = new ArrayList<>();
		try {
			if (!connectionFromParameter) {
				con = ADSConnectionPool.getConnection();
			}
			String query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatterns");
			sb = new StringBuilder("");
			// Ids are split into chunks of 999, each chunk becoming its own IN list joined with OR
			List<List<Integer>> objectIdsList = Lists.partition(objectIds, 999);

			int i = 0;
			for (final List<Integer> objectIdsSubList : objectIdsList) {
				if (i == 0) {
					// List.toString gives "[1, 2, 3]"; stripping the brackets leaves "1, 2, 3" for
					// the IN list.
					sb.append(" (").append(objectIdsSubList.toString().replace("[", "").replace("]", "")).append(")");
				} else {
					sb.append(" OR STCM.STCM_ID IN (").append(objectIdsSubList.toString().replace("[", "").replace("]", ""))
							.append(")");
				}
				i++;
			}

			query = query.replace("(%OBJECTIDS%)", sb.toString());

			pstm = con.prepareStatement(query);
			int pos = 0;
			// The ids are inlined into the SQL text, so the pattern type is the only bound
			// parameter.
			pstm.setInt(++pos, patternType);

			rs = pstm.executeQuery();
			while (rs.next()) {
				ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
				columnDataProfilePattern.setId(rs.getLong("ID"));
				columnDataProfilePattern.setStcmId(rs.getInt("STCM_ID"));
				columnDataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
				columnDataProfilePattern.setPattern(rs.getString("PATTERN"));
				columnDataProfilePattern.setCount(rs.getLong("COUNT"));
				columnDataProfilePattern.setOrder(rs.getInt("ORDER"));

				dataProfilePatterns.add(columnDataProfilePattern);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnDQAssessmentDetails", e);
		} finally {
			// A connection passed in by the caller stays open
			if (!connectionFromParameter) {
				ADSConnectionPool.release(rs, pstm, con);
			} else {
				ADSConnectionPool.release(rs, pstm);
			}
		}
		return dataProfilePatterns;
	}



	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataprofilejobdetails"));
			// One batched row per column. The bind order below must match the placeholders of the
			// update query, with the STCM id last.
			for (DBColumn column : columns) {
				int i = 0;
				pstm.setString(++i, column.getIncludeInDataProfile());
				pstm.setString(++i, column.getDataProfileJobState());
				pstm.setString(++i, column.getDataProfileJobFailReason() != null
						&& column.getDataProfileJobFailReason().length() > 4000
								? column.getDataProfileJobFailReason().substring(0, 399)
								: column.getDataProfileJobFailReason());
				// A missing start or end date is bound as SQL NULL.
				if (column.getDataProfileStartDate() == null) {
					pstm.setTimestamp(++i, null);
				} else {
					pstm.setTimestamp(++i, new Timestamp(column.getDataProfileStartDate().getTimeInMillis()));
				}
				if (column.getDataProfileEndDate() == null) {
					pstm.setTimestamp(++i, null);
				} else {
					pstm.setTimestamp(++i, new Timestamp(column.getDataProfileEndDate().getTimeInMillis()));
				}
				pstm.setString(++i, userId);
				pstm.setTimestamp(++i, timeStamp);
				pstm.setInt(++i, column.getSTCMId());
				pstm.addBatch();
			}
			pstm.executeBatch();
			// Success is set only after the whole batch has executed. Any failure leaves the
			// status false.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured during updateDataProfileJobDetails method", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	public TablesVo getTableInfoById(long stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TablesVo tableVo = new TablesVo();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettableinfoid"));
			pstm.setLong(1, stmId);
			rs = pstm.executeQuery();
			// Only the first row is used. If no row matches, an empty TablesVo is returned.
			if (rs.next()) {
				tableVo.setSystemName(rs.getString("SYSTEM_NAME"));
				tableVo.setEnvName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				tableVo.setTableName(rs.getString("table_name"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getTableInfoById method with stmId:" + stmId, e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableVo;
	}
	
	public boolean isColumnsInRunning(List<Integer> stcmIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.iscolumnsinrunning"));
			pstm.setString(1, StringUtils.join(stcmIds.iterator(), ","));
			rs = pstm.executeQuery();
			if (rs.next()) {
				// The first row's INCLUDE_IN_DATA_PROFILE is read as a count. If there is no row
				// or an error occurs, the method returns false.
				return (rs.getInt("INCLUDE_IN_DATA_PROFILE") > 0) ? true : false;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during isColumnsInRunning method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return false;
	}

	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		DataProfilingStatistics columnDataProfilesStats = new DataProfilingStatistics();
		try {
			con = ADSConnectionPool.getConnection();

			String query = "";
			if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofileoverallstatistics");
			} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvdataprofileoverallstatistics");
			}

			pstm = con.prepareStatement(query);
			
			// The statistics query takes the same object id in three places, so both the table and
			// the environment queries must have exactly three placeholders.
			int pos = 0;
			pstm.setInt(++pos, objectId);
			pstm.setInt(++pos, objectId);
			pstm.setInt(++pos, objectId);
			
			rs = pstm.executeQuery();
			
			if (rs.next()) {
				columnDataProfilesStats.setTotalColumns(rs.getLong("COLUMNS_COUNT"));
				columnDataProfilesStats.setDqProfiledColumns(rs.getLong("DQ_COLUMNS_COUNT"));
				columnDataProfilesStats.setTotalTables(rs.getLong("TABLES_COUNT"));
				columnDataProfilesStats.setDqProfiledTables(rs.getLong("DQ_TABLES_COUNT"));
				columnDataProfilesStats.setTotalRows(rs.getLong("TOTAL_ROWS"));
				columnDataProfilesStats.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
				columnDataProfilesStats.setNullValues(rs.getLong("NULL_VALUES"));
				columnDataProfilesStats.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
				columnDataProfilesStats.setDataProfileScoreId(rs.getInt("DATA_PROFILE_SCORE"));
				String dqScore = "";
				// Only a positive score id is looked up. A null or empty name from the lookup is
				// shown as "--".
				if (columnDataProfilesStats.getDataProfileScoreId() > 0) {
					dqScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
							columnDataProfilesStats.getDataProfileScoreId() + "");
				}
				dqScore = (!"".equals(dqScore) && dqScore != null) ? dqScore : "--";
				columnDataProfilesStats.setDqScore(dqScore);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getDataProfileStatistics method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnDataProfilesStats;
	}
		
	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int result = 0;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.quarazo.systemmanager.dao.systemenvironmentdao.toggleenvironmentvisibility"));			
			pstm.setString(++pos, visibility);
			pstm.setString(++pos, envId);			
			result = pstm.executeUpdate();
			// An update that touches no rows is reported as failure with a message. An exception
			// leaves the status at its default.
			if (result > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Environment visibility cannot be updated");				
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during Method toggleEnvironmentVisibility ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		EnvironmentDataProfilingSummary response = new EnvironmentDataProfilingSummary();
		try {
			int pos = 0;
			int stmId = 0;
			int prevSTMId = 0;
			TableDataProfilingSummary tableDataProfilingSummary = null;
			List<TableDataProfilingSummary> tables = new ArrayList<>();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvironmentdataprofilingsummary"));
			pstm.setInt(++pos, sceId);
			rs = pstm.executeQuery();
			
			// Rows come grouped by table; a new STM_ID starts a new table summary
			if(rs.next()) {
				// Each pass reads the current row and then advances. This is why the first next()
				// sits outside the loop and the loop ends on the first false next().
				for(;;) {
					stmId = rs.getInt("STM_ID");
					if(stmId != prevSTMId) {
						prevSTMId = stmId;
						tableDataProfilingSummary = new TableDataProfilingSummary();
						tableDataProfilingSummary.setSceId(rs.getInt("SCE_ID"));
						tableDataProfilingSummary.setStmId(rs.getInt("STM_ID"));
						tableDataProfilingSummary.setTableName(rs.getString("TABLE_NAME"));
						tables.add(tableDataProfilingSummary);
						tableDataProfilingSummary.setColumns(new ArrayList<>());
					}
					tableDataProfilingSummary.getColumns().add(this.columnDataProfileResultSetMapper(rs));
					if(!rs.next()) {
						break;
					}
				}
			}
			
			response.setSceId(sceId);
			response.setTables(tables);
 		} catch (Exception exception) {
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}
	

	public TableDataProfilingSummary getTableDataProfilingSummary(int stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		TableDataProfilingSummary response = new TableDataProfilingSummary();
		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledataprofilingsummary"));
			pstm.setInt(++pos, stmId);
			rs = pstm.executeQuery();
			
			// The list is set before reading, so an empty result gives an empty list rather than
			// null.
			response.setColumns(new ArrayList<>());

			while(rs.next()) {
				response.getColumns().add(this.columnDataProfileResultSetMapper(rs));
			}		
 		} catch (Exception exception) {
			logger.error("Exception Occured during Method getEnvironmentDataProfilingSummary ", exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return response;
	}
	

	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId,
            String dqUpdateForAllTables, String dqUpdateForAllCols) {
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;		
		String query = "";
		RequestStatus requestStatus = new RequestStatus<>(false);
		try {
			con = ADSConnectionPool.getConnection();
			// If either flag is "true" (case-insensitive), the stored procedure updates the object
			// and its contained tables or columns in one call. For this path any type id other
			// than environment is passed as the table level.
			if("true".equalsIgnoreCase(dqUpdateForAllTables) || "true".equalsIgnoreCase(dqUpdateForAllCols)) {
				cstm = con.prepareCall(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateobjectsdqscore"));
				String objectLevel = AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId) ? "SM_ENVIRONMENT" : "SM_TABLE";
				cstm.setString(1, objectId);
				cstm.setString(2, dataProfileScoreId);
				cstm.setString(3, dqUpdateForAllTables);
				cstm.setString(4, dqUpdateForAllCols);
				cstm.setString(5, objectLevel);
				cstm.execute();
			} else {
				// Without cascading, only the single object is updated. Column, table, environment
				// and system each have their own query, all bound as score first, then id.
				if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatecolumndqscore");
				} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatetabledqscore");
				}else if(AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateenvdqscore");	
				}else if(AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updatesystemdqscore");	
				}	
				
				pstm = con.prepareStatement(query);
				pstm.setString(1, dataProfileScoreId);
				pstm.setString(2, objectId);
			
				pstm.executeUpdate();
			}				
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during updateMetadataDQScore method", e);
		} finally {
			// The callable statement is released on its own because the three-argument release
			// takes only the prepared statement. Both are released before the connection is.
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Reads the current row only; the caller positions the cursor.
	 */
	public ColumnDataProfile columnDataProfileResultSetMapper(ResultSet rs) throws Exception {
		ColumnDataProfile columnDataProfile = new ColumnDataProfile();
		columnDataProfile.setId(rs.getLong("ID"));
		columnDataProfile.setSceId(rs.getInt("SCE_ID"));
		columnDataProfile.setStmId(rs.getInt("STM_ID"));
		columnDataProfile.setTableName(rs.getString("TABLE_NAME"));
		columnDataProfile.setStcmId(rs.getInt("STCM_ID"));
		columnDataProfile.setColumnName(rs.getString("COLUMN_NAME"));
		columnDataProfile.setColumnType(rs.getString("COL_DATATYPE"));
		columnDataProfile.setColumnLength(rs.getString("COL_LENGTH"));
		columnDataProfile.setTotalRows(rs.getLong("TOTAL_ROWS"));
		columnDataProfile.setUniqueValues(rs.getLong("UNIQUE_VALUES"));
		columnDataProfile.setRepeatedValues(rs.getLong("REPEATED_VALUES"));
		// Both counts must be positive, otherwise the percentage keeps its default; the result is
		// rounded to five decimals, so 1 of 3 rows gives 33.33333.
		if (columnDataProfile.getUniqueValues() > 0 && columnDataProfile.getTotalRows() > 0) {
			columnDataProfile.setUniqueValuesPercentage(
					(float) columnDataProfile.getUniqueValues() / columnDataProfile.getTotalRows() * 100);
			columnDataProfile.setUniqueValuesPercentage(
					Math.round(columnDataProfile.getUniqueValuesPercentage() * 100000.0f) / 100000.0f);
		}
		columnDataProfile.setNullValues(rs.getLong("NULL_VALUES"));
		columnDataProfile.setMinValue(rs.getString("MIN_VALUE"));
		columnDataProfile.setMaxValue(rs.getString("MAX_VALUE"));
		columnDataProfile.setMostFrequentValue(rs.getString("MOST_FREQUENT_VALUE"));
		columnDataProfile.setLeastFrequentValue(rs.getString("LEAST_FREQUENT_VALUE"));
		columnDataProfile.setIncludeInDataProfile(rs.getString("INCLUDE_IN_DATA_PROFILE"));
		columnDataProfile.setDataProfileJobState(rs.getString("DATA_PROFILE_JOB_STATE"));
		columnDataProfile.setDataProfileJobFailReason(rs.getString("DATA_PROFILE_JOB_FAIL_REASON"));
		Timestamp startDate = rs.getTimestamp("DATA_PROFILE_START_DATE");
		Timestamp endDate = rs.getTimestamp("DATA_PROFILE_END_DATE");
		columnDataProfile.setDataProfileJobStartDate(commonDao.getDateString(startDate));
		columnDataProfile.setDataProfileJobEndDate(commonDao.getDateString(endDate));
		// Duration is set only when both timestamps exist, so a job that has not finished has
		// none.
		if (startDate != null && endDate != null) {
			columnDataProfile
					.setDuration(CommonDao.getHoursMinutesDifference(startDate.getTime(), endDate.getTime()));
		}
		int dataProfileScoreId = rs.getInt("DATA_PROFILE_SCORE");
		String dataProfileScore = "";
		// getInt returns 0 for a NULL score, so no score leaves the name empty instead of looking
		// it up.
		if (dataProfileScoreId > 0) {
			dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataProfileScoreId + "");
		}
		columnDataProfile.setDataProfileScoreId(dataProfileScoreId);
		columnDataProfile.setDataProfileScore(dataProfileScore);
		if (columnDataProfile.getNullValues() > 0 && columnDataProfile.getTotalRows() > 0) {
			columnDataProfile.setNullValuesPercentage(
					(float) columnDataProfile.getNullValues() / columnDataProfile.getTotalRows() * 100);
			columnDataProfile.setNullValuesPercentage(
					Math.round(columnDataProfile.getNullValuesPercentage() * 100000.0f) / 100000.0f);
		}
		return columnDataProfile;
	}

	public List<ComboUtil> getSensitiveDataSystemsOrEnvironments(String systemId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ComboUtil> objectComboList = new ArrayList<>();
		ComboUtil comboUtil = null;
		try {
			con = ADSConnectionPool.getConnection();
			String query = "";
			if (systemId == null) {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystems");
				} else {
					query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdisystemsbyusr");
				}
				pstm = con.prepareStatement(query);
			} else {
				if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironments");
					pstm = con.prepareStatement(query);
					pstm.setString(1, systemId);
				} else {
					query = QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdienvironmentsbyusr");
					pstm = con.prepareStatement(query);
					// For non-master users the system id goes to parameter 6 because parameters 1
					// to 5 are the user assignment values bound below.
					pstm.setString(6, systemId);
				}
			}
			// This must give the same answer as the checks above, because only the "byusr" queries
			// declare those five user parameters.
			if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
				pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
				pstm.setString(3, userDetails.getUserId());
				pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				pstm.setString(5, userDetails.getUserId());
			}
			rs = pstm.executeQuery();
			// "All" with value "-1" goes first, and getSensitiveDataChart reads "-1" as every
			// environment or system; if the query fails this entry is never added and the list
			// comes back empty.
			comboUtil = new ComboUtil();
			comboUtil.setText("All");
			comboUtil.setValue("-1");
			objectComboList.add(comboUtil);
			while (rs.next()) {
				comboUtil = new ComboUtil();
				comboUtil.setText(rs.getString("OBJECT_NAME"));
				comboUtil.setValue(rs.getString("OBJECT_ID"));
				objectComboList.add(comboUtil);
			}
		} catch (Exception e) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in getSensitiveDataSystemOrEnvironment method"), e);
			return objectComboList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectComboList;
	}

	public JSONArray getSensitiveDataChart(String objectId, String systemId, boolean checkUserAssignment)
			throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONArray jsonArray = new JSONArray();
		Map<String, JSONObject> sdiMap = new TreeMap<>();
		JSONObject _rowObject = null;
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// An objectId of "-1" selects all environments, optionally narrowed by systemId, where
			// "-1" again means every system.
			if ("-1".equals(objectId)) {
				if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					if ("-1".equals(systemId)) {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusr").replace("%SYSTEM_ID%", ""));
					} else {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvsbyusrwithsysid"));
						// A non-numeric systemId throws NumberFormatException, which is caught
						// below and yields an empty array.
						pstm.setInt(6, Integer.parseInt(systemId));
					}
					pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(3, userDetails.getUserId());
					pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(5, userDetails.getUserId());
				} else {
					if ("-1".equals(systemId)) {
						// the query the report module shares: no parameters, its system condition left out
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvs").replace("%SYSTEM_ID%", ""));
					} else {
						pstm = con.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyallenvswithsysid"));
						pstm.setInt(1, Integer.parseInt(systemId));
					}
				}
			} else {
				if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachartbyusr"));
					pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
					pstm.setString(3, userDetails.getUserId());
					pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
					pstm.setString(5, userDetails.getUserId());
					pstm.setString(6, objectId);
				} else {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatachart"));
					pstm.setString(1, objectId);
				}
			}
			rs = pstm.executeQuery();
			while (rs.next()) {
				_rowObject = new JSONObject();
				_rowObject.put("COLUMN_COUNT", rs.getInt("COLUMN_COUNT"));
				_rowObject.put("id", rs.getString("SDI_CLASS_ID"));
				// classes without their own colour take the next one from the bucket
				if (StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()) {
					// The index stays within 0..6, so it never runs past the seven colours; the
					// order is 0,1,...,6, then 1,2,...,6 again, with index 0 used only for the
					// first class without a colour.
					_rowObject.put("CHART_COLORS", sensitiveDataColorsBucket[i]);
					if (i > 5) {
						i = 0;
					}
					i++;
				} else {
					_rowObject.put("CHART_COLORS", rs.getString("SDI_CLASS_COLOR"));
				}
				_rowObject.put("SDI_CLASS_DESCRIPTION", rs.getString("SDI_CLASS_DESCRIPTION"));
				// The TreeMap orders the result by class name, and a repeated name replaces the
				// earlier row even though that row already took a bucket colour.
				sdiMap.put(rs.getString("SDI_CLASS_NAME"), _rowObject);
			}
			for (Map.Entry<String, JSONObject> entry : sdiMap.entrySet()) {
				_rowObject = entry.getValue();
				// The class name lives only in the map key until here, so it is copied back into
				// each row while building the sorted array.
				_rowObject.put("SDI_CLASS_NAME", entry.getKey());
				jsonArray.put(_rowObject);
			}

		} catch (SQLException | NumberFormatException e) {
			// On failure the array is returned empty, since the rows are only copied into it after
			// the whole result set is read.
			logger.error("Exception Occured in getSensitiveDataChart method" + e.getMessage(), e);
			return jsonArray;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return jsonArray;
	}

	public JSONObject getDQScoreChart(String objectTypeId, boolean checkUserAssignment) throws JSONException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		JSONObject chartDetails = new JSONObject();
		@SuppressWarnings("unused")
		int i = 0;
		try {
			con = ADSConnectionPool.getConnection();
			// A null objectTypeId throws NullPointerException, and an unknown type throws a
			// RuntimeException; neither is caught here, but the finally block still releases the
			// connection.
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforenvironment"));
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartfortable"));
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqscorechartforcolumn"));
			} else {
				throw new RuntimeException("PrepareStatement Object Not Found in getDQScoreChart");
			}
			// 1 lets the query skip the user assignment check
			int checkUserAccess = 0;
			if (!checkUserAssignment
					|| (Objects.nonNull(userDetails) && AppSecurity.isPermitted("com.ads.master", userDetails))) {
				checkUserAccess = 1;
			}
			// Without userDetails the user id is bound as null and the flag stays 0 when checking
			// is asked for.
			String userId = Objects.isNull(userDetails) ? null : userDetails.getUserId();
			int pos = 0;
			pstm.setInt(++pos, checkUserAccess);
			pstm.setString(++pos, AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstm.setString(++pos, AMMObjectTypes.ADS_USER_ID);
			pstm.setString(++pos, userId);
			pstm.setString(++pos, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			pstm.setString(++pos, userId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// Each score becomes a key, so a repeated score keeps only its last count.
				chartDetails.put(rs.getString("DQTOOL_SCORE"), rs.getString("OBJECT_COUNT"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getDQScoreChart method" + e.getMessage(), e);
			return chartDetails;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return chartDetails;
	}

    /**
     * Builds the four summary tiles. An objectId of "-1" means all environments and a systemId of
     * "-1" means all systems. Master-permitted users get unfiltered queries; everyone else gets
     * queries filtered by user and role assignment. If the query returns no row, all four counts
     * stay 0 but the tiles are still built.
     */
    public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId) {

        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        JSONArray jsonArray = new JSONArray();
        String query;

        try {
            long columnsCount = 0, tablesCount = 0, columnSdiCount = 0, tableSdiCount = 0;
            con = ADSConnectionPool.getConnection();

            if ("-1".equals(objectId)) {
                query = "";
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    if ("-1".equals(systemId)) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvs");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbysys");
                    }
                } else {
                    if ("-1".equals(systemId)) {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusr");
                    } else {
                        query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyallenvsbyusrbysys");
                    }
                }

                // Bind order must match the placeholders in the query text loaded for each key. In
                // the Oracle variants the user filter is repeated once per subquery.
                pstm = con.prepareStatement(query.replace("%SYSTEM_ID%", ""));
                if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    // Positions 1-4 bind the environment type, user type, user id and role type;
                    // the Oracle variants continue from 5.
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    if("-1".equals(systemId)) {
                        // Oracle, all systems: 5 through 20 are the trailing user id followed by
                        // three more groups of (environment type, user type, user id, role type,
                        // user id). That gives 4 groups of 5 = 20 parameters.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            pstm.setString(5, userDetails.getUserId());
                            pstm.setString(6, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(7, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(8, userDetails.getUserId());
                            pstm.setString(9, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(10, userDetails.getUserId());
                            pstm.setString(11, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(12, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(13, userDetails.getUserId());
                            pstm.setString(14, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(15, userDetails.getUserId());
                            pstm.setString(16, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(17, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(18, userDetails.getUserId());
                            pstm.setString(19, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(20, userDetails.getUserId());
                        }
                    } else {
                        // Oracle, one system: four groups of (environment type, user type, user
                        // id, role type, user id, systemId), so 4 x 6 = 24 parameters.
                        if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                            pstm.setString(5, userDetails.getUserId());
                            pstm.setString(6, systemId);
                            pstm.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(8, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(9, userDetails.getUserId());
                            pstm.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(11, userDetails.getUserId());
                            pstm.setString(12, systemId);
                            pstm.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(14, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(15, userDetails.getUserId());
                            pstm.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(17, userDetails.getUserId());
                            pstm.setString(18, systemId);
                            pstm.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
                            pstm.setString(20, AMMObjectTypes.ADS_USER_ID);
                            pstm.setString(21, userDetails.getUserId());
                            pstm.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                            pstm.setString(23, userDetails.getUserId());
                            pstm.setString(24, systemId);
                        } else {
                            pstm.setString(5, systemId);
                        }
                    }
                } else {
                    // For master users the all-systems query takes no parameters. A specific
                    // system binds systemId into four placeholders.
                    if (!"-1".equals(systemId)) {
                        pstm.setString(1, systemId);
                        pstm.setString(2, systemId);
                        pstm.setString(3, systemId);
                        pstm.setString(4, systemId);
                    }
                }
            } else {
                if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenv"));

                    // The Oracle query repeats the environment id four times; the other database
                    // uses it once.
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setString(1, objectId);
                        pstm.setString(2, objectId);
                        pstm.setString(3, objectId);
                        pstm.setString(4, objectId);
                    } else {
                        pstm.setString(1, objectId);
                    }
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatastatsbyenvbyusr"));

                    // Same layout as the single-system case, with objectId in place of systemId: 4
                    // groups of 6 = 24 parameters.
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(3, userDetails.getUserId());
                        pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(5, userDetails.getUserId());
                        pstm.setString(6, objectId);
                        pstm.setString(7, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(8, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(9, userDetails.getUserId());
                        pstm.setString(10, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(11, userDetails.getUserId());
                        pstm.setString(12, objectId);
                        pstm.setString(13, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(14, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(15, userDetails.getUserId());
                        pstm.setString(16, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(17, userDetails.getUserId());
                        pstm.setString(18, objectId);
                        pstm.setString(19, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(20, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(21, userDetails.getUserId());
                        pstm.setString(22, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                        pstm.setString(23, userDetails.getUserId());
                        pstm.setString(24, objectId);
                    } else {
                        // The non-Oracle query takes objectId first, then one user filter of
                        // environment type, user type, user id and role type.
                        pstm.setString(1, objectId);
                        pstm.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
                        pstm.setString(3, AMMObjectTypes.ADS_USER_ID);
                        pstm.setString(4, userDetails.getUserId());
                        pstm.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    }
                }
            }
            rs = pstm.executeQuery();
            if (rs.next()) {
                columnsCount = rs.getLong("COLUMNS_COUNT");
                tablesCount = rs.getLong("TABLES_COUNT");
                tableSdiCount = rs.getLong("TAB_SDI_COUNT");
                columnSdiCount = rs.getLong("COL_SDI_COUNT");
            }

            // Tiles are emitted in a fixed order: tables, sensitive tables, columns, sensitive
            // columns.
            JSONObject tablesObj = new JSONObject();
            tablesObj.put("OBJECT_ID", "TABLES_COUNT");
            tablesObj.put("OBJECT_NAME", "Total Tables");
            tablesObj.put("OBJECT_COUNT", tablesCount);
            tablesObj.put("BG_COLOR", "#00A9A2");
            tablesObj.put("COLOR", "#FFFFFF");
            jsonArray.put(tablesObj);

            JSONObject tableSdiObj = new JSONObject();
            tableSdiObj.put("OBJECT_ID", "TAB_SDI");
            tableSdiObj.put("OBJECT_NAME", "Sensitive Tables");
            // The sensitive counts are sent as HTML span strings, not numbers, so OBJECT_COUNT has
            // mixed types across the tiles.
            tableSdiObj.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + tableSdiCount + "</span>");
            tableSdiObj.put("BG_COLOR", "#E9636E");
            tableSdiObj.put("COLOR", "#FFFFFF");
            jsonArray.put(tableSdiObj);

            JSONObject columnsObj = new JSONObject();
            columnsObj.put("OBJECT_ID", "COLUMNS_COUNT");
            columnsObj.put("OBJECT_NAME", "Total Columns");
            columnsObj.put("OBJECT_COUNT", columnsCount);
            columnsObj.put("BG_COLOR", "#03A0CE");
            columnsObj.put("COLOR", "#FFFFFF");
            jsonArray.put(columnsObj);

            JSONObject sdiObj = new JSONObject();
            sdiObj.put("OBJECT_ID", "COL_SDI");
            sdiObj.put("OBJECT_NAME", "Sensitive Columns");
            sdiObj.put("OBJECT_COUNT", "<span style='font-size:25px;'>" + columnSdiCount + "</span>");
            sdiObj.put("BG_COLOR", "#E9636E");
            sdiObj.put("COLOR", "#FFFFFF");
            jsonArray.put(sdiObj);

        } catch (SQLException | NumberFormatException | JSONException e) {
            logger.error("Exception Occured in getSensitiveDataStatisticsByEnvironment method" + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return jsonArray;
    }

    /**
     * Pivots rows of (object, sensitive class, column count) into one JSON object per object. The
     * result holds the data rows, the class list (class name to class id) and a color per class
     * name. When systemId is "-1", the rows are per system or per environment depending on
     * objectTypeId. Otherwise they are the environments of that system.
     */
    public JSONObject getSensitiveBarChartData(String objectId, String systemId, boolean checkUserAssignment, int objectTypeId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        JSONArray jsonArray = new JSONArray();
        Map<String, JSONObject> retMap = new LinkedHashMap<>();
        Map<String, String> retClassMap = new LinkedHashMap<>();
        Map<String, String> retClassColorMap = new LinkedHashMap<>();
        JSONObject jsonObj = null;
        String query;
        String objectName = "", objectClassName = "", objectSdiClassId = "";
        JSONObject retJson = new JSONObject();
        int i = 0, j = 0;

        try {

            con = ADSConnectionPool.getConnection();
            if ("-1".equals(systemId)) {
                query = "";
                boolean checkUser = false;
                // The user-assignment filter applies only when the caller asks for it and the user
                // lacks master permission.
                if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystemsbyusr");
                    checkUser = true;
                } else {
                    query = QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallsystems");
                }

                // Fills the query's %COLUMNNAMES% and %GROUPBYNAMES% placeholders so OBJECT_NAME
                // and OBJECT_ID come from environment columns or from system columns. If the type
                // constant is not numeric, parseInt throws NumberFormatException, which is caught
                // below.
                if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                    query = query.replace("%COLUMNNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME OBJECT_NAME, ASCE.SCE_ID OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "ASCE.SYSTEM_ENVIRONMENT_NAME , ASCE.SCE_ID ");
                } else {
                    query = query.replace("%COLUMNNAMES%", "SDD.system_name OBJECT_NAME, ASCE.system_id OBJECT_ID");
                    query = query.replace("%GROUPBYNAMES%", "SDD.system_name , ASCE.system_id");
                }
                pstm = con.prepareStatement(query);
                if (checkUser) {
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(5, userDetails.getUserId());
                } else {
                    // Without the user filter, the all-systems query binds only the column object
                    // type.
                    pstm.setString(1, AMMObjectTypes.SM_COLUMN_ID);
                }
            } else {
                if (checkUserAssignment && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysidbyusr"));
                    pstm.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    pstm.setString(2, AMMObjectTypes.ADS_USER_ID);
                    pstm.setString(3, userDetails.getUserId());
                    pstm.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    pstm.setString(5, userDetails.getUserId());
                    pstm.setString(6, systemId);
                } else {
                    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsensitivedatabarforallenvsbysysid"));
                    pstm.setString(1, systemId);
                }
            }
            rs = pstm.executeQuery();
            while (rs.next()) {
                objectName = rs.getString("OBJECT_NAME");
                objectClassName = rs.getString("SDI_CLASS_NAME");
                objectSdiClassId = rs.getString("SDI_CLASS_ID");

                // Rows are merged by OBJECT_NAME, so objects sharing a name share one entry. Each
                // class id becomes a key holding that row's column count.
                if (retMap.get(objectName) == null) {
                    jsonObj = new JSONObject();
                    jsonObj.put(objectSdiClassId, rs.getInt("COLUMN_COUNT"));
                    jsonObj.put("OBJECT_NAME", objectName);
                    // OBJECT_ID is included only in the all-systems view, where each entry may be
                    // drilled into.
                    if ("-1".equals(systemId)) {
                        jsonObj.put("OBJECT_ID", rs.getString("OBJECT_ID"));
                    }
                    retMap.put(objectName, jsonObj);
                } else {
                    jsonObj = retMap.get(objectName);
                    jsonObj.put(objectSdiClassId, rs.getInt("COLUMN_COUNT"));
                    retMap.put(rs.getString("OBJECT_NAME"), jsonObj);
                }
                // LinkedHashMap keeps classes and objects in first-seen order, which fixes the
                // order of CLASS_LIST, COLORS and DATA.
                retClassMap.put(objectClassName, rs.getString("SDI_CLASS_ID"));
                // A class with no stored color takes the next entry from the seven-color bucket,
                // and the index wraps so it stays within the array.
                if(StringUtils.trimToEmpty(rs.getString("SDI_CLASS_COLOR")).isEmpty()){
                    retClassColorMap.put(objectClassName, sensitiveDataColorsBucket[j]);
                    if(j>5) {
                        j = 0;
                    }
                    j++;
                }
                else {
                    retClassColorMap.put(objectClassName, rs.getString("SDI_CLASS_COLOR"));
                }

            }

            // Fills missing classes with "0" so every data entry has a key for every class id.
            // These fill values are strings, while counts read from rows are ints.
            for (Map.Entry classEntry : retClassMap.entrySet()) {
                for (Map.Entry<String, JSONObject> entry : retMap.entrySet()) {
                    jsonObj = entry.getValue();
                    if (!jsonObj.has(classEntry.getValue().toString())) {
                        jsonObj.put(classEntry.getValue().toString(), "0");
                    }
                }
            }

            for (Map.Entry<String, JSONObject> entry : retMap.entrySet()) {
                jsonArray.put(entry.getValue());
            }

            retJson.put("CLASS_LIST", retClassMap);
            retJson.put("DATA", jsonArray);
            retJson.put("COLORS", retClassColorMap);
        } catch (SQLException | NumberFormatException | JSONException e) {
            logger.error("Exception Occured in getSensitiveBarChartData method" + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return retJson;
    }

    /**
     * Groups pattern rows into one profile per STCM_ID. This relies on the query returning rows
     * ordered so that rows of one column are adjacent. prevSTCMId starts at 0, so a first row with
     * STCM_ID 0 would not open a profile.
     */
    public List<ColumnDataProfile> getColumnDataProfilePatternsByTable(int tableId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        List<ColumnDataProfile> dataProfiles = new ArrayList<>();
        ColumnDataProfile dataProfile = null;
        try {
            int stmcId = 0;
            int prevSTCMId = 0;
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndataprofilepatternsbytable"));
            int pos = 0;
            pstm.setInt(++pos, tableId);
            rs = pstm.executeQuery();
            if (rs.next()) {
                do {
                    stmcId = rs.getInt("STCM_ID");
                    // A new STCM_ID starts a new profile with empty pattern lists. Later rows for
                    // the same id append to that profile.
                    if (stmcId != prevSTCMId) {
                        prevSTCMId = stmcId;
                        dataProfile = new ColumnDataProfile();
                        dataProfile.setStmId(rs.getInt("STM_ID"));
                        dataProfile.setTableName(rs.getString("TABLE_NAME"));
                        dataProfile.setStcmId(stmcId);
                        dataProfile.setColumnName(rs.getString("COLUMN_NAME"));
                        // The profile is added before its lists are set. Since the list holds the
                        // same object, the lists set on the next lines are still visible through
                        // it.
                        dataProfiles.add(dataProfile);
                        dataProfile.setMostFrequentPatterns(new ArrayList<ColumnDataProfilePattern>());
                        dataProfile.setLeastFrequentPatterns(new ArrayList<ColumnDataProfilePattern>());
                    }

                    ColumnDataProfilePattern columnDataProfilePattern = new ColumnDataProfilePattern();
                    columnDataProfilePattern.setId(rs.getLong("ID"));
                    columnDataProfilePattern.setObjectType(rs.getInt("OBJECT_TYPE"));
                    columnDataProfilePattern.setPattern(rs.getString("PATTERN"));
                    columnDataProfilePattern.setCount(rs.getLong("COUNT"));
                    columnDataProfilePattern.setOrder(rs.getInt("ORDER"));
                    // OBJECT_TYPE 2 marks a least-frequent pattern; any other value is filed as
                    // most frequent.
                    if (columnDataProfilePattern.getObjectType() == 2)
                        dataProfile.getLeastFrequentPatterns().add(columnDataProfilePattern);
                    else
                        dataProfile.getMostFrequentPatterns().add(columnDataProfilePattern);

                } while (rs.next());
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getColumnDataProfilePatternsByTable", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }

        return dataProfiles;
    }

    /**
     * Returns one profile per row for the environment. Mapping is delegated to
     * columnDataProfileResultSetMapper. On failure it returns the rows mapped so far.
     */
    public List<ColumnDataProfile> getEnvironmentColumnDataProfiles(int environmentId) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        List<ColumnDataProfile> columnDataProfiles = new ArrayList<>();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getenvcolumnsprofiles"));
            pstm.setInt(1, environmentId);
            rs = pstm.executeQuery();
            while (rs.next()) {
                ColumnDataProfile columnDataProfile = columnDataProfileResultSetMapper(rs);
                columnDataProfiles.add(columnDataProfile);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during getEnvironmentColumnDataProfiles method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return columnDataProfiles;
    }

    /**
     * Inserts all profiles in a single batch on one statement; the parameters are rebound for each
     * profile before addBatch.
     */
    public RequestStatus saveColumnDataProfiles(List<ColumnDataProfile> columnDataProfiles) {
        ResultSet rs = null;
        Connection con = null;
        PreparedStatement pstm = null;
        RequestStatus requestStatus = new RequestStatus();

        try {
            con = ADSConnectionPool.getConnection();
            pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.savecolumndataprofile"));
            for (ColumnDataProfile columnDataProfile : columnDataProfiles) {
                int pos = 0;
                pstm.setInt(++pos, columnDataProfile.getStcmId());
                pstm.setLong(++pos, columnDataProfile.getTotalRows());
                pstm.setLong(++pos, columnDataProfile.getUniqueValues());
                pstm.setLong(++pos, columnDataProfile.getRepeatedValues());
                pstm.setLong(++pos, columnDataProfile.getNullValues());
                pstm.setString(++pos, columnDataProfile.getMinValue());
                pstm.setString(++pos, columnDataProfile.getMaxValue());
                pstm.setString(++pos, columnDataProfile.getMostFrequentValue());
                pstm.setString(++pos, columnDataProfile.getLeastFrequentValue());
                pstm.addBatch();
            }

            // Success is set only if the batch reports at least one result. An empty input list,
            // or any exception, leaves the status as constructed.
            int[] insertedCount = pstm.executeBatch();
            if (insertedCount.length > 0) {
                requestStatus.setRequestSuccess(true);
            }
        } catch (Exception e) {
            logger.error("Exception Occured during saveColumnDataProfiles method", e);
        } finally {
            ADSConnectionPool.release(rs, pstm, con);
        }
        return requestStatus;
    }

	/**
	 * Any failure is logged and yields an empty list, the same result as a table with no matching
	 * columns.
	 */
	public List<Integer> getRunningJobColumns(long tableId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> stcmIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getdqrunningcolumns"));
			pstm.setLong(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				stcmIds.add(rs.getInt("STCM_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getRunningJobColumns method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return stcmIds;
	}

	/**
	 * Any failure is logged and yields an empty list, the same result as a table without columns.
	 */
	public List<Integer> getColumnIds(long tableId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Integer> stcmIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnids"));
			pstm.setLong(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				stcmIds.add(rs.getInt("STCM_ID"));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getColumnIds method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return stcmIds;
	}

	/**
	 * Only the workflow group and node ids are set on the lookup node. The other arguments to the
	 * check are passed as null and false.
	 */
	public boolean isDataAssetEmailEnabled(int wfgId, int wfnId) {
		WorkflowNode workflowNode = new WorkflowNode();
		workflowNode.setWfgId(wfgId);
		workflowNode.setNodeId(wfnId);

		WorkflowNodeDAO _workflowDAO = new WorkflowNodeDAO();
		boolean isEmailEnabled = _workflowDAO.isEmailNotificationEnabled(workflowNode, null, false);
		return isEmailEnabled;
	}

	/**
	 * Binds the draft value first and the environment id second. An id that matches no row leaves
	 * the status at its default.
	 */
	public RequestStatus updateEnvironmentDraftProperty(int environmentId, int draft) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateddraft"));
			pstm.setInt(1, draft);
			pstm.setInt(2, environmentId);
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during updateEnvironmentDraftProperty method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Keeps one business-term association for a column or table in step with the term id chosen
	 * now. Ids arrive as strings and are parsed to ints when bound.
	 */
	private RequestStatus addOrUpdateBusinessTerm(String targetObjectId, String nodeType, String busTermId, String existingbusTermId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		RequestStatus requestStatus = new RequestStatus<>(true);
		String operation = "";
		try {
			con = ADSConnectionPool.getConnection();
			// The change to the association follows from the new and the existing term id
			if (busTermId.isEmpty() && existingbusTermId.isEmpty()) {
				requestStatus.setRequestSuccess(true);
				return requestStatus;
			} else if (busTermId.isEmpty() && !existingbusTermId.isEmpty()) {
				operation = "Delete";
			} else if (!busTermId.isEmpty() && existingbusTermId.isEmpty()) {
				operation = "Insert";
			} else if (!busTermId.isEmpty() && !existingbusTermId.isEmpty()) {
				// Identical non-empty ids return before any statement is prepared, so no write
				// happens and the status stays successful.
				if (busTermId.equals(existingbusTermId)) {
					operation = "";
					return requestStatus;
				} else {
					operation = "Update";
				}
			}
			if ("Insert".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.setassociationdata");
			} else if ("Update".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.updateassociationdata");
			} else if ("Delete".equals(operation)) {
				query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.deleteassociationdatawithallfields");
			}
			pstm = con.prepareStatement(query);
			// Delete must match the row on the existing term id. Insert and Update bind the new id
			// in the same slot.
			if ("Delete".equals(operation)) {
				pstm.setInt(1, Integer.parseInt(existingbusTermId));
			} else {
				pstm.setInt(1, Integer.parseInt(busTermId));
			}
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(targetObjectId));
			// A null nodeType fails this test and falls through to the table type. Only the exact
			// value "SM_COLUMN" binds the column object type.
			if (nodeType == null ? "SM_COLUMN" == null : nodeType.equals("SM_COLUMN")) {
				pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			} else {
				pstm.setInt(4, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
			}

			pstm.executeUpdate();

		} catch (Exception e) {
			logger.error("Exception Occured during addOrUpdateBusinessTerm method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Only SQLException is caught. A failure leaves the list empty or partly filled.
	 */
	public List<Environment> getEnvBySysId(String systemId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> environmentList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.getenvbysysid"));
			pstm.setString(1, systemId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment envDetails = new Environment();
				envDetails.setEnvironmentId(rs.getInt("sce_id"));
				envDetails.setEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				environmentList.add(envDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return environmentList;
	}

	/**
	 * The Environment bean carries the table id (STM_ID) and table name, not an environment.
	 */
	public List<Environment> getTablesByEnvId(String environmentId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> tableList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.gettablesbyenvid"));
			pstm.setString(1, environmentId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment tableDetails = new Environment();
				tableDetails.setEnvironmentId(rs.getInt("STM_ID"));
				tableDetails.setEnvironmentName(rs.getString("TABLE_NAME"));
				tableList.add(tableDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return tableList;
	}

	/**
	 * The Environment bean carries the column id (STCM_ID) and column name, not an environment.
	 */
	public List<Environment> getColumnsByTableId(String tableId) {

		Connection con = null;

		PreparedStatement pstm = null;

		ResultSet rs = null;
		List<Environment> columnList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.util.systemmanagerenv.getColumnsByTableId"));
			pstm.setString(1, tableId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				Environment columnDetails = new Environment();
				columnDetails.setEnvironmentId(rs.getInt("STCM_ID"));
				columnDetails.setEnvironmentName(rs.getString("COLUMN_NAME"));
				columnList.add(columnDetails);
			}
		} catch (SQLException sqlException) {
			logger.error("Error occured in getSDIClassificationList method", sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnList;
	}

	public SMColumn getColumnById(int columnId) {
		SMColumn column = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemenvironment.dao.getcolumnbyid"));
			// The query uses the column id in three placeholders and the object type in the third.
			// Bind order must match the query text.
			pstm.setInt(1, columnId);
			pstm.setInt(2, columnId);
			pstm.setString(3, AMMObjectTypes.SM_COLUMN_ID);
			pstm.setInt(4, columnId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				column = new SMColumn();
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				column.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				// Null user-defined values become empty strings, so callers never see null in
				// these ten fields.
				column.setUserDefined1(rs.getString("USER_DEFINATION1") == null ? "" : rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2") == null ? "" : rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3") == null ? "" : rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4") == null ? "" : rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5") == null ? "" : rs.getString("USER_DEFINATION5"));
				column.setColumnReferenceId(rs.getString("COLUMN_REF_ID"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6") == null ? "" : rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7") == null ? "" : rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8") == null ? "" : rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9") == null ? "" : rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10") == null ? "" : rs.getString("USER_DEFINATION10"));
				// valueOf throws an unchecked exception for a TYPE value that is null or not an
				// enum name. The catch below handles only SQLException, so that exception
				// propagates; finally still releases the resources.
				column.setColumnType(SMColumn.SMColumnType.valueOf(rs.getString("TYPE")));
				column.setXPath(rs.getString("XPATH"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setStatus(rs.getString("STATUS"));
				// The same STCM_ID fills both the column id and the STCM id.
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setSTCMId(rs.getInt("STCM_ID"));
				column.setTableId(rs.getInt("STM_ID"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
				column.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				column.setStorageType(rs.getString("STORAGE_TYPE"));
				column.setWorkflowStatus(rs.getString("STATUS_TITLE"));
			} else {

				// A missing row is raised as SQLException only so the catch below logs it. The
				// caller receives null.
				throw new SQLException("Invalid Column id");
			}
		} catch (SQLException e) {
			logger.error("Error occured in getColumnById method", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return column;
	}

	public SMTable getTableByTableId(long stmId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		SMTable table = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.quarazo.systemmanager.dao.getablebytableid"));
			// The table id fills placeholders 1, 2 and 4 and the table object type fills 3, in the
			// query's order.
			pstm.setLong(1, stmId);
			pstm.setLong(2, stmId);
			pstm.setString(3, AMMObjectTypes.SM_TABLE_ID);
			pstm.setLong(4, stmId);
			rs = pstm.executeQuery();
			// No matching row returns null without logging, unlike getColumnById.
			if (rs.next()) {
				table = new SMTable();
				table.setSystemId(rs.getInt("system_id"));
				table.setTableName(rs.getString("TABLE_NAME"));
				table.setSystemEnvironmentName(rs.getString("SYSTEM_ENV_NAME"));
				table.setTableDefinition(rs.getString("TABLE_DEF"));
				table.setAuditHistory(new AuditHistory(rs.getString("CREATED_BY"), rs.getTimestamp("CREATED_DATETIME"), rs.getString("LAST_MODIFIED_BY"),
						rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				table.setTotalRowsCount(rs.getInt("NUMBER_ROWS"));
				// An unknown or null TYPE throws an unchecked exception that is not caught here.
				table.setTableType(SMTable.SMTableType.valueOf(rs.getString("TYPE")));
				table.setLogicalTableName(rs.getString("LOGICAL_TABLE_NAME"));
				table.setDeclarationPath(rs.getString("DECLARATION_PATH"));
				table.setValid(ApplicationUtil.parseBoolean(rs.getString("VALID")));
				table.setActualTableName(rs.getString("ACTUAL_TABLE_NAME"));
				table.setTableReferenceId(rs.getString("TABLE_REF_ID"));
				table.setUserDefined1(rs.getString("USER_DEFINED1") == null ? "" : rs.getString("USER_DEFINED1"));
				table.setUserDefined2(rs.getString("USER_DEFINED2") == null ? "" : rs.getString("USER_DEFINED2"));
				table.setUserDefined3(rs.getString("USER_DEFINED3") == null ? "" : rs.getString("USER_DEFINED3"));
				table.setUserDefined4(rs.getString("USER_DEFINED4") == null ? "" : rs.getString("USER_DEFINED4"));
				table.setUserDefined5(rs.getString("USER_DEFINED5") == null ? "" : rs.getString("USER_DEFINED5"));
				table.setUserDefined6(rs.getString("USER_DEFINED6") == null ? "" : rs.getString("USER_DEFINED6"));
				table.setUserDefined7(rs.getString("USER_DEFINED7") == null ? "" : rs.getString("USER_DEFINED7"));
				table.setUserDefined8(rs.getString("USER_DEFINED8") == null ? "" : rs.getString("USER_DEFINED8"));
				table.setUserDefined9(rs.getString("USER_DEFINED9") == null ? "" : rs.getString("USER_DEFINED9"));
				table.setUserDefined10(rs.getString("USER_DEFINED10") == null ? "" : rs.getString("USER_DEFINED10"));
				table.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				table.setTableComments(rs.getString("TABLE_COMMENTS"));
				table.setFileType(rs.getString("FILE_TYPE"));
				table.setTableClass(rs.getString("TABLE_CLASS"));
				table.setTableAlias(rs.getString("TABLE_ALIAS"));
				table.setStatus(rs.getString("STATUS"));
				table.setTableId(rs.getInt("STM_ID"));
				table.setSTMId(rs.getInt("STM_ID"));
				table.setEnvironmentId(rs.getInt("SCE_ID"));
				table.setRootTable(ApplicationUtil.parseBoolean(rs.getString("ROOT_TABLE")));
				table.setDataStewardName(rs.getString("DATA_STEWARD_NAME"));
				table.setWorkflowStatus(rs.getString("STATUS_TITLE"));

			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getTableByTableId ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return table;

	}

	/**
	 * Returns the decrypted password of the named environment, or "" when there is no row, the
	 * stored value is null, or anything fails. That includes a systemId that is not an integer.
	 */
	public String getEnvDBBPassword(String systemId, String envName) {
		Connection con = null;
		PreparedStatement pstm = null;
		String secretCode = "";
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cryptolibrary = new CryptoLibrary();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword"));
			pstm.setString(1, envName);
			pstm.setInt(2, Integer.parseInt(systemId));
			rs = pstm.executeQuery();

			if (rs.next()) {
				secretCode = Objects.nonNull(rs.getString("PASSWORD")) ? cryptolibrary.decrypt(rs.getString("PASSWORD")) : "";

			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getEnvDBBPassword", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return secretCode;
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj) {
		// The status only changes when at least one row was updated.
		RequestStatus requestStatus = new RequestStatus(false, "Operation Failed");
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			CryptoLibrary cryptolibrary = new CryptoLibrary();

			// A null, empty or whitespace-only password is stored as the encryption of "". Any
			// other value is encrypted as given, untrimmed.
			String password = (Objects.isNull(requestObj.get("password")) || requestObj.get("password").trim().isEmpty()) ? ""
					: requestObj.get("password");

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemdetailsdao.updatesysenvpassword"));
			pstm.setString(1, cryptolibrary.encrypt(password));
			pstm.setString(2, requestObj.get("sceId"));
			int j = pstm.executeUpdate();
			if (j > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in saveEnvPassword method", sqlException);
		} finally {
			// No result set is opened by an update, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

    
	    /**
	     * This Method will identify Passive Environment for the Specific Version Count and Retention Period
	     * 
	     * @param systemId  System Id of the Environment
	     * @param envId Id of the Environment
	     * @param versionCount Number of Version of the Environment to be Retained
	     * @param retentionPeriod retentionPeriod of the Environment in the System 
	     * @return List of Environments after applying the version Count and Retention Period
	     */ 
	    public List<SystemEnvironmentVO> getPassiveEnvToDelete(String systemId, String envId, Integer versionCount, Integer retentionPeriod)
	    {
	    	ResultSet rs= null;
			Connection con=null;
			PreparedStatement pstm = null;
			ArrayList<SystemEnvironmentVO> envList =new ArrayList<SystemEnvironmentVO>();
			try
			{
				con =  ADSConnectionPool.getConnection();
				Timestamp timeStamp = CommonDao.getDateTime();
				/*Retention Period*/
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(timeStamp.getTime());
				// The cutoff is the current time minus retentionPeriod months, so a period of 3
				// keeps the last three months. A null retentionPeriod or versionCount fails on
				// unboxing, and that exception is not caught here.
				cal.add(Calendar.MONTH, retentionPeriod*-1);
				timeStamp = new Timestamp(cal.getTime().getTime());
				
			
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getPassiveEnvToDelete"));
				pstm.setString(1, envId);
				pstm.setString(2, systemId);
				pstm.setInt(3, versionCount);
				// The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd
				// hh:mm:ss.fffffffff.
				pstm.setString(4, timeStamp.toString());
				rs = pstm.executeQuery();
				while (rs.next()) {
					SystemEnvironmentVO envObj = new SystemEnvironmentVO();
					envObj.setSceid(rs.getString("SCE_ID"));
					envObj.setVersion(rs.getString("VERSION"));
					envObj.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					envList.add(envObj);
				}
			}
			catch (SQLException sqlException)
		 	{
	    		logger.error("Exception Occured during Method getPassiveEnvToDelete ");
	    		// On a SQL error the rows read before the failure are still returned.
	    		return envList;
	       	}
			 finally {
			ADSConnectionPool.release(rs, pstm, con);
			}
			return envList;
	    }
		   
		/**
		 *  Update Objects DQSCORE and Impact Score By IdName Clumn For Table or Column or Environment Type
		 * @param envId
		 * @param tblId
		 * @param colId
		 * @param DqScore
		 * @param impactScore
		 * @throws DaoException
		 * @throws SQLException
		 * @return boolean updateFlag 
		 */
		public boolean updateDQScoreAndImpactScore(int envId, int tblId, int colId, float DqScore, float impactScore) throws DaoException, SQLException
		{	
			Connection con=null;
			PreparedStatement pstm=null;
			boolean updateFlag = false;
	
			
			con = ADSConnectionPool.getConnection();
			try
			{
				// The first positive id wins, checked in the order environment, table, column.
				// Parameters 1 and 2 are the scores and parameter 3 is the id in every query. If
				// all ids are zero or less, a RuntimeException is thrown unwrapped, and finally
				// still releases the connection.
				if(envId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtenvdqscoreandimpactscorebysceid"));
					 pstm.setInt(3, envId);
				}
				else if(tblId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid"));
					 pstm.setInt(3, tblId);
				}
				else if(colId > 0)
				{
					 pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid"));
					 pstm.setInt(3, colId);
				}
				else 
				{
					throw new RuntimeException("PrepareStatement Object Not Found in updateDQScoreAndImpactScore");
				}
	
				pstm.setFloat(1, DqScore);
				pstm.setFloat(2, impactScore);
				int i = pstm.executeUpdate();
				// Matching no row returns false instead of throwing.
				if(i > 0 ) updateFlag = true;
				
			}
			catch (SQLException e1)
			{
				logger.error("Exception Occured during Mehtod updateDQSCOREDetails ", e1);
				throw new DaoException("Exception Occured during Mehtod updateDQSCOREDetails ");
			}
		  	finally
			{
		  		ADSConnectionPool.release(null,pstm,con);
			}
			return updateFlag;
		}
		
		
		 
		/**
		 * Map Name, Subject Name and Project Name of one mapping.
		 * 
		 * @param mapSeqId Sequence Id of the mapping
		 * @param con Connection to use when useConnection is true
		 * @param useConnection whether the given connection is used instead of a pooled one
		 * @return {SUBJECT_NAME:subjectName, PROJECT_NAME:projectName, MAP_NAME:mapName}
		 */
		public JSONObject getMapProjectSubjectNameByMapSeqId(int mapSeqId, Connection con, boolean useConnection) 
		{
			ResultSet rs= null;
			PreparedStatement pstm = null;
		 
			JSONObject subProjMapInfo = new JSONObject();
		  
			try
			{
			  	// When useConnection is true the caller owns con. Only the statement and result
			  	// set are released here.
			  	if(!useConnection) con =  ADSConnectionPool.getConnection(); 
			  	 
			  	pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmapprojectsubjectnamebymapseqid"));
			  	pstm.setInt(1, mapSeqId);
			  	rs = pstm.executeQuery();
			  	 
				// If several rows match, the last one wins. With no row, or on an error, the
				// object stays empty.
				while (rs.next())
				{
					// Only a null subject becomes "". With org.json, a null project or map name
					// leaves that key out.
					subProjMapInfo.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
					subProjMapInfo.put("PROJECT_NAME", rs.getString("PROJ_NAME"));
					subProjMapInfo.put("MAP_NAME", rs.getString("MAP_NAME"));
				}
			} catch (Exception e) {
			    logger.error("Exception Occured during Method getMapProjectSubjectNameByMapSeqId ");
			} finally {
			 	ADSConnectionPool.release(rs, pstm);
			 	if(!useConnection) {
			 		ADSConnectionPool.release(con);
			 	}
			}
			 
			return subProjMapInfo;
		}

		 /**
		  * Map Name,Subject Name and Project Name by MapSeqId for All Levels
		  * 
		  * @return mapdetails {MAP_ID:[mapName, subjectName, projectName]}
		  */
		 public Map<Integer,String[]> getAllMapProjectSubjectNameByMapSeqIdForAllLevels() 
		 {
			 ResultSet rs= null;
			 PreparedStatement pstm = null;
			 Connection con=null;
			 Map<Integer, String[]> mapdetails = new HashMap<Integer, String[]>();
			 
			 try
			 {
				 con = ADSConnectionPool.getConnection();
				 pstm= con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getallmapprojectsubjectnamebymapseqid"));
				 rs = pstm.executeQuery();
					 
				 while (rs.next())
				 {
					 // Null names become "". A repeated MAP_ID keeps the last row read.
					 mapdetails.put(rs.getInt("MAP_ID"), new String[] {rs.getString("MAP_NAME") == null ? "" : rs.getString("MAP_NAME"), rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"), rs.getString("PROJ_NAME") == null ? "" : rs.getString("PROJ_NAME")});
				 }	
			 } 
			 catch (Exception e) 
			 {
			    logger.error("Exception Occured during Method getAllMapProjectSubjectNameByMapSeqIdForAllLevels ");
			 }
			 finally 
			 {
				 ADSConnectionPool.release(rs, pstm, con);
			 }
				 return mapdetails;
		 }
		 
		/***
		* This method fills Map Name, Subject Name and Project Name into the entries of uniqueMap,
		* keyed at the system, environment, table or column level given by gridType.
		* 
		*/
		
	    public Map<String, JSONObject> getMapProjectSubjectNameByMapSeqIdForAllLevels(Map<String, JSONObject> uniqueMap, Connection con, boolean useConnection, String gridType) 
		{
			ResultSet rs= null;
			PreparedStatement pstm = null;
		 
			JSONObject subProjMapInfo = new JSONObject();
			
			String dynamicKey = "";
			// The selected SRC_KEY and TGT_KEY must be built exactly like the uniqueMap keys, such
			// as system:environment:table:column. A non-empty XPath replaces the table name. The
			// checks run from column down to system, and the first one contained in gridType wins.
			// A null gridType throws here, outside the try.
			if(gridType.contains("col")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (SRC_XPATH IS NULL OR SRC_XPATH='') THEN SRC_TABLE_NAME ELSE SRC_XPATH END+':'+MPS.SRC_COLUMN_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (TGT_XPATH IS NULL OR TGT_XPATH='') THEN TGT_TABLE_NAME ELSE TGT_XPATH END+':'+MPS.TGT_COLUMN_NAME AS TGT_KEY";
			else if(gridType.contains("tab")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (SRC_XPATH IS NULL OR SRC_XPATH='') THEN SRC_TABLE_NAME ELSE SRC_XPATH END AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME+':'+CASE WHEN (TGT_XPATH IS NULL OR TGT_XPATH='') THEN TGT_TABLE_NAME ELSE TGT_XPATH END AS TGT_KEY";
			else if(gridType.contains("env")) dynamicKey = "MPS.SRC_SYSTEM_NAME+':'+MPS.SRC_SYSTEM_ENVIRONMENT_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME+':'+MPS.TGT_SYSTEM_ENVIRONMENT_NAME AS TGT_KEY";
			else if(gridType.contains("sys")) dynamicKey = "MPS.SRC_SYSTEM_NAME AS SRC_KEY,MPS.TGT_SYSTEM_NAME AS TGT_KEY";
			try
			{
			  	if(!useConnection) con =  ADSConnectionPool.getConnection(); 
			  	
			  	ArrayList<String> mapSeqIds = new ArrayList<String>();
			 
			  	for(Iterator<String> it = uniqueMap.keySet().iterator(); it.hasNext();) {
			 		String uniqueMapSpecKey = it.next();
			 		// Trimming and a Long round trip make each id a plain number before it is
			 		// joined into the query text. For example " 0042 " becomes "42". A non-numeric
			 		// id throws before any query runs, so uniqueMap comes back unchanged.
			 		mapSeqIds.add(String.valueOf(Long.parseLong(uniqueMap.get(uniqueMapSpecKey).getString("mapseqid").trim())));
			 	}
	
				// Ids are sent in batches of at most 10000, so 25000 ids run three queries of
				// 10000, 10000 and 5000. An empty uniqueMap gives no batch and no query.
				List<List<String>> splittedMapSeqIdList = Lists.partition(mapSeqIds, 10000);
				
				for(List<String> singleList : splittedMapSeqIdList) {
					System.out.println("DB Processing for : "+singleList.size());
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getmapprojectsubjectnamebymapseqid")
				  			.replaceAll("#KEY#", dynamicKey).replaceAll("#IDS#", StringUtils.join(singleList,",")));
					rs = pstm.executeQuery();
					
					while (rs.next())
					{
						subProjMapInfo.put("SUBJECT_NAME", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						subProjMapInfo.put("PROJECT_NAME", rs.getString("PROJ_NAME"));
					  	subProjMapInfo.put("MAP_NAME", rs.getString("MAP_NAME"));
					  	
					  	// One row can fill both its source and its target entry. When several rows
					  	// hit the same key, the last row read sets its mapping, subject area and
					  	// project.
					  	if(uniqueMap.containsKey(rs.getString("SRC_KEY"))) {
					  		JSONObject object3 = uniqueMap.get(rs.getString("SRC_KEY"));
					  		object3.put("mapping", rs.getString("MAP_NAME"));
						  	object3.put("subjectarea", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						  	object3.put("project", rs.getString("PROJ_NAME"));
						  	uniqueMap.put(rs.getString("SRC_KEY"), object3);
					  	}
					  	
					  	if(uniqueMap.containsKey(rs.getString("TGT_KEY"))) {
					  		JSONObject object3 = uniqueMap.get(rs.getString("TGT_KEY"));
				  			object3.put("mapping", rs.getString("MAP_NAME"));
						  	object3.put("subjectarea", rs.getString("SUBJECT_NAME") == null ? "" : rs.getString("SUBJECT_NAME"));
						  	object3.put("project", rs.getString("PROJ_NAME"));
						  	uniqueMap.put(rs.getString("TGT_KEY"), object3);
					  	}
					}
				}
			} catch (Exception e) {
			    logger.error("Exception Occured during Method getMapProjectSubjectNameByMapSeqId ");
			} finally {
			 	ADSConnectionPool.release(rs, pstm);
			 	if(!useConnection) {
			 		ADSConnectionPool.release(con);
			 	}
			}
			return uniqueMap;
		
	}
	    
	 
	    public JSONObject getDQScoreDetailsByObjectNameWithActualTabelName(String systemName, String environmentName, String tableName, String actualTableName,String columnName, String impactAnalysisObjectType) 
	    {
	    	try
			{
				if (impactAnalysisObjectType.equals("TABLE") || impactAnalysisObjectType.equals("COLUMN"))
				{
					// Slashes are read as dots and case is ignored. "dbo/Orders" against actual
					// name "DBO.ORDERS" passes "DBO.ORDERS" on. An exception here is only logged,
					// and the lookup still runs with the original name.
					if (actualTableName.equalsIgnoreCase(tableName.replace("/",".")))
					{
						tableName = actualTableName;
					}
				}
			}
			catch(Exception e){
				logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectNameWithActualTabelName");
			}
			 JSONObject jsonDQScoreDetails = getDQScoreDetailsByObjectName( systemName,  environmentName,  tableName,  columnName,  impactAnalysisObjectType);
			
			 return jsonDQScoreDetails;
	    }
	    
	    
	    /**
	     *  Method to get DQ Score For Objects
	     *  
	     *  @param systemName Name of the System 
	     *  @param environmentName Name of the Environment
	     *  @param tableName Table Name 
	     *  @param columnName Column Name
	     *  @param impactAnalysisObjectType Object Type Which need to find the DQScore Value 
	     *  @return JsonDQScoreDetails {dqscore:DQScoreValue,impact_score:ImpactScoreValue}
	     */
	    public JSONObject getDQScoreDetailsByObjectName(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) 
		{
			ResultSet rs= null;
			Connection con = null;
			PreparedStatement pstm = null;
			JSONObject jsonDQScoreDetails = new JSONObject();
			int count=0, objectTypeId =0;
			try
			{
				con = ADSConnectionPool.getConnection();
				
				// Any type other than COLUMN, TABLE or ENVIRONMENT is looked up by system name
				// alone. The ++count bindings must follow the placeholder order of each query.
				if(impactAnalysisObjectType.equals("COLUMN"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebycolumnname"));
					pstm.setString(++count, columnName);
					// The table name is bound with a leading "/".
					pstm.setString(++count, "/"+tableName);
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");					 
				}
				else if (impactAnalysisObjectType.equals("TABLE"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebytablename"));
					pstm.setString(++count, "/"+tableName);
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");					 
				}
				else if (impactAnalysisObjectType.equals("ENVIRONMENT"))
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID);
					pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdidqscoreandimpactscorebyenvname"));
					pstm.setString(++count, environmentName);
					pstm.setString(++count, systemName);
					pstm.setString(++count, "Active");
				}
				else
				{
					objectTypeId = Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID);
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getsdibysystemname"));
					pstm.setString(++count, systemName);
				}

				rs=pstm.executeQuery();
				float DQSCORE = 0, IMPACT_SCORE = 0;
				int id = -1;
				String DECLARATION_PATH = "";
				JSONArray sdiNameArray = new JSONArray();
				// Only the first row is used. With no row the result has objectid -1, zero scores,
				// an empty declaration path and an empty sdi array.
				if (rs.next())
				{
				    // A non-numeric ID throws here, and the method returns an empty object.
				    id = Integer.parseInt(rs.getString("ID"));
					
					// The system query's scores are not read, so they stay 0.
					if(!impactAnalysisObjectType.equals("SYSTEM")) {
						DQSCORE = rs.getFloat("DQSCORE");
						IMPACT_SCORE = rs.getFloat("IMPACT_SCORE");
					}
					if (impactAnalysisObjectType.equals("TABLE") || impactAnalysisObjectType.equals("COLUMN") )
					{
					    DECLARATION_PATH = rs.getString("DECLARATION_PATH");
					}
					
					SDIAssociationsDao sdiDao = new SDIAssociationsDao();
					// The SDI lookup runs on this method's connection, which finally releases
					// after it.
					List<SDIAssociation> sdiList = sdiDao.getSDIAssociations(id, objectTypeId, con, true);
					for (SDIAssociation sdi : sdiList){
					    JSONObject sdiName = new JSONObject();
					    
					    sdiName.put("sdiname", sdi.getSdiClassName());
					    sdiNameArray.put(sdiName);	
					}
				}
				jsonDQScoreDetails.put("objectTypeid", objectTypeId);
				jsonDQScoreDetails.put("objectid", id);
				jsonDQScoreDetails.put("dqscore", DQSCORE);
				jsonDQScoreDetails.put("impact_score", IMPACT_SCORE);
				jsonDQScoreDetails.put("declaration_path", DECLARATION_PATH);
				jsonDQScoreDetails.put("sdi", sdiNameArray);
			}
			catch(Exception e){
				logger.error("Exception Occured In Method SystemEnvironmentDao:getDQScoreDetailsByObjectName");
			}
			finally{
			  	ADSConnectionPool.release(rs, pstm);
			  	ADSConnectionPool.release(con);
			}
			return jsonDQScoreDetails;
		}

	/**
	 * Loads the environment that holds the given tables (found from the first table that exists)
	 * with its metadata, keeping in its schemas only the given tables. The passed environment is
	 * returned unchanged when none of the ids names a table.
	 */
	public SMEnvironment getEnvironMentByTableIds(List<String> stmIdList, SMEnvironment environment) {
		if (stmIdList == null || stmIdList.isEmpty()) {
			return environment;
		}
		List<Integer> tableIds = stmIdList.stream().map(String::trim).filter(id -> !id.isEmpty())
				.map(Integer::valueOf).collect(Collectors.toList());
		try {
			SMTable firstTable = null;
			for (Integer tableId : tableIds) {
				firstTable = getTableByTableId(tableId);
				if (firstTable != null) {
					break;
				}
			}
			if (firstTable == null) {
				return environment;
			}
			SMEnvironment found = getEnvironment(firstTable.getSystemId(), firstTable.getSystemEnvironmentName());
			if (found == null) {
				return environment;
			}
			environment = fillMetadata(found.getEnvironmentId(), found, false, null);
			for (SMSchema schema : environment.getSchemas()) {
				schema.getAllTables().removeIf(table -> !tableIds.contains(table.getTableId()));
			}
		} catch (Exception e) {
			logger.error("Exception Occured during getEnvironMentByTableIds method " + stmIdList, e);
		}
		return environment;
	}
}
