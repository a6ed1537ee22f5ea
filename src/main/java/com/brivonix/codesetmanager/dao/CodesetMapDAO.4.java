package com.brivonix.codesetmanager.dao;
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
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Data-access methods that save, look up, publish, unpublish, update and delete
 * codeset mappings and their specifications, plus the helper that reads a mapping's
 * details.
 */
public class CodesetMapDAO {

	/**
	 * Shared by every method; SQL failures are logged here before being rethrown as DaoException.
	 */
	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	/**
	 * Adds one spec row to the mapping for each code found under its source codesets and source
	 * systems. Both flag columns start as "N", and create and update use the same user and
	 * timestamp.
	 */
	public boolean saveCodesetMappings(CodesetMapVO codesetMapvo) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		String csmMapId = codesetMapvo.getMapId();

		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			// Any non-empty flag picks the source branch of getTargetCodes, so this list holds
			// plain CODE_ID values. With no source codes the batch is empty, zero rows are written
			// and the method still returns true.
			List<String> sourceCodesList = getTargetCodes(csmMapId, "sourceEnv");
			pstm = con.prepareStatement(getMapIdsQuery);
			CommonDao common = new CommonDao();
			Timestamp timeStamp = common.getDateTime();
			for (int i = 0; i < sourceCodesList.size(); i++) {
				pstm.setString(1, csmMapId);
				pstm.setString(2, sourceCodesList.get(i));
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, codesetMapvo.getCreateBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codesetMapvo.getCreateBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// The batch returns one count per added row, so a full run gives the same length as
			// sourceCodesList.
			int[] j = pstm.executeBatch();
			if (j.length == sourceCodesList.size()) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during saveCodesetMappings method ", sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * An empty flag reads target codes and returns entries shaped
	 * "CODE_ID~CODE_STND_VALUE~codesetName". Any other flag reads source codes and returns bare
	 * CODE_ID values. One query runs for every pair of codeset and system, so 2 codesets and 3
	 * systems mean 6 queries.
	 */
	public List getTargetCodes(String mapid, String flag) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> targetCodes = new ArrayList<String>();
		// The strings come from getCsmMapDetails: codesets are "id:name:category" and systems are
		// "systemName:envName:systemId", with entries joined by backticks.
		CodesetMapVO codesetMapvo = getCsmMapDetails(mapid);
		String[] sourceEnvs = codesetMapvo.getCsmSourceSystemEnv().split("`");
		String[] sourceCodesets = codesetMapvo.getCsmSourceCodeset().split("`");
		String[] targetEnvs = codesetMapvo.getCsmTargetSystemEnv().split("`");
		String[] targetCodesets = codesetMapvo.getCsmTargetCodeset().split("`");
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");

			// The non-empty checks below stop an empty mapping from reaching the loops, where
			// splitting "" would yield one empty entry.
			if ("".equalsIgnoreCase(flag)) {
				if (!codesetMapvo.getCsmTargetSystemEnv().equalsIgnoreCase("")
						&& !codesetMapvo.getCsmTargetCodeset().equalsIgnoreCase("")) {
					for (int i = 0; i < targetCodesets.length; i++) {
						for (int j = 0; j < targetEnvs.length; j++) {
							pstm = con.prepareStatement(getMapIdsQuery);
							String[] sysIdName = targetEnvs[j].split(":");
							String[] codesetIdName = targetCodesets[i].split(":");
							pstm.setString(1, codesetIdName[0]);
							// An empty environment name is bound as a single space rather than an
							// empty string.
							if ("".equalsIgnoreCase(sysIdName[1])) {
								pstm.setString(2, " ");
							} else {
								pstm.setString(2, sysIdName[1]);
							}
							pstm.setString(3, sysIdName[0]);
							pstm.setString(4, sysIdName[2]);
							rs = pstm.executeQuery();
							while (rs.next()) {
								targetCodes.add(
										rs.getString("CODE_ID") + "~" + rs.getString("CODE_STND_VALUE") + "~"
												+ codesetIdName[1]);
							}
							// Each pair gets its own statement, so it is released here before the
							// next prepare replaces it. Otherwise only the last one would be
							// closed in finally.
							ADSConnectionPool.release(rs, pstm);
						}
					}
				}
			} else {
				if (!codesetMapvo.getCsmSourceSystemEnv().equalsIgnoreCase("")
						&& !codesetMapvo.getCsmSourceCodeset().equalsIgnoreCase("")) {
					for (int i = 0; i < sourceCodesets.length; i++) {
						for (int j = 0; j < sourceEnvs.length; j++) {
							pstm = con.prepareStatement(getMapIdsQuery);
							String[] sysIdName = sourceEnvs[j].split(":");
							String[] codesetIdName = sourceCodesets[i].split(":");
							pstm.setString(1, codesetIdName[0]);
							if ("".equalsIgnoreCase(sysIdName[1])) {
								pstm.setString(2, " ");
							} else {
								pstm.setString(2, sysIdName[1]);
							}
							pstm.setString(3, sysIdName[0]);
							pstm.setString(4, sysIdName[2]);
							rs = pstm.executeQuery();
							while (rs.next()) {
								targetCodes.add(rs.getString("CODE_ID"));
							}
							ADSConnectionPool.release(rs, pstm);
						}
					}
				}
			}
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting target codes for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in getTargetCodes method, for mapId: " + mapid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return targetCodes;
	}

