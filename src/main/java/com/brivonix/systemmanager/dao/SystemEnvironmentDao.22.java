package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.collaboration.chat.ChatDAO;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.AMMSchedulerUtil;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	private UserDetails userDetails;
	private boolean isOracle;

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
}
