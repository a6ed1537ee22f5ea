package com.brivonix.codesetmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDAO {

	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);
	private UserDetails userDetails;

	/**
	 * Returns published maps ("Y" is bound as the first parameter) matching the given name and id,
	 * each with id, name, version and status.
	 */
	public List<CodesetMapVO> getPublishedCodesetMappings(String csmMapId,String csmMapName) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		List<CodesetMapVO> getAllCSMMapsList = new ArrayList<CodesetMapVO>();
		CodesetMapVO codesetMapVo = null;		
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.codesetmapdao.getallchildpublishcodemapsforpublishcodemaptree"));
			
			pstmt.setString(1, "Y");
			pstmt.setString(2, csmMapName);
			pstmt.setString(3, csmMapId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				codesetMapVo.setMapId(rs.getString("CSM_MAP_ID"));
				codesetMapVo.setMapName(rs.getString("CSM_MAP_NAME"));
				codesetMapVo.setMapVersion(rs.getString("CSM_MAP_VERSION"));
				codesetMapVo.setStatus(rs.getString("CSM_MAP_STATUS"));
				getAllCSMMapsList.add(codesetMapVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Child Published CodesetMap Details", sqlException);
			return getAllCSMMapsList;
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return getAllCSMMapsList;
	}
	
	/**
	 * Runs the editable spec search and then the read-only spec search, returning both in one
	 * list; it needs userDetails to be set beforehand, or the permission check and getUserId fail.
	 */
	public List<CodesetMappingSpecVo> codesMappingSearchResults(CodesetMappingSpecVo codesetMapVo1)
	throws DaoException {
Connection con = null;
PreparedStatement pstm = null;
ResultSet rs = null;
List<CodesetMappingSpecVo> searchResultList = new ArrayList<CodesetMappingSpecVo>();
CodesetMappingSpecVo codesetMapVO = null;
try {
con = ADSConnectionPool.getConnection();
pstm = con.prepareStatement(
		QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentid"));
int pos = 0;

// The first two parameters are the master-permission flag ("1" or "0") and the user id; the
// fifteen after them all bind the same search string, so the count must match the placeholders in
// the named query.
pstm.setString(++pos, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
pstm.setString(++pos, userDetails.getUserId());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());
pstm.setString(++pos, codesetMapVo1.getSearchString());

pstm.setFetchSize(1000);
rs = pstm.executeQuery();
while (rs.next()) {
	codesetMapVO = new CodesetMappingSpecVo();
	// Drops the first character of the hierarchy string; a null CAT_HIERARCHY throws
	// NullPointerException here, and an empty one throws StringIndexOutOfBoundsException.
	codesetMapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
	codesetMapVO.setMapId(rs.getString("CSM_MAP_ID"));
	codesetMapVO.setMapCategoryId(rs.getString("CSM_MAP_CAT_ID"));
	codesetMapVO.setParentMapCategoryId(rs.getString("CSM_MAP_PARENT_CAT_ID"));
	codesetMapVO.setSourceCategoryId(rs.getString("SRC_CATEGORY_ID"));
	codesetMapVO.setSourceCodesetId(rs.getString("SRC_CODESET_ID"));
	codesetMapVO.setTargetCategoryId(rs.getString("TGT_CATEGORY_ID"));
	codesetMapVO.setTargetCodesetId(rs.getString("TGT_CODESET_ID"));
	
	codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
	codesetMapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
	codesetMapVO.setSourceCategory(rs.getString("SRC_CAT_NAME"));
	codesetMapVO.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
	codesetMapVO.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
	codesetMapVO.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
	codesetMapVO.setSourceCodeName(rs.getString("CODE_NAME"));
	codesetMapVO.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
	codesetMapVO.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
	codesetMapVO.setTargetCategory(rs.getString("TGT_CAT_NAME"));
	codesetMapVO.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
	codesetMapVO.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
	codesetMapVO.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
	codesetMapVO.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
	codesetMapVO.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
	codesetMapVO.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
	codesetMapVO.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
	codesetMapVO.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
	codesetMapVO.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
	codesetMapVO.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
	searchResultList.add(codesetMapVO);

}
// Closes the first statement and result set but keeps the same connection for the read-only query,
// so both result sets come from one connection.
ADSConnectionPool.release(rs, pstm);
int position = 0;
// Rows from this second query are appended after the editable rows in the same list; they leave
// the map id, category ids and codeset ids unset.
pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codeSetMapdao.sltcodemapspecbyparentidmapspecreadonly"));
// Binds the same seventeen parameters in the same order as the first query, so both named queries
// must keep matching placeholder layouts.
pstm.setString(++position, AppSecurity.isPermitted("com.ads.master", userDetails) ? "1" : "0");
pstm.setString(++position, userDetails.getUserId());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setString(++position,  codesetMapVo1.getSearchString());
pstm.setFetchSize(1000);
rs = pstm.executeQuery();
while (rs.next()) {
	codesetMapVO = new CodesetMappingSpecVo();
	codesetMapVO.setCategoryHierarchy(rs.getString("CAT_HIERARCHY").substring(1));
	codesetMapVO.setMapName(rs.getString("CSM_MAP_NAME"));
	codesetMapVO.setMapVersion(rs.getString("CSM_MAP_VERSION"));
	codesetMapVO.setSourceCategory(rs.getString("SRC_CAT_NAME"));
	codesetMapVO.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
	codesetMapVO.setSourceCodesetVer(rs.getString("SRC_CODESET_VERSION"));
	codesetMapVO.setSourceSystemEnvironment(rs.getString("SRC_SYS_OR_ENV_NAME"));
	codesetMapVO.setSourceCodeName(rs.getString("CODE_NAME"));
	codesetMapVO.setSourceCodeValue(rs.getString("CODE_STND_VALUE"));
	codesetMapVO.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
	codesetMapVO.setTargetCategory(rs.getString("TGT_CAT_NAME"));
	codesetMapVO.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
	codesetMapVO.setTargetCodesetVer(rs.getString("TGT_CODESET_VERSION"));
	codesetMapVO.setTargetSystemEnvironment(rs.getString("TGT_SYS_OR_ENV_NAME"));
	codesetMapVO.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
	codesetMapVO.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
	codesetMapVO.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
	codesetMapVO.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
	codesetMapVO.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
	codesetMapVO.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
	codesetMapVO.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
	searchResultList.add(codesetMapVO);
}
} catch (SQLException expObj) {
	logger.error("Exception Occured in category Search Results ", expObj);
	throw new DaoException("Exception in method category Search Results " + expObj.getMessage());
} finally {
	ADSConnectionPool.release(rs, pstm, con);
}
return searchResultList;

}
	
	/**
	 * Sets or clears the lock on one map and returns false when no row was updated, for example
	 * for an unknown mapId.
	 */
	public static  boolean setCSMMappingLock(int mapId, String lockedBy, boolean lock) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		String lockStatus = "N";

		if (lock) {
			lockStatus = "Y";
		} else {
			lockStatus = "N";
			lockedBy = "";
		}
		try {
			con = ADSConnectionPool.getConnection();
		
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatespecificationlock"));
			pstm.setString(1, lockStatus);
			pstm.setString(2, lockedBy);

			pstm.setInt(3, mapId);
			int i = pstm.executeUpdate();
			if (i <= 0)
				return false;

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method: setMappingLock with parms mapId:"
							+ mapId + " ,lock:" + lock + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in method: setMappingLock with parms mapId:" + mapId
							+ " ,lock:" + lock + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Returns "lockedBy:lockStatus:publishFlag", for example "jdoe:Y:N"; with no matching row it
	 * returns ":N:N". If several rows match, the last one wins.
	 */
	public String getLockDetails(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String lockBy = "";
		String lockStatus = "N";
		String publishFlag="N";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.setspecificationlock"));

			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				// A null locker or publish flag is kept as is and comes out as the text "null" in
				// the joined string; only the lock status falls back to "N".
				lockBy = rs.getString("CSM_MAP_LOCKED_BY");
				lockStatus = rs.getString("CSM_MAP_LOCK_STATUS");
				lockStatus = (lockStatus == null) ? "N" : lockStatus;
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured in getLockDetails ", expObj);

			throw new DaoException("Exception in method getLockDetails " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return lockBy+":"+lockStatus+":"+publishFlag;
	}
	
	/**
	 * Deletes the published copy of the map first, and only when that removes a row does it update
	 * the newer published version and then unpublish this map.
	 */
	public RequestStatus unPublishCodesetMapping(CodesetMapVO codesetMapVO) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		new CommonDao();
		// The status always starts as successful and is returned as successful even when no
		// published row was deleted and nothing else ran.
		RequestStatus updateStatus = new RequestStatus<Object>(true);
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.unpulishcodesetmap"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.delpublshdcodesetmap"));
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatenewverpublshedmap"));
			// A non-numeric map id throws NumberFormatException, which this catch does not handle,
			// so it propagates unwrapped.
			pstm2.setInt(1, Integer.parseInt(codesetMapVO.getMapId()));
			int i = pstm2.executeUpdate();
			if (i > 0) {
				pstm3.setString(1, codesetMapVO.getLastModifiedBy());
				pstm3.setTimestamp(2, CommonDao.getDateTime());
				// The category id and trimmed map name are each bound twice, to parameters 3–6, to
				// fit the placeholder layout of the named query; getMapName must not be null.
				pstm3.setInt(3, codesetMapVO.getCategoryId());
				pstm3.setString(4, codesetMapVO.getMapName().trim());
				pstm3.setInt(5, codesetMapVO.getCategoryId());
				pstm3.setString(6, codesetMapVO.getMapName().trim());
				pstm3.executeUpdate();
				pstm.setString(1, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(2, CommonDao.getDateTime());
				pstm.setInt(3, Integer.parseInt(codesetMapVO.getMapId()));
				pstm.executeUpdate();

			}
		} catch (SQLException expObj) {
			// The status is set to failed but is never returned, because the exception is rethrown
			// right after.
			updateStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : unPublishCodesetMapping: ", expObj);
			throw new DaoException("Exception occured in method : unPublishCodesetMapping: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(con);
		}
		return updateStatus;
		}
	
	/**
	 * Resets the publish flag in the read-only spec table for one map; a non-numeric id fails
	 * through the catch below as a DaoException.
	 */
	public RequestStatus resetMapSpecPublishFlag(String codeMapId) throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		try {
			con= ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.resetmapspecreadonlypublishflag"));
			pstm.setInt(1,Integer.parseInt(codeMapId));
			pstm.executeUpdate();
		}catch(Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error("Exception Occured during resetMapSpecPublishFlag method , for mapid "+codeMapId,e);
			throw new DaoException("Exception Occured in "+"resetMapSpecPublishFlag method, for mapid "+codeMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}
	
	/**
	 * Copies the map's spec rows into the read-only table and deletes them from the live spec
	 * table only when the copy inserted at least one row, so a map with no specs loses nothing.
	 */
	public RequestStatus insertMapSpecReadOnlyAndDeletefromMapSpec(String oldMapId)throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecreadonly"));
			pstm.setInt(1, Integer.parseInt(oldMapId));
			int result = pstm.executeUpdate();
			if(result>0) {
				// Releases the insert statement before the variable is reused, so the finally
				// block only has to close the delete statement.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmmapspec"));
				pstm.setInt(1, Integer.parseInt(oldMapId));
				pstm.executeUpdate();
			}
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during insertMapSpecReadOnlyAndDeletefromMapSpec method , for mapid "+oldMapId),e);
			throw new DaoException("Exception Occured in "+"insertMapSpecReadOnlyAndDeletefromMapSpec method, for mapid "+oldMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}
	
	/**
	 * Copies read-only spec rows of copiedCodemapId into the live spec table under newMapId; the
	 * source id fills the first four parameters and the new id the fifth.
	 */
	public RequestStatus insertCSMMappingSpecFromReadOnly(String copiedCodemapId,String newMapId)throws DaoException {
		RequestStatus requestStatus=new RequestStatus<Object>(true);
		Connection con=null;
		PreparedStatement pstm=null;
		String insertQuery=QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertcsmmapspecfromreadonlytable");
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(insertQuery);
			pstm.setString(1, copiedCodemapId);
			pstm.setString(2, copiedCodemapId);
			pstm.setString(3, copiedCodemapId);
			pstm.setString(4, copiedCodemapId);
			pstm.setString(5, newMapId);
			pstm.execute();
		}catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during insertCSMMappingSpecFromReadOnly method , for mapid "+newMapId),e);
			throw new DaoException("Exception Occured in "+"insertCSMMappingSpecFromReadOnly method, for mapid "+newMapId);
		}finally {
			ADSConnectionPool.release(null,pstm,con);
		}
		return requestStatus;
	}
	
}
