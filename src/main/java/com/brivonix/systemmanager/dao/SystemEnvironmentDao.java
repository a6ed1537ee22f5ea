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

}
