package com.brivonix.systemmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data access for system environment metadata and mapping impact lookups. Each method takes its
 * own pooled connection and releases the result set, statement and connection in finally, whether
 * or not the query succeeds. SQL comes from QueryReader by key, so each key must match its query
 * entry exactly as spelled.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class);
	/**
	 * Read by the four permission-filtered impact queries for the master-permission check and the
	 * user id. It must be set before those methods are called, or getUserId fails with a
	 * NullPointerException that is not wrapped in DaoException.
	 */
	private UserDetails userDetails;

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
	

}
