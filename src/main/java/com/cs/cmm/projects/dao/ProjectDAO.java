/*
 * Reads and writes projects, the resource responsible for each, and the migration objects in their
 * releases. Each database method gets a pooled connection from ADSConnectionPool and releases it
 * in a finally block. SQL text is looked up by key through QueryReader, except in the paging
 * search, which builds its own statement. Write methods report through a RequestStatus, where a
 * negative status number marks a failure, and record an audit entry through HistoryDAO. The
 * project listing reads the user's saved sort order through getSortingUserPreference, which
 * insertORUpdateUserPreference stores, and most methods log exceptions and return an empty or
 * partly filled result.
 */
package com.cs.cmm.projects.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.CMMResourceDetails;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its only state is the two fields set when an instance is built, so a fresh instance can be made
 * per call, as getProjectListing does for the preference lookup.
 */
public class ProjectDAO {

	public ProjectDAO() {
		// The creation time is captured once, when the DAO is built, so it does not advance across
		// later calls on the same instance.
		timeStamp = CommonDao.getDateTime();
	}

	private final static Logger logger = LogManager
			.getLogger(ProjectDAO.class);

	CommonDao commonDao = new CommonDao();
	Timestamp timeStamp;

	/**
	 * This method is used to delete a Project.
	 * 
	 * @param projectid Project Id
	 * @param userId login id
	 * @return RequestStatus object
	 * @throws java.sql.SQLException 
	 */
	public RequestStatus deleteProject(int projectid, String userId)
		throws SQLException {
		RequestStatus aps = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.projects.dao.projectdao.dltproject"));

			pstm.setInt(1, projectid);

			// executeUpdate returns the number of affected rows, so zero means no project had this
			// id, and status -98 marks a failed delete.
			if (pstm.executeUpdate() < 1) {
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-98);
				aps.setStatusMessage("Delete failed!");
			} else {
				aps.setRequestSuccess(true);
			}

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nRECORD DELETED");

