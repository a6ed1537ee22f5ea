package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {
	private static final Logger logger = LogManager
			.getLogger(SystemDetailsDao.class);

	private boolean isOracle = false;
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
			if (orderFrmDB == null
					|| "".equalsIgnoreCase(orderFrmDB.toString())) {
				orderFrmDB.append(" ORDER BY insert_order ASC");
			}
			if (type.equals("ENVIRONMENT")) {
				query = QueryReader
						.getDBQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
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
	private UserDetails userDetails = null;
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

				if (!"".equals(sysEnvId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sysEnvId);
					systemEnvironmentVO.setSysEnvironmentName(sysEnvName);
					systemEnvironmentVO.setDataBaseType(dbType);
					systemEnvironmentVO.setBusinessEntityType(rs.getString(""
							+ "ENV_BUSINESS_ENTITY_TYPE"));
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
						tablesVo.setConfigChecked(!("-1".equals(isChecked)));
						tablesVo.setSchemaName(rs.getString("SCHEMA_NAME"));
						String schemaName = rs.getString("SCHEMA_NAME");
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

}
