/*
 * Reads transformation records and the mapping specifications that use them, turning each result
 * row into a SearchVo or MappingVo collected in a list. Each method borrows a connection from
 * ADSConnectionPool, runs either a named query loaded through QueryReader or SQL text assembled in
 * the method, walks the rows, and returns the result set, statement and connection to the pool in
 * its finally block. getPseudocodeByTransName uses the SQL Server flag cached at construction,
 * while searchTranformation asks the pool for the database type on every filter.
 * loadTransformationImpact reads the UserDetails given to the second constructor. SQL errors are
 * always logged; five of the eight methods also rethrow them as DaoException.
 */
package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.MastersBag;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.QueryReader;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Holds no connection between calls, so each public method is self-contained and may be called in
 * any order.
 */
public class SearchDao {

	private static final Logger logger = LogManager.getLogger(SearchDao.class);

	public static final String transformationName = "Transformation Name";
	public static final String pseudoCode = "Psuedo Code";
	public static final String IntendedUse = "IntendedUse";
	
	/**
	 * Stays null when the no-argument constructor is used, so loadTransformationImpact needs an
	 * instance built with the UserDetails constructor.
	 */
	private UserDetails userDetails;

	/**
	 * True only when the pool reports SQL Server; it then selects N-prefixed national-character
	 * literals in getPseudocodeByTransName.
	 */
	private boolean isSqlServer;