			// The history entry is written whether or not a row was deleted. It uses event type 4
			// and the project object type parsed from its string constant.
			HistoryDAO.historyEvent(4, sbuf.toString(),
					projectid, Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID), userId);

		} catch (Exception e) {
			// Any failure turns the status into a failed delete, including one from the history
			// write after a successful delete.
			logger.error("Exception Occured in deleteProject method", e);

			aps.setRequestSuccess(false);
			aps.setStatusNumber(-98);
			aps.setStatusMessage("Delete failed!");
		} finally {
			// Null is passed for the result set because this method opens none.
			ADSConnectionPool.release(null, pstm, con);
		}

		return aps;
	}

	/**
	 * This method is used to return the details of a Project.
	 * 
	 * @param projectid Project Id
	 * @return Project object
	 * @throws java.sql.SQLException 
	 */
	public Project getProjectDetails(int projectid) throws SQLException {
		// This object is returned with default field values when no row matches or the query
		// fails, so callers never get null and can't tell a missing project from an error.
		Project prjRet = new Project();

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.projects.dao.projectdao.getresourceproject"));

			pstm.setInt(1, projectid);
			rs = pstm.executeQuery();

			// Only the first row is read, and the project and its resource come back in the same
			// joined row.
			if (rs.next()) {
				CMMResourceDetails crd = new CMMResourceDetails();

				prjRet.setProjectId(rs.getInt("PROJECTID"));
				prjRet.setProjectName(rs.getString("PROJECTNAME"));
				prjRet.setProjectDescription(rs.getString("PROJECTDESC"));

				crd.setResourceId(rs.getInt("RESOURCEID"));
				crd.setResourceName(rs.getString("RESOURCENAME"));
				crd.setResourceDescription(rs.getString("RESOURCEDESC"));
				crd.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				crd.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				crd.setResourceEmail(rs.getString("RESOURCEEMAIL"));

				prjRet.setResourceDetails(crd);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectDetails method", e);

			return prjRet;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return prjRet;
	}

	/**
	 * This method is used to return Project list.
	 * 
	 * @return list of projects
	 * @throws java.sql.SQLException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List getProjectListing(String loginUser) throws SQLException {		
		List alRet = new LinkedList();

		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		
		try {
			// Loads the caller's saved sort column and direction. An empty saved value has already
			// fallen back to projectname or asc there.
			ProjectForm _projectForm = new ProjectDAO().getSortingUserPreference(loginUser);
			con = ADSConnectionPool.getConnection();
			
			String query = QueryReader
					.getDBQuery("com.cs.cmm.projects.dao.projectdao.sltpidpnameproject");
			String sortingBy = _projectForm.getProjectSortingBy();
			// The sort column is spliced into the SQL text, so only an identifier made of letters,
			// digits, underscores and dots is kept. For example, "p.projectname" passes, while
			// "name desc" or null falls back to projectname.
			if (sortingBy == null || !sortingBy.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
				sortingBy = "projectname";
			}
			// Any direction other than desc, in any letter case, becomes asc, so only these two
			// keywords can reach the query.
			String sortingOn = "desc".equalsIgnoreCase(_projectForm.getProjectSortingOn()) ? "desc" : "asc";
			// The checks above leave no dollar sign or backslash in either value, so replaceAll
			// inserts them literally.
			query = query.replaceAll("SORTINGBY", sortingBy);
			query = query.replaceAll("SORTINGON", sortingOn);
			
			// The seven placeholders are filled in order with constants written into the text
			// rather than bound. Their order must match the query: object type, add, edit, object
			// type, edit, add, object type.
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_PROJECT_ID+"");
			query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD+"");
			query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT+"");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_PROJECT_ID+"");
			query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_EDIT+"");
			query = StringUtils.replaceOnce(query, "?", DatabaseUtil.HISTORY_TYPE_ADD+"");
			query = StringUtils.replaceOnce(query, "?", AMMObjectTypes.RM_PROJECT_ID+"");			
			
			// The helper hands back both the result set and its statement in a map, so both can be
			// released in the finally block.
			HashMap<String,Object> results = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
			rs = (ResultSet) results.get("ResultSet");
			cstm = (CallableStatement) results.get("CallableStatement");
			
			Project project = null;
			CMMResourceDetails crd = null;

			// Each row becomes a new Project with its own resource details, and the LinkedList
			// keeps the query's sort order.
			while (rs.next()) {
				project = new Project();
				crd = new CMMResourceDetails();

				project.setProjectId(rs.getInt("PROJECTID"));
				project.setProjectName(rs.getString("PROJECTNAME"));
				project.setProjectDescription(rs.getString("PROJECTDESC"));
				project.setCreatedBy(rs.getString("CREATED_BY"));
				project.setCreatedDate(rs.getString("CREATED_DATE_TIME"));
				project.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				project.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));

				crd.setResourceId(rs.getInt("RESOURCEID"));
				crd.setResourceName(rs.getString("RESOURCENAME"));
				crd.setResourceDescription(rs.getString("RESOURCEDESC"));
				crd.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				crd.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				crd.setResourceEmail(rs.getString("RESOURCEEMAIL"));

				project.setResourceDetails(crd);

				alRet.add(project);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectListing method", e);
			
			// A failure midway returns the projects read so far.
			return alRet;
		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

		return alRet;
	}
	
    /**
     * This method is used to return the Release count and Release Object Count of each Project.
     *
     * @return map of project name to project counts
     * @throws java.sql.SQLException 
     */
	public Map<String, Project> getReleseAndRelObjectCount() throws SQLException {
		 // Keyed by project name, so two rows with the same name leave only the later one. Each
		 // Project holds only the counts and the last activity.
		 Map<String, Project>  _releaseCount = new HashMap<>(); 
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();

			rs = stm.executeQuery(QueryReader
					.getDBQuery("com.cs.cmm.projects.dao.projectdao.sltrelandrelobjcount"));

			Project project = null;

			while (rs.next()) {
				project = new Project();
				
				project.setReleaseCount(rs.getInt("RELEASE_COUNT"));
				project.setReleaseObjectCount(rs.getInt("RELEASE_OBJECT_COUNT"));
				project.setLastActivityOn(rs.getString("LAST_ACTIVITY_ON"));
				_releaseCount.put(rs.getString("PROJECTNAME"), project);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectListing method", e);

			return _releaseCount;
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}
		return _releaseCount;
	}

	/*
	 * This method is used to create a Project.
	 * 
	 * @param prj object
	 * 
	 * @param userId --> if user creates then send valid logged in user name or
	 * user id
	 * 
	 * @return RequestStatus object
	 * @throws java.sql.SQLException 
	 */
	public RequestStatus createProject(Project prj, String userId) throws SQLException {
		RequestStatus reqStatus = new RequestStatus();
		
		// The license limit check comes first and returns status 500 without opening a connection.
		if(!ApplicationUtil.canCreateRMProject()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Project cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();

			// ASKING THE RM_RESOURCE ID IF RESOURCE INFORMATION ALREADY PRESENT
			// IN DATABASE
			CMMResourceDetails crd = prj.getResourceDetails();
			ApplicationDAO applicationDao = new ApplicationDAO();
			// A positive id means a matching resource already exists and is reused. Zero or less
			// means it must be inserted.
			int resId = (applicationDao.getResourceId(crd));

			if (resId <= 0) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.cs.cmm.projects.dao.projectdao.instresourcevalues"));

				// The resource name is trimmed here, so a null name throws and ends in the generic
				// create failure.
				pstm.setString(1, crd.getResourceName().trim());
				pstm.setString(2, crd.getResourceCellPhone());
				pstm.setString(3, crd.getResourceHomePhone());
				pstm.setString(4, crd.getResourceEmail());
				pstm.setString(5, crd.getResourceDescription());

				if (pstm.executeUpdate() < 1) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				} else {
					reqStatus.setRequestSuccess(true);
				}

				// Released early because pstm is reassigned below to the project insert.
				ADSConnectionPool.release(pstm);

				stm = con.createStatement();

				// The new resource's id is taken as the RESOURCEID this query returns. If it
				// returns no row, resId keeps its earlier value.
				rs = stm.executeQuery(QueryReader
						.getDBQuery("com.cs.cmm.projects.dao.projectdao.sltmaxresourceid"));

				if (rs.next()) {
					resId = rs.getInt("RESOURCEID");
				}
			}

			// Releases the lookup result and statement, if any were opened, before these names are
			// reused for the project id query.
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(stm);

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.cs.cmm.projects.dao.projectdao.instprojectvalues"));

			pstm.setInt(1, resId);
			pstm.setString(2, prj.getProjectName().trim());
			pstm.setString(3, prj.getProjectDescription());

			// The result of the project insert replaces whatever status the resource step set.
			if (pstm.executeUpdate() < 1) {
				reqStatus.setRequestSuccess(false);
			} else {
				reqStatus.setRequestSuccess(true);
			}
			// The history text lists the project and resource values as submitted.
			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + prj.getProjectName().trim());
			sbuf.append("\nDescription: " + prj.getProjectDescription());
			sbuf.append("\nResource Name: " + crd.getResourceName());
			sbuf.append("\nDescription: " + crd.getResourceDescription());
			sbuf.append("\nCell Phone: " + crd.getResourceCellPhone());
			sbuf.append("\nTelephone: " + crd.getResourceHomePhone());
			sbuf.append("\nEmail: " + crd.getResourceEmail());

			ADSConnectionPool.release(pstm);
			stm = con.createStatement();

			// The audit entry is keyed by the PROJECTID this query returns. No entry is written if
			// it returns no row.
			rs = stm.executeQuery(QueryReader
					   .getDBQuery("com.cs.cmm.projects.dao.projectdao.sltmxprojid"));

			if (rs.next()) {
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, sbuf.toString(),
						rs.getInt("PROJECTID"), Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID),
						userId);
			}
		} catch (NumberFormatException | SQLException ex) {
			logger.error("Exception Occured in createProject method", ex);

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");

		} catch (Exception e) {
			logger.error("Exception Occured in createProject method", e);

			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");

		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return reqStatus;
	}

	/**
	 * Returns one page of projects whose name contains searchText, numbered in project id order.
	 */
	public ArrayList getProjectSearchListing(int pageNumber, int recordsPerPage,
			String searchText) throws SQLException {
		
		
		ArrayList alRet = new ArrayList();

		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rs = null;

		try {
			
			// The number of rows to skip before this page. For page 3 with 20 per page, start is
			// 40 and the query returns rows numbered 41 to 60.
			int start = (pageNumber - 1) * recordsPerPage;
			con = ADSConnectionPool.getConnection();
			
			
			// Page size and offset are written into the SQL text as integers, while the search
			// text is bound as a parameter. TOP and ROW_NUMBER are SQL Server syntax.
			stm = con.prepareStatement("SELECT TOP <%RECORDCOUNT%> * FROM (SELECT ROW_NUMBER() OVER (ORDER BY projectid) AS slno, projectid, projectname, projectdesc, rm_project.resourceid, resourcename, resourcedesc, resourcecellphone, resourcehomephone, resourceemail FROM rm_project LEFT JOIN rm_resource ON rm_project.resourceid = rm_resource.resourceid WHERE projectname LIKE ?) _dummy_ WHERE slno > <%RECORDSTART%>"
					.replaceAll("<%RECORDCOUNT%>", recordsPerPage + "")
					.replaceAll("<%RECORDSTART%>", start + ""));
			// Percent signs make LIKE match the text anywhere in the name. A percent sign or
			// underscore inside searchText still acts as a wildcard.
			stm.setString(1, "%" + searchText + "%");
			rs = stm.executeQuery();

			Project project = null;

			while (rs.next()) {
				project = new Project();
				CMMResourceDetails crd = new CMMResourceDetails();

				// SLNO is the row's position in the whole filtered list, not its position within
				// the page.
				project.setSerialNo(rs.getInt("SLNO"));
				project.setProjectId(rs.getInt("PROJECTID"));
				project.setProjectName(rs.getString("PROJECTNAME"));
				project.setProjectDescription(rs.getString("PROJECTDESC"));

				crd.setResourceId(rs.getInt("RESOURCEID"));
				crd.setResourceName(rs.getString("RESOURCENAME"));
				crd.setResourceDescription(rs.getString("RESOURCEDESC"));
				crd.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				crd.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				crd.setResourceEmail(rs.getString("RESOURCEEMAIL"));

				project.setResourceDetails(crd);
				alRet.add(project);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectSearchListing method", e);

			return alRet;
		} finally {
			ADSConnectionPool.release(rs, stm, con);
		}

		return alRet;
	}

	/**
	 * This method is used to update a Project.
	 * 
	 * @param prj object
	 * 
	 * @param userId --> if user creates then send valid logged in user name or
	 * user id
	 * 
	 * @return RequestStatus object
	 */
	public RequestStatus updateProjectDetails(Project prj, String userId) {
		RequestStatus aps = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;
		Statement stm = null;
		ResultSet rs = null;

		try {

			con = ADSConnectionPool.getConnection();

			// ASKING THE RM_RESOURCE ID IF RESOURCE INFORMATION ALREADY PRESENT
			// IN DATABASE
			CMMResourceDetails crd = prj.getResourceDetails();
			ApplicationDAO applicationDao = new ApplicationDAO();
			int resId = (applicationDao.getResourceId(crd));

			// The same resource lookup or insert as in createProject, except that the name is not
			// trimmed here.
			if (resId <= 0) {
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.cs.cmm.projects.dao.projectdao.instresourcevalues"));

				pstm.setString(1, crd.getResourceName());
				pstm.setString(2, crd.getResourceCellPhone());
				pstm.setString(3, crd.getResourceHomePhone());
				pstm.setString(4, crd.getResourceEmail());
				pstm.setString(5, crd.getResourceDescription());

				if (pstm.executeUpdate() < 1) {
					aps.setRequestSuccess(false);
					aps.setStatusNumber(-99);
					aps.setStatusMessage("Update failed!");
				} else {
					aps.setRequestSuccess(true);
				}

				ADSConnectionPool.release(pstm);

				stm = con.createStatement();

				rs = stm.executeQuery(QueryReader
						.getDBQuery("com.cs.cmm.projects.dao.projectdao.sltmaxresourceid"));

				if (rs.next()) {
					resId = rs.getInt("RESOURCEID");
				}
			}

			// rs stays open until the finally block releases it together with the update
			// statement.
			ADSConnectionPool.release(stm);

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.updtprojnamedescridwhrpid"));

			pstm.setString(1, prj.getProjectName());
			pstm.setString(2, prj.getProjectDescription());
			pstm.setInt(3, resId);
			pstm.setInt(4, prj.getProjectId());
			
			// execute returns false when the statement yields an update count rather than a result
			// set, which is the normal case for an UPDATE, so false counts as success. The number
			// of rows changed is not checked.
			if (pstm.execute()) {
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-99);
				aps.setStatusMessage("Update failed!");
			} else {
				aps.setRequestSuccess(true);
			}

			StringBuffer sbuf = new StringBuffer();
			sbuf.append("\nName: " + prj.getProjectName());
			sbuf.append("\nDescription: " + prj.getProjectDescription());
			sbuf.append("\nResource Name: " + crd.getResourceName());
			sbuf.append("\nDescription: " + crd.getResourceDescription());
			sbuf.append("\nCell Phone: " + crd.getResourceCellPhone());
			sbuf.append("\nTelephone: " + crd.getResourceHomePhone());
			sbuf.append("\nEmail: " + crd.getResourceEmail());

			// Written even when no project row had this id.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, sbuf.toString(),
					prj.getProjectId(), Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID),
					userId);
		} catch (NumberFormatException | SQLException e) {
			logger.error("Exception Occured in updateProjectDetails method", e);
			
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-99);
			aps.setStatusMessage("Update failed!");

			return aps;
		} catch (Exception e) {
			logger.error("Exception Occured in updateProjectDetails method", e);
			
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-99);
			aps.setStatusMessage("Update failed!");

			return aps;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return aps;
	}

	/**
	 * This method is used to return Project list with their Releases and
	 * not yet promoted Migration Objects.
	 * 
	 * @return list of projects
	 * @throws java.sql.SQLException 
	 */
	public ArrayList<Project> getProjectReleasesMigrationListing() throws SQLException {
		Connection con = null;
		Statement stm = null, stm1=null;
		ResultSet rs = null, rs1=null;

		ArrayList<Project> projectsList = new ArrayList<>();

		ArrayList<Release> releasesList = null;
		ArrayList<MigrationObject> migrationsList = null;
		List<String> promotedMigrationsList = new ArrayList<>();
		
		try {
			con = ADSConnectionPool.getConnection();
			// Scrollable, so isFirst and isLast can be called while walking the rows. Support for
			// isLast is optional on forward-only result sets.
			stm = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stm1 = con.createStatement();
			
			rs1 = stm1.executeQuery(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getpromotedmigrationobjects"));
			
			rs = stm.executeQuery(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getprojetreleasemigrationdetails"));

			Project proj = new Project();
			
			// Each non-empty comma-separated value replaces the list rather than extending it.
			// Arrays.asList gives a fixed-size list, which is only read afterwards.
			while(rs1.next()){
					String promotedMigrations = rs1.getString("MIGRATIONOBJECTID");
					if(promotedMigrations!=null && !promotedMigrations.equals(""))
						promotedMigrationsList = Arrays.asList(promotedMigrations.split(","));
			}

			// Rows must arrive grouped by project. A project is stored only when PROJECTID changes
			// or the last row is reached, so a project split across non-adjacent rows would be
			// stored twice.
			while (rs.next()) {
				
				// A new project starts: store the previous one with its releases
				if(!rs.isFirst()) {
					// Compared as text, because PROJECTID is read as a string while the previous
					// project's id is an int.
					if(!rs.getString("PROJECTID").equals(String.valueOf(proj.getProjectId()))) {
						// For the first project, releasesList is still null if none of its rows
						// had a release. Each later project starts with an empty list.
						proj.setReleases(releasesList);
						projectsList.add(proj);
						proj = new Project();
						releasesList = new ArrayList<>();
					}
				}
				
				// A null RELEASEID marks a project row without a release, which still sets the
				// project fields below.
				if(rs.getString("RELEASEID")!=null) {
					
					if(releasesList == null)
						releasesList = new ArrayList<>();
					
					Release rel = new Release();
					rel.setReleaseId(Integer.parseInt(rs.getString("RELEASEID")));
					rel.setReleaseName(rs.getString("RELEASENAME"));
					
					if(rs.getString("MIGRATIONOBJECTID")!=null) {
						migrationsList = new ArrayList<>();
						// Ids and names are paired by position, so both must list the same number
						// of entries in the same order. With ids "5,7,9", names "A,B,C" and
						// promoted ids ["7"], the release gets 5/A and 9/C.
						String[] migobjectidsAsArray = rs.getString("MIGRATIONOBJECTID").split(",");
						String[] mignamesAsArray = rs.getString("MIGRATIONOBJECTNAME").split(",");

						int index =0;
						for(String id :migobjectidsAsArray) {
							// Ids are compared as strings, so both queries must format them the
							// same way.
							if(!promotedMigrationsList.contains(id)){
								MigrationObject mig = new MigrationObject();
								mig.setMigrationObjectId(Integer.parseInt(id));
								mig.setMigrationObjectName(mignamesAsArray[index]);
								migrationsList.add(mig);
							}
							index++;
						}
						rel.setMigrationObjects(migrationsList);
					}
					releasesList.add(rel);
				}
				// Set on every row of a project, because all rows of one project carry the same
				// values.
				proj.setProjectId(rs.getInt("PROJECTID"));
				proj.setProjectName(rs.getString("PROJECTNAME"));
				
				// At the last row the final project is added, with its releases attached only if
				// the list is non-empty.
				if(rs.isLast()) {
					if(releasesList != null && releasesList.size()>0)
						proj.setReleases(releasesList);
					projectsList.add(proj);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectReleasesMigrationListing()", e);
			
			return projectsList;
		} finally {
			ADSConnectionPool.release(rs, stm, con);
			// The second statement and its result are released separately, because the connection
			// was already released in the line above.
			ADSConnectionPool.release(rs1, stm1, null);
		}

		return projectsList;
	}

	/**
	 * This method is used to Move Migration Objects from One Release to another Release  
	 * 
	 * @param migrationObjectIds entries of the form project:release:id:name
	 * 
	 * @param tgtRelId target release id
	 * 
	 * @param userId --> if user creates then send valid logged in user name or
	 * user id
	 * 
	 * @return RequestStatus object
	 */
	public RequestStatus moveMigrationObjects(String[] migrationObjectIds, String tgtPtojId, String tgtRelId, String userId) {
		RequestStatus aps = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.updatemigrationobjectformove"));
			
			// Each entry is split on colons as project:release:id:name. For "P1:R2:15:Login",
			// object 15 named Login moves to tgtRelId, and P1 and R2 appear only in the history
			// text.
			for(int index=0; index<migrationObjectIds.length; index++){
				String[] migObjIds = migrationObjectIds[index].split(":"); 
				String sourceProjectName = migObjIds[0];
				String sourceReleaseName = migObjIds[1];
				
				// tgtRelId is parsed on each pass, so a non-numeric value fails on the first
				// entry, before any update.
				pstm.setInt(1, Integer.parseInt(tgtRelId)); 
				pstm.setString(2, migObjIds[3].trim()); 
			    pstm.setInt(3, Integer.parseInt(migObjIds[2])); 
			    
			    // As in updateProjectDetails, false marks success. The status is overwritten for
			    // each entry, so it reflects the last entry processed.
			    if (pstm.execute()) {
					aps.setRequestSuccess(false);
					aps.setStatusNumber(-99);
					aps.setStatusMessage("Update failed!");
				} else {
					aps.setRequestSuccess(true);
				}
				
				StringBuffer sbuf = new StringBuffer();
				sbuf.append("\nMigration Object Name: "+migObjIds[3].trim());
				sbuf.append("\nFrom Project : "+sourceProjectName);
				sbuf.append("\nFrom Release: "+sourceReleaseName);
				
				// One MOVE history entry is written per object, keyed by its id. A failure on a
				// later entry stops the loop and reports failure, after earlier entries have
				// already been executed.
				HistoryDAO.historyEvent(ApplicationUtil.historyType.get("MOVE"), sbuf.toString(),
						Integer.parseInt(migObjIds[2]), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in moveMigrationObjects method", e);
			
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-100);
			aps.setStatusMessage("Create failed!");

			return aps;
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		
		return aps;
	}

	/**
	 * Puts a source migration object into the target release in place of an existing one, then
	 * records a Replace history entry.
	 */
	public RequestStatus replaceMigrationObjects(String migObjId, String migObjName, String srcProjectName,
			String srcReleaseName, String tgtMigId, String tgtRelId, String userId) {
		RequestStatus aps = new RequestStatus();

		Connection con = null;
		PreparedStatement pstm = null;
		int  result = 0;
		
		try {
			con = ADSConnectionPool.getConnection();
			
			// The literal "undefined" means no target object id was supplied. In that case the
			// delete by id is skipped and result stays 0.
			if(!tgtMigId.equalsIgnoreCase("undefined")){
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.deletemigrationobjectforreplace"));
		
				pstm.setString(1,tgtMigId); 
				result = pstm.executeUpdate();
			} 
			
			ADSConnectionPool.release(pstm);
			
			// The source is moved only when the delete by id removed at least one row.
			if(result>0) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.updatemigrationobjectforreplace"));
		
				pstm.setString(1,tgtRelId); 
				pstm.setString(2,migObjId); 
				result = pstm.executeUpdate();
			}
			
			ADSConnectionPool.release(pstm);
			
			// Runs when no target id was given, when the delete found nothing, or when the move
			// changed no rows. It removes any object with the same name in the target release,
			// then moves the source there.
			if(result<=0 || tgtMigId.equalsIgnoreCase("undefined")) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.deletemigrationobjectforreplacebasedonname"));
		
				// The row count of this delete is not used; only the following move decides
				// success.
				pstm.setString(1,migObjName); 
				pstm.setString(2,tgtRelId); 
				pstm.executeUpdate();
				
				ADSConnectionPool.release(pstm);

				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.updatemigrationobjectforreplace"));
		
				pstm.setString(1,tgtRelId); 
				pstm.setString(2,migObjId); 
				result = pstm.executeUpdate();
			}

			// Success depends only on the row count of the last move.
			if(result>0) {
				aps.setRequestSuccess(true);
			} else {
				aps.setRequestSuccess(false);
				aps.setStatusNumber(-100);
				aps.setStatusMessage("Create failed!");
			}
			
		} catch (SQLException ex) {
			logger.error("Exception Occured in replaceMigrationObjects method", ex);
			
			aps.setRequestSuccess(false);
			aps.setStatusNumber(-100);
			aps.setStatusMessage("Create failed!");
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(pstm);
		}
		
		// The history entry is written after the connection is released, whatever the outcome. A
		// non-numeric migObjId throws here, outside the try block.
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("\nMigration Object Name: "+migObjName.trim());
		sbuf.append("\nFrom Project : "+srcProjectName);
		sbuf.append("\nFrom  Release: "+srcReleaseName);
		HistoryDAO.historyEvent(ApplicationUtil.historyType.get("Replace"), sbuf.toString(),
				Integer.parseInt(migObjId), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
		
		return aps;
	}

	public String getAllprojectNames() {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		String projectNames = null;
		
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getallprojectnames"));
			
			rs = pstm.executeQuery();
			
			// Each row replaces the previous value, so the method returns the PROJECTNAME of the
			// last row read, or null when there are no rows.
			while(rs.next()){
				projectNames = rs.getString("PROJECTNAME");
			}
			
		} catch (SQLException ex) {
			logger.error("Exception Occured in getAllprojectNames method", ex);
			
			return projectNames;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectNames;
	}
	
	public boolean isItemExist(String formName, String itemName){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			
			// formName, matched without regard to case, selects the query that checks itemName.
			if(formName.equalsIgnoreCase("PROJECT")){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.isprojectitemexist"));
				pstm.setString(1, itemName);
			} else if(formName.equalsIgnoreCase("MIGRATIONDOCUMENT")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.isformitemexist"));
				pstm.setString(1, itemName);
			} else if(formName.equalsIgnoreCase("ENVIRONMENT")) {
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.isenvironmentitemexist"));
				pstm.setString(1, itemName);
			} else {
				// Thrown for any other form name. Only SQLException is caught, so this reaches the
				// caller after the finally block releases the connection.
				throw new RuntimeException("Not reachable prepared statement in isItemExist");
			}
			
			rs = pstm.executeQuery();
			
			// The item exists when the query returns at least one row.
			if(!rs.next()){
				return false;
			}
			
		} catch (SQLException ex) {
			logger.error("Exception Occured in getAllprojectNames method", ex);
			
			return false;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
		
	}
	
	/**
	 * Builds one JSON object per status row, holding the release count and status name for one
	 * project.
	 */
	public static JSONArray getReleaseStatusChartData(String projectId){
    	Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		JSONArray array = new JSONArray();

		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.projectdao.releasestatuspiechartdata"));
			// A non-numeric projectId throws NumberFormatException, which is caught below and
			// yields an empty array.
			pstm.setInt(1, Integer.parseInt(projectId));
			rs = pstm.executeQuery();
			
			while (rs.next()) {
				JSONObject jObj = new JSONObject();
				
				// Both values are read with getString, so the counts are stored in the JSON as
				// strings.
				jObj.put("RELEASE_COUNT", rs.getString("RELEASE_COUNT"));
				jObj.put("MIGRATIONSTATUSNAME", rs.getString("MIGRATIONSTATUSNAME"));
				
				array.put(jObj);
			}
		} catch (Exception e) {
			// projectId comes from the caller, so it is escaped before it goes into the log
			// message.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getReleaseStatusChartData method: projectId: "+ projectId), e);

			return array;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return array;
    }

	/**
	 * Same shape as the status chart data, but pairs a release count with each RELEASE_OWNER.
	 */
	public static JSONArray getUserAssignedToReleases(String projectId){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

        JSONArray array = new JSONArray();
        
        try {
			con = ADSConnectionPool.getConnection();
        	pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.report.modules.projectdao.releasesstatusbasedonusers"));
        	pstm.setInt(1, Integer.parseInt(projectId));
        	rs = pstm.executeQuery();
        	
			while (rs.next()) {
				JSONObject jObj = new JSONObject();
				
				jObj.put("RELEASE_COUNT", rs.getString("RELEASE_COUNT"));
				jObj.put("RELEASE_OWNER", rs.getString("RELEASE_OWNER"));
				
				array.put(jObj);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getUserAssignedToReleaseObjects method: projectId:"+ projectId), e);
			
			return array;
		}finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return array;
	}
	
	/**
	 * Saves four sort settings for the project and release listings for the user named by the
	 * USER_ID property. Each value goes under its own preference key, and getSortingUserPreference
	 * reads them back.
	 */
	public void insertORUpdateUserPreference(Properties sortingProperties){
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();

		dbUtilDAO.insertORUpdateUserPreference(sortingProperties.getProperty("USER_ID", "projectname"),
						"RELEASEMANAGER_PROJECT_SORTINGORDER_BY",
						sortingProperties.getProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_BY"));
		dbUtilDAO.insertORUpdateUserPreference(sortingProperties.getProperty("USER_ID", "asc"),
						"RELEASEMANAGER_PROJECT_SORTINGORDER_ON",
						sortingProperties.getProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_ON"));
		
		dbUtilDAO.insertORUpdateUserPreference(sortingProperties.getProperty("USER_ID", "releasename"),
						"RELEASEMANAGER_RELEASE_SORTINGORDER_BY",
						sortingProperties.getProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_BY"));
		dbUtilDAO.insertORUpdateUserPreference(sortingProperties.getProperty("USER_ID", "asc"),
						"RELEASEMANAGER_RELEASE_SORTINGORDER_ON",
						sortingProperties.getProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_ON"));
	}
	
	public ProjectForm getSortingUserPreference(String userName){
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		
		ProjectForm form = new ProjectForm();
		
		String projectSortingBy = dbUtilDAO.getUserPreference(userName, "RELEASEMANAGER_PROJECT_SORTINGORDER_BY");
		String projectSortingOn = dbUtilDAO.getUserPreference(userName, "RELEASEMANAGER_PROJECT_SORTINGORDER_ON");
		String releaseSortingBy = dbUtilDAO.getUserPreference(userName, "RELEASEMANAGER_RELEASE_SORTINGORDER_BY");
		String releaseSortingOn = dbUtilDAO.getUserPreference(userName, "RELEASEMANAGER_RELEASE_SORTINGORDER_ON");
		
		// An empty saved value falls back to the default. A null value is kept, because
		// "".equalsIgnoreCase(null) is false, and getProjectListing then applies its own fallback.
		form.setProjectSortingBy("".equalsIgnoreCase(projectSortingBy) ? "projectname" : projectSortingBy);
		form.setProjectSortingOn("".equalsIgnoreCase(projectSortingOn) ? "asc" : projectSortingOn);
		form.setReleaseSortingBy("".equalsIgnoreCase(releaseSortingBy) ? "releasename" : releaseSortingBy);
		form.setReleaseSortingOn("".equalsIgnoreCase(releaseSortingOn) ? "asc" : releaseSortingOn);
		
		return form;
	}
	
	/**
	 * Returns the counts shown before a delete, joined by backticks, for the kind of object named
	 * by objectMode.
	 */
	public String getDeleteObjectsCount(String objectId, String objectMode){
		// Stays empty for an unknown objectMode, a missing row, or any error.
		String countContent = "";
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		try {
			con = ADSConnectionPool.getConnection();
			
			if("Project".equalsIgnoreCase(objectMode)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getprolevdelcbjcount"));
			
				// The same id fills all three placeholders.
				pstm.setInt(1, Integer.parseInt(objectId));
				pstm.setInt(2, Integer.parseInt(objectId));
				pstm.setInt(3, Integer.parseInt(objectId));

				rs = pstm.executeQuery();
				
				if(rs.next()){
					// Three counts in a fixed order. For example, column values 4, 1 and 12 give
					// "4`1`12" in the order PROJECT_RELEASE_COUNT, RELEASEOBJECT_PRODUCTION_COUNT,
					// RELEASEOBJECT_COUNT.
					countContent = rs.getString("PROJECT_RELEASE_COUNT")+"`"+rs.getString("RELEASEOBJECT_PRODUCTION_COUNT")+"`"+rs.getString("RELEASEOBJECT_COUNT");
				}
			} else if("Release".equalsIgnoreCase(objectMode)){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.cs.cmm.projects.dao.projectdao.getrellevdelcbjcount"));
			
				pstm.setInt(1, Integer.parseInt(objectId));
				pstm.setInt(2, Integer.parseInt(objectId));
				
				rs = pstm.executeQuery();
				
				if(rs.next()){
					countContent = rs.getString("RELEASEOBJECT_PRODUCTION_COUNT")+"`"+rs.getString("RELEASEOBJECT_COUNT");
				}
			}else if("ReleaseObject".equalsIgnoreCase(objectMode)){

				// Delegates to MigrationObjectDAO and returns its string unchanged.
				countContent = new MigrationObjectDAO().validateDeleteMigrationObject(Integer.parseInt(objectId));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDeleteObjectsCount method: objectId:"+ objectId, e);
			
			return countContent;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return countContent;
	}
}
