package com.brivonix.systemmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Lineage and impact lookups for one column of a system environment. Most methods return a list of
 * value objects, and the shared userDetails supplies the caller's id and master permission.
 */
public class SystemEnvironmentDao {
	private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	private UserDetails userDetails;
	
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
}
