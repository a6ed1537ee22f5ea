package com.brivonix.systemmanager.dao;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data-access methods that look up environments, table and column names, impact
 * analysis rows, audit details and usage counts for a system, using queries fetched
 * by key and wrapping database failures in a DaoException.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);

	/**
	 * Read by the permission checks, and its user id is bound into the table, column and count
	 * queries. Those calls dereference it, so it must be non-null before they run.
	 */
	private UserDetails userDetails;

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

}
