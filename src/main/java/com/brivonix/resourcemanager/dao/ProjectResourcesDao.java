/*
 * Stores and reads project documents and project members, and removes a project together with its
 * dependent data. Methods take a connection from ADSConnectionPool, run SQL fetched from
 * QueryReader by key (plus a few inline statements), copy rows into value objects or maps, and
 * give resources back in a finally block. Errors reach callers in three ways: a DaoException from
 * most document and member methods, a RequestStatus from the creation and Document-based methods,
 * and a false result from the bulk deletion helpers. deleteProjectWithAllData first gets mapping
 * ids from getAllMapIdsForProject, then calls cleanup helpers in other classes, deletes child
 * tables and finally the project row. No state is shared between calls apart from the static
 * logger.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.association.ADSAssociationHelper;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.dao.WorkflowDAO;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.cs.cmm.util.dao.HistoryDAO;
import com.google.common.collect.Lists;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.dao.TestCasesDAO;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.ProjectTestCasesHelper;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no instance fields, so a fresh instance per call and a shared instance behave the same.
 */
public class ProjectResourcesDao {
	private static final Logger logger = LogManager.getLogger(ProjectResourcesDao.class);
	/**
	 * Inserts one project document after a permission check and a check for the same name in the
	 * same project. SQL errors come back as a failure status rather than an exception. The caller
	 * supplies the document id in projDocId; it is stored as given and then passed to
	 * CommonDao.updateSequenceId.
	 */
	public RequestStatus addProjectDoc(ProjectDocumentVo projectdocument) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// The permission check runs before any connection is taken, so a denied request does no
		// database work and comes back with status 500.
		if(!ApplicationUtil.canCreateRSMProjectDocuments()){
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Project Document cannot be created. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String projId = projectdocument.getProjId();
		try {
			con = ADSConnectionPool.getConnection();
			String projDocName = projectdocument.getProjDocName();
			String projDocType = projectdocument.getProjDocType();
			String projDocIntededUseDescr = projectdocument.getProjDocIntededUseDescr();
			String projectDocReference = projectdocument.getProjectDocReference();
			String projDocRefNumber = projectdocument.getProjDocRefNumber();
			String projDocOwner = projectdocument.getProjDocOwner();
			String projDocId = projectdocument.getProjDocId();
			String attachDoc = projectdocument.getAttachDoc();
			String approvalflag = projectdocument.getApprovalFlag();
			String aprovalDate = projectdocument.getAprovalDate();
			CommonDao commondao = new CommonDao();
			Timestamp timeStamp = commondao.getDateTime();
			String createdBy = projectdocument.getCreatedBy();
			String approvedBy = projectdocument.getApprovedBy();
			String documentStatus = projectdocument.getDocumentStatus();
			// Any row returned means the name is already used in this project. In that case the
			// method returns success false with a message but sets no status number.
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrdocnamepid"));
			pstm.setString(1, projDocName);
			pstm.setString(2, projId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Project Document Name is already exists : " + projDocName);
			} else {
				// Releases the lookup's result set and statement before pstm is reassigned to the
				// insert, so the first statement is not left open. The connection stays in use for
				// the insert.
				ADSConnectionPool.release(rs, pstm);

				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.instprojdocsvalues"));
				pstm.setString(1, projDocName);
				pstm.setString(2, projDocType);
				pstm.setString(3, projDocIntededUseDescr);
				pstm.setString(4, projectDocReference);
				pstm.setString(5, projDocRefNumber);
				pstm.setString(6, projDocOwner);
				// Integer.parseInt throws NumberFormatException for a null or non-numeric document
				// or project id. Only SQLException is caught below, so that exception leaves the
				// method after the finally block releases resources.
				pstm.setInt(7, Integer.parseInt(projDocId));
				pstm.setInt(8, Integer.parseInt(projId));
				// The same timestamp and createdBy fill both the created pair and the
				// last-modified pair, so a new row starts with matching audit values.
				pstm.setTimestamp(9, timeStamp);
				pstm.setString(10, createdBy);
				pstm.setTimestamp(11, timeStamp);
				pstm.setString(12, createdBy);
				pstm.setString(13, attachDoc);
				pstm.setString(14, approvalflag);
				pstm.setString(15, approvedBy);
				Date date = null;
				Timestamp timest = null;
				// The approval date is bound as the caller's string without parsing here, unlike
				// the batch insert in addProjectDocuments, which formats a date itself.
				pstm.setString(16, aprovalDate);
				pstm.setString(17, documentStatus);
				pstm.setString(18, projectdocument.getDocumentLink());
				int i = pstm.executeUpdate();
				
				// The sequence update runs as soon as the insert statement returns, before the row
				// count below is checked.
				int seq = Integer.parseInt(projDocId);
				 CommonDao.updateSequenceId(seq +"");
				 
				// Success needs at least one inserted row. Zero rows gives the same -100 "Create
				// failed!" status as an SQL error.
				if (i>0) {
					reqStatus.setRequestSuccess(true);
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Adding a Project", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return reqStatus;
	}
	/**
	 * Updates one document matched by document id and project id. Zero matched rows throws a
	 * DaoException, so whenever the method returns normally the value is true.
	 */
	public boolean updateProjectDoc(ProjectDocumentVo projectdocument) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isSuccess = true;
		String projId = projectdocument.getProjId();
		CommonDao commondao = new CommonDao();
		// The modification time is fetched from CommonDao before the connection is taken and is
		// written as the row's last-modified time.
		Timestamp timeStamp = commondao.getDateTime();
		try {
			String projDocName = projectdocument.getProjDocName();
			String projDocType = projectdocument.getProjDocType();
			String projDocIntededUseDescr = projectdocument.getProjDocIntededUseDescr();
			String projectDocReference = projectdocument.getProjectDocReference();
			String projDocRefNumber = projectdocument.getProjDocRefNumber();
			String projDocOwner = projectdocument.getProjDocOwner();
			String projDocId = projectdocument.getProjDocId();
			String attachdoc = projectdocument.getAttachDoc();
			String setApprovalFlag = projectdocument.getApprovalFlag();
			String lastModifiedBy = projectdocument.getLastModifiedBy();
			String approvedBy = projectdocument.getApprovedBy();
			String documentStatus = projectdocument.getDocumentStatus();
			String aprovalDate = projectdocument.getAprovalDate();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.updtprojdocswhrdocidpid"));
			// Placeholder order has to follow the query: fourteen SET values, then the document id
			// at 15 and the project id at 16 as the WHERE keys.
			pstm.setString(1, projDocName);
			pstm.setString(2, projDocType);
			pstm.setString(3, projDocIntededUseDescr);
			pstm.setString(4, projectDocReference);
			pstm.setString(5, projDocRefNumber);
			pstm.setString(6, projDocOwner);
			pstm.setString(7, lastModifiedBy);
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, attachdoc);
			pstm.setString(10, approvedBy);
			pstm.setString(11, setApprovalFlag);
			pstm.setString(12, documentStatus);
			Date date = null;
			Timestamp timest = null;
			pstm.setString(13, aprovalDate);
			pstm.setString(14, projectdocument.getDocumentLink());
			pstm.setInt(15, Integer.parseInt(projDocId));
			pstm.setInt(16, Integer.parseInt(projId));
			int i = pstm.executeUpdate();

			if ((i > 0)) {
				isSuccess = true;
			} else {
				isSuccess = false;
				// This DaoException is not caught by the SQLException handler, so it reaches the
				// caller with this message. The finally block still releases the statement and
				// connection.
				throw new DaoException("documents is not updated in database for project " + projId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Updating Project Doc in method updateProjectDoc for projectId:  " + projId), sqlException);
			throw new DaoException("documents is not updated in database in method updateProjectDoc for project " + projId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isSuccess;
	}
	/**
	 * Removes one document matched by project id (first parameter) and document id (second). When
	 * nothing matched it returns false instead of throwing, unlike updateProjectDoc and
	 * deleteProjectUser.
	 */
	public boolean deleteProjectDoc(String projId, String projDocId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojdocswhrpiddocid"));
			pstm.setInt(1, Integer.parseInt(projId));

			pstm.setInt(2, Integer.parseInt(projDocId));
			int i = pstm.executeUpdate();
			if (i > 0) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project Doc in method deleteProjectDoc for project:  " + projId+ "and projDocId: " + projDocId), sqlException);
			throw new DaoException("documents is not updated in database in method deleteProjectDocfor project " + projId+ "and projDocId: " + projDocId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}
	/**
	 * Loads one document by project id and document id. Both ids are parsed to int, so non-numeric
	 * text throws NumberFormatException before the query runs. The result includes the document
	 * link, which getAllProjectDocs does not copy.
	 */
	public ProjectDocumentVo getProjectDocById(String projectId, String projectDocId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ProjectDocumentVo projectDocumentVo = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrpiddocid"));
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setInt(2, Integer.parseInt(projectDocId));
			rs = pstm.executeQuery();
			// If several rows match, each pass replaces projectDocumentVo, so the last row read is
			// the one returned.
			while (rs.next()) {
				String projDocName = rs.getString("PROJ_DOC_NAME");
				String projDocType = rs.getString("PROJ_DOC_TYPE");
				String projDocIntededUseDescr = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocReference = rs.getString("PROJECT_DOC_REFERENCE");
				String projDocRefNumber = rs.getString("PROJ_DOC_REF_NUMBER");
				String projDocOwner = rs.getString("PROJ_DOC_OWNER");
				int projDocId = rs.getInt("PROJ_DOC_ID");
				int projId = rs.getInt("PROJ_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				// Both audit timestamps are turned into strings by CommonDao.getDateString, so the
				// value object carries text, not Timestamp values.
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				String	approvalFlag = (rs.getString("APPROVAL_REQD_FLAG"));
				String  projApprovBy = (rs.getString("APPROVED_BY"));
				String  projApprovDate = (rs.getString("APROVAL_DATETIME"));
				String  projDocumentStatus = (rs.getString("DOCUMENT_STATUS"));				
				projectDocumentVo = new ProjectDocumentVo();
				projectDocumentVo.setProjDocId(projDocId + "");
				projectDocumentVo.setProjId(projId + "");
				projectDocumentVo.setProjDocName(projDocName);
				projectDocumentVo.setProjDocType(projDocType);
				projectDocumentVo.setProjDocIntededUseDescr(projDocIntededUseDescr);
				projectDocumentVo.setProjectDocReference(projectDocReference);
				projectDocumentVo.setProjDocRefNumber(projDocRefNumber);
				projectDocumentVo.setProjDocOwner(projDocOwner);
				projectDocumentVo.setCreatedBy(createdBy);
				projectDocumentVo.setLastModifiedBy(lastModifiedBy);
				projectDocumentVo.setAttachDoc(attachDoc);
				projectDocumentVo.setApprovedBy(projApprovBy);
                projectDocumentVo.setApprovalFlag(approvalFlag);
                projectDocumentVo.setAprovalDate(projApprovDate);
				projectDocumentVo.setCreatedDate(createdDateTime);
				projectDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				projectDocumentVo.setDocumentStatus(projDocumentStatus);
				projectDocumentVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}
			// An empty result throws instead of returning null, so a caller that gets a value back
			// always gets a filled object.
			if (projectDocumentVo == null) {
				throw new DaoException("unable to retrieve project document for project " + projectId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Retrieving Project Doc in method getProjectDocById for projectId:   " + projectId
					+ "and projdocId:  " + projectDocId), sqlException);
			throw new DaoException("unable to retrieve project document in method getProjectDocById for project " + projectId
					+ "and projdocId:  " + projectDocId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectDocumentVo;
	}
	/**
	 * Returns one ProjectDocumentVo per document of the project, in query order, or an empty list.
	 * It fills the same fields as getProjectDocById except the document link, which is not set
	 * here.
	 */
	public List getAllProjectDocs(String projectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ProjectDocumentVo projectDocumentVo = null;
		ArrayList list = new ArrayList();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrpid"));
			pstm.setInt(1, Integer.parseInt(projectId));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String projDocName = rs.getString("PROJ_DOC_NAME");
				String projDocType = rs.getString("PROJ_DOC_TYPE");
				String projDocIntededUseDescr = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocReference = rs.getString("PROJECT_DOC_REFERENCE");
				String projDocRefNumber = rs.getString("PROJ_DOC_REF_NUMBER");
				String projDocOwner = rs.getString("PROJ_DOC_OWNER");
				int projDocId = rs.getInt("PROJ_DOC_ID");
				int projId = rs.getInt("PROJ_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				String	approvalFlag = (rs.getString("APPROVAL_REQD_FLAG"));
				String  projApprovBy = (rs.getString("APPROVED_BY"));
				String  projApprovDate = (rs.getString("APROVAL_DATETIME"));
				String  projDocumentStatus = (rs.getString("DOCUMENT_STATUS"));
				projectDocumentVo = new ProjectDocumentVo();
				projectDocumentVo.setProjDocId(projDocId + "");
				projectDocumentVo.setProjId(projId + "");
				projectDocumentVo.setProjDocName(projDocName);
				projectDocumentVo.setProjDocType(projDocType);
				projectDocumentVo.setProjDocIntededUseDescr(projDocIntededUseDescr);
				projectDocumentVo.setProjectDocReference(projectDocReference);
				projectDocumentVo.setProjDocRefNumber(projDocRefNumber);
				projectDocumentVo.setProjDocOwner(projDocOwner);
				projectDocumentVo.setCreatedBy(createdBy);
				projectDocumentVo.setLastModifiedBy(lastModifiedBy);
				projectDocumentVo.setApprovedBy(projApprovBy);
				projectDocumentVo.setApprovalFlag(approvalFlag);
				projectDocumentVo.setAprovalDate(projApprovDate);
				projectDocumentVo.setAttachDoc(attachDoc);
				projectDocumentVo.setCreatedDate(createdDateTime);
				projectDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				projectDocumentVo.setDocumentStatus(projDocumentStatus);
				list.add(projectDocumentVo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Retrieving Doc of All Projects in method getAllProjectDocs for projectiD: " + projectId), sqlException);
			throw new DaoException("unable to retrieve project document  in method getAllProjectDocs for project " + projectId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	/**
	 * Collects the PROJECT_DOC_OBJECT value of every matching row, null values included. The
	 * project id is bound as a string, so unlike most methods here no NumberFormatException can
	 * come from it.
	 */
	public List getAllProjectDocsURLs(String projectId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocobjprojdocs"));
			pstm.setString(1, projectId);
			rs = pstm.executeQuery();
			String attachDoc = null;
			while (rs.next()) {
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				list.add(attachDoc);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Retrieving Doc URL's  in method getAllProjectDocsURLs of  Project : " + projectId), sqlException);
			throw new DaoException("unable to retrieve project document URL  in method getAllProjectDocsURLs for project " + projectId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	/**
	 * Returns the PROJECT_DOC_OBJECT of the last matching row, or null when no row matches. An
	 * empty result raises no exception.
	 */
	public String getProjectDocURL(String projectId, String docId) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocobjprojdocswhrpid"));
			pstm.setString(1, projectId);
			pstm.setString(2, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Retrieving a Project Doc URL in method getProjectDocURL for projectId: " + projectId+ "and docId:  " + docId), sqlException);
			throw new DaoException("unable to retrieve project document URL in method getProjectDocURL for project " + projectId+ "docId:  " + docId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}
	/**
	 * Brings the project's member rows in line with projectUser.getUsersId(). It first deletes
	 * members not in the list, then inserts each listed user who has no row yet, with the role id
	 * and name read for that user. It returns true whenever it returns; failures throw
	 * DaoException.
	 */
	public boolean addProjectUser(ProjectUserVo projectUser) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		PreparedStatement delProjUserStmt = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs3 = null;
		Statement stmt=null;
		String projId = projectUser.getProjId();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm1 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltuidprojresorces"));
			pstm1.setInt(1, Integer.parseInt(projId));
			rs = pstm1.executeQuery();
			// Each element is cast to UserVo, so any other element type throws ClassCastException.
			List projectUsers = projectUser.getUsersId();
			while (rs.next()) {
				String projectUserName = rs.getString("USER_ID");
				// If the current project user is missing from Project Users
				// list then remove it.
				boolean userFound = false;
				// The match ignores case. Example: stored members "ALICE" and "bob" with a list
				// holding only "alice" keeps ALICE and deletes bob.
				for (int i = 0; i < projectUsers.size(); i++) {
					UserVo userVo = (UserVo) projectUsers.get(i);
					if (userVo.getUserId().equalsIgnoreCase(projectUserName)) {
						userFound = true;
						break;
					}
				}
				if (!userFound) {
					// The delete is prepared for each removed member and released right after, so
					// at most one delete statement is open at a time.
					delProjUserStmt = con.prepareStatement(QueryReader
							.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojresourceswhrpiduid"));
					delProjUserStmt.setInt(1, Integer.parseInt(projectUser.getProjId()));
					delProjUserStmt.setString(2, projectUserName);
					delProjUserStmt.executeUpdate();
					ADSConnectionPool.release(delProjUserStmt);
				}
			}
			ADSConnectionPool.release(rs, pstm1);
			// Query texts are fetched once, before the per-user loop, so the QueryReader lookup is
			// not repeated for every user.
			String prjtUsersCountQuery = QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltcountprojresourcespiduid");
			String userDfltRoles = QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltldapuserroles");
			String insrtLdapUserDfltRole = QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.userdao.insrtldapusrdefltrole");
			String sltRoleDetailsQuery=QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltsecurityrolsusers");
			String instPrjresrceValuesQuey=QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.instprojresourcevalues");
			for (int j = 0; j < projectUsers.size(); j++) {
				String projectUserID = ((UserVo) projectUsers.get(j)).getUserId();
				// A count is taken for each listed user, and only a count of 0 leads to an insert.
				// Running the method twice with the same list therefore adds no duplicate members.
				pstm2 = con.prepareStatement(prjtUsersCountQuery);
				pstm2.setInt(1, Integer.parseInt(projectUser.getProjId()));
				pstm2.setString(2, projectUserID);
				rs1 = pstm2.executeQuery();
				while (rs1.next()) {
					int userCount = rs1.getInt("COUNT_PROJECT_RESOURCES");					
					if (userCount == 0) {
						pstm3 = con.prepareStatement(sltRoleDetailsQuery);
						pstm3.setString(1, projectUserID);
						rs3 = pstm3.executeQuery();
						// The defaults are an empty role id and a null role name. They are
						// inserted as they are when the role query returns no row; with several
						// rows the last one wins.
						String roleId = "";
						String assigned_Role = null;
						while (rs3.next()) {
							roleId = rs3.getString("ROLE_ID");
							assigned_Role = rs3.getString("ROLE_NAME");
						}
						ADSConnectionPool.release(rs3, pstm3);								
						pstm = con.prepareStatement(instPrjresrceValuesQuey);
						// Parameter 1 takes the role name, parameter 5 the role id, and parameter
						// 2 the responsibilities shared by every user in this call. getDateTime is
						// called once for each of the two timestamp parameters.
						pstm.setString(1, assigned_Role);
						pstm.setString(2, projectUser.getAssignedResponsibilties());
						pstm.setInt(3, Integer.parseInt(projectUser.getProjId()));
						pstm.setString(4, projectUserID);
						pstm.setString(5, roleId);
						pstm.setString(6, projectUser.getCreatedBy());
						pstm.setTimestamp(7, commonDao.getDateTime());
						pstm.setTimestamp(8, commonDao.getDateTime());
						pstm.setString(9, projectUser.getCreatedBy());
						int x = pstm.executeUpdate();
						// Zero inserted rows throws a DaoException that the SQLException handler
						// does not catch. This method issues no rollback for the deletes and
						// inserts it already ran in this call.
						if (!(x > 0)) {
							throw new DaoException("user is not assigned to project  in database for project " + projId);
						}
						else {
							ADSConnectionPool.release(pstm);
						}
					}
				}
				ADSConnectionPool.release(rs1, pstm2);	
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured in method addProjectUser during Adding a Project User: " + projId), sqlException);
			throw new DaoException("Exception Occured in method addProjectUser during Adding a Project User: "
					+ projId);
		} finally {
			ADSConnectionPool.release(rs,stmt);
			ADSConnectionPool.release(rs1, pstm);
			ADSConnectionPool.release(rs3, pstm1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(rs,pstm3, con);
		}
		return true;
	}
	/**
	 * Deletes the membership rows of one project with the projectdao delete query. Its only
	 * parameter is the project id parsed to int. It returns nothing; an SQL failure is logged and
	 * rethrown as DaoException.
	 */
	public void deleteProjectUsers(Connection con, String projId) throws DaoException {
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();			
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid"));
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project User in method deleteProjectUsers for projectId: " + projId), sqlException);
			throw new DaoException("Exception Occured during Deleting a Project User in method deleteProjectUsers for projectId: " + projId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	/**
	 * Runs one lookup per user in projectUser's list and adds a UserVo for each row found. The
	 * DEFAULT_ROLE column goes into the roleId field. Users with no row add nothing, and results
	 * follow the input order.
	 */
	public List getallUserRoles(ProjectUserVo projectUser) throws DaoException {
		List list = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			String userDetailsQuery = QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltuiddroleuserswhruid");

			List userslist = projectUser.getUsersId();

			for (int i = 0; i < userslist.size(); i++) {
				UserVo user = (UserVo) userslist.get(i);
				String userId = user.getUserId();
				pstm = con.prepareStatement(userDetailsQuery);
				pstm.setString(1, userId);
				rs = pstm.executeQuery();
				while (rs.next()) {
					String userName = rs.getString("USER_ID");
					String defaultRole = rs.getString("DEFAULT_ROLE");
					UserVo uservo = new UserVo();
					uservo.setUserId(userName);
					uservo.setRoleId(defaultRole);
					list.add(uservo);
				}
				// Released inside the loop, so each user's statement is closed before the next one
				// is prepared on the same connection.
				ADSConnectionPool.release(rs, pstm);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getallUserRoles during getting users ", sqlException);
			throw new DaoException("Exception occured in getallUserRoles during getting users ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	/**
	 * Updates one member's role, responsibilities and audit fields. The role id is looked up from
	 * the assigned role name first. Zero updated rows throws DaoException, so a normal return is
	 * always true.
	 */
	public boolean updateProjectUser(ProjectUserVo projectUser) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		boolean isSuccess = true;
		String projId = projectUser.getProjId();
		try {
			String userId = projectUser.getUserId();
			String assignRole = projectUser.getAssignedRole();
			String assignResponsibilities = projectUser.getAssignedResponsibilties();
			String lastModifiedBy = projectUser.getLastModifiedBy();
			CommonDao cDao = new CommonDao();
			Timestamp timeStamp = cDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltridsecroleswhrrname"));
			pstm2.setString(1, assignRole);
			String roleId1 = "";
			rs = pstm2.executeQuery();
			// Only the first matching role is used. If the name matches no role, roleId1 stays an
			// empty string and the update below still runs with it.
			if (rs.next()) {
				roleId1 = rs.getString("ROLE_ID");
			}
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.updtprojresourcewhrpiduid"));
			pstm.setString(1, roleId1);
			pstm.setString(2, assignRole);
			pstm.setString(3, assignResponsibilities);
			pstm.setString(4, lastModifiedBy);
			pstm.setTimestamp(5, timeStamp);
			pstm.setString(6, userId);
			// The project id is bound as a string here, while deleteProjectUser parses it to int.
			pstm.setString(7, projId);
			int i = pstm.executeUpdate();
			if ((i > 0)) {
				isSuccess = true;
			} else {
				isSuccess = false;
				throw new DaoException("user is not updated in database for project " + projId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Updating a Project User in method updateProjectUser for projectId:  " + projId), sqlException);
			throw new DaoException("Exception Occured during Updating a Project User in method updateProjectUser for projectId:  " + projId);
		} finally {
			ADSConnectionPool.release(rs, pstm2);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}
	/**
	 * Removes one member from a project. Zero deleted rows throws DaoException instead of
	 * returning false, so a normal return is always true.
	 */
	public boolean deleteProjectUser(String projId, String projUserId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		boolean isSuccess = true;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojresourcepiduid"));
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setString(2, projUserId);
			int i = pstm.executeUpdate();
			if (i > 0) {
				isSuccess = true;
			} else {
				isSuccess = false;
				throw new DaoException("user is not deleted in database for project " + projId);

			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project User in method deleteProjectUser for projectId : " + projId+ "and projUserId" + projUserId), sqlException);
			throw new DaoException("Exception Occured during Deleting a Project User in method deleteProjectUser for projectId : " + projId+ "and projUserId" + projUserId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isSuccess;
	}
	/**
	 * Loads one member of a project. When several rows match, the last one wins. No row throws
	 * DaoException, so null is never returned.
	 */
	public ProjectUserVo getProjectUserById(String projectId, String projectUserId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ProjectUserVo projectUserVo = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresources"));
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setString(2, projectUserId);
			rs = pstm.executeQuery();
			while (rs.next()) 
			{
				String assignRole = rs.getString("ASSIGNED_ROLE");
				String assignResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
				int projId = rs.getInt("PROJ_ID");
				String userId = rs.getString("USER_ID");
				// The ROLE_ID column is stored in the value object's roleName, and ASSIGNED_ROLE
				// in assignedRole. getAllProjectUsers maps them the same way.
				String roleName = rs.getString("ROLE_ID");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDate = commonDao.getDateString(timeStamp1);
				String lastModifiedTime = commonDao.getDateString(timeStamp2);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				projectUserVo = new ProjectUserVo();
				projectUserVo.setProjId(projId + "");
				projectUserVo.setUserId(userId);
				projectUserVo.setRoleName(roleName);
				projectUserVo.setAssignedRole(assignRole);
				projectUserVo.setAssignedResponsibilties(assignResponsibilities);
				projectUserVo.setCreatedBy(createdBy);
				projectUserVo.setCreatedDate(createdDate);
				projectUserVo.setLastModifiedBy(lastModifiedBy);
				projectUserVo.setLastModifiedDatetime(lastModifiedTime);
			}
			ADSConnectionPool.release(rs);
			if (projectUserVo == null) {
				throw new DaoException("unable to retrieve project user for project " + projectId);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured in method getProjectUserById during retrieving projectId: " + projectId
					+ "and for user: " + projectUserId), sqlException);
			throw new DaoException("Exception Occured in method getProjectUserById during retrieving projectId: " + projectId
					+ "and for user: " + projectUserId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectUserVo;
	}
	/**
	 * This returns one value object per member of the project, or an empty list if there are none.
	 */
	public List getAllProjectUsers(String projectId) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList list = new ArrayList();
		CommonDao commonDao = new CommonDao();
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresourceswhrpid"));
			// The project id is parsed to int, so non-numeric text throws NumberFormatException,
			// which the SQLException handler does not catch.
			pstm.setInt(1, Integer.parseInt(projectId));
			rs = pstm.executeQuery();
			while (rs.next()) 
			{
				String assignRole = rs.getString("ASSIGNED_ROLE");
				String assignResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
				int projId = rs.getInt("PROJ_ID");
				String userId = rs.getString("USER_ID");
				String roleName = rs.getString("ROLE_ID");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDate = commonDao.getDateString(timeStamp1);
				String lastModifiedTime = commonDao.getDateString(timeStamp2);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				ProjectUserVo projectUserVo = new ProjectUserVo();
				projectUserVo.setProjId(projId + "");
				projectUserVo.setUserId(userId);
				projectUserVo.setRoleName(roleName);
				projectUserVo.setAssignedRole(assignRole);
				projectUserVo.setAssignedResponsibilties(assignResponsibilities);
				projectUserVo.setCreatedBy(createdBy);
				projectUserVo.setCreatedDate(createdDate);
				projectUserVo.setLastModifiedBy(lastModifiedBy);
				projectUserVo.setLastModifiedDatetime(lastModifiedTime);
				list.add(projectUserVo);
			}
			ADSConnectionPool.release(rs);
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Retrieving all project users in method getAllProjectUsers for projectId: " + projectId),
					sqlException);
			throw new DaoException("Exception Occured during Retrieving all project users in method getAllProjectUsers for projectId: " + projectId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	
	/**
	 * Deletes the project's test cases, then the project row, then its workflow assignments.
	 * isSuccess starts as true and is never set to false, so the method returns true even when no
	 * project row matched.
	 */
	public boolean deleteProject(int projId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		boolean isSuccess = true;
		WorkflowDAO wfDAO = new WorkflowDAO();
		List<Integer>projIdsList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();					
			projIdsList.add(projId);
			// to delete test cases and test case versions
			deleteProjectTestCases(projId);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid"));
			pstm.setInt(1, projId);
			int i = pstm.executeUpdate();
			if (i > 0) {
			    // to delete existing workflow assignment details
			    wfDAO.deleteWorkflowAssignmentByObjectIds(projIdsList, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID),con,true);
				isSuccess = true;
				
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project in method deleteProject for project : " + projId),
					sqlException);
			throw new DaoException("Exception Occured during Deleting a Project in method deleteProject for project :  " + projId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isSuccess;
	}
	
	/**
	 * This Method deletes all the test cases of the given project and their test case documents
	 * @param projectId
	 * @return
	 * @throws DaoException
	 */
	public boolean deleteProjectTestCases(int projectId )  throws DaoException  {
		Connection con = null;
		PreparedStatement  pstm = null;
		PreparedStatement  pstm1 = null;
		ResultSet rs = null;
		String id="" ;
		// The connection is taken before the try block, so the finally block is only reached once
		// a connection has been obtained.
		con = ADSConnectionPool.getConnection();
		try {
		
			pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.selectautocaseids"));
			pstm.setInt(1, projectId);

			rs = pstm.executeQuery();
		    	
			// For each test case id of the project, rows are deleted in this order: step details,
			// the project test case link, the project documents, and last the test case details
			// row, so child rows go before the main row.
			while (rs.next())
			{
				id = rs.getString("TESTCASE_ID");

		    pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletestepdtls"));
			pstm.setString(1, id);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deleteidinprojtestcase"));
			pstm.setString(1, id);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			// This delete is keyed by the project id and the project object type, not by the test
			// case id. The same statement runs again on each pass of the loop.
			pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletedocument"));
			pstm.setInt(1, projectId);
            pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);

			pstm =  con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.deletetestcasedtls"));
			pstm.setString(1, id);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
		}
			
				// Runs after the loop even when the project has no test cases. The folder path is
				// the documents base path, then "Projects", then the project name, joined with
				// AMM_FILE_SEPERATOR. With base /data and separator / for project Sales, that
				// gives /data/Projects/Sales.
				MappingHelper mappingHelper = new MappingHelper();
				String projectName = mappingHelper.getProjName(projectId+"");
				String docPath = ApplicationUtil.getDocumentsBasePath();
				String filePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Projects" + ApplicationUtil.AMM_FILE_SEPERATOR + projectName ;
				ProjectTestCasesHelper projectTestCasesHelper = new ProjectTestCasesHelper();
				projectTestCasesHelper.deleteTestCaseDocx(filePath);
	
		}
		catch(SQLException sQLException)
		{
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project in method deleteProjectTestCases for project : " + projectId),
					sQLException);
			throw new DaoException("Exception Occured during Deleting a Project in method deleteProjectTestCases for project :  " + projectId);
		}
		finally {
			ADSConnectionPool.release(rs,pstm, con);
		}
	// Errors surface as DaoException, so a normal return is always true.
	return true; 

	}
	
	/**
	 * Lists member rows across all projects. Each value object carries only the project id, user
	 * id, role id (in roleName), assigned role and responsibilities, with no audit fields.
	 */
	public List getAllProjectUsers() throws DaoException 
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ProjectUserVo projectUserVo = null;
		ArrayList list = new ArrayList();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojidprojresources"));
			rs = pstm.executeQuery();
			while (rs.next()) 
			{
				int projId = rs.getInt("PROJ_ID");
				String userId = rs.getString("USER_ID");
				String roleName = rs.getString("ROLE_ID");
				String assignRole = rs.getString("ASSIGNED_ROLE");
				String assignResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
				projectUserVo = new ProjectUserVo();
				projectUserVo.setProjId(projId + "");
				projectUserVo.setUserId(userId);
				projectUserVo.setRoleName(roleName);
				projectUserVo.setAssignedRole(assignRole);
				projectUserVo.setAssignedResponsibilties(assignResponsibilities);
				list.add(projectUserVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getAllProjectUsers during Retrieving project Users", sqlException);
			throw new DaoException("unable to retrieve project Users getAllProjectUsers ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}
	/**
	 * Deletes every document row of one project. Returns false when nothing was deleted; SQL
	 * errors are rethrown as DaoException.
	 */
	public boolean deleteProjectAllDocuments(int projId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectalldocuments"));
			pstm.setInt(1, projId);
			int i = pstm.executeUpdate();
			if (i > 0) {
				flag = true;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for project id:  " + projId),
					sqlException);
			throw new DaoException("Exception Occured during Deleting a Project Documents in method deleteProjectAllDocuments for project id:  " + projId);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}
	
	/**
	 * Removes a project and its dependent data step by step and never throws: any exception is
	 * logged and gives false. Returns true only when the project row itself was deleted, so for an
	 * id with no project row it returns false even though child data was removed.
	 */
	public boolean deleteProjectWithAllData(int projectId){
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		
		boolean retVal = false;
		TestCasesDAO testCasesDAO = new TestCasesDAO();
		WorkflowDAO wfDAO = new WorkflowDAO();
		ChatHelper chat = new ChatHelper();
		List<Integer>projIdsList = new ArrayList<>();
		KeyValueHelper kvh = new KeyValueHelper();
		ADSAssociationHelper associaitonsHelper = new ADSAssociationHelper();
		try {
			con = ADSConnectionPool.getConnection();
			
			// Mapping ids come from a separate connection. If that query fails,
			// getAllMapIdsForProject logs the error and returns the ids read so far, and the
			// mapping cleanup below covers only those.
			List<Integer> mapIdsList = getAllMapIdsForProject(projectId);						
			//Delete All Mappings Related Data 
			projIdsList.add(projectId);
			
			// With no mappings, every mapping-level cleanup is skipped and the method goes
			// straight to project-level data.
			if(mapIdsList.size() > 0){
				StringBuilder sb = new StringBuilder("");
				String query = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectmapschangelog");
				// Splits the ids into chunks of at most 999 and joins them into one condition for
				// the template. Example: 1500 ids give a chunk of 999 and a chunk of 501, written
				// as " (first 999) OR MAP_ID IN (last 501)". So the template needs MAP_ID IN just
				// before its (%MAPIDS%) marker.
				List<List<Integer>> subMapIdsList = Lists.partition(mapIdsList, 999);
				int i=0;
				for(List<Integer> mapIds:subMapIdsList){
					if(i==0){
						// List.toString gives "[1, 2, 3]", and dropping the brackets leaves "1, 2,
						// 3" for the IN list.
						sb.append(" (").append(mapIds.toString().replace("[", "").replace("]", "")).append(")");
					} 
					else {
						sb.append(" OR MAP_ID IN (").append(mapIds.toString().replace("[", "").replace("]", "")).append(")");
					}	
					i++;
				}								
				
				query = query.replace("(%MAPIDS%)", sb.toString());
				
				// The ids are written into the SQL text, not bound as parameters, so this
				// statement has no placeholders to set.
				pstm = con.prepareStatement(query);
				pstm.executeUpdate();				
				ADSConnectionPool.release(pstm);				
				
				// Association data, test cases, workflow status, history events, mapping
				// documents, key values, map formats, tab preferences and chat topics are each
				// removed by their own helper. Some of these calls get this connection and others
				// do not.
				associaitonsHelper.deleteAssociationData(mapIdsList, AMMObjectTypes.MM_MAPPING_ID);
								
				//to delete test cases and test case versions
				testCasesDAO.deletePojectAllTestCases(mapIdsList, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));				
				
				// to delete existing workflow status details
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus(mapIdsList, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.DELETED,con,true);			
				
				/*delete all history events for given document object */
				HistoryDAO.deleteHistoryEvents(mapIdsList.toString().replace("[", "").replace("]", ""), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), con, true);
				
				/*Delete Project All Mappings Documents*/
				deleteProjectAllMappingsDocs(mapIdsList.toString().replace("[", "").replace("]", ""));
	
				// Deletes All the Associated records for records defined by mapIds
				kvh.deleteKeyValues(mapIdsList,AMMObjectTypes.MM_MAPPING_ID,con,true);
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				mappingSpecDao.clearAllMapFormat(mapIdsList,con);
				mappingSpecDao.clearAllMapTabPreferences(mapIdsList, "", con);
				chat.deleteAllTopicsForLevel(mapIdsList, "MapLevel");
			}
			
			
			// Project-level chat topics, test cases and key values are removed whether or not the
			// project had mappings.
			chat.deleteAllTopics(projectId, "ProjectLevel");
									
			testCasesDAO.deletePojectAllTestCases(projectId + "", Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			
			//Delete Project key values
			List<Integer> projIds = new ArrayList<>();

			projIds.add(projectId);
			kvh.deleteKeyValues(projIds,AMMObjectTypes.MM_PROJECT_ID,con,true);

						
			//Delete Subjects key values, associations and records
			pstm = con.prepareStatement("SELECT SUBJECT_ID FROM SUBJECT_DETAILS WHERE PROJECT_ID = ?");
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			ArrayList<Integer> subjectIdsList = new ArrayList<Integer>();
			while(rs.next()){
				subjectIdsList.add(rs.getInt("SUBJECT_ID"));
			}
			
			ADSConnectionPool.release(rs, pstm);
			
			if(subjectIdsList.size() > 0){
				
				kvh.deleteKeyValues(subjectIdsList,AMMObjectTypes.MM_SUBJECT_ID,con,true);
				associaitonsHelper.deleteAssociationData(subjectIdsList,AMMObjectTypes.MM_SUBJECT_ID);
				
			}
			
			
			//Delete Mapping Row(s) Data 
			pstm = con.prepareStatement("SELECT MAP_SEQ_ID FROM  MAPPING_SPECIFICATION WHERE PROJ_ID=?");
			pstm.setInt(1, projectId);
			
			rs = pstm.executeQuery();
			
			ArrayList<Integer> mapSeqIdsList= new ArrayList<Integer>();
			
			while(rs.next()){
				mapSeqIdsList.add(rs.getInt("MAP_SEQ_ID"));
			}
			ADSConnectionPool.release(pstm);
			
			
			
			if(mapSeqIdsList.size() > 0){
				
				kvh.deleteKeyValues(mapSeqIdsList,AMMObjectTypes.MM_MAPPING_ROW_ID,con,true);
				
				
			}
			
			
			// Deletes the child tables in this order: mapping status, mapping details, subject
			// details, then project members, and last the project row.
			pstm = con.prepareStatement("DELETE FROM MAPPING_STATUS WHERE PROJ_ID=?");
			pstm.setInt(1, projectId);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			
			pstm = con.prepareStatement("DELETE FROM MAPPING_DETAILS WHERE PROJECT_ID=?");
			pstm.setInt(1, projectId);
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			
			pstm = con.prepareStatement("DELETE FROM SUBJECT_DETAILS WHERE PROJECT_ID=?");
			pstm.setInt(1, projectId);			
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			
			//To delete Project users First
			pstm = con.prepareStatement("DELETE FROM PROJECT_RESOURCES WHERE PROJ_ID=?");
			pstm.setInt(1, projectId);			
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			
			//To delete Project
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.dltprojectwhrpid"));
			pstm.setInt(1, projectId);
			
			int i = pstm.executeUpdate();
			
			// Workflow assignments are removed, and success reported, only when at least one
			// project row was deleted.
			if (i > 0) {
			    // to delete existing workflow assignment details
			    wfDAO.deleteWorkflowAssignmentByObjectIds(projIdsList, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID),con,true);
			    retVal = true;
			}
			
		} catch (NumberFormatException | SQLException e) {
			retVal = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteProjecWithAlltData method,"
					+ "for project id: " + projectId), e);		
		} catch(Exception exception){
			retVal = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in deleteProjecWithAlltData method,"
					+ "for project id: " + projectId), exception);	
		}finally {
			ADSConnectionPool.release(rs,pstm, con);
		}
		
		return retVal;
	}
		
	/**
	 * Returns the mapping ids of one project in query order. On an SQL error it logs and returns
	 * the ids read so far, which may be none, instead of throwing.
	 */
	public List<Integer> getAllMapIdsForProject( int projectId ) {  
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		ArrayList<Integer> mapIdsList = new ArrayList<Integer>();  
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.getallmapidsfromproject"));
			pstm.setInt(1, projectId);
		
			rs = pstm.executeQuery();
			
			while(rs.next()){
				
				mapIdsList.add(rs.getInt("MAPPING_ID"));
			}
			
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception occured in getMapIdsForProject method,"
					+ "for project id: " + projectId), sqlException);	
		} finally {
			ADSConnectionPool.release(rs,pstm, con);
		}
		
		return mapIdsList;
	} 
	
	/**
	 * This Method deletes all the documents of the given mappings
	 * @param mapIds : comma separated mapping ids
	 * @return
	 * @throws SQLException
	 */
	public boolean deleteProjectAllMappingsDocs(String mapIds) throws SQLException  {
		
		PreparedStatement  pstm = null;
		Connection con = null;
		boolean flag =false;
		try {
			con = ADSConnectionPool.getConnection();
			
			// Splitting "1, 2, 3" on commas gives "1", " 2" and " 3", so every id after the first
			// keeps a leading space until it is bound below.
			String[] mapIdsStr = mapIds.split(",");

			List<String> mapIdsList = Arrays.asList(mapIdsStr);
			
			String query = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectallmappingdocs");
			
			// The ids are split into groups of up to 999. Each group is bound as one comma-joined
			// string, with brackets and spaces removed, as the one parameter of its batch entry.
			List<List<String>> subMapIdsList = Lists.partition(mapIdsList, 999);
			
			pstm = con.prepareStatement(query);
			
			for(List<String> objIds:subMapIdsList){
				
				// Example: the chunk ["1", " 2", " 3"] prints as "[1,  2,  3]". Removing the
				// brackets and spaces binds "1,2,3".
				pstm.setString(1, objIds.toString().replaceAll("\\[","").replaceAll("\\]","").replace(" ",""));
				pstm.addBatch();
				
			}
			
			// One batch entry is sent per chunk of up to 999 ids. flag becomes true when the batch
			// raises no SQLException, whatever row counts come back.
			pstm.executeBatch();
			flag = true;
		
		} catch (SQLException sqlException) {
			
			// Errors are logged and reported only through the false result; the declared
			// SQLException is not thrown from this catch.
			flag = false;
			
			logger.error("Exception occured in deleteProjectAllMappingsDocs method",sqlException);
			
		} finally {
			
			ADSConnectionPool.release(null, pstm, con);
		}
		
		return flag;
	}
		
	/**
	 * This Method deletes all the key values of the given objects
	 * @param objectIds    : comma separated object ids
	 * @param objectTypeId : object type of the given objects
	 * @return
	 */
	public boolean deleteProjectAllKeyValues(String objectIds,int objectTypeId)  
	{
		
		Connection con = null;
		PreparedStatement  pstm = null;
		boolean flag =false;
		try 
		{
			con = ADSConnectionPool.getConnection();
			String query = QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.deleteprojectallkeyvalues");
			query = query.replace("%OBJECTIDS%", objectIds);

			pstm = con.prepareStatement(query);
			pstm.setInt(1, objectTypeId);
			
			pstm.executeUpdate();
			flag = true;
		
		}
		catch(Exception exp)
		{
			flag = false;
			logger.error(ApplicationUtil.escapeJava( "Exception Occured in deleteProjectAllKeyValues method objectTypeId= " + objectTypeId + " objectIds= " + objectIds), exp);
			
		} 
		finally 
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}	

	
	/**
	 * Returns a map of column names to string values for the first matching member row, or an
	 * empty map when none matches. PROJECT_ID and USER_ID repeat the caller's arguments, not
	 * database values. Parameter order is user id first, then project id.
	 */
	public HashMap loadProjectUserDetailsView(String projectId, String projectUserId) throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		HashMap<String, String> projectUserDetails = new HashMap<String,String>();
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.getprojectuserviewdetails"));
			pstm.setString(1, projectUserId);
			pstm.setInt(2, Integer.parseInt(projectId));
			
			rs = pstm.executeQuery();
			if(rs.next())
			{
				projectUserDetails.put("PROJECT_ID", projectId);
				projectUserDetails.put("USER_ID", projectUserId);
				projectUserDetails.put("ASSIGNED_ROLE", rs.getString("ASSIGNED_ROLE"));
				projectUserDetails.put("ASSIGNED_RESPONSIBILITIES", rs.getString("ASSIGNED_RESPONSIBILITIES"));
				projectUserDetails.put("USER_FULL_NAME", rs.getString("USER_FULL_NAME"));
				projectUserDetails.put("USER_EMAIL_ADDR", rs.getString("USER_EMAIL_ADDR"));
				projectUserDetails.put("USER_TEL", rs.getString("USER_TEL"));
				projectUserDetails.put("USER_MOBILE", rs.getString("USER_MOBILE"));
				projectUserDetails.put("USER_ALTERNATE_TEL", rs.getString("USER_ALTERNATE_TEL"));
				projectUserDetails.put("USER_COMPANY_TITLE", rs.getString("USER_COMPANY_TITLE"));
				projectUserDetails.put("USER_COMPANY", rs.getString("USER_COMPANY"));
				projectUserDetails.put("MANAGER_NAME", rs.getString("MANAGER_NAME"));
				projectUserDetails.put("CREATED_BY", rs.getString("CREATED_BY"));
				// The two timestamps are turned into strings by CommonDao.getDateString, like the
				// other read methods here.
				projectUserDetails.put("CREATED_DATETIME", commonDao.getDateString(rs.getTimestamp("CREATED_DATETIME")));
				projectUserDetails.put("LAST_MODIFIED_DATE_TIME", commonDao.getDateString(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				projectUserDetails.put("LAST_MODIFIED_BY", rs.getString("LAST_MODIFIED_BY"));
			}
			
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava( "Exception Occured in method loadProjectUserDetailsView during retrieving projectId: " + projectId
					+ "and for user: " + projectUserId), sqlException);
			throw new DaoException("Exception Occured in method loadProjectUserDetailsView during retrieving projectId: " + projectId
					+ "and for user: " + projectUserId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return projectUserDetails;
	}
	/**
	 * Updates one document matched only by its document id, with no project id in the key. SQL
	 * errors are logged and give a failure status. Any other exception, such as a missing audit
	 * history, leaves the method.
	 */
	public RequestStatus updateProjectDocument(Document document)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		Timestamp timeStamp = CommonDao.getDateTime();
		try
		{
			// pos is pre-incremented, so the first value goes to placeholder 1. The fifteen values
			// end with the document id at placeholder 15 as the key.
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mappingmanager.dao.projectresourcesdao.updatedocumentbyprojdocid"));

			pstm.setString(++pos, document.getDocumentName());
			pstm.setString(++pos, document.getDocumentType());
			pstm.setString(++pos, document.getDocumentIntendedPurpose());
			pstm.setString(++pos, document.getDocumentReference());
			pstm.setString(++pos, document.getDocumentReferenceNumber());
			pstm.setString(++pos, document.getDocumentOwner());
			pstm.setString(++pos, document.getAuditHistory().getLastModifiedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, document.getDocumentObject());
			pstm.setString(++pos, document.getDocumentApprovedBy());
			/* Approval Required Flag is Y for true else N for False */
			pstm.setString(++pos, document.isApprovalRequired() ? "Y" : "N");
			pstm.setString(++pos, document.getDocumentStatus());
			// A missing approved date is stored as null.
			Timestamp timestamp = document.getDocumentApprovedDate() == null ? null
					: new Timestamp(document.getDocumentApprovedDate().getTime());
			pstm.setTimestamp(++pos, timestamp);
			pstm.setString(++pos, document.getDocumentLink());
			pstm.setInt(++pos, document.getDocumentId());
	
			int i = pstm.executeUpdate();

			if (i > 0) 
			{
				return new RequestStatus(true, "Project document Updated successfully");
			} 
			else 
			{
				return new RequestStatus(false, "Project document Updated failed");
			}
		}
		catch (SQLException sqlException) 
		{
			logger.error("Exception Occured during Updating Project Doc in method updateProjectDocument ", sqlException);
		} 
		finally 
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		// Reached only after an SQLException, because both branches of the row-count check return
		// directly.
		return new RequestStatus(false, "Project document Updated failed");
	}
	/**
	 * Inserts a list of documents for one project in a single batch. Unlike addProjectDoc, there
	 * is no permission check and no duplicate-name check here. Only the first id comes from
	 * IDGenerator; each later document gets the previous id plus one, so a first key of 40 with
	 * three documents gives 40, 41 and 42.
	 */
	public RequestStatus addProjectDocuments(int projectId, List<Document> documents) {
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String projDocId = IDGenerator.getInstance().getNextKey("ProjectDocument")+"";
		int docId = Integer.parseInt(projDocId);
		try {
			con = ADSConnectionPool.getConnection();
			// One timestamp is taken for the whole batch, so every inserted document gets the same
			// created and last-modified time.
			Timestamp timeStamp = CommonDao.getDateTime();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.instprojdocsvalues"));
			for(Document document : documents) {

				int pos = 0;
				// Approval required is stored as Y or N, the same convention as
				// updateProjectDocument.
				String approvalReqdFlag = "N";
				if(document.isApprovalRequired()) {
					approvalReqdFlag = "Y";
				} else {
					approvalReqdFlag = "N";
				}
				pstm.setString(++pos, document.getDocumentName());
				pstm.setString(++pos, document.getDocumentType());
				pstm.setString(++pos, document.getDocumentIntendedPurpose());
				pstm.setString(++pos, document.getDocumentReference());
				pstm.setString(++pos, document.getDocumentReferenceNumber());
				pstm.setString(++pos, document.getDocumentOwner());
				pstm.setInt(++pos, docId);
				pstm.setInt(++pos, projectId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, document.getDocumentObject());
				pstm.setString(++pos, approvalReqdFlag);
				pstm.setString(++pos, document.getDocumentApprovedBy());
				// The pattern H:m:s writes time fields without zero padding, so nine hours, five
				// minutes and seven seconds become 9:5:7.
				pstm.setString(++pos, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(),
						"MM/dd/yyyy H:m:s"));
				pstm.setString(++pos, document.getDocumentStatus());
				pstm.setString(++pos, document.getDocumentLink());
				pstm.addBatch();
				docId++;
			}
			int[] executeBatch = pstm.executeBatch();
			// Success only needs a non-empty count array, meaning at least one document was
			// batched. An empty documents list gives no batch entries and the failure status.
			if (executeBatch.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Document Added Sucessfully");
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addProjectDocuments ", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * Checks whether a document name is free in a project. A positive projDocId means an existing
	 * document is being edited, so that document is left out of the search and keeping its own
	 * name is not a clash. Zero or less means a new document. Success true means the name is free.
	 */
	public RequestStatus isProjectDocumentExist(int projectId,String docName,int projDocId)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus =  new RequestStatus();
		try
		{
			con = ADSConnectionPool.getConnection();
			if(projDocId>0)
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mappingmanager.dao.projectresourcesdao.slctdocnamebyprojidnotdocid"));
				pstm.setString(1, docName);
				pstm.setInt(2, projectId);
				pstm.setInt(3,projDocId);
			}
			else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltprojdocswhrdocnamepid"));
				pstm.setString(1, docName);
				pstm.setInt(2, projectId);
			}
			rs = pstm.executeQuery();
			// Any row found means another document already uses the name, giving status 500 and a
			// message.
			if (rs.next()) 
			{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("project Document Name is already existed " + docName);
			}
			else
			{
				reqStatus.setRequestSuccess(true);
			}
		}
		catch(Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	    finally 
	    {
	        ADSConnectionPool.release(rs, pstm, con);
	    }
		return reqStatus;
	}
	
	/**
	 * nodeId is bound as the project id. An empty documentName deletes every document of that
	 * project, and any other name deletes only documents with that name. A null name fails the
	 * empty-string test and goes to the by-name delete.
	 */
	public RequestStatus deleteProjectDocument(int nodeId , String documentName) {

		PreparedStatement  pstm = null;
		Connection con =null;
		int count;
		try {
		con =	ADSConnectionPool.getConnection();
		
		if (!"".equalsIgnoreCase(documentName)) {
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mappingmanager.dao.projectresourcesdao.deleteprojdocbyname"));
		    pstm.setInt(1, nodeId);
			pstm.setString(2, documentName);
			
		}
		else{
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid"));
		    pstm.setInt(1, nodeId);
			
		}
		   count = pstm.executeUpdate();
		   // Success is reported only when at least one row was deleted. Zero rows falls through
		   // to the "not valid" status at the end.
		   if(count > 0) {
	 			
	 				return new RequestStatus (true,"documents deleted Successfully");
			
		     }
		  }
		
		catch(SQLException sqlException) {
			// SQL errors are not logged here. The exception's message goes back in the failure
			// status.
			return new RequestStatus(false,sqlException.getMessage());
		}
		 finally {
		
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		
		}
		return new RequestStatus (false,	"document name or project id not valid");
 }
	
}
