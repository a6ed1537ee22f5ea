package com.brivonix.codesetmanager.dao;
import com.brivonix.codesetmanager.util.CodeMappingsExcelHandler;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Data access for codeset map specifications and map details. Every method takes its own pooled
 * connection and hands it back in a finally block, so no connection or statement is held between
 * calls.
 */
public class CodesetMapDAO {

    /** logger object */
    private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

    /**
     * To getMaxSeqIdForCodesetMapSpecification 
     * @return max Seq Id 
     * @throws DaoException
     */
    public int getMaxSeqIdForCodesetMapSpecification() throws DaoException {
           int maxSeqId = 0;
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           try {
               con = ADSConnectionPool.getConnection();
               pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltmaxseqidcsmmapspec"));            
               rs = pstm.executeQuery();
               // Only the first row is read. If there are no rows, the method returns 0.
               if (rs.next()) {
                maxSeqId = rs.getInt("CSM_MAP_SEQUENCE_ID");
            }
           } catch (SQLException sqlException) {
               logger.error("Exception Occured during getMaxSeqIdForCodesetMapSpecification method", sqlException);
               throw new DaoException(
                       "Exception Occured in getMaxSeqIdForCodesetMapSpecification method");
           } finally {
               ADSConnectionPool.release(rs, pstm, con);
           }
           return maxSeqId;
    }

    /**
     * To deleteCodesetMappingSpec
     * @param seqIds The List<Integer>
     * @return boolean deletion status 
     * @throws DaoException
     */
    public boolean deleteCodesetMappingSpec(List<Integer> seqIds) throws DaoException {
           boolean flag=false;
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           try {
               con = ADSConnectionPool.getConnection();
               String delCodesetMapSpecQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapspecwhrseqid");
            // Each id is deleted with its own statement. The result is true if at least one row
            // was removed in total, so a false result means no id matched.
            for (int i = 0; i < seqIds.size(); i++) {
                pstm = con.prepareStatement(delCodesetMapSpecQuery);
                pstm.setInt(1, seqIds.get(i));
                int result = pstm.executeUpdate();
                if(result!=0){
                       flag=true;
                }
                // Each per-id statement is released inside the loop, so only the last one is still
                // referenced when the finally block runs.
                ADSConnectionPool.release(pstm);
            }               
           } catch (SQLException sqlException) {
               logger.error("Exception Occured during deleteCodesetMappingSpec method", sqlException);
               throw new DaoException(
                       "Exception Occured in deleteCodesetMappingSpec method");
           } finally {
               // A null seqIds list throws a NullPointerException, which is not caught here
               // because only SQLException is handled.
               ADSConnectionPool.release(rs, pstm, con);
           }
           return flag;   
    }

