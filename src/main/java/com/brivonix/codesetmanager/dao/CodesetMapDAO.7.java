package com.brivonix.codesetmanager.dao;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDAO {

	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);


	/**
	 * This method insert recodes into code mappings tables from excel sheet
	 * 
	 * @param toBeInsertSrcList
	 * @param toBeInsertTgtList
	 * @param loginUser
	 * @param mapId
	 * @return list of records that failed to be inserted
	 */
	public List insertCodeMappingsDetailsFromExcel(final List<String> toBeInsertSrcList, final List<String> toBeInsertTgtList, String loginUser, String mapId) {
		  
		Connection con = null;
		PreparedStatement instMapCodeset = null;
		PreparedStatement instCSMSysEnvs = null;
		PreparedStatement instCSMMapSpec = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		List failedRecordsList = new ArrayList();
		List<String> sourceEnvsList = new ArrayList<String>();
		List<String> sourceCodesetsList = new ArrayList<String>();
		List<String> targetEnvsList = new ArrayList<String>();
		List<String> targetCodesetsList = new ArrayList<String>();
		List<String> sourceCodeList = new ArrayList<String>();
		
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		CodesetMapVO codesetMapVo =	codesetMapHelper.getCsmMapDetails(mapId);
		// The stored map details hold several entries joined by "`". For codesets each entry is
		// "id:rest", and only the id before the first ":" is kept for the duplicate checks below.
		String[] sourceEnvs=codesetMapVo.getCsmSourceSystemEnv().split("`");
		String[] sourceCodesets=codesetMapVo.getCsmSourceCodeset().split("`");
		String[] targetEnvs=codesetMapVo.getCsmTargetSystemEnv().split("`");
		String[] targetCodesets=codesetMapVo.getCsmTargetCodeset().split("`");
		List<String> sourceCodesetIdsList = new ArrayList<String>();
		List<String> targetCodesetIdsList = new ArrayList<String>();
		List<String> sourceEnvList = new ArrayList<String>();
		List<String> targetEnvList = new ArrayList<String>();
		
		for(int i=0;i<sourceEnvs.length;i++){
			sourceEnvList.add(sourceEnvs[i].toLowerCase());
		}
		for(int i=0;i<targetEnvs.length;i++){
			targetEnvList.add(targetEnvs[i].toLowerCase());
		}
		for(String sourceCodeset : sourceCodesets){
			String[] temp = sourceCodeset.split(":");
			sourceCodesetIdsList.add(temp[0]);
		}
		for(String targetCodeset : targetCodesets){
			String[] temp = targetCodeset.split(":");
			targetCodesetIdsList.add(temp[0]);
		}
		
		
		
		try {
			// get connection from connection pool
			con = ADSConnectionPool.getConnection();

			instCSMSysEnvs = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs"));
			instMapCodeset = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets"));
			instCSMMapSpec = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec"));
			if(toBeInsertSrcList.size() > 0){
				for (String srcStr : toBeInsertSrcList) {
					// Each source row is a "~" separated string of at least eight fields: 0 map
					// id, 1 and 2 system and environment parts, 3 side, 4 a further environment
					// part, 5 codeset id, 6 and 7 the code pair for the mapping spec. A shorter
					// row throws ArrayIndexOutOfBoundsException, which ends the whole import in
					// the outer catch.
					String[] toBeInstSrc = srcStr.split("~");

					instCSMSysEnvs.setString(1, toBeInstSrc[0]);
					instCSMSysEnvs.setString(2, toBeInstSrc[1]);
					instCSMSysEnvs.setString(3, toBeInstSrc[2]);
					instCSMSysEnvs.setString(4, toBeInstSrc[3]);
					instCSMSysEnvs.setString(5, toBeInstSrc[4]);

					// An environment is queued only once per call (first check) and only when the
					// map does not already hold it as system:environment:type in lower case
					// (second check), compared without regard to case.
					if (!(sourceEnvsList.contains((toBeInstSrc[0] + ":" + toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase()))) {
						if(!sourceEnvList.contains((toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase())){
							instCSMSysEnvs.addBatch();
							// Parameters are cleared only after a row is queued; when a row is
							// skipped, its values stay bound until the next row overwrites all
							// five of them.
							instCSMSysEnvs.clearParameters();
						}
					}

					instMapCodeset.setString(1, toBeInstSrc[0]);
					instMapCodeset.setString(2, toBeInstSrc[5]);
					instMapCodeset.setString(3, toBeInstSrc[3]);

					// A codeset is queued once per map id and codeset pair in this call, and never
					// when its id is already a codeset of the map.
					if (!(sourceCodesetsList.contains(toBeInstSrc[0] + ":" + toBeInstSrc[5]))) {
						if(!sourceCodesetIdsList.contains(toBeInstSrc[5])){
							instMapCodeset.addBatch();
							instMapCodeset.clearParameters();
						}
					}

					instCSMMapSpec.setString(1, toBeInstSrc[0]);
					instCSMMapSpec.setString(2, toBeInstSrc[6]);
					instCSMMapSpec.setString(3, toBeInstSrc[7]);
					instCSMMapSpec.setString(4, "N");
					instCSMMapSpec.setString(5, "N");
					instCSMMapSpec.setString(6, loginUser);
					instCSMMapSpec.setTimestamp(7, timeStamp);
					instCSMMapSpec.setString(8, loginUser);
					instCSMMapSpec.setTimestamp(9, timeStamp);

					// Target rows add nothing to the mapping spec; a spec row is queued only once
					// per source code pair in this call.
					if (!(sourceCodeList.contains(toBeInstSrc[6] + ":" + toBeInstSrc[7]))) {
						instCSMMapSpec.addBatch();
						instCSMMapSpec.clearParameters();
					}
					sourceEnvsList.add((toBeInstSrc[0] + ":" + toBeInstSrc[1] + ":" + toBeInstSrc[2] + ":" + toBeInstSrc[4]).toLowerCase());
					sourceCodesetsList.add(toBeInstSrc[0] + ":" + toBeInstSrc[5]);
					sourceCodeList.add(toBeInstSrc[6] + ":" + toBeInstSrc[7]);
				}
			}
			// Target rows use the same "~" layout as source rows, but only fields 0 to 5 are read.
			if(toBeInsertTgtList.size() > 0){
				for (String tgtStr : toBeInsertTgtList) {
					String[] toBeInstTgt = tgtStr.split("~");

					instCSMSysEnvs.setString(1, toBeInstTgt[0]);
					instCSMSysEnvs.setString(2, toBeInstTgt[1]);
					instCSMSysEnvs.setString(3, toBeInstTgt[2]);
					instCSMSysEnvs.setString(4, toBeInstTgt[3]);
					instCSMSysEnvs.setString(5, toBeInstTgt[4]);

					if (!(targetEnvsList.contains((toBeInstTgt[0] + ":" + toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase()))) {
						if(!targetEnvList.contains((toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase())){
							instCSMSysEnvs.addBatch();
							instCSMSysEnvs.clearParameters();
						}
					}

					instMapCodeset.setString(1, toBeInstTgt[0]);
					instMapCodeset.setString(2, toBeInstTgt[5]);
					instMapCodeset.setString(3, toBeInstTgt[3]);

					if (!(targetCodesetsList.contains(toBeInstTgt[0] + ":" + toBeInstTgt[5]))) {
						if(!targetCodesetIdsList.contains(toBeInstTgt[5])){
							instMapCodeset.addBatch();
							instMapCodeset.clearParameters();
						}
					}

					targetEnvsList.add((toBeInstTgt[0] + ":" + toBeInstTgt[1] + ":" + toBeInstTgt[2] + ":" + toBeInstTgt[4]).toLowerCase());
					targetCodesetsList.add(toBeInstTgt[0] + ":" + toBeInstTgt[5]);
				}
			}
			// Each batch is run and its failures are caught on its own, so a failure in one batch
			// does not stop the next. With no auto-commit handling here, rows that succeeded stay
			// as the connection's commit mode leaves them.
			try {
				// The update counts from a failed batch are matched to toBeInsertSrcList by
				// position, so a failure is reported against the right source row only while every
				// source row was added to the mapping-spec batch; a skipped duplicate shifts the
				// later positions.
				instCSMMapSpec.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount = e.getUpdateCounts();
				for (int i = 0; i < insertCount.length; i++) {
					if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertSrcList.get(i));
					}
				}
			}

			try {
				// Failures in this batch are listed against toBeInsertTgtList by position,
				// although this batch also holds source environment rows that were queued first.
				instCSMSysEnvs.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount1 = e.getUpdateCounts();
				for (int i = 0; i < insertCount1.length; i++) {
					if (insertCount1[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertTgtList.get(i));
					}
				}
			}

			try {
				instMapCodeset.executeBatch();
			} catch (BatchUpdateException e) {
				int[] insertCount2 = e.getUpdateCounts();
				for (int i = 0; i < insertCount2.length; i++) {
					if (insertCount2[i] == PreparedStatement.EXECUTE_FAILED) {
						failedRecordsList.add(toBeInsertTgtList.get(i));
					}
				}
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during importing code mappings for mapid " + mapId), e);
		} finally {

			ADSConnectionPool.release(instCSMMapSpec);
			ADSConnectionPool.release(instMapCodeset);
			// The other two statements are released above; this call also releases the connection.
			ADSConnectionPool.release(null, instCSMSysEnvs, con);
		}
		return failedRecordsList;
	}

	/**
	 * This method returns header column names after excluding few columns.
	 * 
	 * @return header string with column names separated by ","
	 * @throws DaoException 
	 */
	public String getCodeMappingsGridHeader() throws DaoException {

		StringBuffer header = new StringBuffer();

		String[] excludedColumns = {"CODE_ID", "CODESET_ID", "CREATED_BY", "CREATED_DATE_TIME",
					"LAST_MODIFIED_BY", "LAST_MODIFIED_DATE_TIME", "DELETE_FLAG", "SYSTEM_ID" };

		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			boolean isFirstRow = true;

			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codedao.selectallcsmcodevalue"));

			ResultSetMetaData md = rs.getMetaData();

			// Column indexes in ResultSetMetaData start at 1.
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String colName = md.getColumnLabel(i);
				if (!isColumnExcluded(colName, excludedColumns)) {
					if (isFirstRow) {
						header.append(colName);
					} else {
						header.append(",");
						header.append(colName);
					}
					isFirstRow = false;
				}
			}
		} catch (SQLException sqlException) {
			logger.error(" Exception occured in getCodeMappingsGridHeader ", sqlException);
			throw new DaoException("Exception Occred in getCodeMappingsGridHeader() method");
		} finally {	
			ADSConnectionPool.release(rs, stm, con);
		}
		// The header built from the metadata is not returned; callers always get this fixed list
		// of fifteen columns, whatever the query returns.
		return "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
		
	}
	
	/**
	 * This method return list of boolean value by comparing known column name
	 * 
	 * @param columnName
	 * @param excludedColumns
	 * @return boolean
	 */
	public boolean isColumnExcluded(String columnName, String[] excludedColumns) {
		for (int i = 0; i < excludedColumns.length; i++) {
			// Names are compared without regard to case, so "code_id" is excluded as well as
			// "CODE_ID".
			if (columnName.equalsIgnoreCase(excludedColumns[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method return the list of condiditon string for excel sheet
	 * 
	 * @return List<String>
	 * @throws DaoException 
	 */
	public List<String> getConditionStringForCodeMappinsExcel() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null; 
		List<String> retResult=new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcndtnstrforimportcmapxls"));
			 rs = pstm.executeQuery();
			while (rs.next()) {
				// Each entry reads codeset~code~system~fourth column, the fourth taken by position
				// because its label is not fixed here.
				retResult.add(rs.getString("CODESET_ID")
						+ "~"
						+ rs.getString("CODE_ID")
						+ "~"
						+ rs.getString("SYSTEM_ID")
						+ "~"
						+ rs.getString(4));
			}

		} catch (SQLException sqlException) {			
			logger.error("Exception Occured during getConditionStringForCodeMappinsExcel method",sqlException);
			throw new DaoException("Exception Occured in getConditionStringForCodeMappinsExcel() method");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retResult;
	}
	/**
	 * for deleting the given targets of a mapping in one batch.
	 * @param mapid
	 * @param targetcodes
	 * @param loginUser
	 * @return
	 * @throws DaoException
	 */
	public boolean deleteTarget(String mapid, List<String> targetcodes, String loginUser) throws DaoException{

		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao CommonDao = new CommonDao();
		Timestamp timeStamp = CommonDao.getDateTime();	
		try{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletemappinginspecwhereseqid"));
			for (String targetCode : targetcodes) {
				pstm.setString(1, loginUser);
				pstm.setTimestamp(2, timeStamp);
				// mapid and each target code must be decimal integers; otherwise
				// NumberFormatException escapes before any batch runs and is not turned into a
				// DaoException.
				pstm.setInt(3, Integer.parseInt(mapid));
				pstm.setInt(4, Integer.parseInt(targetCode));
				pstm.addBatch();
				pstm.clearParameters();
			}
			// A BatchUpdateException leaves flag true, so the mapping is still unpublished below
			// even when some deletes failed.
			pstm.executeBatch();
		} catch (BatchUpdateException e) {
					int[] insertCount = e.getUpdateCounts();
						for (int i = 0; i < insertCount.length; i++) {
							if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
								logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting target mapping in spec for mapid " + mapid), e);
							}
						}
		} catch (SQLException sqlException) {
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting target mapping in spec for mapid " + mapid), sqlException);
			throw new DaoException("Exception Occured in deleteTarget method, for mapid "+mapid);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		if (flag) {
			unPublishCodeMapping(mapid);
		}

		return flag;	

	}
	/**
	 * This method adds the target codesets and the target system
	 * environments of a mapping.
	 * 
	 * @param mapid
	 * @param targetcodesetsList
	 * @param targetEnvsList
	 */
	public boolean addTaregetCodesetAndEnvitonmentDetails(String mapid, List<String> targetcodesetsList, List<String> targetEnvsList) throws DaoException {
		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null;
		
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets"));
				for (String codesetId : targetcodesetsList) {
					pstm.setString(1, mapid);
					pstm.setString(2, codesetId);
					pstm.setString(3, "TARGET");
					pstm.addBatch();
					pstm.clearParameters();
				}
				pstm.executeBatch();
				// The first statement is released before the variable is reused so that it is not
				// left open; the connection stays open for the second batch.
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs"));
				for (String environment : targetEnvsList) {
					// An environment is "system:environment:name" or, with two parts,
					// "system:name", in which case an empty environment is stored. A single part
					// with no ":" throws ArrayIndexOutOfBoundsException.
					String[] sysIdName = environment.split(":");
					pstm.setString(1, mapid);
					pstm.setString(2, sysIdName[0]);
					if (sysIdName.length > 2) { 
						pstm.setString(3, sysIdName[1]);
						pstm.setString(4, "TARGET");
						pstm.setString(5, sysIdName[2]);
					} else {
						pstm.setString(3, "");
						pstm.setString(4, "TARGET");
						pstm.setString(5, sysIdName[1]);
					}
					pstm.addBatch();
					pstm.clearParameters();
				}
				pstm.executeBatch();

			} catch (BatchUpdateException e) {
				int[] insertCount = e.getUpdateCounts();
				for (int i = 0; i < insertCount.length; i++) {
					if (insertCount[i] == PreparedStatement.EXECUTE_FAILED) {
						logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid " + mapid), e);
					}
				}
			} catch (SQLException sqlException) {
				flag = false;
				logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding tareget codesets and envs for csm mapping for mapid " + mapid), sqlException);
				throw new DaoException("Exception Occured in addTaregetCodesetAndEnvitonmentDetails method,for mapid "+mapid);
			} finally {
				ADSConnectionPool.release(null, pstm, con);
			}
		return flag;
	}

	/**
	 * Method which takes mapid as parameter and retrieves list of versions
	 * @param mapId
	 * @return
	 */
	public List<String> getCodesetMapVersions(String mapId) throws DaoException {
		List<CodesetMapVO> mappingList = new ArrayList<CodesetMapVO>();
		List<String> versionList = new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		try {
			// get connection from the pool
			con = ADSConnectionPool.getConnection();
			String getVersions= QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctallfromcsmmapdetwhrmapnameorderbymapvers");
			String query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctmapnamemapverfromcsmmapdetwhrmapid");
			// Prepare Statement
			pstm = con.prepareStatement(query);
			// mapId must be a decimal integer; a NumberFormatException is caught below and
			// rethrown as a DaoException.
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			// now fill the VO using ResultSet
			while (rs.next()) {
				String mapName = rs.getString("CSM_MAP_NAME");
				String version = rs.getString("CSM_MAP_VERSION");

				CodesetMapVO codesetMapVomapVo = new CodesetMapVO();
				codesetMapVomapVo.setMapName(mapName);
				codesetMapVomapVo.setMapVersion(version);
				mappingList.add(codesetMapVomapVo);
			}

			// For each name and version found for mapId, the result first gets mapId, then one "$"
			// joined line per map version of that name, for example "M$2$17$M$3$ACTIVE$Y" for
			// version 3 of map M with id 17.
			for (int i = 0; i < mappingList.size(); i++) {
				// A new statement is prepared in each pass and released at the end of it; if a
				// query throws, the finally block below releases the one left open.
				pstm1 = con.prepareStatement(getVersions);
				CodesetMapVO codesetMapvomapVo = mappingList.get(i);
				String mappingName = codesetMapvomapVo.getMapName();
				String mappingVersion = codesetMapvomapVo.getMapVersion();
				pstm1.setString(1, mappingName);
				rs1 = pstm1.executeQuery();
				versionList.add(mapId);
				while (rs1.next()) {
					int csmMapid = rs1.getInt("CSM_MAP_ID");
					String csmMapname = rs1.getString("CSM_MAP_NAME");
					String csmMapVersion = rs1.getString("CSM_MAP_VERSION");
					String csmStatus = rs1.getString("CSM_MAP_STATUS");
					String publishFlag = rs1.getString("CSM_MAP_PUBLISH_FLAG");

					String mapVersions = mappingName+"$"+mappingVersion+"$"+csmMapid+"$"+csmMapname+"$"+csmMapVersion+"$"+csmStatus+"$"+publishFlag;
					versionList.add(mapVersions);
				}
				ADSConnectionPool.release(rs1, pstm1);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getting mapVersions from getCodesetMapVersions for mapId " + mapId), e);
			throw new DaoException("Exception Occured in getCodesetMapVersions method,for mapId "+mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm);// releasing resources
			ADSConnectionPool.release(rs1, pstm1, con);// releasing resources
		}
		return versionList;
	}

}
