package com.brivonix.codesetmanager.dao;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.QueryReader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the codeset map's links to source and target codesets and system environments, and its
 * code mapping rows, in step when a map is edited.
 */
public class CodesetMapDAO {
	private static final Logger logger = LogManager.getLogger(CodesetMapDAO.class);

	/**
	 * Returns true when a batch fails with BatchUpdateException, because that exception is caught
	 * and logged, not rethrown. Any other failure is rethrown as DaoException.
	 */
	public boolean updateCodesetMapDetails(CodesetMapVO codesetMapVO) throws DaoException {
		boolean flag = true;
		Connection con = null;
		PreparedStatement pstm = null, pstm2 = null;
		String oldMapId = codesetMapVO.getMapId();
		// The stored state is read before any change, so the old and new lists can be compared to
		// find what to delete and what to insert.
		CodesetMapVO codesetMapVO1 = getCsmMapDetails(oldMapId);
		String oldSourceCodesets = codesetMapVO1.getCsmSourceCodeset(), oldSourceEnvs = codesetMapVO1
				.getCsmSourceSystemEnv();
		String oldTgtCodesets = codesetMapVO1.getCsmTargetCodeset(), oldTgtEnvs = codesetMapVO1
				.getCsmTargetSystemEnv();

		// new source and target codesets and environments
		String newSourceCodesets = codesetMapVO.getCsmSourceCodeset(), newSourceEnvs = codesetMapVO
				.getCsmSourceSystemEnv();
		String newTgtCodesets = codesetMapVO.getCsmTargetCodeset(), newTgtEnvs = codesetMapVO
				.getCsmTargetSystemEnv();
		List<String> deleteSourceCodesetsList = new ArrayList<>(), deleteSourceEnvsList = new ArrayList<>(), deleteTgtCodesetsList = new ArrayList<>(),
				deleteTgtEnvsList = new ArrayList<>(), insertSourceCodesetsList = new ArrayList<>(), insertSourceEnvsList = new ArrayList<>(),
				insertTgtCodesetsList = new ArrayList<>(), insertTgtEnvsList = new ArrayList<>();
		List<String> oldSourceCodesetsList = null, oldSourceCodesetIds = null;
		List<String> oldSourceEnvsList = null;
		// Lists are joined with backticks. Splitting an empty string gives one empty element, so
		// every loop below skips "".
		oldSourceCodesetsList = Arrays.asList(oldSourceCodesets.split("`"));
		oldSourceCodesetIds = new ArrayList<>();
		for (String oldSourceCodeset : oldSourceCodesetsList) {
			// Stored codeset entries have the form "id:name". Only the id is kept, because the new
			// list holds bare ids.
			String[] codesetIdName = oldSourceCodeset.split(":");
			oldSourceCodesetIds.add(codesetIdName[0]);
		}
		// New codeset entries are compared as whole strings with the stored ids. For example,
		// stored "7:Foo" becomes "7", and new "7" then counts as unchanged.
		List<String> newSourceCodesetsList = Arrays.asList(newSourceCodesets.split("`"));
		for (String newcodeset : newSourceCodesetsList) {
			if (!oldSourceCodesetIds.contains(newcodeset)
					&& !newcodeset.equalsIgnoreCase("")) {
				insertSourceCodesetsList.add(newcodeset);
			}
		}
		for (String oldcodeset : oldSourceCodesetIds) {
			if (!newSourceCodesetsList.contains(oldcodeset)
					&& !oldcodeset.equalsIgnoreCase("")) {
				deleteSourceCodesetsList.add(oldcodeset);
			}
		}
		List<String> oldTgtCodesetsList = Arrays.asList(oldTgtCodesets.split("`"));
		List<String> oldTgtCodesetIds = new ArrayList<>();
		for (String oldTgtCodeset : oldTgtCodesetsList) {
			String[] codesetIdName = oldTgtCodeset.split(":");
			oldTgtCodesetIds.add(codesetIdName[0]);

		}
		List<String> newTgtCodesetsList = Arrays.asList(newTgtCodesets.split("`"));
		for (String newcodeset : newTgtCodesetsList) {
			if (!oldTgtCodesetIds.contains(newcodeset)
					&& !newcodeset.equalsIgnoreCase("")) {
				insertTgtCodesetsList.add(newcodeset);
			}
		}
		for (String oldcodeset : oldTgtCodesetIds) {
			if (!newTgtCodesetsList.contains(oldcodeset)
					&& !oldcodeset.equalsIgnoreCase("")) {
				deleteTgtCodesetsList.add(oldcodeset);
			}
		}

		// source codesets env ids
		oldSourceEnvsList = Arrays.asList(oldSourceEnvs.split("`"));
		// Check if source environment list is not set
		// In this case oldSourceEnvsList will be set to an empty list
		if (oldSourceEnvsList.size() == 1 && "".equalsIgnoreCase(oldSourceEnvsList.get(0)))
			oldSourceEnvsList = new ArrayList();
		// Environment entries are compared as whole strings. A change to any part of an entry
		// counts as one delete plus one insert.
		List<String> newSourceEnvsList = Arrays.asList(newSourceEnvs.split("`"));
		for (String newEnv : newSourceEnvsList) {
			if (!oldSourceEnvsList.contains(newEnv) && !newEnv.equalsIgnoreCase("")) {
				insertSourceEnvsList.add(newEnv);

			}
		}
		for (String oldEnv : oldSourceEnvsList) {
			if (!newSourceEnvsList.contains(oldEnv) && !oldEnv.equalsIgnoreCase("")) {
				deleteSourceEnvsList.add(oldEnv);
			}
		}

		// The target list is not reset to empty like the source list. The "" checks below still
		// keep a blank entry out of both diffs.
		List<String> oldTgtEnvsList = Arrays.asList(oldTgtEnvs.split("`"));
		List<String> newTgtEnvsList = Arrays.asList(newTgtEnvs.split("`"));
		for (String newEnv : newTgtEnvsList) {
			if (!oldTgtEnvsList.contains(newEnv) && !newEnv.equalsIgnoreCase("")) {
				insertTgtEnvsList.add(newEnv);
			}
		}
		for (String oldEnv : oldTgtEnvsList) {
			if (!newTgtEnvsList.contains(oldEnv) && !oldEnv.equalsIgnoreCase("")) {
				deleteTgtEnvsList.add(oldEnv);
			}
		}
		try {
			con = ADSConnectionPool.getConnection();
			// This runs before the link rows change. updateCodeMappings below opens its own
			// connection and reads those rows through the pool.
			editCodesetMap(codesetMapVO);
			// delete source codesets
			String delCsmCodesetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmcodesets");
			pstm = con.prepareStatement(delCsmCodesetQuery);
			// Below is common code to set the parameters in prepared statement
			// for deletion of target and source codesets
			if (deleteSourceCodesetsList.size() > 0) {
				for (String codesetToBeDeleted : deleteSourceCodesetsList) {
					if (!codesetToBeDeleted.equalsIgnoreCase("")) {
						pstm.setString(1, oldMapId);
						pstm.setString(2, codesetToBeDeleted);
						pstm.setString(3, "SOURCE");
						pstm.addBatch();
						pstm.clearParameters();
					}
				}
				pstm.executeBatch();
			}
			// Each batch gets a freshly prepared statement, so no queued rows carry over between
			// the SOURCE and TARGET passes.
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(delCsmCodesetQuery);
			if (deleteTgtCodesetsList.size() > 0) {
				for (String codesetToBeDeleted : deleteTgtCodesetsList) {
					if (!codesetToBeDeleted.equalsIgnoreCase("")) {
						pstm.setString(1, oldMapId);
						pstm.setString(2, codesetToBeDeleted);
						pstm.setString(3, "TARGET");
						pstm.addBatch();
						pstm.clearParameters();
					}
				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);
			// delete environments
			String delCsmEnvsQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmenvs");
			pstm = con.prepareStatement(delCsmEnvsQuery);
			// Below is common code to set the parameters in prepared statement
			// for deletion of target and source environments
			if (deleteTgtEnvsList.size() > 0) {
				for (String envToBeDeleted : deleteTgtEnvsList) {
					if (!envToBeDeleted.equalsIgnoreCase("")) {
						// An entry to delete needs at least "id:name". A blank name is bound as a
						// single space, matching how updateCodeMappings binds it.
						String[] envidName = envToBeDeleted.split(":");
						pstm.setString(1, oldMapId);
						pstm.setString(2, envidName[0]);
						if ("".equalsIgnoreCase(envidName[1]))
							pstm.setString(3, " ");
						else
							pstm.setString(3, envidName[1]);
						pstm.setString(4, "TARGET");
						pstm.addBatch();
						pstm.clearParameters();
					}

				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);

			pstm = con.prepareStatement(delCsmEnvsQuery);
			if (deleteSourceEnvsList.size() > 0) {
				for (String envToBeDeleted : deleteSourceEnvsList) {
					if (!envToBeDeleted.equalsIgnoreCase("")) {
						String[] envidName = envToBeDeleted.split(":");
						pstm.setString(1, oldMapId);
						pstm.setString(2, envidName[0]);
						if ("".equalsIgnoreCase(envidName[1]))
							pstm.setString(3, " ");
						else
							pstm.setString(3, envidName[1]);
						pstm.setString(4, "SOURCE");
						pstm.addBatch();
						pstm.clearParameters();
					}

				}
				pstm.executeBatch();
			}
			ADSConnectionPool.release(pstm);
			// insert source codesets and env
			// instintocsmcodesets
			String insrtCsmCodesetQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmcodesets");
			pstm2 = con.prepareStatement(insrtCsmCodesetQuery);
			if (insertSourceCodesetsList.size() > 0) {
				for (int i = 0; i < insertSourceCodesetsList.size(); i++) {
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, insertSourceCodesetsList.get(i));
					pstm2.setString(3, "SOURCE");
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(insrtCsmCodesetQuery);
			// insert target codesets
			if (insertTgtCodesetsList.size() > 0) {
				for (int i = 0; i < insertTgtCodesetsList.size(); i++) {
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, insertTgtCodesetsList.get(i));
					pstm2.setString(3, "TARGET");
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			// instintocsmsystemenvs
			String insrtCsmCodesetEnvQuery = QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmsystemenvs");
			pstm2 = con.prepareStatement(insrtCsmCodesetEnvQuery);
			// insert target codeset environments
			if (insertTgtEnvsList.size() > 0) {
				for (int i = 0; i < insertTgtEnvsList.size(); i++) {
					// An entry to insert must have three ':'-separated parts. Otherwise indexing
					// throws, and the error surfaces as DaoException.
					String[] envIdName = insertTgtEnvsList.get(i).split(":");
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, envIdName[0]);
					pstm2.setString(3, envIdName[1]);
					pstm2.setString(4, "TARGET");
					pstm2.setString(5, envIdName[2]);
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			ADSConnectionPool.release(pstm2);

			pstm2 = con.prepareStatement(insrtCsmCodesetEnvQuery);
			// insert new source codeset environments
			if (insertSourceEnvsList.size() > 0) {
				for (int i = 0; i < insertSourceEnvsList.size(); i++) {
					String[] envIdName = insertSourceEnvsList.get(i).split(":");
					pstm2.setString(1, oldMapId);
					pstm2.setString(2, envIdName[0]);
					pstm2.setString(3, envIdName[1]);
					pstm2.setString(4, "SOURCE");
					pstm2.setString(5, envIdName[2]);
					pstm2.addBatch();
					pstm2.clearParameters();
				}
				pstm2.executeBatch();
			}
			// code mapping updation
			// no old source codesets or environments were present
			if (oldSourceCodesetsList.get(0).equalsIgnoreCase("")
					&& oldSourceCodesetsList.size() == 1 && oldSourceEnvsList.size() == 0)
				updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
						insertSourceCodesetsList, insertSourceEnvsList, codesetMapVO);
			// all old source combinations are deleted
			else if (isOldDeleteSame(oldSourceCodesetIds, deleteSourceCodesetsList,
					oldSourceEnvsList, deleteSourceEnvsList))
				updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
						insertSourceCodesetsList, insertSourceEnvsList, codesetMapVO);
			else {
				// if old source codesets are deleted
				if (deleteSourceCodesetsList.size() > 0) {
					// Partial change. A mapping is removed for every (codeset, environment) pair
					// that loses either member. That is deleted codesets with all old
					// environments, then all old codesets with deleted environments. A pair whose
					// codeset and environment were both deleted is visited twice.
					updateCodeMappings(deleteSourceCodesetsList, oldSourceEnvsList,
							new ArrayList(), new ArrayList(), codesetMapVO);
				}
				// if old source environments are deleted
				if (deleteSourceEnvsList.size() > 0) {
					updateCodeMappings(oldSourceCodesetIds, deleteSourceEnvsList,
							new ArrayList(), new ArrayList(), codesetMapVO);
				}
				// new codesets are inserted
				if (insertSourceCodesetsList.size() > 0) {
					// Source environment + old environments
					List<String> insertEnvslist = new ArrayList();
					// New codesets pair with new environments and with the old environments that
					// remain. For example, old {E1,E2}, E2 deleted, E3 added gives {E3,E1}.
					for (String insert : insertSourceEnvsList)
						insertEnvslist.add(insert);
					if (oldSourceEnvsList.size() > 0) {
						for (String oldEnv : oldSourceEnvsList) {
							if (!deleteSourceEnvsList.contains(oldEnv)
									&& !oldEnv.equalsIgnoreCase(""))
								insertEnvslist.add(oldEnv);
						}
					}
					// Empty delete lists make updateCodeMappings only insert.
					updateCodeMappings(new ArrayList(), new ArrayList(),
							insertSourceCodesetsList, insertEnvslist, codesetMapVO);

				}
				// old source codesets + new source environments inserted
				if (insertSourceEnvsList.size() > 0) {
					// New environments pair only with old codesets that remain. Their pairs with
					// new codesets were already covered by the block above, so no pair is inserted
					// twice.
					List<String> insertCodesetlist = new ArrayList();
					// old source codesets
					if (oldSourceCodesetIds.size() > 0) {
						for (String oldCodeset : oldSourceCodesetIds) {
							if (!deleteSourceCodesetsList.contains(oldCodeset)
									&& !oldCodeset.equalsIgnoreCase(""))
								insertCodesetlist.add(oldCodeset);
						}
					}
					updateCodeMappings(new ArrayList(), new ArrayList(),
							insertCodesetlist, insertSourceEnvsList, codesetMapVO);
				}
			}
			// The mapping spec is updated only after every link and mapping change has gone
			// through.
			String loginUser = codesetMapVO.getLastModifiedBy();
			updateCodeMappingSpec(oldMapId, loginUser);
		} catch (BatchUpdateException batchException) {
			// The update counts may be shorter than the batch. The error is logged once for each
			// entry marked EXECUTE_FAILED.
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ",
							batchException);
			}
			return flag;
		} catch (Exception exception) {
			flag = false;
			logger.error("Exception Occured during updateCodesetMapDetails method ",
					exception);
			throw new DaoException("Exception Occured in updateCodesetMapDetails method ");
		} finally {
			ADSConnectionPool.release(pstm2);
			// The statement, both statement variables and the connection are released whatever the
			// outcome.
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * Every (codeset, environment) pair in the cross product of each list pair is resolved to
	 * target code ids. Codes from the delete pairs lose their mapping rows, and codes from the
	 * insert pairs gain new ones. Empty lists give no pairs, so that half only runs empty batches.
	 */
	public void updateCodeMappings(List<String> deletecodesets, List<String> deleteenvs,
			List<String> insertcodesets, List<String> insertenvs, CodesetMapVO codesetMapVO)
					throws DaoException {
		Connection con = null;
		String[] sysIdName;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> targetCodes = new ArrayList(), insertCodes = new ArrayList();
		CommonDao commonDao = new CommonDao();
		// One timestamp is used for both the created and modified columns of every row inserted in
		// this call.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			// get the target codes for which the code mapping needs to
			// be deleted
			String getMapIdsQuery = QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.selecttargetcodeswheretargndsys");
			for (String codeset : deletecodesets) {
				for (String env : deleteenvs) {
					// The statement is prepared again for each pair and released with its result
					// set, so only one cursor is open at a time.
					pstm = con.prepareStatement(getMapIdsQuery);
					// Entries must split into at least three parts. Parts 1, 0 and 2 are bound in
					// that order, and a blank part 1 is bound as a single space.
					sysIdName = env.split(":");
					pstm.setString(1, codeset);
					if ("".equalsIgnoreCase(sysIdName[1]))
						pstm.setString(2, " ");
					else
						pstm.setString(2, sysIdName[1]);
					pstm.setString(3, sysIdName[0]);
					pstm.setString(4, sysIdName[2]);
					rs = pstm.executeQuery();
					while (rs.next()) {
						targetCodes.add(rs.getString("CODE_ID"));
					}
					ADSConnectionPool.release(rs, pstm);
				}
			}

			// delete code mapping
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.deletecsmspec"));
			// A code returned by several pairs is added to the batch once per pair.
			for (String code : targetCodes) {
				pstm.setString(1, codesetMapVO.getMapId());
				pstm.setString(2, code);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();

			// insert code mapping
			// get the target codes for which the code mapping needs to
			// be inserted
			ADSConnectionPool.release(pstm);
			for (String codeset : insertcodesets) {
				for (String env : insertenvs) {
					pstm = con.prepareStatement(getMapIdsQuery);
					sysIdName = env.split(":");
					pstm.setString(1, codeset);
					if ("".equalsIgnoreCase(sysIdName[1]))
						pstm.setString(2, " ");
					else
						pstm.setString(2, sysIdName[1]);
					pstm.setString(3, sysIdName[0]);
					pstm.setString(4, sysIdName[2]);
					rs = pstm.executeQuery();
					while (rs.next()) {
						insertCodes.add(rs.getString("CODE_ID"));
					}
					ADSConnectionPool.release(rs, pstm);
				}
			}

			// insert code mapping spec
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.codesetmanager.dao.codesetmapdao.instintocsmmapspecsource"));
			// Both "N" flags and the user and time values are set on every new mapping row. The
			// same user is written as creator and modifier.
			for (int i = 0; i < insertCodes.size(); i++) {
				pstm.setString(1, codesetMapVO.getMapId());
				pstm.setString(2, insertCodes.get(i));
				pstm.setString(3, "N");
				pstm.setString(4, "N");
				pstm.setString(5, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, codesetMapVO.getLastModifiedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			pstm.executeBatch();
		} catch (BatchUpdateException batchException) {
			int[] insertCount = batchException.getUpdateCounts();
			for (int i = 0; i < insertCount.length; i++) {
				if (insertCount[i] == Statement.EXECUTE_FAILED)
					logger.error("Exception occured in Method :deleteMapAssignmentStatus  ",
							batchException);
			}
			// A batch failure here is logged and swallowed, so the caller carries on with the next
			// step.
			return;
		} catch (Exception sqlException) {
			logger.error(
					"Exception Occured during insertCodesetsAndEnvsNewVersion method ",
					sqlException);
			throw new DaoException(
					"Exception Occured in insertCodesetsAndEnvsNewVersion method ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	
}