    /**
     * To generate Excel for codeset mapping specifications
     * @param mapId
     * @param isArchiveMap
     * @param isPublishedMap
     * @return workbook for codeset mapping specification, an empty workbook on failure
     */
    public Workbook exportCodeSetMapToExcel(String mapId, String isArchiveMap, String isPublishedMap) {
           Connection con = null;
           PreparedStatement pstm = null;
           ResultSet rs = null;
           List list = new ArrayList();
           try {
               con = ADSConnectionPool.getConnection();
               // Archived maps (isArchiveMap "true") and published maps (isPublishedMap "Y") read
               // from the passive-map query. All other maps use the standard export query. Both
               // comparisons ignore case and accept null.
               if ("true".equalsIgnoreCase(isArchiveMap) || "Y".equalsIgnoreCase(isPublishedMap)) {
                           pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspecpassivemap"));
                           pstm.setString(1, mapId);
               } else {
                           pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec"));
                           pstm.setString(1, mapId);
               }            
               pstm.setFetchSize(1000);
            rs = pstm.executeQuery();
            while (rs.next()) {
                CodesetMappingSpecVo specVo = new CodesetMappingSpecVo();
                // The trimmed columns must not be null, or the resulting NullPointerException is
                // caught below and the caller gets an empty workbook. The untrimmed source columns
                // may be null.
                specVo.setSourceSystem((rs.getString("SRC_SYS_NAME")).trim());
                specVo.setSourceSystemEnvironment((rs.getString("SRC_SYS_ENV_NAME")).trim());
                specVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
                specVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
                specVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));
                specVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
                specVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
                specVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
                specVo.setTargetCodeName((rs.getString("TGT_CODE_NAME")).trim());
                specVo.setTargetCodeValue((rs.getString("TGT_CODE_VALUE")).trim());
                specVo.setTargetCodeDesc((rs.getString("TGT_CODE_DESC")).trim());
                specVo.setTargetCodeset((rs.getString("TGT_CODESET_NAME")).trim());
                specVo.setTargetCodesetVer((rs.getString("TGT_CODESET_VER")).trim());
                specVo.setTargetCategory((rs.getString("TGT_CAT_NAME")).trim());
                specVo.setTargetSystem((rs.getString("TGT_SYS_NAME")).trim());
                specVo.setTargetSystemEnvironment((rs.getString("TGT_SYS_ENV_NAME")).trim());
                specVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
                specVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
                specVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
                specVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
                specVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
                specVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
                list.add(specVo);
            }
            // The handler builds the sheet from the rows in query order. If no rows are found, the
            // list passed in is empty.
            return new CodeMappingsExcelHandler().exportCodeSetMapToExcel(list);           
           } catch (Exception exception) {
               logger.error(ApplicationUtil.escapeJava("Exception Occured during exportCodeSetMapToExcel method,for mapId: " + mapId), exception);
               return new XSSFWorkbook();
           } finally {
               ADSConnectionPool.release(rs, pstm, con);
           }
    }
    
    
    /**
	 * To getAllMappingSpecDetails for codeset mapping specifications
	 * @return List<CodesetMapVO>
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAllMappingSpecDetails() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapSpecDetails = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltmnamedesccsmmapdtls"));
			rs = pstm.executeQuery();
			int i = 1;
			while (rs.next()) {
				CodesetMapVO codesetMapVO = new CodesetMapVO();
				// Status holds a 1-based row counter, for example "1", "2", "3", not a value read
				// from the database.
				codesetMapVO.setStatus(i + "");
				codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVO.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));

				mapSpecDetails.add(codesetMapVO);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAllMappingSpecDetails method ", sqlException);
			throw new DaoException("Exception Occured in getAllMappingSpecDetails() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapSpecDetails;
	}

	/**
	 * To getAllSearchMappingSpecDetails for codeset mapping specifications
	 * @param searchName
	 * @return List<CodesetMapVO> 
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAllSearchMappingSpecDetails(String searchName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapSpecDetails = new ArrayList<CodesetMapVO>();
		String distinctMaps = QueryReader.getDBQuery(
				"com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapnamefrommapdetwhrlikmapnamemapdesc");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(distinctMaps);
			// The same term is wrapped in % on both sides and bound to both placeholders, so it
			// matches anywhere in the text. A null searchName becomes "%null%". A % or _ inside
			// the term still acts as a wildcard.
			pstm.setString(1, "%" + searchName + "%");
			pstm.setString(2, "%" + searchName + "%");
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			int i = 1;
			while (rs.next()) {
				CodesetMapVO codesetMapVO = new CodesetMapVO();
				codesetMapVO.setStatus(i + "");
				codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVO.setDescription(rs.getString("CSM_MAP_DESC"));
				codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));

				mapSpecDetails.add(codesetMapVO);
				i++;
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting all search CodesetMap Details for "
							+ searchName),
					sqlException);
			throw new DaoException("Exception Occured in getAllSearchMappingSpecDetails method,for searcName: "+searchName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapSpecDetails;
	}
	
	/**
	 * To add Codeset Map Specification
	 * @param specList
	 * @param mapId
	 * @param loginUser
	 * @return boolean 
	 * @throws DaoException
	 */
	public boolean addMapSpecifications(List specList, String mapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String insertQuery = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmappingspec");
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(insertQuery);
			// An empty list still runs executeBatch with nothing queued and returns true.
			for (int i = 0; i < specList.size(); i++) {
				CodesetMappingSpecVo specVo = (CodesetMappingSpecVo) specList.get(i);
				// The insert parameters follow this order: map id, source code id, target code id,
				// publish flag, delete flag, created by, created timestamp, modified by, modified
				// timestamp.
				pstm.setString(1, mapId);
				pstm.setString(2, specVo.getSourceCodeId());
				pstm.setString(3, specVo.getTargetCodeId());
				// new specifications are always stored unpublished
				pstm.setString(4, "N");
				// delete flag "0" maps to "N", anything else to "Y"
				if((specVo.getDeleteFlag()).equals("0"))
				{
					pstm.setString(5, "N");
				}
				else
				{
					pstm.setString(5, "Y");
				}
				pstm.setString(6, specVo.getCreatedBy());
				// Timestamps are built from the string dates stored on the value object.
				pstm.setTimestamp(7, commonDao.getFormattedTimeStamp(specVo.getCreatedDate()));
				pstm.setString(8, specVo.getModifiedBy());
				pstm.setTimestamp(9, commonDao.getFormattedTimeStamp(specVo.getModifiedDate()));
				// All specifications are sent as one batch on a single statement; clearParameters
				// keeps values from one row from carrying over into the next.
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
			return true;
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED) {
					logger.error(
							ApplicationUtil.escapeJava("Exception Occured during addMapSpecifications for mapid " + mapId),
							batchException);
					throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
				}
			}
			return true;
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during addMapSpecifications for mapid " + mapId), sqlException);
			throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + mapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}
	
	/**
	 * To do Select And Insert for map specifications
	 * @param oldMapId
	 * @param newMapId
	 * @param loginUser
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean doSelectAndInsertCSMMappingSpec(String oldMapId, String newMapId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String insertQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertmapspec");
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(insertQuery);
			pstm.setString(1, oldMapId);
			pstm.setString(2, newMapId);
			// The copy is done with one statement that binds the old map id first and the new one
			// second. It returns true whenever no exception is thrown, regardless of how many rows
			// were copied.
			pstm.execute();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured during addMapSpecifications for mapid " + oldMapId),
					sqlException);
			throw new DaoException("Exception Occured during addMapSpecifications method,for mapId: " + oldMapId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}
	
	/**
	 * To activate latest map Specifications
	 * @param mapName
	 * @param categoryId
	 * @return mapId and publish Flag
	 * @throws DaoException
	 */
	public String activateLatestMap(String mapName, String categoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		String mapVersion = null;
		String newMapId = "";
		String pubFlag = "";
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapversfromcsmmappingdetailswhrmapname");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mapName);
			pstm.setString(2, categoryId);
			rs = pstm.executeQuery();
			// Only the last row's version is kept, so the query's row order decides which version
			// counts as latest.
			while (rs.next()) {
				mapVersion = rs.getString("CSM_MAP_VERSION");
			}
			// The first result set and statement are released before the variables are reused, so
			// only one statement stays open on the shared connection at a time.
			ADSConnectionPool.release(rs, pstm);
			if (mapVersion != null) {
				String getNewmap = QueryReader.getDBQuery(
						"com.brivonix.codesetmanager.dao.codesetmapdao.slctcsmmapidfromcsmmappingdetwhrmapnameandmapver");
				pstm = con.prepareStatement(getNewmap);
				pstm.setString(1, mapName);
				pstm.setString(2, mapVersion);
				pstm.setString(3, categoryId);
				rs = pstm.executeQuery();
				// If several rows match, the id and flag from the last row win.
				while (rs.next()) {
					newMapId = rs.getInt("CSM_MAP_ID") + "";
					pubFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
				}
				ADSConnectionPool.release(rs, pstm);
				// The activation update runs only when a version was found; with no match nothing
				// is written.
				String activate = QueryReader.getDBQuery(
						"com.brivonix.codesetmanager.dao.codesetmapdao.udtcsmmapdetwhrcsmmapnameandmapver");
				pstm = con.prepareStatement(activate);
				pstm.setString(1, "Active");
				pstm.setString(2, mapVersion);
				pstm.setString(3, mapName);
				pstm.setString(4, categoryId);
				pstm.executeUpdate();
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured during activating latest map for mapname " + mapName), sqlException);
			throw new DaoException("Exception occured in activateLatestMap method,for mapName:" + mapName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// The result is always the new map id and the publish flag joined by a backtick, for
		// example "42`Y". If no version matched, both parts stay empty and the result is just "`",
		// so callers splitting on the backtick must handle empty parts.
		return newMapId + "`" + pubFlag;
	}

	/**
	 * To the get Archive Codeset Maps
	 * @param mapName
	 * @return List
	 * @throws DaoException
	 */
	public List getArchiveCodesetMaps(String mapName) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Only map details with the "Passive" status are listed. The map name on each result comes
		// from the argument, not from the row.
		String status = "Passive";
		int mapId;
		String mapVersion;
		String versionLabel;
		String changeDesc;
		List<CodesetMapVO> mapList = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery(
					"com.brivonix.codesetmanager.dao.codesetmapdao.slctmapidchagddescfromcsmmapdetwhrmapname");
			pstm = con.prepareStatement(query);
			pstm.setString(1, mapName);
			pstm.setString(2, status);
			rs = pstm.executeQuery();
			while (rs.next()) {
				mapId = rs.getInt("CSM_MAP_ID");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				versionLabel = rs.getString("CSM_MAP_VERSION_LABLE");
				changeDesc = rs.getString("CSM_MAP_CHANGED_DESC");
				CodesetMapVO mapVo = new CodesetMapVO();
				mapVo.setMapId(mapId + "");
				mapVo.setMapName(mapName);
				mapVo.setMapVersion(mapVersion);
				mapVo.setVersionLabel(versionLabel);
				mapVo.setChangedDesc(changeDesc);
				mapList.add(mapVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception occured during getting archived mappings for mapname " + mapName), sqlException);
			throw new DaoException("Exception occured in getArchiveCodesetMaps method,for mapName: "+mapName);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapList;
	}

	/**
	 * To get all source and target ids
	 * @return codesList
	 * @throws DaoException
	 */
	public List getAllTargetAndSourceIds() throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> codesList = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String getIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctmapsrccodeidtgtcodeidfromcsmmpaspec");
			pstm = con.prepareStatement(getIdsQuery);
			rs = pstm.executeQuery();
			// Two entries are added per row, source id then target id, so the list has twice as
			// many entries as rows and may contain repeated ids.
			while (rs.next()) {
				codesList.add(rs.getString("CSM_MAP_SOURCE_CODE_ID"));
				codesList.add(rs.getString("CSM_MAP_TARGET_CODE_ID"));
			}			
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getAllTargetAndSourceIds method ", sqlException);
			throw new DaoException("Exception Occured in getAllTargetAndSourceIds() method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesList;
	}

	/**
	 * To get the associated map names for code
	 * @param codeid
	 * @return List<CodesetMapVO> 
	 * @throws DaoException
	 */
	public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<CodesetMapVO> mapNameList = new ArrayList<CodesetMapVO>();
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspec");
			pstm = con.prepareStatement(getMapIdsQuery);
			// codeid must be a decimal integer string; otherwise parseInt throws
			// NumberFormatException, which is not caught as a DaoException. The same id is bound
			// to both placeholders in each query.
			pstm.setInt(1, Integer.parseInt(codeid));
			pstm.setInt(2, Integer.parseInt(codeid));
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMapVO mapVO = new CodesetMapVO();
				mapVO.setMapId(rs.getString("CSM_MAP_ID"));
				// substring(1) drops the first character of the hierarchy string. A null or empty
				// value throws here.
				mapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				mapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVO.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapNameList.add(mapVO);
			}
			
			// The second query appends its rows to the same list, after the first query's rows,
			// and does not remove duplicates between the two result sets.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.slctcatmapnamewhrmapstusactivefrmcsmmapspecrdonly"));
			pstm.setInt(1, Integer.parseInt(codeid));
			pstm.setInt(2, Integer.parseInt(codeid));
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMapVO mapVO = new CodesetMapVO();
				mapVO.setMapId(rs.getString("CSM_MAP_ID"));
				mapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
				mapVO.setMapName(rs.getString("CSM_MAP_NAME"));
				mapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				mapVO.setCategoryId(rs.getInt("CSM_MAP_CAT_ID"));
				mapNameList.add(mapVO);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting associated map names for codeid "
					+ codeid), sqlException);
			throw new DaoException("Exception Occured in getAssociatedMapNamesForCode method,for codeid: "+codeid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return mapNameList;
	}

}
