/*
 * Reads and writes requirement-manager projects and per-user specification version preferences
 * through pooled JDBC connections. Each database call takes a connection from ADSConnectionPool,
 * looks up its SQL text by key through QueryReader, binds parameters by position, maps rows onto
 * RQMProjectForm or a RequestStatus, and releases its resources in a finally block. Failures are
 * logged and turned into default results (null, an unsuccessful status, zero counts) instead of
 * being thrown, so callers must check those results. The only call between methods is
 * updateVersionPreference falling back to insertVersionPreference when no row was updated.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.requirementsmanager.form.RQMProjectForm;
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
 * Holds no per-call state in fields; every method opens and releases its own connection, so
 * methods can be called in any order.
 */
public class RequirementManagerDao {

	private static final Logger logger = LogManager
			.getLogger(RequirementManagerDao.class);

	/**
	 * This method will insert a new RQM Project
	 * 
	 * @param rqmProject
	 * @return
	 */
	public RequestStatus<Integer> insertNewRQMProject(
			RQMProjectForm rqmProject) {

		// Starts as unsuccessful and is only flipped to success once a generated key is read, so a
		// row inserted without a returned key still reports failure with no status message.
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			// Naming PROJECT_ID asks the driver to return that column as the generated key, which
			// is read from column 1 below.
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.insertrqmproject"),
					new String[] {"PROJECT_ID"});

			// JDBC parameter indexes start at 1, so pos is incremented before each bind; the bind
			// order must match the placeholders in the stored query text.
			int pos = 0;
			pos++;
			pstm.setString(pos, rqmProject.getRqmProjectName());
			pos++;
			pstm.setString(pos, rqmProject.getRqmProjectDescription());

