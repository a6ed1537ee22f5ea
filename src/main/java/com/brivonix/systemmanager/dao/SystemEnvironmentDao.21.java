package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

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
}
