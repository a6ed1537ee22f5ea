package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Database lookups for system, environment, table and column metadata.
 */
public class SystemDetailsDao {
	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	private UserDetails userDetails = null;
	
	/**
	 * Returns the configuration type of the named environment for this user, or "ALLTABLES" when
	 * no row matches or the query fails. The two sets of three leading parameters are the
	 * environment-level and table-level filters, bound in that order.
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
			// Only the first row is read; later rows are ignored.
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
	 * True if any row's first column is positive. A SQL failure is logged and reported as false,
	 * so callers cannot tell a missing table from an error.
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
	 * True if any row's first column is positive; SQL failures are logged and give false.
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
	 * Returns the first matching column id, or an empty string when nothing matches or the query
	 * fails.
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
	 * Builds a tree of systems, their environments, tables and columns from one query. A SQL
	 * failure is logged and rethrown as DaoException, unlike the other lookups here.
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

				// Rows with an empty environment id only register the system, so a system with no
				// environments still appears with an empty environment list. A null id is not
				// empty and passes this check.
				if (!"".equals(sysEnvId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sysEnvId);
					systemEnvironmentVO.setSysEnvironmentName(sysEnvName);
					systemEnvironmentVO.setDataBaseType(dbType);
					// Environments, tables and columns arrive as one flat joined row each; the
					// maps keep one VO per id so repeated rows extend the same lists, and
					// LinkedHashMap plus the list keep query order.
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
						// The map is keyed by table id alone across all systems and environments,
						// so a table id seen again reuses the first VO and its column list, and
						// the new VO built above is dropped.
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
						// A table without columns still comes back from the join with a null
						// column name; such a row adds the table but no column.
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
	 * Same lookup as above but keyed by environment id; returns "ALLTABLES" when no row matches or
	 * the query fails.
	 */
	public String checkEnvironmentAllTablesInConfiguration(String environmentId,String loginUser) {
		RequestStatus<String> reqStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String query = "";
		String configTables = "ALLTABLES";
		try {
			// A running counter is used because the number of parameters depends on the database
			// type.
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
			// Oracle's query text repeats the table-level filter twice more, so six more
			// placeholders are bound before the environment id; binding them on other databases
			// would shift the environment id out of its slot.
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
	 * Returns raw SystemEnvironmentVO entries for the system, environment name and status; on a
	 * SQL failure the rows gathered so far are returned.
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
				// The last loading time is converted to text by CommonDao; a new instance is
				// created for every row.
				CommonDao commonDao = new CommonDao();
				String lastloadedtime = commonDao.getDateString(loadedtime);

				systemEnvironmentvo = new SystemEnvironmentVO();
				systemEnvironmentvo.setSysEnvironmentName(envName);
				systemEnvironmentvo.setSysEnvironmentType(envType);
				systemEnvironmentvo.setIpAddress(ipadd);
				systemEnvironmentvo.setPort(port);
				// The numeric system id is stored on the VO as text.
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
	 * Returns up to every matching system as maps with "ID" and "NAME" keys. Any exception,
	 * including JSON parsing, is logged and yields the rows collected so far.
	 */
	public List<Map<String, String>> systemSuggestions(HashMap<String, Object> parameters) {
		Map<String, String> retMap = null;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> list = new ArrayList<>();
		try {
			String sysName = (String)parameters.get("SystemName");
			
			// A blank name returns an empty list without opening a connection; a missing key or a
			// missing filter key instead throws and is caught below, so callers also get an empty
			// list.
			if("".equals(sysName))
				return list;
			
			String jsonStr = (String)parameters.get("AdditionalKeyValueData");
			JSONObject filterJson;
			String startsWith, endsWith, exactMatch;
			filterJson = new JSONObject(jsonStr);
			startsWith = filterJson.get("FILTER_STARTS_WITH").toString();
			endsWith = filterJson.get("FILTER_ENDS_WITH").toString();
			exactMatch = filterJson.get("FILTER_EXACT_MATCH").toString();

			// With both flags set the pattern becomes name%name, so a name such as "ab" matches
			// values that start and end with "ab", e.g. "ab_x_ab". With no flag set and exact
			// match not "Y", the name is wrapped as %name% for a contains search.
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
						
			// Without user details, or for a user holding the master permission, every system is
			// searched; otherwise the per-user query takes three extra leading parameters before
			// the name pattern.
			if(userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
				query = QueryReader.getDBQuery("com.ads.metadatadao.dao.systemSuggestionsbyuser");
				searchByUser = true;
			}else {
				query = QueryReader.getDBQuery("com.ads.metadatadao.dao.systemSuggestions");
			}
			
			// An underscore is a single-character wildcard in LIKE, so it is escaped and the query
			// is given an ESCAPE clause only then; other names get a blank in place of the marker.
			if(sysName.contains("_")) {
				sysName = sysName.replace("_","\\_");
				query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
			}else
				query = query.replace("%ESCAPE_CHAR%", " ");
			
			pstmt = con.prepareStatement(query);
			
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
	 * Ids below 1 return false without touching the database. Otherwise true only when the query
	 * returns at least one row; any exception gives false.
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
	
}
