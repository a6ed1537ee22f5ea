package com.brivonix.codesetmanager.dao;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data-access methods for code set mappings: copying code sets and system
 * environments between maps, restoring and publishing maps, and reading
 * mapping details, categories and published map references.
 */
public class CodesetMapDAO {
	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);
	private UserDetails userDetails;

	public RequestStatus insertCodesetsAndEnvsFromReadOnly(String copiedCodemapId, String newMapId) throws DaoException {

		RequestStatus requestStatus = new RequestStatus(true);
		Connection con = null;
		PreparedStatement pstm2 = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Both copies run on one connection. The code sets are copied first, then the system
			// environments. If the second statement fails, the first copy is not undone by this
			// method.
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmcodesets"));
			pstm2.setString(1, newMapId);
			pstm2.setString(2, copiedCodemapId);
			pstm2.execute();
			// The first statement is released before pstm2 is reassigned. The finally block only
			// ever releases the statement that pstm2 holds last.
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.doselectandinsertcsmsysenvs"));
			pstm2.setString(1, newMapId);
			pstm2.setString(2, copiedCodemapId);
			pstm2.execute();
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil.escapeJava("Exception Occured during insertCodesetsAndEnvsFromReadOnly method , for mapid " + newMapId), e);
			throw new DaoException("Exception Occured in insertCodesetsAndEnvsFromReadOnly method, for mapid " + newMapId);
		} finally {
			ADSConnectionPool.release(null, pstm2, con);
		}
		return requestStatus;
	}


	/**
	 * Input has the form "mapId`publishFlag". The restore runs only when the flag is "N", compared
	 * ignoring case; any other flag, or a missing one, does nothing and still reports success.
	 */
	public RequestStatus deleteActiveAndRestoreAcriveMap(String mapIdnpubFlag) throws DaoException {

		RequestStatus requestStatus = new RequestStatus(true);
		Connection con = null;
		PreparedStatement pstm2 = null;
		// input has the form "mapId`publishFlag"
		String[] mapDetails = mapIdnpubFlag.split("`");
		String mapId = "";
		String pubFlag = "";

		// split always returns at least one element, so an input with no backtick leaves pubFlag
		// empty and skips the restore.
		if (mapDetails.length > 0) {
			mapId = mapDetails[0];
			if (mapDetails.length > 1) {
				pubFlag = mapDetails[1];
			}
		}

		try {
			con = ADSConnectionPool.getConnection();
			if ("N".equalsIgnoreCase(pubFlag)) {
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.restorecsmpassivemap"));
				// A map id that does not parse as an integer throws NumberFormatException here. It
				// is caught below and rethrown as DaoException.
				pstm2.setInt(1, Integer.parseInt(mapId));
				pstm2.execute();
			}
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleteActiveAndRestoreAcriveMap method , for mapid " + mapId), e);
			throw new DaoException("Exception Occured in deleteActiveAndRestoreAcriveMap method, for mapid " + mapId);
		} finally {
			ADSConnectionPool.release(null, pstm2, con);
		}
		return requestStatus;
	}

	/**
	 * @name:updateCodeMappingPublishFlag
	 * 
	 *        Publishes the given map and, when that updates any row, also
	 *        updates its publish flag.
	 * @param:mapId
	 * @return: boolean
	 * @throws DaoException
	 */
	public boolean updateCodeMappingPublishFlag(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.publishcodesetmap"));
			pstm.setString(1, mapId);

			int result = pstm.executeUpdate();
			// The publish flag is updated only when the publish statement changed at least one
			// row. The method returns true in that case, even if the flag update itself changes no
			// rows.
			if (result > 0) {
				flag = true;
				// The publish statement is released before reuse. Otherwise only the flag update
				// statement would be closed in finally.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrmapid"));
				pstm.setString(1, mapId);
				pstm.executeUpdate();
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during updateCodeMappingPublishFlag method , for mapid " + mapId), e);
			throw new DaoException("Exception Occured in updateCodeMappingPublishFlag method, for mapid " + mapId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Reads the mapping rows of the given map, from the active data when the
	 * map is active and unpublished, otherwise from the passive data. Returns
	 * what was read so far if an error occurs.
	 */
	public List getCodeMappingGridInfo(String mapId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetMappingSpecVo specVo;
		List<CodesetMappingSpecVo> list = new ArrayList<CodesetMappingSpecVo>();
		String mapStatus = "";
		String flag = "";
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselmapstatus"));
			pstm.setString(1, mapId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				mapStatus = rs.getString("CSM_MAP_STATUS");
				flag = rs.getString("CSM_MAP_PUBLISH_FLAG");
			}
			// The status query's result set and statement are released before the second query
			// reuses rs and pstm.
			ADSConnectionPool.release(rs, pstm);

			// Only a map that is ACTIVE and has publish flag "N" reads the active rows; the status
			// and flag are compared ignoring case. Every other case reads the passive rows,
			// including a map id with no status row, where both strings stay empty.
			if ("ACTIVE".equalsIgnoreCase(mapStatus) && "N".equalsIgnoreCase(flag)) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselactivecodemapinfo"));
				pstm.setString(1, mapId);
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcodemapinfogridselpasivecodemapinfo"));
				pstm.setString(1, mapId);
			}

			// This hints that the driver should fetch 1000 rows per round trip, since a map can
			// hold many mapping rows.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				specVo = new CodesetMappingSpecVo();
				specVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
				specVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
				specVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				specVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				specVo.setSourceCodesetVer(rs.getString("SRC_CODESET_VER"));
				specVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				specVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
				specVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
				specVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				specVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				specVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				specVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				specVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				specVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				specVo.setTargetCodesetVer(rs.getString("TGT_CODESET_VER"));
				specVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				specVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
				specVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
				specVo.setPublishFlag(rs.getString("CSM_MAP_PUBLISH_FLAG"));
				specVo.setDeleteFlag(rs.getString("CSM_MAP_DELETE_FLAG"));
				specVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
				specVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				specVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				specVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				specVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				list.add(specVo);
			}
		} catch (Exception exception) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getCodeMappingGridInfo method:  mapId: " + mapId), exception);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;

	}

	public Map<String, String> getPublishedCategoryNames(String parCatId) throws DaoException {
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Map<String, String> csmPublishedCatNames = new LinkedHashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedcatname"));
			int pos = 0;
			// The first parameter is "1" when the current user holds the com.ads.master
			// permission, otherwise "0". userDetails is never assigned in this class, so it must
			// be set before this call, or getUserId throws.
			st.setString(++pos, (AppSecurity.isPermitted("com.ads.master", userDetails)) ? "1" : "0");
			st.setString(++pos, userDetails.getUserId());
			st.setString(++pos, parCatId);
			rs = st.executeQuery();
			while (rs.next()) {
				// The key is "catId:catName", for example "7:Labs", and the value is the name
				// alone. The LinkedHashMap keeps query order. A repeated key keeps its first
				// position but takes the latest value.
				csmPublishedCatNames.put(rs.getString("CSM_MAP_CAT_ID") + ":" + rs.getString("CSM_MAP_CAT_NAME"), rs.getString("CSM_MAP_CAT_NAME"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getAllMapsByCatName method", sqlException);
			throw new DaoException("Exception Occured in getAllMapsByCatName() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return csmPublishedCatNames;
	}

	public Map<String, String> getCategoryMapsList(String categoryId, String loginUser) throws DaoException {
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		Map<String, String> csmPublishedMaps = new LinkedHashMap<String, String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getallpublishedsubcatname"));
			st.setString(1, categoryId);
			rs = st.executeQuery();
			while (rs.next()) {
				// The key is "catId:name(version)", for example "3:Lab Map(2)", and the value is
				// "name(version)". The loginUser argument is not used.
				csmPublishedMaps.put(rs.getString("CSM_MAP_CAT_ID") + ":" + rs.getString("CSM_MAP_NAME") + "(" + rs.getString("CSM_MAP_VERSION") + ")",
						rs.getString("CSM_MAP_NAME") + "(" + rs.getString("CSM_MAP_VERSION") + ")");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getCategoryMapsList method", sqlException);
			throw new DaoException("Exception Occured in getCategoryMapsList() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}
		return csmPublishedMaps;
	}

	/**
	 * Returns the published map of the given id as "categoryId-name(version)".
	 * 
	 * @param codesetMapId
	 * @return
	 */

	public String getCSMPublishedMaps(String codesetMapId) {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String mapversion = null;
		String mapcatid = null;
		String mapname = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.csmpublishedmapname"));
			pstmt.setString(1, codesetMapId);
			rs = pstmt.executeQuery();
			// If several rows match, the last row wins.
			while (rs.next()) {
				mapcatid = rs.getString("CSM_MAP_CAT_ID");
				mapversion = rs.getString("CSM_MAP_VERSION");
				mapname = rs.getString("CSM_MAP_NAME");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting Child Published CodesetMap Details", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		// When no row is found, this returns "null-null(null)".
		return mapcatid + "-" + mapname + "(" + mapversion + ")";
	}

	/**
	 * Reads the mapping references of all published maps.
	 * 
	 * @return
	 * @throws DaoException
	 */
	public HashSet getAllPublishedMaps() throws DaoException {

		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		// Duplicate references collapse, so the set may be smaller than the row count. A null
		// reference is kept as one null element.
		HashSet<String> list = new HashSet<String>();
		try {
			con = ADSConnectionPool.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.getcsmpublishedinmm"));
			String csm_mapping_ref = null;
			while (rs.next()) {
				csm_mapping_ref = rs.getString("CSM_MAPPING_REFERENCE");
				list.add(csm_mapping_ref);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting all CodesetMap Details", sqlException);
			throw new DaoException("Exception Occured in getAllMaps() method");
		} finally {
			ADSConnectionPool.release(rs, st, con);
		}

		return list;
	}
}
