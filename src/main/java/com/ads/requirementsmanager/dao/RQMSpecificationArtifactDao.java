/*
 * Reads and writes specification-artifact rows through JDBC. Each method borrows its own
 * connection from ADSConnectionPool, loads its SQL text by key from QueryReader, binds parameters
 * by position and releases the statement and connection in a finally block. Apart from the static
 * logger no state is kept between calls, so the methods can be called in any order. Caught
 * failures are logged and turned into default results: an unsuccessful status, null, 0, false, or
 * an empty or partly filled list. Readers that attach audit history call HistoryDAO once per row
 * while the result set is still open.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.cs.cmm.util.dao.HistoryDAO;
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

/**
 * Holds no instance fields, so every method depends only on its arguments, the pool and the query
 * keys it names.
 */
public class RQMSpecificationArtifactDao {

	private static final Logger logger = LogManager.getLogger(RQMSpecificationArtifactDao.class);

	/**
	 * Inserts one row and returns its database key as the status user object. Success is set only
	 * when the driver reports an inserted row and also hands back a generated key. An exception
	 * leaves the initial false status with no number or message set.
	 */
	public RequestStatus<Integer> addSpecificationArtifact(RQMSpecificationArtifactForm specificationArtifact){

		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try	{
			con = ADSConnectionPool.getConnection();
			// Naming SPEC_ARTIFACT_ID here makes getGeneratedKeys return that column, which is
			// read below as column 1.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationartifactdao.addspecificationartifact"),
					new String[] { "SPEC_ARTIFACT_ID" });		
			//Insert key values and execute the Statement		
			int recCount = 0;
			int pos = 0;

			// Binding order is spec id, artifact id, name, description, and it must match the
			// placeholder order of the addspecificationartifact query.
			pos += 1;pstm.setInt(pos, specificationArtifact.getSpecificationId());
			pos += 1;pstm.setInt(pos, specificationArtifact.getArtifactId());
			pos += 1;pstm.setString(pos, specificationArtifact.getSpecificationArtifactName());
			pos += 1;pstm.setString(pos, specificationArtifact.getDescription());

			recCount = pstm.executeUpdate();
			// Zero affected rows is reported as status -100 rather than as an exception.
			if (recCount < 1) {
				//error in creating specification artifact
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {

				//specify the request is success
				ResultSet rs = pstm.getGeneratedKeys();
				// If no key row comes back, the status stays unsuccessful even though the insert
				// reported a row.
				if(rs.next()) {
					int specArtifactId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(specArtifactId);
				}                       
			}
		} catch(Exception e) {
			logger.error("Exception Occured in addSpecificationArtifact method ",e);

		} finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * Returns null, not an empty list, when no row matches or when an error happens before the
	 * first row. A failure after that returns the rows built so far. A null artifactId selects the
	 * query filtered by specification only; otherwise both ids are bound as strings. With
	 * includeHistory set, each row costs one extra HistoryDAO lookup keyed by its SPEC_ARTIFACT_ID
	 * and the artifact object type.
	 */
	public List<SpecificationArtifact> getSpecificationArtifacts(final String specificationId,String artifactId,
			final boolean includeHistory) {
		List<SpecificationArtifact> specificationArtifacts = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if(artifactId == null){
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
					+ "rqmspecificationartifactdao.getspecificationartifacts"));
			pstm.setString(1, specificationId);
			}else{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsbyartifact"));
				pstm.setString(1, specificationId);
				pstm.setString(2, artifactId);
			}
			rs = pstm.executeQuery();
			// The first next() decides whether the list is created at all; the do-while then uses
			// that already-fetched row before advancing.
			if (rs.next()) {
				specificationArtifacts = new ArrayList<>();
				do {
					SpecificationArtifact specificationArtifact = new SpecificationArtifact();
					specificationArtifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
					specificationArtifact.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
					specificationArtifact.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
					specificationArtifact.setDescription(rs.getString("DESCRIPTION"));
					specificationArtifact.setSpecificationId(rs.getInt("SPEC_ID"));
					// PARENT_PATH is read only by this method; the other readers leave the path
					// unset.
					specificationArtifact.setPath(rs.getString("PARENT_PATH"));
					if (includeHistory) {
						// Integer.parseInt on the object-type constant throws
						// NumberFormatException if the constant is not numeric, and the catch
						// below then returns the partial list.
						specificationArtifact
						.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_ARTIFACT_ID"),
								Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
					}
					specificationArtifacts.add(specificationArtifact);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSpecificationArtifacts method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationArtifacts;
	}

	/**
	 * An artifactId of -1 means no artifact filter, so the by-spec-id query is used and only
	 * parameter 1 is bound. Any other value is bound as parameter 2, so the
	 * getspecificationartifactsids query must place it second. Ids come back as strings in query
	 * order, and the list is empty rather than null when there are no rows or an error occurs.
	 */
	public List<String> getSpecificationArtifactsIds(final int specificationId, int artifactId) {
		List<String> specificationArtifactIds = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (artifactId != -1) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsids"));
				// JDBC allows parameter 2 to be bound before parameter 1; parameter 1 is set after
				// the branch for both queries.
				pstm.setInt(2, artifactId);
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsidsbyspecid"));

			}
			pstm.setInt(1, specificationId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				specificationArtifactIds.add(rs.getString("SPEC_ARTIFACT_ID"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSpecificationArtifactsIds method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationArtifactIds;
	}

	/**
	 * Always returns a list, which is empty when the artifact has no specification artifacts or
	 * when a failure occurs before the first row. Every row loads its audit history, so the cost
	 * is one HistoryDAO call per row. SPEC_ID is not copied onto these forms.
	 */
	public List<RQMSpecificationArtifactForm> getSpecArtifactsForArtifact(final int artifactId) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		RQMSpecificationArtifactForm specArtifactForm = null;
		List<RQMSpecificationArtifactForm> specartifactsList = new ArrayList<RQMSpecificationArtifactForm>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."+
					"rqmspecificationartifactdao.getspecartifactsforartifact"));
			
			pstm.setInt(1, artifactId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				specArtifactForm = new RQMSpecificationArtifactForm();
				specArtifactForm.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
				specArtifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
				specArtifactForm.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
				specArtifactForm.setDescription(rs.getString("DESCRIPTION"));
				
				specArtifactForm
				.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_ARTIFACT_ID"),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
				specartifactsList.add(specArtifactForm);
			}
		} catch (SQLException | NumberFormatException sqlException) {
			logger.error("Exception occured in Method : getSpecArtifactsForArtifact with artifactId : " + artifactId,
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specartifactsList;
	}

	/**
	 * Looks up one specification artifact by its key and returns it as a form carrying the spec id
	 * and audit history. It returns null when no row matches or the lookup fails, and only the
	 * first row is read if several come back.
	 */
	public RQMSpecificationArtifactForm getRQMSpecArtifact(final int specArtifactId) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		RQMSpecificationArtifactForm specArtifactForm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."+
					"rqmspecificationartifactdao.getrqmspecartifact"));
			
			pstm.setInt(1, specArtifactId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				specArtifactForm = new RQMSpecificationArtifactForm();
				specArtifactForm.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
				specArtifactForm.setArtifactId(rs.getInt("ARTIFACT_ID"));
				specArtifactForm.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
				specArtifactForm.setDescription(rs.getString("DESCRIPTION"));
				specArtifactForm.setSpecificationId(rs.getInt("SPEC_ID"));
				
				specArtifactForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_ARTIFACT_ID"),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
			}
		} catch (SQLException | NumberFormatException sqlException) {
			logger.error("Exception occured in Method : getRQMSpecArtifact with specArtifactId : " + specArtifactId,
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactForm;
	}
	
	/**
	 * Deletes one row by key. Zero affected rows sets status number -100. An exception sets only a
	 * failure message and leaves the status number untouched. Success sets the flag and a
	 * confirmation message.
	 */
	@SuppressWarnings("rawtypes")
	public RequestStatus deleteRQMSpecificationArtifact(int specificationArtifactId){

		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;

		try	{

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationartifactdao.deleterqmspecificationartifact"));		
			//Insert key values and execute the Statement		
			int recCount = 0;
			int pos = 0;

			pos += 1;pstm.setInt(pos, specificationArtifactId);
			recCount = pstm.executeUpdate();
			if (recCount < 1) {
				//no specification artifact was deleted
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				//specify the request is success
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Specification Artifact Deleted Successfully");
			}
		} catch(Exception e) {
			logger.error("Exception Occured in deleteRQMSpecificationArtifact method ",e);
			requestStatus.setStatusMessage("Failure in deleting the Specification Artifact");
		} finally{
			ADSConnectionPool.release(null, pstm, con);
		}	
		return requestStatus;
	}

	/**
	 * Updates the name and description of the row whose SPEC_ARTIFACT_ID matches. The key is bound
	 * last, as parameter 3, to fit the update query. The form's spec id and artifact id are not
	 * written.
	 */
	public RequestStatus<Integer> updateSpecificationArtifact(RQMSpecificationArtifactForm specificationArtifact){

		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>();
		Connection con = null;
		PreparedStatement pstm = null;

		try	{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationartifactdao.updatespecificationartifact"));		
			//Insert key values and execute the Statement		
			int recCount = 0;
			int pos = 0;
			pos += 1;pstm.setString(pos, specificationArtifact.getSpecificationArtifactName());
			pos += 1;pstm.setString(pos, specificationArtifact.getDescription());
			pos += 1;pstm.setInt(pos, specificationArtifact.getSpecificationArtifactId());

			recCount = pstm.executeUpdate();
			if (recCount < 1) {
				//no specification artifact was updated
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				// On success the status object is replaced by a fresh successful one, so nothing
				// set on the original instance is carried over and no user object is attached.
				requestStatus = new RequestStatus<Integer>(true);
			}
		} catch(Exception e) {
			logger.error("Exception Occured in updateSpecificationArtifact method ",e);

		} finally{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}


	/**
	 * Has the same lookup shape as getRQMSpecArtifact but builds the value-object type from the
	 * getrqmspecificationartifact query. It returns null when nothing matches or when any
	 * exception occurs.
	 */
	public SpecificationArtifact getRQMSpecificationArtifact(final int specificationArtifactId) {
		Connection con = null;
		PreparedStatement pstm = null;
		SpecificationArtifact specArtifact = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao." + "rqmspecificationartifactdao.getrqmspecificationartifact"));
			// Insert key values and execute the Statement
			int pos = 0;
			pos += 1;
			pstm.setInt(pos, specificationArtifactId);
			ResultSet rs = pstm.executeQuery();
			if (rs.next()) {
				specArtifact = new SpecificationArtifact();
				specArtifact.setSpecificationArtifactId(rs.getInt("SPEC_ARTIFACT_ID"));
				specArtifact.setArtifactId(rs.getInt("ARTIFACT_ID"));
				specArtifact.setSpecificationArtifactName(rs.getString("SPEC_ARTIFACT_NAME"));
				specArtifact.setDescription(rs.getString("DESCRIPTION"));
				specArtifact.setSpecificationId(rs.getInt("SPEC_ID"));
				specArtifact.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_ARTIFACT_ID"),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID)));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getRQMSpecificationArtifact method ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return specArtifact;
	}

	/**
	 * Reports whether a row with the same spec id, artifact id and name already exists. A key
	 * below 1 marks a new record and uses the three-parameter query. A positive key selects the
	 * update variant, which also binds that key as parameter 4. Any returned row counts as a
	 * match, and any exception yields false.
	 */
	public boolean isSpecArtifactExist(RQMSpecificationArtifactForm specificationArtifact) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;

		try {

			con = ADSConnectionPool.getConnection();
			// Insert key values and execute the Statement
			int pos = 0;
			if (specificationArtifact.getSpecificationArtifactId() < 1) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.requirementsmanager.dao." + "rqmspecificationartifactdao.isspecartifactexist"));

			} else {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.ads.requirementsmanager.dao." + "rqmspecificationartifactdao.isspecartifactexistupdate"));
				pstm.setInt(4, specificationArtifact.getSpecificationArtifactId());
			}
			pos += 1;pstm.setInt(pos, specificationArtifact.getSpecificationId());
			pos += 1;pstm.setInt(pos, specificationArtifact.getArtifactId());
			pos += 1;pstm.setString(pos, specificationArtifact.getSpecificationArtifactName());
			ResultSet rs = pstm.executeQuery();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in inisSpecArtifactExist method ", e);
			requestStatus.setStatusMessage("Failure inisSpecArtifactExist method");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus.isRequestSuccess();

	}

	/**
	 * Collects spec artifact ids under a project, subject or template node, choosing the query by
	 * the exact, case-sensitive nodeType string. Any other value throws a RuntimeException that
	 * the catch does not cover. It reaches the caller after finally has released the connection,
	 * and a null nodeType fails the same way with a NullPointerException.
	 */
	public List<String> getSpecArtifactsIds(int nodeId, String nodeType) {
		List<String> specificationArtifactIds = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (nodeType.equals("PROJECT")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsidsbyprojectid"));
			} else if (nodeType.equals("SUBJECT")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsidsbysubjectid"));
			} else if (nodeType.equals("TEMPLATE")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
						+ "rqmspecificationartifactdao.getspecificationartifactsidsbytemplateid"));
			}else{
				throw new RuntimeException("Not reachable prepared statement in getSpecArtifactsIds");
			}
			pstm.setInt(1, nodeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				specificationArtifactIds.add(rs.getString("SPEC_ARTIFACT_ID"));
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSpecificationArtifactsIds method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationArtifactIds;
	}

	/**
	 * Inserts all given artifacts in one batch on a single statement, binding the same four
	 * columns in the same order as addSpecificationArtifact. No generated keys are requested, so
	 * the new ids are not returned. A null list throws inside the try and is logged, which leaves
	 * the false status.
	 */
	public RequestStatus addSpecificationArtifacts(List<SpecificationArtifact> specificationArtifacts) {

		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationartifactdao.addspecificationartifact"));

			for (SpecificationArtifact specificationArtifact : specificationArtifacts) {
				// Insert key values and execute the Statement
				int pos = 0;

				pos += 1;
				pstm.setInt(pos, specificationArtifact.getSpecificationId());
				pos += 1;
				pstm.setInt(pos, specificationArtifact.getArtifactId());
				pos += 1;
				pstm.setString(pos, specificationArtifact.getSpecificationArtifactName());
				pos += 1;
				pstm.setString(pos, specificationArtifact.getDescription());
				pstm.addBatch();
			}

			// executeBatch gives one count per batched row, so the failure branch is reached only
			// by an empty batch, such as from an empty input list; the individual counts are not
			// inspected.
			int[] recCount = pstm.executeBatch();

			if (recCount.length < 1) {
				// error in creating Specification Artifact
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in addSpecificationArtifact method ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Binds in the order artifact id, name, spec id, which differs from the argument order and
	 * must match the getspecificationartifactid query. Returns 0 when nothing matches or on error.
	 * If several rows match, the loop keeps the id of the last one.
	 */
	public int getSpecificationArtifactId(String specId, String artifactId, String specArtifactname) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int specArtifactid = 0;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.ads.requirementsmanager.dao." + "rqmspecificationartifactdao.getspecificationartifactid"));
			int pos = 0;
			pos += 1;
			pstm.setString(pos, artifactId);
			pos += 1;
			pstm.setString(pos, specArtifactname);
			pos += 1;
			pstm.setString(pos, specId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				specArtifactid = rs.getInt("SPEC_ARTIFACT_ID");
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSpecificationArtifactId method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactid;
	}


	/**
	 * Returns null rather than an empty list when no names match or when an error occurs before
	 * the first row.
	 */
	public List<String> getSpecificationArtifactNames(final String specificationId,final String artifactId){
		List<String> specificationArtifacts = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao."
					+ "rqmspecificationartifactdao.getspecificationartifactnames"));
			pstm.setString(1, specificationId);
			pstm.setString(2, artifactId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				specificationArtifacts = new ArrayList<>();
				do {
					specificationArtifacts.add(rs.getString("SPEC_ARTIFACT_NAME"));
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getSpecificationArtifactNames method ", e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specificationArtifacts;
	}

	/**
	 * Expands the %SPECIDS% marker into one placeholder per id so the IN list stays parameterised.
	 * For ids ["4","7","9"] the marker becomes ?,?,? and the ids are bound at positions 1 to 3. A
	 * null or empty list returns an empty list without taking a connection, and release then
	 * receives only nulls.
	 */
	public List<String> getSpecArtifactIds(final List<String> specIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<String> specArtifactIds = new ArrayList<String>();
		try {
			if (specIds != null && !specIds.isEmpty()) {
				con = ADSConnectionPool.getConnection();
				String query = QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecartifactdao.getspecartifactIds");
				// one bind placeholder per spec id in the IN list
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < specIds.size(); i++) {
					if (i > 0) {
						placeholders.append(',');
					}
					placeholders.append('?');
				}
				query = query.replace("%SPECIDS%", placeholders.toString());
				pstm = con.prepareStatement(query);
				for (int i = 0; i < specIds.size(); i++) {
					pstm.setString(i + 1, specIds.get(i));
				}
				rs = pstm.executeQuery();
				while (rs.next()) {
					specArtifactIds.add(rs.getString("SPEC_ARTIFACT_ID"));
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : getSpecArtifactIds ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactIds;
	}

	/**
	 * Returns true only when ENABLE_DESCRIPTION is exactly Y. Any other value, or no row at all,
	 * gives false, and with several rows the last one decides. SQL errors are logged and also give
	 * false.
	 */
	public boolean isArtifactDesEnabled(int artifactId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecartifactdao.isartifactdescenabled");
			pstm = con.prepareStatement(query);
			pstm.setInt(1, artifactId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				flag = rs.getString("ENABLE_DESCRIPTION").equals("Y") ? true : false;
			}
		} catch (SQLException sqlException) {
			logger.error("Exception occured in Method : isArtifactDesEnabled ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return flag;
	}

}
