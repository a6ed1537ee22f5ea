package com.brivonix.codesetmanager.dao;

import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetMapDAO {
	/**
	 * Logger used to log error and info messages.
	 */
	private final static Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	/**
	 * Fetch particular CODESET MAP details,for specified Map id
	 * 
	 * @param mapId
	 *            The codeset map id.
	 * @param categoryId
	 *            The category id of the map.
	 * @throws DaoException
	 *             if there is a problem retrieving codeset map details, from
	 *             database
	 */
	public CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) throws DaoException {
		// get codeset map details given CSM_MAP_ID from database
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String mapName = null;
		String mapDesc = null;
		String createdBy = null;
		String createdDate = null;
		String modifiedBy = null;
		String modifiedDate = null;
		String status = null;
		String mapVersion = null;
		String versionLabel = null;
		String mapChangedDesc = null;
		String publishFlag = null;
		int codesetMap_Id;
		// A null id is sent to the query as 0. A non-numeric id throws NumberFormatException here,
		// before any connection is opened, and that exception is not wrapped in a DaoException.
		if (mapId != null) {
			codesetMap_Id = Integer.parseInt(mapId);
		} else {
			codesetMap_Id = 0;
		}
		CodesetMapVO codesetMapVo = null;
		try {

			/*
			 * get connection to database and build SQL Query then read the map details
			 */
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.sltcsmmapdtlscsmmid"));
			pstm.setInt(1, codesetMap_Id);
			pstm.setInt(2, categoryId);

			rs = pstm.executeQuery();

			// Every row builds a new object, so if the query returns several rows only the last
			// one is kept. If it returns none, the method returns null.
			while (rs.next()) {
				codesetMapVo = new CodesetMapVO();
				mapName = rs.getString("CSM_MAP_NAME");
				mapDesc = rs.getString("CSM_MAP_DESC");
				// getTimestamp(...).toString() requires both audit timestamps to be non-null in
				// the row.
				createdDate = rs.getTimestamp("DATE_CREATED").toString();
				createdBy = rs.getString("CREATED_BY");
				modifiedDate = rs.getTimestamp("DATE_LAST_MODIFIED").toString();
				modifiedBy = rs.getString("MODIFIED_BY");
				status = rs.getString("CSM_MAP_STATUS");
				mapVersion = rs.getString("CSM_MAP_VERSION");
				versionLabel = rs.getString("CSM_MAP_VERSION_LABLE");
				mapChangedDesc = rs.getString("CSM_MAP_CHANGED_DESC");
				publishFlag = rs.getString("CSM_MAP_PUBLISH_FLAG");

				codesetMapVo.setMapName(mapName);
				codesetMapVo.setMapVersion(mapVersion);
				codesetMapVo.setDescription(mapDesc);
				codesetMapVo.setCreateBy(createdBy);
				codesetMapVo.setCreatedDate(createdDate);
				codesetMapVo.setLastModifiedBy(modifiedBy);
				codesetMapVo.setLastModifiedDate(modifiedDate);
				codesetMapVo.setVersionLabel(versionLabel);
				codesetMapVo.setChangedDesc(mapChangedDesc);
				codesetMapVo.setStatus(status);
				codesetMapVo.setPublishFlag(publishFlag);

				/* Get Source and Target Codeset details */
				CodesetMapVO codesetMapDetails = getCsmMapDetails(mapId);

				codesetMapVo.setCsmSourceCodeset(codesetMapDetails.getCsmSourceCodeset());
				codesetMapVo.setCsmSourceSystemEnv(codesetMapDetails.getCsmSourceSystemEnv());
				codesetMapVo.setCsmTargetCodeset(codesetMapDetails.getCsmTargetCodeset());
				codesetMapVo.setCsmTargetSystemEnv(codesetMapDetails.getCsmTargetSystemEnv());

			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured in getCodesetMapDetails method " + mapId),
					sqlException);
			throw new DaoException("Exception Occured in getCodesetMapDetails method,for mapId: " + mapId);
		} finally {
			/* close database connection */
			ADSConnectionPool.release(rs, pstm, con);

		}
		return (codesetMapVo);

	}

	/**
	 * Edit particular RDBMS table,given Map id
	 * 
	 * @param codesetMapVO
	 *            The CodesetmapVo object to write to the database.
	 * @throws DaoException
	 *             if there is a problem writing to database
	 */
	public boolean editCodesetMap(CodesetMapVO codesetMapVO) throws DaoException {

		// Edit codeset map details to database

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String codesetMap_id = codesetMapVO.getMapId();
		// The stored map is read before anything is updated because its current name is the key
		// that the archive and publish-history updates below use to find rows. Moving this read
		// after the first update would make those two updates match the new name instead of the
		// old one.
		CodesetMapVO mapVo = getCodesetMapDetails(codesetMap_id, codesetMapVO.getCategoryId());
		String mapName = codesetMapVO.getMapName();
		String mapDesc = codesetMapVO.getDescription();
		String lastModifiedBy = codesetMapVO.getLastModifiedBy();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		int mapId;
		// A null id becomes 0, so the updates target map id 0.
		if (codesetMap_id != null) {
			mapId = Integer.parseInt(codesetMap_id);
		} else {
			mapId = 0;
		}
		int result = 0;
		boolean codesetEdited = false;
		try {
			/*
			 * get connection to database and build SQL Query then write the map data
			 * to database
			 */
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapdtlswhrcsmmid"));
			pstm.setString(1, mapName);
			pstm.setString(2, mapDesc);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, lastModifiedBy);
			pstm.setInt(5, mapId);

			result = pstm.executeUpdate();
			// Each statement is released before the variable is reused, so the finally block only
			// has to close the last statement and the connection.
			ADSConnectionPool.release(pstm);

			// update the map name of the archives from the old map name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapnameofarchives"));
			pstm.setString(1, mapName);
			pstm.setString(2, mapVo.getMapName());
			// Archive rows are matched by the old name together with the category id, not by map
			// id.
			pstm.setInt(3, codesetMapVO.getCategoryId());
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			// update the publish history with the new map name
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmpublishhistory"));
			pstm.setString(1, mapName);
			pstm.setString(2, lastModifiedBy);
			pstm.setTimestamp(3, timeStamp);
			pstm.setString(4, mapVo.getMapName());
			pstm.setInt(5, codesetMapVO.getCategoryId());
			pstm.executeUpdate();

			// The return value reflects only the main map update. The archive and publish-history
			// updates can affect zero rows and still return true.
			if (result > 0) {
				codesetEdited = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in editCodesetMap ", sqlException);
			throw new DaoException("Exception Occured in editCodesetMap method");
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);

		}
		return (codesetEdited);

	}

	/**
	 * Deletes all mapping details from database,given mapId
	 * 
	 * @param map_id
	 *            The id of the codeset map to delete from RDBMS table
	 * @throws DaoException
	 *             if there is a problem in deleting all mapping details
	 */
	public boolean deleteMap(String map_id) throws DaoException {

		// delete codeset map details from database given CSM_MAP_ID

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mapId;
		if (map_id != null) {
			mapId = Integer.parseInt(map_id);
		} else {
			mapId = 0;
		}
		boolean codesetDeleted = false;
		try {
			/*
			 * get connection to database and do delete operation,by writing to
			 * database
			 */
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.dltcsmmapdtlswhrcsmmid"));
			pstm.setInt(1, mapId);

			// Returns true only when at least one row was deleted. An unknown id gives false
			// rather than an exception.
			int i = pstm.executeUpdate();
			if (i > 0) {
				codesetDeleted = true;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in deleteMap method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in deleteMap method,for mapId: " + map_id);
		} finally {
			/* close database connection */
			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetDeleted);
	}

	/**
	 * Saves or creates Mappings in database for given map_id
	 * 
	 * @param List
	 *            of sourceCodeId ,List of targetCodeId,List of seqId, List of
	 *            active flags
	 * 
	 * @param map_id
	 *            the codeset map id
	 * @return true if saved successfully
	 * @throws DaoException
	 *             if there is a problem saving mapping details to database
	 */
	public boolean saveCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds,
			List<Integer> seqIds, List<Integer> actifFlags, String map_id) throws DaoException {
		// Implement Dao Layer to write mapping details to database.
		boolean codesetMapAdded = true;
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// seqIds sets the row count. The other three lists must be at least as long, or get(i)
		// throws and the call fails with a DaoException.
		int size = seqIds.size();
		String query1 = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlstgtcodeid");
		String query2 = QueryReader
				.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instcsmmapdtlssourcecodeid");
		String query3 = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspec");
		try {
			
			
			con = ADSConnectionPool.getConnection();
			
			for (int i = 0; i < size; i++) {
				// A code id of -1 means that side of the mapping is absent. The three branches
				// insert a target-only row, a source-only row, or a full source and target row.
				if ((sourceCodeIds.get(i) == -1) && (targetCodeIds.get(i) != -1)) {
					/*
					 * build SQL Query then write the codset map mapping data with only a
					 * target code to database
					 */
					pstm = con.prepareStatement(query1);
					pstm.setString(1, map_id);
					pstm.setInt(2, targetCodeIds.get(i));
					pstm.setInt(3, seqIds.get(i));
					// An active flag of 0 is stored as "N". Any other value is stored as "Y".
					if (actifFlags.get(i) == 0) {
						pstm.setString(4, "N");
					} else {
						pstm.setString(4, "Y");
					}
					// The final column is always written as "N" for new mappings.
					pstm.setString(5, "N");

				} else {
					if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) == -1)) {
						/*
						 * build SQL Query then write the codset map mapping data with only a
						 * source code to database
						 */
						pstm = con.prepareStatement(query2);
						pstm.setString(1, map_id);
						pstm.setInt(2, sourceCodeIds.get(i));
						pstm.setInt(3, seqIds.get(i));
						if (actifFlags.get(i) == 0) {
							pstm.setString(4, "N");
						} else {
							pstm.setString(4, "Y");
						}
						pstm.setString(5, "N");
					} else {
						if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) != -1)) {
							/*
							 * build SQL Query then write the codset map mapping data with
							 * source and target codes to database
							 */
							pstm = con.prepareStatement(query3);
							pstm.setString(1, map_id);
							pstm.setInt(2, sourceCodeIds.get(i));
							pstm.setInt(3, targetCodeIds.get(i));
							pstm.setInt(4, seqIds.get(i));
							if (actifFlags.get(i) == 0) {
								pstm.setString(5, "N");
							} else {
								pstm.setString(5, "Y");
							}
							pstm.setString(6, "N");
						}
					}
				}
				// Each row is executed on its own statement and then released, so a failure
				// partway leaves the earlier rows already sent to the database.
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception sqlException) {
			codesetMapAdded = false;
			logger.error(ApplicationUtil.escapeJava("Exception Occured in saveCodesetMappings method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings method,for mapId: " + map_id);
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetMapAdded);
	}
  /**
	 * updating map mapping spec for different versions of mappings added to
	 * different maps
	 * 
	 * @param oldMapId
	 *            The id of the old map
	 * 
	 * @param loginuser loginid of user to be updated for modifiedby
	 * 
	 * 
	 * @throws DaoException
	 *             if there is a problem
	 */
	private void updateCodeMappingSpec(String oldMapId, String loginuser) throws DaoException {

		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		/*
		 * get connection to database, delete the old code values and insert the new
		 * ones
		 */

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesassource"));
			// Each of the two delete queries takes the old map id twice.
			pstm.setString(1, oldMapId);
			pstm.setString(2, oldMapId);
			int result = pstm.executeUpdate();
			// The source-side and target-side rows are deleted before the insert, so the insert
			// starts from a map with no old code values.
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletoldcodevaluesasstarget"));
			pstm1.setString(1, oldMapId);
			pstm1.setString(2, oldMapId);
			result = pstm1.executeUpdate();

			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.insertnewcodevaluesassource"));
			// The login user and timestamp are bound twice, once for the created pair and once for
			// the modified pair.
			pstm2.setString(1, loginuser);
			pstm2.setTimestamp(2, timeStamp);
			pstm2.setString(3, loginuser);
			pstm2.setTimestamp(4, timeStamp);
			pstm2.setString(5, oldMapId);
			pstm2.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception Occured during updateCodeMappingSpec method ", e);
			throw new DaoException("Exception Occured in updateCodeMappingSpec method ");

		} finally {
			// The three statements live at the same time here, so each one is released separately
			// before the connection is closed.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	/**
	 * Update Mappings in database for given map_id
	 * 
	 * @param List
	 *            of sourceCodeId ,List of targetCodeId,List of seqId, for given
	 *            map_id
	 * 
	 * 
	 * @return true if updated successfully
	 * @throws DaoException
	 *             if there is a problem in updating mapping details to database
	 */
	public boolean updateCodesetMappings(List<Integer> sourceCodeIds, List<Integer> targetCodeIds,
			List<Integer> seqIds, List<Integer> actifFlags, String map_id) throws DaoException {
		// implement dao layer to update codset map mapping details for given map_id to
		// database,given map_id
		boolean codesetMapUpdated = true;
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// As in the save method, seqIds sets the row count and the other lists must be at least as
		// long.
		int size = seqIds.size();
		try {

			/*
			 * get connection to database and build SQL Query then write the updated
			 * values to database
			 */
			con = ADSConnectionPool.getConnection();
			// This uses the same -1 convention as the save method, but rows are located by
			// sequence id rather than by map id.
			for (int i = 0; i < size; i++) {
				// If only the target is present, the update sets the target code and the active
				// flag.
				if ((sourceCodeIds.get(i) == -1) && (targetCodeIds.get(i) != -1)) {
					pstm = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflgwhrseqid"));
					pstm.setInt(1, targetCodeIds.get(i));
					if (actifFlags.get(i) == 0) {
						pstm.setString(2, "N");
					} else {
						pstm.setString(2, "Y");
					}
					pstm.setInt(3, seqIds.get(i));
				} else {
					// If only the source is present, the update sets the source code and the
					// active flag.
					if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) == -1)) {
						pstm = con.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspeccodeidwhrseqid"));
						pstm.setInt(1, sourceCodeIds.get(i));
						if (actifFlags.get(i) == 0) {
							pstm.setString(2, "N");
						} else {
							pstm.setString(2, "Y");
						}
						pstm.setInt(3, seqIds.get(i));
					} else {
						// If both sides are present, the update sets both codes and the active
						// flag.
						if ((sourceCodeIds.get(i) != -1) && (targetCodeIds.get(i) != -1)) {
							pstm = con.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecsourcetgtcodeids"));
							pstm.setInt(1, sourceCodeIds.get(i));
							pstm.setInt(2, targetCodeIds.get(i));
							if (actifFlags.get(i) == 0) {
								pstm.setString(3, "N");
							} else {
								pstm.setString(3, "Y");
							}

							pstm.setInt(4, seqIds.get(i));
						} else {
							// If both ids are -1, only the active flag is updated for that
							// sequence id.
							pstm = con.prepareStatement(QueryReader
									.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updtcsmmapspecactflagwhrseqid"));
							if (actifFlags.get(i) == 0) {
								pstm.setString(1, "N");
							} else {
								pstm.setString(1, "Y");
							}

							pstm.setInt(2, seqIds.get(i));

						}
					}
				}
				pstm.executeUpdate();
				ADSConnectionPool.release(pstm);
			}
		} catch (Exception sqlException) {
			codesetMapUpdated = false;
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in updateCodesetMappings method" + map_id), sqlException);
			throw new DaoException("Exception Occured in updateCodesetMappings method,for mapId: " + map_id);
		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (codesetMapUpdated);

	}

	/**
	 * fetches All mapping specifications for given map_id from Database.
	 * 
	 * @param map_id
	 *            for codeset map,get mapping specification details
	 * @return list of CodesetMappingSpecVo collection of mapping specifications for
	 *         given map_id
	 * @throws DaoException
	 *             if there is a problem in getting list of All mapping
	 *             specifications,for specified map_id
	 */
	public List getAllMappingSpecifications(String map_id) throws DaoException {

		// The result is an empty list, never null, when the map has no specifications.
		List specList = new ArrayList();
		/* initialising jdbc Resources */
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int mapId;
		if (map_id != null) {
			mapId = Integer.parseInt(map_id);
		} else {
			mapId = 0;
		}
		try {

			/*
			 * get connection to database and build SQL Query then read the mapping
			 * specifications
			 */
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.exportcsmmapspec"));
			pstm.setInt(1, mapId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				CodesetMappingSpecVo mappingSpecVo = new CodesetMappingSpecVo();
				// The map id is copied from the argument as given, not read from the row.
				mappingSpecVo.setMapId(map_id);
				mappingSpecVo.setSourceCodeId(rs.getString("SRC_CODE_ID"));
				mappingSpecVo.setSourceCodeDesc(rs.getString("SRC_CODE_DESC"));
				mappingSpecVo.setSourceSystem(rs.getString("SRC_SYS_NAME"));
				mappingSpecVo.setSourceSystemEnvironment(rs.getString("SRC_SYS_ENV_NAME"));
				mappingSpecVo.setSourceCodeValue(rs.getString("SRC_CODE_VALUE"));
				mappingSpecVo.setSourceCodeName(rs.getString("SRC_CODE_NAME"));
				mappingSpecVo.setSourceCodeset(rs.getString("SRC_CODESET_NAME"));
				mappingSpecVo.setSourceCategory(rs.getString("SRC_CAT_NAME"));
				mappingSpecVo.setTargetCodeId(rs.getString("TGT_CODE_ID"));
				mappingSpecVo.setTargetSystem(rs.getString("TGT_SYS_NAME"));
				mappingSpecVo.setTargetSystemEnvironment(rs.getString("TGT_SYS_ENV_NAME"));
				mappingSpecVo.setTargetCodeDesc(rs.getString("TGT_CODE_DESC"));
				mappingSpecVo.setTargetCodeValue(rs.getString("TGT_CODE_VALUE"));
				mappingSpecVo.setTargetCodeName(rs.getString("TGT_CODE_NAME"));
				mappingSpecVo.setTargetCodeset(rs.getString("TGT_CODESET_NAME"));
				mappingSpecVo.setTargetCategory(rs.getString("TGT_CAT_NAME"));
				// "Y" is exposed as "1" and "N" as "0". Any other stored value leaves the publish
				// flag unset on the result object.
				if (rs.getString("CSM_MAP_PUBLISH_FLAG").equals("Y")) {
					mappingSpecVo.setPublishFlag("1");
				} else {
					if (rs.getString("CSM_MAP_PUBLISH_FLAG").equals("N")) {
						mappingSpecVo.setPublishFlag("0");
					}
				}
				// The delete flag follows the same "Y" to "1", "N" to "0" rule as the publish
				// flag.
				if (rs.getString("CSM_MAP_DELETE_FLAG").equals("Y")) {
					mappingSpecVo.setDeleteFlag("1");
				} else {
					if (rs.getString("CSM_MAP_DELETE_FLAG").equals("N")) {
						mappingSpecVo.setDeleteFlag("0");
					}
				}
				mappingSpecVo.setSeqId(rs.getString("CSM_MAP_SEQUENCE_ID"));
				// Both a SQL NULL and the literal text "null" are turned into an empty string, so
				// callers never receive either form for the audit fields.
				if (("null".equals(rs.getString("CSM_MAP_CREATEDBY")) || rs.getString("CSM_MAP_CREATEDBY") == null)) {
					mappingSpecVo.setCreatedBy("");
				} else {
					mappingSpecVo.setCreatedBy(rs.getString("CSM_MAP_CREATEDBY"));
				}
				if (("null".equals(rs.getString("CSM_MAP_CREATED_DATE")) || rs.getString("CSM_MAP_CREATED_DATE") == null)) {
					mappingSpecVo.setCreatedDate("");
				} else {
					mappingSpecVo.setCreatedDate(rs.getString("CSM_MAP_CREATED_DATE"));
				}				if (("null".equals(rs.getString("CSM_MAP_MODIFIEDBY")) || rs.getString("CSM_MAP_MODIFIEDBY") == null)) {mappingSpecVo.setModifiedBy("");
				} else {
					mappingSpecVo.setModifiedBy(rs.getString("CSM_MAP_MODIFIEDBY"));
				}
				if (("null".equals(rs.getString("CSM_MAP_MODIFIED_DATE")) || rs.getString("CSM_MAP_MODIFIED_DATE") == null)) {
					mappingSpecVo.setModifiedDate("");
				} else {
					mappingSpecVo.setModifiedDate(rs.getString("CSM_MAP_MODIFIED_DATE"));
				}
				specList.add(mappingSpecVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured in getAllMappingSpecifications method " + map_id),
					sqlException);
			throw new DaoException("Exception Occured in getAllMappingSpecifications method,for mapId: " + map_id);

		} finally {
			/* close database connection */

			ADSConnectionPool.release(rs, pstm, con);
		}
		return (specList);
	}
}