	/**
	 * Runs three batches on one connection, in order: code updates, publish flags, then logical
	 * deletes. Code and publish entries are "value-seqId" and are split on the first "-", so a
	 * value that contains "-" would split in the wrong place. The delete list holds bare seqIds.
	 */
	public boolean saveCodesetMappings(List<String> targetCodesList, List<String> publishFlagList,
			List<String> deleteFlagList, String loginuser, String mapId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao common = new CommonDao();
		Timestamp timeStamp = common.getDateTime();
		boolean flag = false;
		boolean publishFlag = false;

		try {
			con = ADSConnectionPool.getConnection();
			String updateTargetCode = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatetargetcodewhrseqid");
			pstm = con.prepareStatement(updateTargetCode);

			for (int i = 0; i < targetCodesList.size(); i++) {
				// tokens[0] is the new target code and tokens[1] is the spec row's seqId; for
				// example "ABC-42" sets code ABC on row 42.
				String[] tokens = targetCodesList.get(i).split("-");
				pstm.setString(1, tokens[0]);
				pstm.setString(2, loginuser);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, tokens[1]);
				pstm.addBatch();
				pstm.clearParameters();
			}

			int[] j = pstm.executeBatch();
			if (j.length == targetCodesList.size()) {
				flag = true;
			}

			String updatePublishFlag = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatepublishflagwhrseqid");
			// The statement is released before the variable is reused, so that only the last
			// statement is left for finally.
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(updatePublishFlag);

			for (int i = 0; i < publishFlagList.size(); i++) {
				String[] tokens = publishFlagList.get(i).split("-");
				// Only "1" publishes (Y). Any other value stores N and marks the whole mapping for
				// unpublishing after all batches.
				if (tokens[0].equalsIgnoreCase("1")) {
					pstm.setString(1, "Y");
				} else {
					publishFlag = true;
					pstm.setString(1, "N");
				}
				pstm.setString(2, loginuser);
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, tokens[1]);
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] k = pstm.executeBatch();
			if (k.length == targetCodesList.size()) {
				flag = true;
			}
			String updateDeleteFlag = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(updateDeleteFlag);