			int recCount = pstm.executeUpdate();
			if(recCount < 1) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				ResultSet rs = pstm.getGeneratedKeys();
				if(rs.next()) {
					int projectId = rs.getInt(1);
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(projectId);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in insertNewRQMProject method ", e);
			// The finally block still releases the statement and connection before this early
			// return.
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * This method will return RQM Project object
	 * 
	 * @param projectId
	 * @return
	 */
	public RQMProjectForm getRQMProject(int projectId) {

		Connection con = null;
		PreparedStatement pstm = null;

		// Stays null when no row matches or when the query fails, so callers must null-check the
		// result.
		RQMProjectForm rqmProjectForm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getrqmproject"));

			int pos = 0;
			pos++;
			pstm.setInt(pos, projectId);
			ResultSet rs = pstm.executeQuery();
			if (rs.next()) {
				rqmProjectForm = new RQMProjectForm();
				// The id comes from the argument, not the row. If reading the audit history
				// throws, the form already created here is returned with only id, name and
				// description set.
				rqmProjectForm.setRqmProjectId(projectId);
				rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
				rqmProjectForm.setRqmProjectDescription(rs.getString("PROJECT_DESCRIPTION"));
				rqmProjectForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("PROJECT_ID"), Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID))); 
				// Subjects are not loaded by this method; the list is explicitly left null.
				rqmProjectForm.setSubjectsList(null);
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMProject method ", e);
			return rqmProjectForm;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return rqmProjectForm;
	}

	/**
	 * This method will update RQMProject Details
	 * 
	 * @param rqmProject
	 * @return
	 */
	public RequestStatus editRQMProject(RQMProjectForm rqmProject) {

		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.editrqmproject"));

			int pos = 0;
			pos++;
			pstm.setString(pos, rqmProject.getRqmProjectName());
			pos++;
			pstm.setString(pos, rqmProject.getRqmProjectDescription());
			pos++;
			// The project id is bound third, after name and description, matching the placeholder
			// order of the edit query.
			pstm.setInt(pos, rqmProject.getRqmProjectId());

			int recCount = pstm.executeUpdate();
			// Zero updated rows means no project had this id; this is reported as status -100
			// rather than as an exception.
			if(recCount < 1) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in editRQMProject method ", e);
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * This method will delete RQMProject Detail
	 * 
	 * @param projectId
	 * @return
	 */
	public RequestStatus deleteRQMProject(int projectId) {

		RequestStatus requestStatus = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.deleterqmproject"));

			int pos = 0;
			pos++;
			pstm.setInt(pos, projectId);
			int recCount = pstm.executeUpdate();
			if(recCount < 1) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			} else {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Project Deleted Successfully");
			}

		} catch (Exception e) {
			logger.error("Exception Occured in deleteRQMProject method ", e);
			// Unlike the other methods, the exception path here also sets a readable message on
			// the returned status.
			requestStatus.setStatusMessage("Failure in updating the Project");
			return requestStatus;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;
	}

	/**
	 * This method will return List of Projects in RQM
	 * 
	 * @return
	 */
	public List<RQMProjectForm> getListRQMProjects() {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Stays null when the query returns no rows; if an exception is raised partway through
		// reading rows, the partly filled list is returned.
		List<RQMProjectForm> rqmProjList = null;

		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getlistrqmprojects"));
			pos++;
			// The same numeric object type code is bound to both placeholders of the list query.
			pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));

			pos++;
			pstm.setInt(pos, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));

			rs = pstm.executeQuery();
			// The if/do-while form creates the list only when a first row exists, so an empty
			// result gives null, not an empty list.
			if (rs.next()) {
				rqmProjList = new ArrayList<RQMProjectForm>();
				do {
					RQMProjectForm rqmProjectForm = new RQMProjectForm();
					// Audit fields are filled straight from this row's columns, so no HistoryDAO
					// lookup is made per project, unlike getRQMProject.
					AuditHistory auditHistory = new AuditHistory();

					rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
					rqmProjectForm.setRqmProjectDescription(rs.getString("PROJECT_DESCRIPTION"));
					rqmProjectForm.setSubjectsCount(rs.getInt("COUNT_RQM_SUBJECT_ID"));
					rqmProjectForm.setSpecificationsCount(rs.getInt("COUNT_RQM_SPEC_ID"));
					rqmProjectForm.setArtifactsCount(rs.getInt("SPEC_ARTIFACT_COUNT"));

					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

					rqmProjectForm.setAuditHistory(auditHistory);
					rqmProjList.add(rqmProjectForm);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getListRQMProjects method ", e);
			return rqmProjList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return rqmProjList;
	}

	/**
	 * @param projectId
	 * @return Returns 1) No Of Documents below a Project 2) Subject Counts 3) Artifact Counts
	 */
	public String getProjectDataCounts(int projectId) {

		// Counts default to 0, so a missing row or a failed query leaves that part of the result
		// as zero.
		int projectDocumentsCount=0;
		int projectSubjectCounts=0;
		int projectArtifactsCounts=0;

		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			// GET DOCUMENT COUNTS FOR PARTICULAR PROJECT
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getspecscount"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			// A while loop keeps the value from the last row read, whereas the next two queries
			// read only the first row.
			while(rs.next()) {
				projectDocumentsCount = rs.getInt("COUNT_RQM_SPEC_ID");
			}

			// Only the result set and statement are released here; the connection stays open and
			// is reused for the next count query.
			ADSConnectionPool.release(rs, pstm);
			// GET SUBJECTS COUNT FOR PARTICULAR PROJECT
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getsubjectscount"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if(rs.next()) {
				projectSubjectCounts = rs.getInt("COUNT_RQM_SUBJECT_ID");
			}

			ADSConnectionPool.release(rs, pstm);
			// GET ARTIFACT COUNT FOR PARTICULAR PROJECT
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getartifactcount"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if(rs.next()) {
				projectArtifactsCounts = rs.getInt("COUNT_RQM_ARTIFACT_ID");
			}

		} catch(Exception e) {
			// Not rethrown, so counts read before the failure are kept: if the subjects query
			// fails after 4 specifications were counted, the result is "4:0:0".
			logger.error("Exception Occured in getProjectDataCounts method,for projectId:"+projectId,e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		// Colon-separated in the order documents, subjects, artifacts; e.g. 3 specifications, 5
		// subjects and 12 artifacts give "3:5:12".
		return projectDocumentsCount+":"+projectSubjectCounts+":"+projectArtifactsCounts;
	}
	/**
	 * This method will return List of Projects in RQM
	 * 
	 * @return
	 */
	public List<RQMProjectForm> getListRQMProjectsTree() {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RQMProjectForm> rqmProjList = null;

		try {
			con = ADSConnectionPool.getConnection();
			int pos = 0;
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementmanager.dao.requirementmanagerdao.getprojectstree"));

			// No parameters are bound; each row maps the same id, name, description and count
			// columns as getListRQMProjects, but no audit history is set.
			rs = pstm.executeQuery();
			if (rs.next()) {
				rqmProjList = new ArrayList<RQMProjectForm>();
				do {
					RQMProjectForm rqmProjectForm = new RQMProjectForm();

					rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
					rqmProjectForm.setRqmProjectDescription(rs.getString("PROJECT_DESCRIPTION"));
					rqmProjectForm.setSubjectsCount(rs.getInt("COUNT_RQM_SUBJECT_ID"));
					rqmProjectForm.setSpecificationsCount(rs.getInt("COUNT_RQM_SPEC_ID"));
					rqmProjectForm.setArtifactsCount(rs.getInt("SPEC_ARTIFACT_COUNT"));

					rqmProjList.add(rqmProjectForm);
				} while (rs.next());
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getListRQMProjectsTree method ", e);
			return rqmProjList;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return rqmProjList;
	}

	/**
	 * This method will insert the specification version preference of a user
	 * 
	 * @param userId
	 * @param versionTypeName
	 * @param versionVal
	 */

	public void insertVersionPreference(String userId, String versionTypeName, String versionVal) {

		// If any argument is null the method returns without touching the database and without
		// logging.
		if(userId == null || versionTypeName == null || versionVal == null) {

		} else {
			Connection con = null;
			PreparedStatement pstm = null;

			try{
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.inseruserprefrnce"));

				// The stored key joins the type name and user id with an underscore, e.g. type
				// "LABEL" and user "42" give "LABEL_42".
				pstm.setString(1, versionTypeName+"_"+userId);
				pstm.setString(2, versionVal);	

				pstm.executeUpdate();
			}catch(Exception e){
				// Errors are only logged; the caller gets no signal that the preference was not
				// saved.
				logger.error("Exception Occured in insertUserPreference method",e);

			}finally{
				ADSConnectionPool.release(null, pstm,con);
			}
		}

	}

	/**
	 * @param userId
	 * @param newVal
	 * @param versionVal
	 * 
	 * This method will update
	 * Specification Version Type
	 */
	public void updateVersionPreference(String userId, String newVal, String versionVal) {

		Connection con = null;
		PreparedStatement pstm = null;

		try{
			con = ADSConnectionPool.getConnection();
			String existedkey="RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE";
			if(existedkey != null){
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.updateuserprefrnce"));
				// Binds the new value, the new key newVal_userId, and a lookup value with %
				// between the fixed prefix and _userId; e.g. user "7" gives
				// "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE%_7".
				pstm.setString(1, versionVal);
				pstm.setString(2, newVal+"_"+userId);
				pstm.setString(3,existedkey+"%_"+userId);
				// When no existing preference row was updated, a new one is inserted under
				// newVal_userId; insertVersionPreference takes a second connection while this one
				// is still held.
				if(pstm.executeUpdate()==0){
					insertVersionPreference(userId, newVal, versionVal);
				}
			}
		}catch(Exception e){
			logger.error("Exception Occured in updateUserVersion method",e);

		}finally{
			ADSConnectionPool.release(null, pstm,con);
		}

	}

	/**
	 * This method will return RQM Project object
	 * 
	 * @param projName
	 * @return
	 */
	public RQMProjectForm getRQMProjectByName(String projName) {

		Connection con = null;
		PreparedStatement pstm = null;

		RQMProjectForm rqmProjectForm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getrqmprojectbyname"));

			int pos = 0;
			pos++;
			pstm.setString(pos, projName);
			ResultSet rs = pstm.executeQuery();
			if (rs.next()) {
				rqmProjectForm = new RQMProjectForm();
				// Unlike getRQMProject, the id is read from the row, and only the first row
				// matching the name is used.
				rqmProjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
				rqmProjectForm.setRqmProjectName(rs.getString("PROJECT_NAME"));
				rqmProjectForm.setRqmProjectDescription(rs.getString("PROJECT_DESCRIPTION"));
				rqmProjectForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("PROJECT_ID"), Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID))); 
				rqmProjectForm.setSubjectsList(null);
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMProject method ", e);
			return rqmProjectForm;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return rqmProjectForm;
	}
	/**
	 * This method will retrieve project id of the selected node.
	 * 
	 * @param nodeId
	 * @param nodeType
	 * 
	 */
	public List<Integer> getProjectIds(String nodeId, String nodeType) {

		Connection con = null;
		PreparedStatement pstm = null;

		RQMProjectForm rqmProjectForm = null;
		// Never null: an empty list is returned when nothing matches or when the query fails.
		List<Integer> projectIds=new ArrayList<Integer>();

		try {
			con = ADSConnectionPool.getConnection();


			String query="";
			// Only "specificationArtifact" and "artifact" select a query; any other value leaves
			// the query text empty. A null nodeType throws NullPointerException, which is not
			// caught here and reaches the caller after finally releases the connection.
			if(nodeType.equals("specificationArtifact")) {
				query=QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getProjectIds");
			} else if(nodeType.equals("artifact")) {
				query=QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getProjectIdsforartifacts");
			}			
			pstm = con.prepareStatement(
					query);

			int pos = 0;
			pos++;
			pstm.setString(pos, nodeId);
			ResultSet rs = pstm.executeQuery();
			// Collects every returned PROJECT_ID in row order, keeping any duplicates the query
			// returns.
			while (rs.next()) {
				projectIds.add(rs.getInt("PROJECT_ID"));
			}

		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getRQMProject method ", e);
			return projectIds;
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

		return projectIds;
	}
}