	public SearchDao() {
		isSqlServer = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER);
	}

	public SearchDao(UserDetails userDetails) {
		this.userDetails = userDetails;
		isSqlServer = (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.SQLSERVER);
	}

	/**
	 * Builds a WHERE clause from the non-empty fields of searchvo: the name must match exactly,
	 * while intended use, pseudo code and creator match as substrings. An empty filter returns
	 * every row.
	 */
	public List searchTranformation(SearchVo searchvo) throws DaoException {

		PreparedStatement cstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();

		try {

			// Single quotes are doubled so each value can sit inside a quoted SQL literal, e.g.
			// it's becomes it''s. The first three getters must not return null because replaceAll
			// is called on them directly, whereas StringUtils.replace passes a null creator
			// through unchanged.
			String transformationName = searchvo.getTransformationName().replaceAll("'", "''");
			String IntendedUse = searchvo.getIntendedUse().replaceAll("'", "''");
			String pseudoCode = searchvo.getPsuedoCode().replaceAll("'", "''");
			String createdBy = StringUtils.replace(searchvo.getCreatedBy(), "'", "''");

				StringBuffer searchquery = new StringBuffer();
			searchquery.append("SELECT * from TRANSFORMATIONS WHERE ");
				if (transformationName != null && !transformationName.isEmpty()) {
					// Oracle gets a plain literal; every other database type gets an N'...'
					// literal so Unicode text compares correctly.
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					searchquery.append("TRANSF_NAME='" + transformationName + "' AND ");
					else
					searchquery.append("TRANSF_NAME=N'" + transformationName + "' AND ");	
				}

				// The % on both sides turns this into a contains test, e.g. pay matches Monthly
				// payroll rule.
				if (IntendedUse != null && !IntendedUse.isEmpty()) {
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					  searchquery.append("TRANSF_USE_DESCR LIKE '%" + IntendedUse + "%' AND ");
					else 
					searchquery.append("TRANSF_USE_DESCR LIKE N'%" + IntendedUse + "%' AND ");
				}

				if (pseudoCode != null && !pseudoCode.isEmpty()) {
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					searchquery.append("PSUEDO_CODE LIKE '%" + pseudoCode + "%' AND ");
					else 
					searchquery.append("PSUEDO_CODE LIKE N'%" + pseudoCode + "%' AND ");
				}
				if (createdBy != null && !createdBy.isEmpty()) {
					if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
					searchquery.append("CREATED_BY LIKE '%" + createdBy + "%' AND  ");
					else
					searchquery.append("CREATED_BY LIKE N'%" + createdBy + "%' AND  ");
				}
				CommonDao commonDao = new CommonDao();
				String str = searchquery.toString();
				// drop the trailing "AND"
				int x = str.lastIndexOf("AND");
				// Each filter ends with AND plus trailing spaces, so the last AND is always the
				// dangling one. With only a name X the text ends in TRANSF_NAME='X' AND and is cut
				// to TRANSF_NAME='X'. With no filters there is no AND, so the text is cut before
				// WHERE and leaves SELECT * from TRANSFORMATIONS.
				String query = x >= 0 ? str.substring(0, x) : str.substring(0, str.lastIndexOf("WHERE"));
			con = ADSConnectionPool.getConnection();
			// The helper returns a map holding both the result set and the statement that produced
			// it; both are kept so the finally block can release them.
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 1000);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			while (rs.next()) {
				String transName = rs.getString("TRANSF_NAME");
				// Multi-line text columns go through replaceNewLineCharacter before they are
				// stored; the name and user columns are copied as read.
				String pseudoCode1 = CommonDao.replaceNewLineCharacter(rs.getString("PSUEDO_CODE"));
				String Intendeduse = CommonDao.replaceNewLineCharacter(rs.getString("TRANSF_USE_DESCR"));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastmodifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdby = rs.getString("CREATED_BY");
				String trasformationScope=rs.getString("TRANSFORMATION_SCOPE");

				SearchVo searchVo = new SearchVo();
				searchVo.setTransformationName(transName);
				searchVo.setPseudoCode(pseudoCode1);
				searchVo.setIntendedUse(Intendeduse);
				searchVo.setCreatedDateTime(createdDateTime);
				searchVo.setLastModifiedBy(lastModifiedBy);
				searchVo.setLastmodifiedDateTime(lastmodifiedDateTime);
				searchVo.setCreatedBy(createdby);
				// A scope of -1 is shown as an empty string here, whereas getAllTransformations
				// shows it as All Projects.
				searchVo.setTransformationScope(trasformationScope.equals("-1") ? "" : trasformationScope);
				list.add(searchVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating a system", sqlException);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
		return list;
	}

	/**
	 * Binds the name as the only parameter of the named query and returns SearchVo objects with
	 * only the transformation name filled in.
	 */
	public List getBusinessRuleFromTransformation(String businessrule) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.slttransformationswhrname"));
			pstm.setFetchSize(1000);
			pstm.setString(1, businessrule);
			rs = pstm.executeQuery();

			while (rs.next()) {

				String businessRule = rs.getString("TRANSF_NAME");

				SearchVo search = new SearchVo();
				search.setTransformationName(businessRule);
				list.add(search);

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting  BusinessRuleFromTransformation", sqlException);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Wraps the term in % for a contains match, e.g. tax becomes %tax%. Each row becomes a
	 * MappingVo carrying the project, map name, version and the row's own business rule.
	 */
	public List getAllBusinessRule(String businessrule) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.iccmappingmanager.dao.searchdao.selctallbusinessrule"));
			pstm.setFetchSize(1000);
			pstm.setString(1, "%" + businessrule + "%");
			rs = pstm.executeQuery();

			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				String mapName = rs.getString("map_name");
				float mapSpecVersion = rs.getFloat("map_spec_version");
				String businessRule = rs.getString("business_rule");

				MappingVo mapvo = new MappingVo();
				mapvo.setProjName(projectName);
				mapvo.setMappingName(mapName);
				// The float version is turned into text by concatenation, so a stored 2 becomes
				// 2.0.
				mapvo.setMappingVersion(mapSpecVersion + "");
				mapvo.setBusinessRule(businessRule);
				list.add(mapvo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating a system", sqlException);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Returns the project and mapping rows the named query finds for one business rule, matched as
	 * given without wildcards.
	 */
	public List getBusinessRule(String businessRule) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.sltdstnctmapspecandproj"));
			pstm.setFetchSize(1000);
			pstm.setString(1, businessRule);
			rs = pstm.executeQuery();

			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				String mapName = rs.getString("map_name");
				float mapSpecVersion = rs.getFloat("map_spec_version");
				rs.getString("business_rule");
				MappingVo mapvo = new MappingVo();
				mapvo.setProjName(projectName);
				mapvo.setMappingName(mapName);
				mapvo.setMappingVersion(mapSpecVersion + "");
				// Every MappingVo receives the argument value as its business rule, not the column
				// read just above.
				mapvo.setBusinessRule(businessRule);
				list.add(mapvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting  ProjectDetails", sqlException);
			throw new DaoException("Exception Occured during search tranformation");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	/**
	 * Returns every transformation with the same field handling as searchTranformation, except
	 * that a scope of -1 is shown as All Projects.
	 */
	public List getAllTransformations() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.sltalltransformations"));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String transName = rs.getString("TRANSF_NAME");
				String pseudoCode = CommonDao.replaceNewLineCharacter(rs.getString("PSUEDO_CODE"));
				String IntendedUse = CommonDao.replaceNewLineCharacter(rs.getString("TRANSF_USE_DESCR"));
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastmodifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdby = rs.getString("CREATED_BY");
				String transformationScope = rs.getString("TRANSFORMATION_SCOPE");
				SearchVo searchVo = new SearchVo();
				searchVo.setTransformationName(transName);
				searchVo.setPseudoCode(pseudoCode);
				searchVo.setIntendedUse(IntendedUse);
				searchVo.setCreatedDateTime(createdDateTime);
				searchVo.setLastModifiedBy(lastModifiedBy);
				searchVo.setLastmodifiedDateTime(lastmodifiedDateTime);
				searchVo.setCreatedBy(createdby);
				searchVo.setTransformationScope(transformationScope.equals("-1") ? "All Projects" :transformationScope);
				list.add(searchVo);
			}
		} catch (SQLException sqlException) {
			// Errors are only logged here, so the caller receives whatever rows were collected
			// before the failure.
			logger.error("Exception Occured during updating a system", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * Reuses the all-transformations query and filters the rows in Java by projectName. A row is
	 * kept when its scope is -1 or All Projects, or when its comma-separated list names the
	 * project. Rows with a null scope are skipped.
	 */
	public List getAllTransformationsByUser(String userName, String projectName) throws DaoException
			{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		String transName = null;
		String pseudoCode = null;
		String IntendedUseDesc = null;
		Timestamp timeStamp1 = null;
		Timestamp timeStamp2 = null;
		String createdDateTime = null;
		String lastModifiedBy = null;
		String lastmodifiedDateTime = null;
		String createdby = null;
		String transformationScope = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.sltalltransformations"));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				transName = rs.getString("TRANSF_NAME");
				pseudoCode = CommonDao.replaceNewLineCharacter(rs.getString("PSUEDO_CODE"));
				IntendedUseDesc = CommonDao.replaceNewLineCharacter(rs.getString("TRANSF_USE_DESCR"));
				timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				createdDateTime = commonDao.getDateString(timeStamp1);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				lastmodifiedDateTime = commonDao.getDateString(timeStamp2);
				createdby = rs.getString("CREATED_BY");
				transformationScope = rs.getString("TRANSFORMATION_SCOPE");
				ArrayList projectsList = new ArrayList();
				if(transformationScope!=null){
					// Items are trimmed after splitting, so a scope of Sales, Finance yields Sales
					// and Finance, and a projectName of Finance matches.
					String[] scopelist = transformationScope.split(",");
					for(String scope : scopelist){
						projectsList.add(scope.trim());
					}
					if (!(transformationScope.equals("-1") || projectsList.contains(projectName) ||  transformationScope.equals("All Projects"))) {
						continue;
					}
					SearchVo searchVo = new SearchVo();	
					searchVo.setTransformationName(transName);
					searchVo.setPseudoCode(pseudoCode);
					searchVo.setIntendedUse(IntendedUseDesc);
					// Unlike the other listing methods, the scope is stored raw, so -1 is not
					// translated.
					searchVo.setTransformationScope(transformationScope);
					searchVo.setCreatedDateTime(createdDateTime);
					searchVo.setLastModifiedBy(lastModifiedBy);
					searchVo.setLastmodifiedDateTime(lastmodifiedDateTime);
					searchVo.setCreatedBy(createdby);
					list.add(searchVo);
				}
			}
			ADSConnectionPool.release(rs, pstm, con);
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updating a system", sqlException);
	
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * The string defaultSearch, in any letter case, selects an exact-match query; any other
	 * searchType selects the LIKE query with the rule wrapped in %. Both queries take the same
	 * four parameters, so only the first bind differs.
	 */
	public List loadTransformationImpact(String businessRule,String searchType) throws DaoException
			{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			if(searchType.equalsIgnoreCase("defaultSearch")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.gettransformtionimpact"));
				pstm.setFetchSize(1000);
				pstm.setString(1, businessRule);
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.gettransformtionimpactlike"));
				pstm.setFetchSize(1000);
				pstm.setString(1, "%"+businessRule+"%");
				
			}	
			// Binds 1 when the user holds the com.ads.master permission and -1 otherwise; the
			// query receives this as its second parameter.
			pstm.setInt(2, AppSecurity.isPermitted("com.ads.master", userDetails) ? 1:-1);
			// The MM_PROJECT object-type id comes from MastersBag as text and must parse as an
			// int, or NumberFormatException escapes this method.
			pstm.setInt(3, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MM_PROJECT")));
			pstm.setString(4, userDetails.getUserId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				String mapName = rs.getString("map_name");
				float mapSpecVersion = rs.getFloat("map_spec_version");
				String businessRule1 = rs.getString("business_rule");
				String subjId= rs.getString("SUBJECT_ID");
				String projId=rs.getString("PROJ_ID");
				String mapId=rs.getString("MAP_ID");
				String mapStatus=rs.getString("status");
				MappingVo mapvo = new MappingVo();
				mapvo.setProjName(projectName);
				mapvo.setMappingName(mapName);
				mapvo.setMappingVersion(mapSpecVersion + "");
				mapvo.setBusinessRule(businessRule1);
				mapvo.setStatus(mapStatus);
				// Joins the project, subject and map ids into one key, e.g. 4, 12 and 87 give
				// 4:12:87.
				mapvo.setMapId(projId+":"+subjId+":"+mapId);
				list.add(mapvo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during method loadTransformationImpact", sqlException);
			throw new DaoException("Exception Occured during loadTransformationImpact");

		} finally {
			ADSConnectionPool.release(rs, pstm,con);

		}
		return list;
	}

	/**
	 * Reads the text column named by etlName for one transformation and returns it as JSON, e.g.
	 * {"pseudoCode":"..."}. The result is {} when no row matches and null when the query fails
	 * before the JSON object is created.
	 */
	public String getPseudocodeByTransName(String transName, String etlName) throws DaoException
	{

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		JSONObject json = null;
		CommonDao commonDao = new CommonDao();
		String pseudocodeStr = "";

		// etlName is pasted into the SQL text as a column name, so it is checked against
		// isColumnName before any connection is taken.
		if (!isColumnName(etlName)) {
			logger.error("Invalid column name for getPseudocodeByTransName: " + etlName);
			throw new DaoException("Exception Occured during getPseudocodeByTransName");
		}

		try {

			con = ADSConnectionPool.getConnection();

			// Every occurrence of PSUEDO_CODE in the query text is replaced by the requested
			// column name.
			String query = QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.searchdao.getPseudocode").replace("PSUEDO_CODE", etlName);
			// Only the first ? is replaced. With transName a'b on SQL Server it becomes N'a''b',
			// and on other databases 'a''b'.
			query=StringUtils.replaceOnce(query, "?", (isSqlServer? "N'":"'") + StringUtils.replace(transName, "'", "''")+ "'");
			
			HashMap<String, Object> results = ApplicationUtil.executeQuery(con, query, 0, 1000);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			
			json = new JSONObject();
			// Only the first matching row is read; any further rows are ignored.
			if (rs.next()) {
				pseudocodeStr = CommonDao.replaceNewLineCharacter(rs.getString(etlName));
				try {
					json.put("pseudoCode", pseudocodeStr);
				} catch (Exception ex) {
					logger.debug("Exception Occured ", ex);
				}

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getPseudocodeByTransName", sqlException);
		} finally {

			ADSConnectionPool.release(rs, cstm, con);
		}
		return json != null ? json.toString() : null;
	}

	/**
	 * Accepts a letter or underscore followed by letters, digits, _, $ or #. ETL_1 passes, while
	 * 1ETL, a b and null fail.
	 */
	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_$#]*");
	}

}