			for (int i = 0; i < deleteFlagList.size(); i++) {
				pstm.setString(1, loginuser);
				pstm.setTimestamp(2, timeStamp);
				pstm.setString(3, deleteFlagList.get(i));
				pstm.addBatch();
				pstm.clearParameters();
			}
			int[] l = pstm.executeBatch();
			if (l.length == targetCodesList.size()) {
				flag = true;
			}
			// unPublishCodeMapping takes its own connection, so it runs as a separate statement
			// after the three batches.
			if (publishFlag) {
				unPublishCodeMapping(mapId);
			}
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED) {
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ", batchException);
				}
			}
			return flag;
		} catch (SQLException sqlException) {
			flag = false;
			logger.error("Exception Occured during saveCodesetMappings() in CodesetMapDao", sqlException);
			throw new DaoException("Exception Occured in saveCodesetMappings() method, in CodesetMapDao");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Eligible only when the first query returns a row and the second returns none. No row from
	 * the first query, or any row from the second, makes it false. The map id must parse as an int
	 * after trimming, or NumberFormatException escapes.
	 */
	public boolean isCodeMappingEligibleToPublish(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		boolean isEligibleToPublish = true;
		try {
			con = ADSConnectionPool.getConnection();
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublishtwo"));
			pstm3.setInt(1, Integer.parseInt(mapid.trim()));
			rs1 = pstm3.executeQuery();
			if (rs1.next()) {
				pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.iseligibletopublish"));
				pstm2.setInt(1, Integer.parseInt(mapid.trim()));
				rs = pstm2.executeQuery();
				if (rs.next()) {
					isEligibleToPublish = false;
				}
			} else {
				isEligibleToPublish = false;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured isCodeMappingEligibleToPublish method, for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in isCodeMappingEligibleToPublish method ,for mapid " + mapid);
		} finally {
			// Every statement and result set is released; those never opened are still null.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs1, pstm3);
			ADSConnectionPool.release(rs, pstm2, con);
		}
		return isEligibleToPublish;
	}

	/**
	 * Runs on its own connection and commits independently of any caller's batches.
	 */
	public void unPublishCodeMapping(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.unpublishcodesetmap");
			pstm = con.prepareStatement(publishQuery);
			pstm.setString(1, mapid);
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Unpublishing codesetmap for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in unPublishCodeMapping method, for mapid " + mapid);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Each entry is "mapId:codeId" and inserts one spec row with both flags "N".
	 */
	public void updateCodesetMappingSpec(List<String> mapidList, String loginuser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource");
			pstm = con.prepareStatement(publishQuery);
			for (String mapid : mapidList) {
				String[] mapIdCodeId = mapid.split(":");
				CommonDao common = new CommonDao();
				Timestamp timeStamp = common.getDateTime();
				pstm.setString(1, mapIdCodeId[0]);
				pstm.setString(2, mapIdCodeId[1]);
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, loginuser);
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, loginuser);
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// Batch failures are caught here so that they are only logged, not rethrown. The
			// update counts line up with mapidList by index, which is how a failed index is traced
			// back to its code id.
			try {
				pstm.executeBatch();
			} catch (BatchUpdateException bue) {
				int[] updateCounts = bue.getUpdateCounts();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < updateCounts.length; i++) {
					if (updateCounts[i] == Statement.EXECUTE_FAILED) {
						String mapid = mapidList.get(i);
						String[] mapIdCodeId = mapid.split(":");
						buffer.append(mapIdCodeId[1]).append(",");
					}
				}
				logger.error(ApplicationUtil.escapeJava(
						"BatchUpdateException occured during updateCodesetMappingSpec for the following code "
								+ buffer));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updateCodesetMappingSpec method ", sqlException);
			throw new DaoException("Exception Occured in updateCodesetMappingSpec method ");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Logical delete: the row is marked through the update query, not removed, and the user and
	 * time are stamped on it.
	 */
	public void updateDeleteFlagForSpec(String seqId, String loginuser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			String publishQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.updatelogicaldelete");
			pstm = con.prepareStatement(publishQuery);
			CommonDao common = new CommonDao();
			Timestamp timeStamp = common.getDateTime();
			pstm.setString(1, loginuser);
			pstm.setTimestamp(2, timeStamp);
			pstm.setString(3, seqId);
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava(
							"Exception Occured during updating codesetmapspec delete flag for seqid " + seqId),
					sqlException);
			throw new DaoException(
					"Exception Occured in updateDeleteFlagForSpec method , delete flag for seqid " + seqId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Joins the mapping's codesets and systems into backtick-separated strings, split by SOURCE or
	 * TARGET type. For example, two source codesets give "12:Colors:Ref`15:Sizes:Ref". A mapping
	 * with no rows leaves all four fields as "".
	 */
	public CodesetMapVO getCsmMapDetails(String mapid) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CodesetMapVO codesetMapvo = new CodesetMapVO();
		String sourceCodesets = "";
		String targetCodesets = "";
		String sourceEnvs = "";
		String targetEnvs = "";
		try {
			con = ADSConnectionPool.getConnection();
			String getMapIdsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmcodesets");
			pstm = con.prepareStatement(getMapIdsQuery);
			pstm.setString(1, mapid);
			rs = pstm.executeQuery();
			int sourcecount = 0;
			int targetcount = 0;
			StringBuilder sbSrc = new StringBuilder();
			StringBuilder sbTgt = new StringBuilder();
			while (rs.next()) {
				if (rs.getString("CSM_MAP_CODESET_TYPE").equalsIgnoreCase("SOURCE")) {
					// The counter only decides whether a backtick separator comes before the
					// entry; the first entry has none.
					if (sourcecount == 0) {
						sbSrc.append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
						sourcecount = 1;
					} else {
						sbSrc.append("`").append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
					}
				} else if (rs.getString("CSM_MAP_CODESET_TYPE").equalsIgnoreCase("TARGET")) {
					if (targetcount == 0) {
						sbTgt.append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
						targetcount = 1;
					} else {
						sbTgt.append("`").append(rs.getString("CSM_MAP_CODESET_ID")).append(":")
								.append(rs.getString("CODESET_NAME")).append(":")
								.append(rs.getString("CATEGORY_NAME"));
					}
				}
			}
			sourceCodesets = sbSrc.toString();
			targetCodesets = sbTgt.toString();
			// The first statement and result set are closed before the same variables are reused
			// for the systems query.
			ADSConnectionPool.release(rs, pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selectcsmenvs"));
			pstm.setString(1, mapid);
			rs = pstm.executeQuery();
			int sourceEnvcount = 0;
			int targetEnvcount = 0;
			while (rs.next()) {
				// A null system or environment name becomes "", so the entry keeps three ":"
				// parts, such as ":env:7", and split(":") in getTargetCodes still finds index 2.
				String systemName = rs.getString("CSM_MAP_SYSTEM_NAME") == null ? ""
						: rs.getString("CSM_MAP_SYSTEM_NAME").trim();
				String systemEnvName = rs.getString("CSM_MAP_SYS_ENV_NAME") == null ? ""
						: rs.getString("CSM_MAP_SYS_ENV_NAME").trim();
				if (rs.getString("CSM_MAP_SYS_ENV_TYPE").equalsIgnoreCase("SOURCE")) {
					if (sourceEnvcount == 0) {
						sourceEnvs = sourceEnvs + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
						sourceEnvcount = 1;
					} else {
						sourceEnvs = sourceEnvs + "`" + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
					}
				} else if (rs.getString("CSM_MAP_SYS_ENV_TYPE").equalsIgnoreCase("TARGET")) {
					if (targetEnvcount == 0) {
						targetEnvs = targetEnvs + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
						targetEnvcount = 1;
					} else {
						targetEnvs = targetEnvs + "`" + systemName + ":" + systemEnvName + ":"
								+ rs.getString("CSM_MAP_SYSTEM_ID");
					}
				}

			}
			codesetMapvo.setCsmSourceCodeset(sourceCodesets.trim());
			codesetMapvo.setCsmSourceSystemEnv(sourceEnvs.trim());
			codesetMapvo.setCsmTargetCodeset(targetCodesets.trim());
			codesetMapvo.setCsmTargetSystemEnv(targetEnvs.trim());
		} catch (SQLException sqlException) {
			logger.error(
					ApplicationUtil.escapeJava("Exception Occured during Getting CSMMapDetails for mapid " + mapid),
					sqlException);
			throw new DaoException("Exception Occured in getCsmMapDetails method, for mapid " + mapid);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetMapvo;
	}
}
