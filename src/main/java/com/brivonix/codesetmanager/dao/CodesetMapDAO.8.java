package com.brivonix.codesetmanager.dao;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDAO {

	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	public boolean updateLogicalDeleteForCodeMappings(List<String> logicalDeleteList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.logicaldeleteno"));
			String[] tokens;
			// An empty list still runs executeBatch with no statements, and the method returns
			// true. The return value is always true; failures surface only as DaoException.
			for (String token : logicalDeleteList) {
				// Each entry must be "<first>`<second>". The second token binds to parameter 1 and
				// the first to parameter 2, which is the reverse of their order in the string. An
				// entry without a backtick throws ArrayIndexOutOfBoundsException, which the
				// SQLException catch does not handle.
				tokens = token.split("`");
				pstm.setString(1, tokens[1]);
				pstm.setString(2, tokens[0]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception in updateLogicalDeleteForCodeMappings method", e);
			throw new DaoException("Exception in updateLogicalDeleteForCodeMappings method");
		}
		finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Database errors are logged and reported as false, the same as finding no row.
	 */
	public boolean checkLogicalDeleteMapSpecs(String mapId){

		Connection con=null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.chklogdelete"));
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if(rs.next()){
				flag = true;
			}
			else{
				flag = false;
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during checkLogicalDeleteMapSpecs method, for mapid  "+mapId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return flag;

	}

	public List getAllMappings(String map_id) throws DaoException{

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List specList = new ArrayList();
		// A null id is queried as 0. A non-numeric id throws NumberFormatException before the try
		// block.
		int mapId = map_id != null ? Integer.parseInt(map_id) : 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctallmappingswhrmapid"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while(rs.next()){
				CodesetMappingSpecVo mappingSpecVo = new CodesetMappingSpecVo();
				mappingSpecVo.setMapId(map_id);
				mappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				mappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				mappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				mappingSpecVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				mappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				mappingSpecVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				
				// Y/N is mapped to "1"/"0". Any other value leaves the flag unset, and a null
				// column throws NullPointerException outside the SQLException catch.
				if(rs.getString("CSM_MAP_PUBLISH_FLAG").equals("Y")){
					mappingSpecVo.setPublishFlag("1");
				}else if(rs.getString("CSM_MAP_PUBLISH_FLAG").equals("N")){
					mappingSpecVo.setPublishFlag("0");
				}
				
				if(rs.getString("CSM_MAP_DELETE_FLAG").equals("Y")){
					mappingSpecVo.setDeleteFlag("1");
				}else if(rs.getString("CSM_MAP_DELETE_FLAG").equals("N")){
					mappingSpecVo.setDeleteFlag("0");
				}
				
				specList.add(mappingSpecVo);
				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Generating codesetmapping spec  Details for mapid "+ map_id), sqlException);
			throw new DaoException("Exception Occured in getAllMappings method, for map id "+map_id);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return specList;
	}

	public StringBuilder isCodesetMapEligibleForDeletion(String mapId, int categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		PreparedStatement pstm1 = null;
		ResultSet rs1 = null;
		String mapName = null;
		StringBuilder sb = new StringBuilder();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapreferencemapsinmm"));
			// mapId is trimmed before parsing, so surrounding blanks are tolerated. A non-numeric
			// id throws NumberFormatException. That is caught as a generic Exception and rethrown
			// as a DaoException.
			mapName = getMapName(Integer.parseInt(mapId.trim()));					
			// The reference search matches on "<id>-<name>", for example "12-Gender". Changing
			// this format breaks the lookup against MAP_NAME values.
			pstm.setString(1, mapId.trim()+"-"+mapName);
			rs = pstm.executeQuery();
			while(rs.next()){
				sb.append(rs.getString("MAP_NAME")).append(",");
			}
			pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isanyarchivepublishedcodemap"));
			pstm1.setString(1, mapName);
			pstm1.setInt(2, categoryId);
			rs1 = pstm1.executeQuery();
			// One "`Y" is appended for each matching row, and a single "`N" always follows. The
			// result reads as map names each followed by a comma, then zero or more "`Y" tokens,
			// then a final "`N". Callers tell the cases apart by what comes right after the first
			// backtick.
			while(rs1.next()) {
				sb.append("`").append("Y");
			}
			sb.append("`").append("N");
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during isCodesetMapEligibleForDeletion for mapid "+ mapId), exception);
			throw new DaoException("Exception Occured in isCodesetMapEligibleForDeletion method, for mapid "+mapId);
		} finally {
			// Both statements share one connection. The connection is released with the first
			// statement, and the second release passes null so the connection is not released
			// twice.
			ADSConnectionPool.release(rs, pstm, con);
			ADSConnectionPool.release(rs1, pstm1, null);	
		}
		
		return sb;

	}
	
	public List<String> getLogicallyDeletedMaps(String codeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> mapIdsList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.mapidswheredeleteflagy"));
			pstm.setString(1, codeId);
			pstm.setString(2, codeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// The pair is built as "<sequenceId>`<mapId>". This matches the format that
				// deleteCodeMappings and updateLogicalDeleteForCodeMappings split on.
				mapIdsList.add(rs.getString("CSM_MAP_SEQUENCE_ID")+ "`" + rs.getString("CSM_MAP_ID"));
			}
		} catch (SQLException exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getLogicallyDeletedMaps method, for codeid "+codeId), exception);
			throw new DaoException("Exception Occured  in getLogicallyDeletedMaps for codeid "+codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapIdsList;
	}

	public void deleteCodemappingsFromAssociatedMaps(String codeId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm=null;
		try{
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecodesfromassociatedmaps"));
			pstm.setString(1, codeId.trim());
			pstm.setString(2, codeId.trim());
			pstm.executeUpdate();
		}catch (SQLException exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteCodemappingsFromAssociatedMaps method, for codeid "+codeId), exception);
			throw new DaoException("Exception Occured  in deleteCodemappingsFromAssociatedMaps for codeId"+codeId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	public boolean deleteCodeMappings(List<String> deleteList) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqidmapid"));
			String[] tokens;
			for (String token : deleteList) {
				// Same "<first>`<second>" format with swapped binding as in the logical-delete
				// update. Each row is deleted in a single batch.
				tokens = token.split("`");
				pstm.setString(1, tokens[1]);
				pstm.setString(2, tokens[0]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteCodeMappings method ", e);
			throw new DaoException("Exception Occured in deleteCodeMappings method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;

	}

	public boolean isEligibleToBeInActive(String codeId) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletoinactivecode"));
			pstm.setString(1, codeId);
			pstm.setString(2, codeId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			// Setting the flag here has no effect on the result, because the exception is always
			// rethrown.
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isEligibleToBeInActive() in CodesetMapDAO for codeid "+codeId), sqlException);
			throw new DaoException("Exception Occured  in isEligibleToBeInActive(String codeId) in CodesetMapDAO, for codeid " +codeId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}

	public boolean isValidCodeMapping(String mapId, String isArchivedMap) throws DaoException {
		boolean flag = false;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if("true".equalsIgnoreCase(isArchivedMap)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemappingarchived"));
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.isvalidcodemapping"));
			}
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			flag = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in isValidCodeMapping() in CodesetMapDAO for mapId "+mapId), sqlException);
			throw new DaoException("Exception Occured  in isValidCodeMapping(String mapId) in CodesetMapDAO, for mapId " +mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}
	
	public CodesetMapVO getCodesetMapStatus(String mappingId, int categoryId){
		
		int mapId = Integer.parseInt(mappingId);
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String status =null;
		CodesetMapVO mapVo = new CodesetMapVO();
		try {
			con = ADSConnectionPool.getConnection();	
			String query = QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.slctmapstatusfromcsmmappingdetailswhrmapid");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, mapId);
			pstm.setInt(2, categoryId);
			rs = pstm.executeQuery();
			while(rs.next()){
				status = rs.getString("CSM_MAP_STATUS");
			}
			// status stays null if the query returns no row, and then equalsIgnoreCase throws. The
			// catch logs the error and returns an empty CodesetMapVO. If more than one row comes
			// back, only the last row's status is kept.
			if(status.equalsIgnoreCase("Active")){
				CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		    	CodesetMapVO codesetMapVo = codesetMapHelper.getCodesetMapDetails(mappingId, categoryId);
		    	String mapName = codesetMapVo.getMapName();
		    	String version = codesetMapVo.getMapVersion();
		    	String mapDescription = codesetMapVo.getDescription();
		    	String versionLabel = codesetMapVo.getVersionLabel();
		            versionLabel = ApplicationUtil.escapeCharsInDTHMLGridHash(versionLabel);

                // Next version is the current one plus 0.01, rounded
                double ver = Double.parseDouble( version );
                double ver1 = ver + 0.01;
                // Adding 0.01 and rounding to two places gives the next version. For example, 1.09
                // becomes 1.1 after rounding. The rounding drops the floating-point error that
                // 1.09 + 0.01 produces. The result is built by concatenating a double, so trailing
                // zeros are lost: "1.1", not "1.10".
                ver = Math.round(ver1 * Math.pow(100, 2))/Math.pow(100,2);
                String version1 =ver +"";

                //Adding to CodesetMapVO object
		    	mapVo.setStatus(status);
		    	mapVo.setMapName(mapName);
		    	mapVo.setDescription(mapDescription);
		    	mapVo.setVersionLabel(versionLabel);
		    	mapVo.setMapVersion(version1);
			}
		}catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getCodesetMapStatus method,for mapId:"+mappingId),e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapVo;
	}

	public void doAutoMapping(String mapId) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		List<ArrayList<String>> sourceList = new ArrayList<>();
		List<ArrayList<String>> targetList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.selectsourceandtargets"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while(rs.next()){
				// A row counts only when its codeset type and its system environment type agree.
				// Rows with mixed types are dropped from both lists.
				if("SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE")) && "SOURCE".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))){
					ArrayList<String> sList = new ArrayList<>();
					sList.add(rs.getString("CODESET_ID"));
					sList.add(rs.getString("CSM_MAP_SYSTEM_ID"));
					sList.add(rs.getString("CSM_MAP_SYSTEM_NAME"));
					sList.add(rs.getString("CSM_MAP_SYS_ENV_NAME"));
					sourceList.add(sList);
				}
				if("TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_CODESET_TYPE")) && "TARGET".equalsIgnoreCase(rs.getString("CSM_MAP_SYS_ENV_TYPE"))){
					ArrayList<String> tList = new ArrayList<>();
					tList.add(rs.getString("CODESET_ID"));
					tList.add(rs.getString("CSM_MAP_SYSTEM_ID"));
					tList.add(rs.getString("CSM_MAP_SYSTEM_NAME"));
					tList.add(rs.getString("CSM_MAP_SYS_ENV_NAME"));
					targetList.add(tList);
				}
			}
			// The query statement and result set are released before the calls run, so only the
			// connection stays open. The finally block later releases them again along with the
			// last CallableStatement.
			ADSConnectionPool.release(rs, pstm);
			
			// Run the auto-mapping call for every source/target pair
			for (List<String> sList : sourceList) {
				for (List<String> tList : targetList) {
					cstm = con.prepareCall(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.automapping"));
					cstm.setString(1, sList.get(0));
					cstm.setString(2, sList.get(1));
					cstm.setString(3, sList.get(2));
					cstm.setString(4, sList.get(3));
					cstm.setString(5, tList.get(0));
					cstm.setString(6, tList.get(1));
					cstm.setString(7, tList.get(2));
					cstm.setString(8, tList.get(3));
					cstm.setString(9, mapId);
					cstm.execute();
					ADSConnectionPool.release(cstm);
				}
			}

		}catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in doAutoMapping method,for mapId:" + mapId),exception);
		}finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

	}
	
	public List getAllCodeMaps(int releaseId) throws DaoException{
		
		Connection con = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List getallList = new ArrayList();
		String mapName = null;
		String mapVersion = null;
		String publishFlag = null;
		CodesetMapVO codesetMapVo;
		boolean releaseFlag;
		try {
			con = ADSConnectionPool.getConnection();
			pst = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.getallcodemapsforaddcodemaptree"));
			pst.setInt(1, releaseId);
			rs = pst.executeQuery();
			while (rs.next()) {
				String mapId = rs.getString("CSM_MAP_ID");
				mapName = rs.getString("CSM_MAP_NAME");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				// releaseFlag is true only when the map id text equals RELEASEID. A null
				// CSM_MAP_ID throws NullPointerException.
				releaseFlag = mapId.equals(rs.getString("RELEASEID"));
				
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(mapId+"");
				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setReleaseFlag(releaseFlag);
				getallList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, pst, con);
		}

		return getallList;
	}
	
	/**
	 * Errors are logged and give an empty or partial list instead of an exception.
	 */
	public List<CodesetMapVO> getPublishedCodesetMappings() {
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		List<CodesetMapVO> getAllCSMMapsList = new ArrayList<CodesetMapVO>();
		CodesetMapVO codesetMapVo =null;
		
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.getallrootpublishcodemapsforpublishcodemaptree"));

			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getString("CSM_MAP_ID"));
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				
				getAllCSMMapsList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Root Published CodesetMap Details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return getAllCSMMapsList;
	}
		
}
