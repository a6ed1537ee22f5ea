/*
 * Adds, removes and reads links between business terms, and deletes associations of target objects
 * after an environment delete and reload. Each operation runs a statement looked up by key through
 * QueryReader. The insert and delete methods send one batch of (term id, associated term id) pairs
 * and report through a RequestStatus. The two readers run the same query for one term, one
 * building full records and the other keeping only ids. Every method except the last borrows and
 * releases its own pooled connection; the last can reuse a caller's connection.
 */
package com.ads.businessglossary.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.vo.AssociatedBusinessTerms;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.google.common.collect.Lists;
import com.brivonix.util.ADSConnectionPool;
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

public class AssociatedBusinessTermsDao {
	private static final Logger logger = LogManager.getLogger(AssociatedBusinessTermsDao.class.getName());

	/**
	 * This method inserts the list of associated business terms to a particular
	 * business term
	 *
	 * @param associatedBusinessTermsList
	 * @return RequestStatus
	 */
	public RequestStatus insertAssociatedBusinessTerms(
			final List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		// Success and the message are set only when the batch returns at least one update count.
		// An empty list queues nothing and a SQLException is only logged, and in both cases the
		// status stays as constructed.
		final RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count[] = {};
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedbusinesstermsdao.insertassociatedbusinessterms"));
			// Each pair is bound as term id and then associated term id, and all pairs travel in
			// one executeBatch call.
			for (final AssociatedBusinessTerms associatedBusinessTerms : associatedBusinessTermsList) {
				pstm.setInt(1, associatedBusinessTerms.getBusinessTermId());
				pstm.setInt(2, associatedBusinessTerms.getAssociatedBusinessTermId());
				pstm.addBatch();
			}

			count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Associated Business Terms Inserted Successfully");
			}
		} catch (final SQLException sqlException) {
			logger.error(
					"Exception Occured in method insertAssociatedBusinessTerms during inserting Associated BusinessTerms DAO ",
					sqlException);
		} finally {
			// rs is never assigned in this method and is passed as null.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method deletes the list of associated business terms of a particular
	 * business term
	 *
	 * @param associatedBusinessTermsList
	 * @return RequestStatus
	 */
	public RequestStatus deleteAssociatedBusinessTerms(
			final List<AssociatedBusinessTerms> associatedBusinessTermsList) {
		// Same flow as the insert, with success set only when update counts come back.
		final RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int count[] = {};
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedbusinesstermsdao.delassociatedbusinessterms"));
			for (final AssociatedBusinessTerms associatedBusinessTerms : associatedBusinessTermsList) {
				pstm.setInt(1, associatedBusinessTerms.getBusinessTermId());
				pstm.setInt(2, associatedBusinessTerms.getAssociatedBusinessTermId());
				pstm.addBatch();
			}

			count = pstm.executeBatch();
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Associated Business Terms Details deleted Successfully");
			}
		} catch (final SQLException sqlException) {
			logger.error(
					"Exception Occured in method deleteAssociatedBusinessTerms during deleting Associated BusinessTerms DAO ",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This method returns the associated business terms of a particular business
	 * term
	 *
	 * @param businessTermId
	 * @return List<AssociatedBusinessTerms>
	 */
	public List<AssociatedBusinessTerms> getAssociatedBusinessTerms(final int businessTermId) {
		// One record is built per row. Only SQLException is caught: it is logged and the records
		// gathered so far are returned, possibly none.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final List<AssociatedBusinessTerms> associatedBusinessTerms = new ArrayList<>();
		AssociatedBusinessTerms associatedBusinessTerm;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedbusinesstermsdao.getassociatedbusinessterms"));
			pstm.setInt(1, businessTermId);
			// The term type id fills both the second and the third placeholder of the configured
			// query.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			rs = pstm.executeQuery();
			if (rs.next()) {
				do {
					associatedBusinessTerm = new AssociatedBusinessTerms();
					// Taken from the argument rather than the row, so every record names the
					// queried term as its owner.
					associatedBusinessTerm.setBusinessTermId(businessTermId);
					associatedBusinessTerm.setAssociatedBusinessTermId(rs.getInt("BUS_TERM_ID"));
					associatedBusinessTerm.setBusinessTermName(rs.getString("BUS_TERM_NAME"));
					associatedBusinessTerm.setCategoryId(rs.getInt("CATEGORY_ID"));
					associatedBusinessTerm.setTermHierarchy(rs.getString("ParentNames"));
					associatedBusinessTerms.add(associatedBusinessTerm);
				} while (rs.next());
			}
		} catch (final SQLException sqlException) {
			logger.error(
					"Exception Occured in method getAssociatedBusinessTerms during getting Associated Business Term ",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedBusinessTerms;
	}

	/**
	 * This method returns the associated business ids of a particular business term
	 *
	 * @param businessTermId
	 * @return List<String>
	 */
	public List<String> getAssociatedBusinessTermIdList(final int businessTermId) {
		// Uses the same query and bindings as getAssociatedBusinessTerms but keeps only
		// BUS_TERM_ID as a string; associated terms 12 and 40 give ["12", "40"].
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final List<String> associatedBusinessTermIdList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedbusinesstermsdao.getassociatedbusinessterms"));
			pstm.setInt(1, businessTermId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			pstm.setInt(3, Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
			rs = pstm.executeQuery();
			if (rs.next()) {
				do {
					associatedBusinessTermIdList.add(rs.getString("BUS_TERM_ID"));
				} while (rs.next());
			}
		} catch (final SQLException sqlException) {
			logger.error(
					"Exception Occured in method getAssociatedBusinessTermIdList during getting Associated Business Term ",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return associatedBusinessTermIdList;
	}

	/**
	 * This method deletes the associations of the given target objects after an
	 * environment delete and reload
	 *
	 * @param matchResults
	 * @param con
	 * @param useConnection
	 */
	public void deleteAssociationsAfterEnvDeleteAndReload(final List<BgmMetadataAutoMResult> matchResults,
			Connection con,
			boolean useConnection) {
		// matchResults must not be null, since only SQLException is caught. The caller's
		// connection is used and left open only when con is non-null and useConnection is true;
		// otherwise a pooled connection is borrowed.
		PreparedStatement pstm = null;
		try {
			if (!matchResults.isEmpty()) {
				// A list of 450 results is split into chunks of 200, 200 and 50. Each chunk goes
				// through a recursive call with the same connection arguments.
				if (matchResults.size() > 200) {
					final List<List<BgmMetadataAutoMResult>> resultObjSubList = Lists.partition(matchResults, 200);
					for (final List<BgmMetadataAutoMResult> objList : resultObjSubList) {
						deleteAssociationsAfterEnvDeleteAndReload(objList, con, useConnection);
					}
				}
				if (con == null || !useConnection) {
					con = ADSConnectionPool.getConnection();
					// Marks the connection as borrowed so that the finally block returns it to the
					// pool.
					useConnection = false;
				}
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.businessglossary.dao.associatedbusinesstermsdao.deleteAssociationsAfterEnvDeleteAndReload"));
				// Each result adds its target object id and type id to the batch.
				for (final BgmMetadataAutoMResult matchResult : matchResults) {
					pstm.setInt(1, matchResult.getTargetObjectId());
					pstm.setInt(2, matchResult.getTargetObjectTypeId());
					pstm.addBatch();
				}
				pstm.executeBatch();

			}
		} catch (final SQLException sqlException) {
			logger.error(
					"Exception Occured in method deleteAssociationsAfterDeleteAndReload during delete Associations env delete and reload",
					sqlException);
		} finally {
			// A null result set means only the statement is released here; the connection is
			// handled just below.
			ADSConnectionPool.release(null, pstm);
			if (!useConnection) {
				ADSConnectionPool.release(con);
			}
		}

	}

}
