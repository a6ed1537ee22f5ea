/*
 * Reads and writes project records, their documents and resource assignments, and a number of
 * related counts through JDBC. SQL text comes from QueryReader by key, and connections come from
 * ADSConnectionPool. Most methods take their own connection, bind parameters, map rows into value
 * objects, forms or delimited strings, and release everything in a finally block. Methods that run
 * several queries reuse one connection and release each statement before preparing the next. SQL
 * failures are mostly logged and rethrown as DaoException, but addProject reports them through a
 * RequestStatus and getprojectNameforProjectIds only logs them. The userDetails field is read only
 * by addProject.
 */
package com.brivonix.resourcemanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectDao{
	
	private static final Logger logger = LogManager.getLogger(ProjectDao.class);
	/**
	 * Caller identity that addProject passes to ApplicationUtil.assignUserOnCreation. It stays
	 * null when the no-argument constructor is used and setUserDetails is never called, and no
	 * other method here reads it.
	 */
	private UserDetails userDetails = null;
	public ProjectDao(){
		
	}
	public ProjectDao(UserDetails userDetails){
		this.userDetails = userDetails;
	}
	public UserDetails getUserDetails() {
		return userDetails;
	}
	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	/**
	 * Creates a project row and returns a RequestStatus instead of throwing on SQL errors. The
	 * steps run in a fixed order: the canCreateProject check, a duplicate-name lookup, the insert,
	 * reading the generated PROJ_ID, then assigning the creating user. Status number 500 means the
	 * count check blocked creation, and -100 means the insert changed no rows or a SQLException
	 * occurred. A duplicate name sets no status number.
	 */
	public RequestStatus addProject(ProjectDetailsVo projectdetails) throws DaoException
	{
		RequestStatus reqStatus = new RequestStatus<>();
		// Checked before any connection is taken, so a blocked create does no database work.
		if(!ApplicationUtil.canCreateProject()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator");
			return reqStatus;
		}
		Connection con = null ;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		// Stays empty until a generated key is read, so the error log written after an earlier
		// failure shows an empty projectId.
		String projId = "";
		try {
			con = ADSConnectionPool.getConnection();			
			String projName=projectdetails.getProjName();
			String projDescr=projectdetails.getProjDescr();
			String projCostCenter=projectdetails.getProjCostCenter();
			String projItSponsorFullName=(projectdetails.getProjItSponsorFullName());
			String projBusSponsorFullName=(projectdetails.getProjBusSponsorFullName());
			String projMgrAppOwnerFullName=(projectdetails.getProjMgrAppOwnerFullName());
			String projETLS=projectdetails.getProjectETL();
			String showNullValue=projectdetails.getShowNullValue();
			CommonDao commonDao = new CommonDao();
			Timestamp timeStamp = commonDao.getDateTime();
			String createdBy=projectdetails.getCreatedBy();
			String lastmodifiedBY=createdBy;
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojwhrprojname"));
			// The name is bound upper-cased. Any returned row is treated as an existing project
			// with that name, and nothing is inserted.
			pstm.setString(1, projName.toUpperCase());
			rs=pstm.executeQuery();
			if(rs.next())
			{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Project '" + projName + "' already exist");
			}
			else
			{
				// Only the statement is released before the variable is reused. The insert asks
				// the driver to return the PROJ_ID column as a generated key.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.insertprojectvalues"), new String[] {"PROJ_ID"});	
				// pos is pre-incremented for each bind, so the thirteen values must stay in the
				// order the insert query expects. The same timestamp is bound twice, at positions
				// 7 and 9, once with the modifying user and once with the creating user.
				int pos = 0;
				pstm.setString(++pos, projName);
				pstm.setString(++pos, projDescr);
				pstm.setString(++pos, projCostCenter);
				pstm.setString(++pos, projItSponsorFullName);
				pstm.setString(++pos, projBusSponsorFullName);
				pstm.setString(++pos, projMgrAppOwnerFullName);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, lastmodifiedBY);
				pstm.setTimestamp(++pos, timeStamp);				
				pstm.setString(++pos, createdBy);	
				// Every new project starts with this fixed sort value.
				pstm.setString(++pos, "SUBJECT_NAME ASC");	
				// An empty ETL value becomes INFORMATICA_PSEUDOCODE. A null value does not equal
				// "", so it is bound as null.
				pstm.setString(++pos, ("".equalsIgnoreCase(projETLS))?"INFORMATICA_PSEUDOCODE":projETLS);
				pstm.setString(++pos, showNullValue);
				int i = pstm.executeUpdate();
				if(i>0){
					rs = pstm.getGeneratedKeys();
					// The key is read as a String from column 1 and handed back to the caller
					// through reqStatus.setId. If no key row comes back, projId stays empty and
					// the user assignment below still runs with it.
					if(!Objects.isNull(rs) && rs.next()){
						projId = rs.getString(1);						
						reqStatus.setId(projId);
					}
					// Runs only after the insert reported at least one row, and receives the
					// stored userDetails, which may be null.
					ApplicationUtil.assignUserOnCreation("MM_PROJECT", projId, this.userDetails);

                              	reqStatus.setRequestSuccess( true);
                              	reqStatus.setStatusMessage("Project Created");
                }
				else{
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			// This early return still passes through the finally block, so the connection is
			// released on the error path too.
			logger.error("Exception Occured during Adding a Project in method addProject for projectId: "+projId,sqlException);
			return reqStatus;
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);		
		}return reqStatus;
	}

	/**
	 * Overwrites the editable project columns for the numeric projId and stamps the modification
	 * time from CommonDao.getDateTime. The created-by and created-time columns are not bound.
	 * Returns true only when at least one row changes.
	 */
	public boolean updateProject(ProjectDetailsVo projectdetails) throws DaoException
	{
		Connection con = null ;
		PreparedStatement pstm = null;
		String projId=projectdetails.getProjId();
		try {
			CommonDao commonDao = new CommonDao();
			Timestamp timeStamp = commonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			String projName=projectdetails.getProjName();
			String projDescr=projectdetails.getProjDescr();
			String projCostCenter=projectdetails.getProjCostCenter();
			String projItSponsorFullName=(projectdetails.getProjItSponsorFullName());
			String projBusSponsorFullName=(projectdetails.getProjBusSponsorFullName());
			String projMgrAppOwnerFullName=(projectdetails.getProjMgrAppOwnerFullName());
			String lastModifiedBy=projectdetails.getLastModifiedBy();
			// Unlike addProject, an empty or null ETL value is stored as given, without the
			// INFORMATICA_PSEUDOCODE default.
			String projectETL = projectdetails.getProjectETL();
			String showNullValue=projectdetails.getShowNullValue();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.updateprojectwhrpid"));
			pstm.setString(1, projName);
			pstm.setString(2, projDescr);
			pstm.setString(3, projCostCenter);
			pstm.setString(4, projItSponsorFullName);
			pstm.setString(5,projBusSponsorFullName);
			pstm.setString(6,projMgrAppOwnerFullName );
			pstm.setString(7,lastModifiedBy);
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, projectETL);
			pstm.setString(10, showNullValue);
			// A non-numeric id throws NumberFormatException, which the SQLException catch does not
			// handle, so it reaches the caller unwrapped after the finally block releases the
			// connection. The id is bound last, at position 11.
			int id=Integer.parseInt(projId);
			pstm.setInt(11, id);
			int i = pstm.executeUpdate();
			if(i>0){
				return true;
			}
			else{
					// Zero updated rows means no project has that id. This DaoException is not a
					// SQLException, so it skips the catch below and keeps this shorter message.
					throw new DaoException("Exception Occured during updating a Project " +projId);
				}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during updating a Project  in method updateProject for projectId:  " +projId),sqlException );
			throw new DaoException("Exception Occured during updating a Project  in method updateProject for projectId:  " +projId);
		}
		finally{
			// An update opens no ResultSet, so null is passed in that slot.
			ADSConnectionPool.release(null,pstm, con);
		}
	}
	
	/**
	 * Deletes a project's resources, then its documents, then the project row, each by the numeric
	 * project id. Keep this order: all other project data is removed before the project row
	 * itself. The three deletes run in one transaction on one connection and are rolled back
	 * together if any of them fails. The method returns true even when no rows matched.
	 */
	public boolean deleteProject(String projectId) throws DaoException
	{
		Connection con = null ;
		PreparedStatement pstm = null;
		PreparedStatement pstm2= null;
		PreparedStatement pstm3= null;
		// Holds the connection's original auto-commit mode so the finally block can put it back.
		// It is only used when a connection was actually obtained.
		boolean autoCommit = true;
		
		try {
			con = ADSConnectionPool.getConnection();
			autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid"));
			// Parsed after the first prepare. A NumberFormatException here is not a SQLException,
			// so no rollback runs, but nothing has executed yet and the finally block still
			// restores auto-commit.
			int id=Integer.parseInt(projectId);
			pstm2.setInt(1, id);
			pstm2.executeUpdate();
			
			pstm3 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid"));
			pstm3.setInt(1, id);
			pstm3.executeUpdate();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid"));
			pstm.setInt(1, id);
			pstm.executeUpdate();
			// Commit runs only after all three deletes; an exception from any of them jumps
			// straight to the rollback below.
			con.commit();
					
		} catch (SQLException sqlException) {
			try {
				// con is null when getConnection failed, so there is nothing to roll back. A
				// failed rollback is only logged, so the DaoException below is still thrown.
				if (con != null) con.rollback();
			} catch (SQLException rollbackException) {
				logger.error("Exception Occured during rollback in method deleteProject for projectId:  " +projectId,rollbackException );
			}
			logger.error("Exception Occured during Deleting  a Project in method deleteProject for projectId:  " +projectId,sqlException );
			throw new DaoException("Exception Occured during in method deleteProject deleting a Project " +projectId);
		}
		finally{
			try {
				// Auto-commit is restored before release, so the pooled connection is not handed
				// on in manual-commit mode. A failure here is only logged and does not replace an
				// exception already in flight.
				if (con != null) con.setAutoCommit(autoCommit);
			} catch (SQLException autoCommitException) {
				logger.error("Exception Occured during restoring auto-commit in method deleteProject for projectId:  " +projectId,autoCommitException );
			}
			// The three statements are released separately, and the connection is released last
			// together with pstm3.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null,pstm3, con);
		}return true ;
	}
	/**
	 * Returns a raw List of ProjectDetailsVo with only id and name filled, in the order the
	 * selectproject query yields rows, or an empty list when there are none.
	 */
	public List getallProjects() throws DaoException
	{
    List getallList=new ArrayList();
    Connection con = null ;
    Statement stm = null;
    ResultSet rs=null;
    try {
		con = ADSConnectionPool.getConnection();
		stm = con.createStatement();
		rs=stm.executeQuery(com.brivonix.util.QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectproject"));
		while(rs.next()){
			String projName=rs.getString("PROJ_NAME");
			int projectid=rs.getInt("PROJ_ID");
			ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
			projectDetailsVo.setProjName(projName);
			// getInt returns 0 for a NULL PROJ_ID, which would appear here as the id "0".
			projectDetailsVo.setProjId(projectid+"");
			getallList.add(projectDetailsVo);
		}
	  } catch (SQLException sqlException) {
		   logger.error("Exception Occured during Getting  ProjectDetails in method getallProjects",sqlException);
		   throw new DaoException("Exception Occured during getall project in method getallProjects");
	  }
	finally{
		ADSConnectionPool.release(rs,stm, con);
	}return getallList ;
	}
	/**
	 * Same mapping as getallProjects, but driven by the selectallproject query key, which
	 * getAllProjectsAsString and getAllProjectNames also use.
	 */
	public List getAllProjectsList() throws DaoException
	{
		List getallList=new ArrayList();
		Connection con = null ;
		Statement stm = null;
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			stm = con.createStatement();
			rs=stm.executeQuery(com.brivonix.util.QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectallproject"));
			while(rs.next())
			{
				String projName=rs.getString("PROJ_NAME");
				int projectid=rs.getInt("PROJ_ID");
				ProjectDetailsVo projectDetailsVo = new ProjectDetailsVo();
				projectDetailsVo.setProjName(projName);
				projectDetailsVo.setProjId(projectid+"");
				getallList.add(projectDetailsVo);
			}
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during Getting  ProjectDetails in method getAllProjectsList",sqlException);
			 throw new DaoException("Exception Occured during getall project in method getAllProjectsList");
		 }
		 finally{
			 ADSConnectionPool.release(rs,stm, con);
		 }return getallList ;
	}
	/**
	 * Builds a ProjectVo from three queries run in sequence on one connection: the project row,
	 * its documents ordered by name, and its assigned resources. Documents and resources are
	 * loaded even when no project row exists. Only SQLException is wrapped, so a non-numeric
	 * projectId throws NumberFormatException to the caller.
	 */
	public ProjectVo getProjectById(String projectId) throws DaoException
	{
		ProjectVo projectvo = new ProjectVo();
		ProjectDetailsVo projectdetailsvo = null;
		ProjectDocumentVo projectdocumentvo = null;
		List projectdocument =new ArrayList();
		ProjectUserVo projectUserVo = null;
		List projectresources =new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		
		try {
			int id = Integer.parseInt(projectId);
			CommonDao commonDao = new CommonDao();
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojwhrpid"));
			pstm.setInt(1, id);
			rs=pstm.executeQuery();
			// If the query yields several rows, each builds a new details object and the last one
			// is kept.
			while(rs.next()){
				int projectid = rs.getInt("PROJ_ID");
				String projName = rs.getString("PROJ_NAME");
				String projDescr = rs.getString("PROJ_DESCR");
				String projCostCenter = rs.getString("PROJ_COST_CENTER");
				String projItSponsorFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
				String projBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
				String projMgrAppOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = rs.getString("CREATED_BY");
				projectdetailsvo = new ProjectDetailsVo();
				projectdetailsvo.setProjId(projectid+"");
				projectdetailsvo.setProjName(projName);
				projectdetailsvo.setProjDescr(projDescr);
				projectdetailsvo.setProjCostCenter(projCostCenter);
				projectdetailsvo.setProjItSponsorFullName(projItSponsorFullName);
				projectdetailsvo.setProjBusSponsorFullName(projBusSponsorFullName);
				projectdetailsvo.setProjMgrAppOwnerFullName(projMgrAppOwnerFullName);
				String createdDatetime = commonDao.getDateString(timeStamp1);
				projectdetailsvo.setCreatedDatetime(createdDatetime);
				projectdetailsvo.setLastModifiedBy(lastModifiedBy);
				String modifiedDatetime =commonDao.getDateString(timeStamp2);
				projectdetailsvo.setLastModifieDatetime(modifiedDatetime);
				projectdetailsvo.setCreatedBy(createdBy);
				// ETL_TOOL is read up to three times. An empty or NULL value is shown as
				// INFORMATICA_PSEUDOCODE, the same default addProject stores for an empty value.
				projectdetailsvo.setProjectETL(("".equalsIgnoreCase(rs.getString("ETL_TOOL")) || rs.getString("ETL_TOOL")==null)?"INFORMATICA_PSEUDOCODE":rs.getString("ETL_TOOL"));
				projectdetailsvo.setShowNullValue(rs.getString("ETL_SHOW_EMPTY_PSEUDOCODE"));
				}
			// Assigned even when no project row was found, so callers must handle a null details
			// object.
			projectvo.setProjectDetailsVO(projectdetailsvo);
			// Releases the project query's statement and result set before the variables are
			// reused; the finally block only sees the last pair.
			ADSConnectionPool.release(rs,pstm);
				    pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojdocsordrbydocname"));
					pstm.setInt(1,id);
					rs=pstm.executeQuery();
					while(rs.next()){
						int projDocid=rs.getInt("PROJ_DOC_ID");
						String docname=rs.getString("PROJ_DOC_NAME");
						String doctype=rs.getString("PROJ_DOC_TYPE");
						String docdesc=rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
						String filename=rs.getString("PROJECT_DOC_OBJECT");
						String status=rs.getString("DOCUMENT_STATUS");
						String owner=rs.getString("PROJ_DOC_OWNER");
						String flag=rs.getString("APPROVAL_REQD_FLAG");
						projectdocumentvo = new  ProjectDocumentVo();
						projectdocumentvo.setProjDocId(projDocid+"");
						projectdocumentvo.setProjDocName(docname);
						// PROJ_DOC_TYPE is trimmed, so it must be non-NULL for every document row.
						// A NULL value would leave the method as a NullPointerException rather
						// than a DaoException.
						projectdocumentvo.setProjDocType(doctype.trim());
						projectdocumentvo.setProjDocIntededUseDescr(docdesc);
						projectdocumentvo.setAttachDoc(filename);
						projectdocumentvo.setDocumentStatus(status);
						projectdocumentvo.setProjDocOwner(owner);
						projectdocumentvo.setApprovalFlag(flag);
						projectdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
						projectdocument.add(projectdocumentvo);
						}
					projectvo.setProjectDocumentVO(projectdocument);
					
					// The same release-before-reuse step, done before the resource query.
					ADSConnectionPool.release(rs,pstm);
					 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojresrcesordrbypuserd"));
						pstm.setInt(1,id);
						rs=pstm.executeQuery();
						while(rs.next()){
							String assingnrole=rs.getString("ASSIGNED_ROLE");
							String assignresponsibilities=rs.getString("ASSIGNED_RESPONSIBILITIES");
							String userid=rs.getString("USER_ID");
							String roleid=rs.getString("ROLE_ID");
							projectUserVo=new ProjectUserVo();
							projectUserVo.setUserId(userid);
							// Concatenating an empty string turns a NULL ROLE_ID into the text
							// "null".
							projectUserVo.setRoleId(roleid+"");
							projectUserVo.setAssignedRole(assingnrole);
							projectUserVo.setAssignedResponsibilties(assignresponsibilities);
							projectresources.add(projectUserVo);  
						 }
						projectvo.setProjectResourceVO(projectresources);
					 
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid:  "+projectId),sqlException );
			throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid" +projectId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return projectvo;
	}
	/**
	 * Loads the same ProjectVo as getProjectById and adds nothing edit-specific.
	 */
	public ProjectVo editProject(String projectId) throws DaoException
	{
		return getProjectById(projectId);
	}
	/**
	 * Looks up one document by its numeric id and returns null when no row matches. Only the first
	 * row is read.
	 */
	public ProjectDocumentVo getProjectDocById(String docId1) throws DaoException
	{
		ProjectDocumentVo projectdocumentvo=null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		// This parse runs before the try, so a non-numeric id throws NumberFormatException before
		// any connection is taken. The parse inside the try repeats the same conversion.
		int docId=Integer.parseInt(docId1);
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			docId=Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojdocswhrdocid"));
			pstm.setInt(1, docId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				String docname=rs.getString("PROJ_DOC_NAME");
				String doctype=rs.getString("PROJ_DOC_TYPE");
				String projectDocIntendedUseDes=rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocRef=rs.getString("PROJECT_DOC_REFERENCE");
				String projectDocRefNumber=rs.getString("PROJ_DOC_REF_NUMBER");
				String projectDocOwner=rs.getString("PROJ_DOC_OWNER");
				int projDocid=rs.getInt("PROJ_DOC_ID");
				int projectId=rs.getInt("PROJ_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime=commonDao.getDateString(timeStamp1);
				String lastModifiedBy=rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");				
				String modifiedDateTime=commonDao.getDateString(timeStamp2);
				String createdBy=rs.getString("CREATED_BY");
				String filename=rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag=rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy=rs.getString("APPROVED_BY");
				// All three timestamps go through CommonDao.getDateString and are stored as text
				// on the value object.
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime=commonDao.getDateString(timeStamp3);
				String docStatus=rs.getString("DOCUMENT_STATUS");
				projectdocumentvo=new ProjectDocumentVo();
				projectdocumentvo.setProjDocId(projDocid+"");
				projectdocumentvo.setProjDocName(docname);
				projectdocumentvo.setProjDocType(doctype);
				projectdocumentvo.setApprovedBy(approvedBy);
				projectdocumentvo.setAprovalDate(approvalDateTime);
				projectdocumentvo.setCreatedBy(createdBy);
				projectdocumentvo.setCreatedDate(createdDateTime);
				projectdocumentvo.setDocumentStatus(docStatus);
				projectdocumentvo.setLastModifiedBy(lastModifiedBy);
				projectdocumentvo.setLastModifiedDatetime(modifiedDateTime);
				projectdocumentvo.setProjDocOwner(projectDocOwner);
				projectdocumentvo.setProjDocRefNumber(projectDocRefNumber);
				projectdocumentvo.setProjDocIntededUseDescr(projectDocIntendedUseDes);
				projectdocumentvo.setProjId(projectId+"");
				projectdocumentvo.setApprovalFlag(approvalReqdFlag);
				projectdocumentvo.setProjectDocReference(projectDocRef);
				projectdocumentvo.setAttachDoc(filename);
				projectdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getProjectDocById during Getting the ProjectDoc for Id:  "+docId,sqlException );
			throw new DaoException("Exception Occured in method getProjectDocById during get project" +docId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return projectdocumentvo;
	}

	/**
	 * Returns a map with three fixed keys, "ICC Roles", "ICC Users" and "ICC Projects", holding
	 * raw Lists of RolesVo, UserVo and ProjectDetailsVo. Callers must look values up by these
	 * exact strings. The three queries share one connection, and each Statement and ResultSet is
	 * released before the next is created.
	 */
	public HashMap getAllTreeValues() throws DaoException
	{
		Connection con = null;
		Statement stm = null;
		ResultSet rs = null;
		ProjectDetailsVo projectDetailsVo = null;
		UserVo userVo = null;
		RolesVo rolesVo=null;
		HashMap map = new HashMap();
		List pro= new ArrayList();
		List user = new ArrayList();
		List role=new ArrayList();
		try {
			 con = ADSConnectionPool.getConnection();
			 //for roles
			 stm=con.createStatement();
			 rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectsecurityroles"));
			 while (rs.next()) {
				 String roleId=rs.getString("ROLE_ID");
				 String roleName = rs.getString("ROLE_NAME");
				 String roleDesc = rs.getString("ROLE_DESCR");
				 rolesVo = new RolesVo();
				 // Appending "" leaves a non-null id unchanged and turns NULL into "null".
				 rolesVo.setRoleId(roleId+"");
				 rolesVo.setRoleName(roleName);
				 rolesVo.setRoleDescr(roleDesc);
				 role.add(rolesVo);
			 }
			 map.put("ICC Roles",role);
			 // Released before the next Statement is created on the same connection; the finally
			 // block releases only the projects query's pair.
			 ADSConnectionPool.release(rs,stm);
			 
			// for users
			 stm=con.createStatement();
			 rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectuserwhruserid"));
			 while (rs.next()) {
				 String userId=rs.getString("USER_ID");
				 String userFullName = rs.getString("USER_FULL_NAME");
				 userVo = new UserVo();
				 userVo.setUserId(userId);
				 userVo.setUserFullName(userFullName);
				 user.add(userVo);
			 }
			 map.put("ICC Users",user);
			 
			 ADSConnectionPool.release(rs,stm);
			 
			 //for project
			 stm=con.createStatement();
			 rs = stm.executeQuery(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojectordrbyname"));
			 while (rs.next()) {
				 int projectId=rs.getInt("PROJ_ID");
				 String projectName = rs.getString("PROJ_NAME");
				 projectDetailsVo = new ProjectDetailsVo();
				 projectDetailsVo.setProjId(projectId+"");
				 projectDetailsVo.setProjName(projectName);
				 pro.add(projectDetailsVo);
			 }
			 map.put("ICC Projects",pro);
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during method  AllTreeValues()",sqlException);
			 throw new DaoException("Exception Occured during method  AllTreeValues()");
		 }
		 finally{
			 ADSConnectionPool.release(rs,stm, con);					
		 }return map ;
	}
	/**
	 * Returns true when the selectmapdtlswhrpid query finds at least one row for the project,
	 * false when it finds none. Every exception, including NumberFormatException from a
	 * non-numeric id, is logged and rethrown as DaoException.
	 */
	public boolean getConfirm(String projectId)throws DaoException
	{
		boolean flag= false;
    	Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs=null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectmapdtlswhrpid"));
			pstm.setInt(1,Integer.parseInt(projectId));
			rs=pstm.executeQuery();										
			if(rs.next())
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
			} catch (Exception e) {
				flag = false;
				logger.error("Exception Occured during method getConfirm for projectId :"+projectId,e);
				throw new DaoException("Exception Occured during method getConfirm for projectId" +projectId);
			}finally{
				ADSConnectionPool.release(rs,pstm, con);
		    }return flag;
	}
	/**
	 * Looks up by the name exactly as given, with no upper-casing, unlike the duplicate check in
	 * addProject. Returns the first column of the last row read, or null when nothing matches.
	 */
	public String getprojectId(String projectName)throws DaoException {
    	Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		String projectId=null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojectwhrname"));
			pstm.setString(1, projectName);
			rs=pstm.executeQuery();			
			while(rs.next())
			{
				projectId=rs.getString(1);
			}			
			} catch (SQLException sqlException) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting the ProjectDetails in method getprojectId for projectname : "+projectName),sqlException);
				throw new DaoException("Exception Occured during Getting the  ProjectDetails in method getprojectId for projectname" +projectName);
			}
			finally{
				ADSConnectionPool.release(rs,pstm, con);
			}return projectId;
	}
	/**
	 * Binds the whole projectIds text as one string parameter and appends each returned name
	 * followed by a comma. For names A and B the result is "A,B,", and with no rows it is "".
	 * Exceptions are only logged, so the caller gets whatever was appended before the failure.
	 */
	public String getprojectNameforProjectIds(String projectIds) throws DaoException{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		StringBuilder projectNames  = new StringBuilder("");
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.getprojectNameforProjectIds"));
			pstm.setString(1, projectIds);
			rs=pstm.executeQuery();			
			while(rs.next())
			{
				projectNames.append(rs.getString("PROJ_NAME")).append(",");	
			}	
			} catch (Exception exception) {
				logger.error(ApplicationUtil.escapeJava("Exception Occured during Getting the ProjectDetails in method getprojectNameforProjectIds  :"+projectIds),exception);				
			}
			finally{
				ADSConnectionPool.release(rs,pstm, con);
			}return projectNames.toString();
		
	}
	/**
	 * Reads the same project row as getProjectById, but into a ProjectForm, and returns null when
	 * no row matches. The form's id is the argument text, not the column: for "007" the query uses
	 * 7 while the form keeps "007". ETL_TOOL is copied raw, without the INFORMATICA_PSEUDOCODE
	 * default.
	 */
	public ProjectForm getProjectDetailsById(String projectId) throws DaoException
	{
		ProjectForm pf = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		CommonDao commonDao = new CommonDao();
		try {
			int id = Integer.parseInt(projectId);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojwhrpid"));
			pstm.setInt(1, id);
			rs=pstm.executeQuery();
			while(rs.next()){
				@SuppressWarnings("unused")
				int projectid = rs.getInt("PROJ_ID");
				String projName = rs.getString("PROJ_NAME");
				String projDescr = rs.getString("PROJ_DESCR");
				String projCostCenter = rs.getString("PROJ_COST_CENTER");
				String projItSponsorFullName = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
				String projBusSponsorFullName = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
				String projMgrAppOwnerFullName = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = rs.getString("CREATED_BY");
				String projectETL = rs.getString("ETL_TOOL");
				String showNullvalue = rs.getString("ETL_SHOW_EMPTY_PSEUDOCODE");
				pf = new ProjectForm();
				pf.setProjectId(projectId);
				pf.setProjectName(projName);
				pf.setProjectDescription(projDescr);
				pf.setProjectCostCenter(projCostCenter);
				pf.setProjectITSponserName(projItSponsorFullName);
				pf.setProjectBusinessSponcerName(projBusSponsorFullName);
				pf.setProjectManagerName(projMgrAppOwnerFullName);
				String createdDatetime = commonDao.getDateString(timeStamp1);
				pf.setCreatedDateTime(createdDatetime);
				pf.setLastModifiedBy(lastModifiedBy);
				String modifiedDatetime =commonDao.getDateString(timeStamp2);
				pf.setLastModifiedDateTime(modifiedDatetime);
				pf.setCreatedBy(createdBy);
				pf.setProjectETL(projectETL);
				pf.setShowNullValue(showNullvalue);
				}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the ProjectDetails",sqlException );
			throw new DaoException("Exception Occured during get project" +projectId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return pf;
		
	}
	
	public ProjectDocumentForm getProjectDocDetailsById(String documentId) throws DaoException
	{
		ProjectDocumentForm pjctDocFrm=null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		// Parsed before the try, so a non-numeric id throws NumberFormatException before a
		// connection is taken.
		int docId=Integer.parseInt(documentId);
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			docId=Integer.parseInt(documentId);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.projectdao.selectprojdocswhrdocid"));
			pstm.setInt(1, docId);
			rs=pstm.executeQuery();
			while(rs.next())
			{
				String docname=rs.getString("PROJ_DOC_NAME");
				String doctype=rs.getString("PROJ_DOC_TYPE");
				String projectDocIntendedUseDes=rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocRef=rs.getString("PROJECT_DOC_REFERENCE");
				String projectDocRefNumber=rs.getString("PROJ_DOC_REF_NUMBER");
				String projectDocOwner=rs.getString("PROJ_DOC_OWNER");
				int projDocid=rs.getInt("PROJ_DOC_ID");
				int projectId=rs.getInt("PROJ_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime=commonDao.getDateString(timeStamp1);
				String lastModifiedBy=rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime=commonDao.getDateString(timeStamp2);
				String createdBy=rs.getString("CREATED_BY");
				String filename=rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag=rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy=rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime=commonDao.getDateString(timeStamp3);
				String docStatus=rs.getString("DOCUMENT_STATUS");
				// "Y" in any case becomes "on" for the form. Any other value, such as "N" or NULL,
				// passes through unchanged.
				if("Y".equalsIgnoreCase(approvalReqdFlag))
				{
					approvalReqdFlag="on";
				}
				// Unlike getProjectDocById, this loops over every row and keeps the last one, and
				// the document link is not copied onto the form.
				pjctDocFrm=new ProjectDocumentForm();
				pjctDocFrm.setProjectDocId(projDocid+"");
				pjctDocFrm.setProjectDocName(docname);
				pjctDocFrm.setProjectDocType(doctype);
				pjctDocFrm.setApprovedBy(approvedBy);
				pjctDocFrm.setApprovedDateTime(approvalDateTime);
				pjctDocFrm.setCreatedBy(createdBy);
				pjctDocFrm.setCreatedDateTime(createdDateTime);
				pjctDocFrm.setProjectDocStatus(docStatus);
				pjctDocFrm.setLastModifiedBy(lastModifiedBy);
				pjctDocFrm.setLastModifiedDateTime(modifiedDateTime);
				pjctDocFrm.setProjectDocOwner(projectDocOwner);
				pjctDocFrm.setProjectDocReferenceNo(projectDocRefNumber);
				pjctDocFrm.setProjectDocIntendedUseDesc(projectDocIntendedUseDes);
				pjctDocFrm.setProjectId(projectId+"");
				pjctDocFrm.setProjectDocApprovalFlag(approvalReqdFlag);
					pjctDocFrm.setProjectDocReference(projectDocRef);
					pjctDocFrm.setProjectDocObject(filename);
				}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the ProjectDetails",sqlException );
			throw new DaoException("Exception Occured during get project" +docId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return pjctDocFrm;
	}
	
	/**
	 * Loads one resource assignment by numeric project id and user id, keeping the last row if
	 * several match. When no row matches it throws DaoException instead of returning null, so
	 * callers get either a populated form or an exception.
	 */
	public ProjectUserForm getProjectUserDetailsById(String projectId, String projectUserId)	throws DaoException
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		ProjectUserForm pjctUsrFrm=null;
		CommonDao commonDao=new CommonDao();
		String assignRole;
		String assignResponsibilities;
		int projId;
		String userId;
		String roleName;
		String createdBy;
		Timestamp timeStamp1;
		String createdDate;
		Timestamp timeStamp2;
		String lastModifiedTime;
		String lastModifiedBy;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresources"));
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setString(2, projectUserId);
			rs=pstm.executeQuery();
			while(rs.next()){
				assignRole=rs.getString("ASSIGNED_ROLE");
				assignResponsibilities=rs.getString("ASSIGNED_RESPONSIBILITIES");
				 projId=rs.getInt("PROJ_ID");
				 userId=rs.getString("USER_ID");
				 roleName=rs.getString("ROLE_ID");
				 createdBy=rs.getString("CREATED_BY");
				 timeStamp1 = rs.getTimestamp("CREATED_DATETIME");
				 timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				 createdDate=commonDao.getDateString(timeStamp1);
				 lastModifiedTime=commonDao.getDateString(timeStamp2);
				 lastModifiedBy=rs.getString("LAST_MODIFIED_BY");
				
				pjctUsrFrm=new ProjectUserForm();
				pjctUsrFrm.setProjectId(projId+"");
				pjctUsrFrm.setUserId(userId);
				// The form's role name is filled from the ROLE_ID column.
				pjctUsrFrm.setRoleName(roleName);
				pjctUsrFrm.setAssignedUserRoles(assignRole);
				pjctUsrFrm.setAssignedResponsibilities(assignResponsibilities);
				pjctUsrFrm.setCreatedBy(createdBy);
				pjctUsrFrm.setCreatedDateTime(createdDate);
				pjctUsrFrm.setLastModifiedBy(lastModifiedBy);
				pjctUsrFrm.setLastModifiedDateTime(lastModifiedTime);
			}
			if(pjctUsrFrm==null)
			{
				// Thrown inside the try but not a SQLException, so it bypasses the catch with this
				// message while the finally block still releases the connection.
				throw new DaoException("unable to retrieve project user for project " + projectId );
			}
			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Adding a Project",sqlException );
				throw new DaoException("unable to retrieve project user for project " + projectId );
			}
			finally{
				ADSConnectionPool.release(rs,pstm, con);	
			}return pjctUsrFrm;
	}
	/**
	 * Returns three counts joined by "$" in the order documents, active mappings, subjects. With 4
	 * documents, 2 active mappings and 3 subjects the result is "4$2$3". A count stays 0 when its
	 * query returns no row.
	 */
	public String getprojDocMapList(String projectId)throws DaoException
	{
		// Parsed before the try, so a non-numeric id throws NumberFormatException unwrapped, while
		// exceptions inside the try become DaoException.
		int projId=Integer.parseInt(projectId);
		int count1=0;
		int count2=0;
		int subCount=0;
		String docMapCount="";
		Connection con = null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojdocprojid"));
			pstm.setInt(1, projId);
			rs=pstm.executeQuery();
			while(rs.next())
			{
				// If the query returned several rows the last value would win; a single aggregate
				// row gives that count.
				count1=rs.getInt("COUNT_PROJ_DOC_ID");
			}
			ADSConnectionPool.release(rs,pstm);
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountmappaingdetails"));
			// The status literal is bound first and the project id second, matching the parameter
			// order of the selectcountmappaingdetails query.
			pstm.setString(1, "Active");
			pstm.setInt(2, projId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				count2=rs.getInt("COUNT_PROJECT_ID");
			}
			ADSConnectionPool.release(rs,pstm);
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectdao.selcountsubidfrmsubdetailwhereproid"));
			pstm.setInt(1, projId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				subCount=rs.getInt("COUNT_SUBJECT_ID");
			}
			docMapCount=count1+"$"+count2+"$"+subCount;
		
		} catch (Exception e) {
			logger.error("Exception Occured in getprojDocMapList method,for projectId:"+projectId,e);
			throw new DaoException("Exception Occured in getprojDocMapList method,for projectId: "+projectId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return docMapCount;
	}
	
	/**
	 * Builds the comma-joined list of all project names, then writes it with one update that binds
	 * only that list. When there are no projects the list is null and is bound as null.
	 */
	public void setTransfScopeToProject() throws DaoException{
		Connection con = null;
		PreparedStatement pstm=null;
		// Runs before this method takes its connection, so the two connections are never held at
		// the same time.
		String projectScope=getAllProjectsAsString();
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.updatetranssetscope"));
			pstm.setString(1, projectScope);
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception Occured in getprojDocMapList method,for projectId:"+projectScope,e);
			throw new DaoException("Exception Occured in getprojDocMapList method,for projectId: "+projectScope);
		}
		finally{
			ADSConnectionPool.release(null,pstm, con);
		}
	}
	
	/**
	 * Joins every PROJ_NAME from the selectallproject query with commas and no trailing comma:
	 * after "A" and "B" the result is "A,B". Returns null, not "", when there are no rows.
	 */
	public String getAllProjectsAsString()throws DaoException
	{
		String allProjString=null;
		String projectName;
		Connection con = null;
		Statement stm = null;
		ResultSet rs=null;
		try {
			 con = ADSConnectionPool.getConnection();
			 stm = con.createStatement();
			 rs=stm.executeQuery(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectallproject"));
			 while (rs.next()) {
				 projectName=rs.getString("PROJ_NAME");
					// null marks that nothing has been appended yet, so the first name is taken as
					// is and later names get a comma prefix.
					if (allProjString == null) {
						allProjString = projectName;
					} else {
						allProjString += "," + projectName;
					}
			 }
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during getAllProjectsAsString method",sqlException);
			 throw new DaoException("Exception Occured during getAllProjectsAsString method");
		 }
		 finally{
			 ADSConnectionPool.release(rs,stm, con);					
		 }return allProjString ;
	}
	
	/**
	 * Sets the scope text for one transformation identified by name; the scope is bound first and
	 * the name second.
	 */
	public void setTransfScope(String transfName, String projectScope) throws DaoException{
		Connection con = null;
		PreparedStatement pstm=null;
		
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.transformationdao.updatetranssetscopewhrtransname"));
			pstm.setString(1, projectScope);
			pstm.setString(2, transfName);
			pstm.executeUpdate();
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during setTransfScope method",sqlException);
			 throw new DaoException("Exception Occured during setTransfScope method");
		}
		finally{
			ADSConnectionPool.release(null,pstm, con);					
		}
		
	}
	
	/**
	 * Same joining as the no-argument overload, but the query excludes the project whose id is
	 * bound. Returns null when there is no other project.
	 */
	public String getAllProjectsAsString(String projId) throws DaoException{
		String allProjString=null;
		String projectName;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		try {
			 con = ADSConnectionPool.getConnection();
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectallprojectexceptthatproject"));
			 // projId is bound with setString here, not setInt as in most id lookups in this
			 // class.
			 pstm.setString(1, projId);
			 rs = pstm.executeQuery();
			 while (rs.next()) {
				 projectName=rs.getString("PROJ_NAME");
					if (allProjString == null) {
						allProjString = projectName;
					} else {
						allProjString += "," + projectName;
					}
			 }
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during getAllProjectsAsString method",sqlException);
			 throw new DaoException("Exception Occured during getAllProjectsAsString method");
		 }
		 finally{
			 ADSConnectionPool.release(rs,pstm, con);					
		 }return allProjString ;
	}
	/**
	 * Returns the names from the selectallproject query, one entry per row in query order, or an
	 * empty list when there are none.
	 */
	public ArrayList getAllProjectNames() throws DaoException{
		ArrayList<String> projectNamesList=new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		try {
			 con = ADSConnectionPool.getConnection();
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectallproject"));
			 rs = pstm.executeQuery();
			 while (rs.next()) {
				projectNamesList.add(rs.getString("PROJ_NAME"));
			 }
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during getAllProjectNames method",sqlException);
			 throw new DaoException("Exception Occured during getAllProjectNames method");
		 }
		 finally{
			 ADSConnectionPool.release(rs,pstm, con);					
		 }return projectNamesList ;
	}
	/**
	 * Returns the document names of one project. A non-numeric projectId throws
	 * NumberFormatException unwrapped, because only SQLException is caught.
	 */
	public ArrayList getProjectDcoumentNames(String projectId)throws DaoException
	{
		ArrayList<String> projDocNamesList=new ArrayList<String>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs=null;
		try {
			 con = ADSConnectionPool.getConnection();
			 pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getprojectdocumentnames"));
			 pstm.setInt(1,Integer.parseInt(projectId));
			 rs = pstm.executeQuery();
			 while (rs.next()) {
				projDocNamesList.add(rs.getString("PROJ_DOC_NAME"));
			 }
		 } catch (SQLException sqlException) {
			 logger.error("Exception Occured during getProjectDcoumentNames method",sqlException);
			 throw new DaoException("Exception Occured during getProjectDcoumentNames method");
		 }
		 finally{
			 ADSConnectionPool.release(rs,pstm, con);					
		 }return projDocNamesList ;
	}
	/**
	 * Looks up a document by both project id and document id and returns null when no row matches.
	 * The ids stored on the value object are the argument strings, not columns read from the row.
	 */
	public ProjectDocumentVo getProjectDocumentDetails(String projectId, String docId)throws DaoException
	{
		ProjectDocumentVo projectdocumentvo=null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs =  null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.getprojectdocumentdetails"));
			pstm.setInt(1, Integer.parseInt(projectId));
			pstm.setInt(2, Integer.parseInt(docId));
			rs=pstm.executeQuery();
			if(rs.next())
			{
				String docname=rs.getString("PROJ_DOC_NAME");
				String doctype=rs.getString("PROJ_DOC_TYPE");
				String projectDocIntendedUseDes=rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocRef=rs.getString("PROJECT_DOC_REFERENCE");
				String projectDocRefNumber=rs.getString("PROJ_DOC_REF_NUMBER");
				String projectDocOwner=rs.getString("PROJ_DOC_OWNER");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime=commonDao.getDateString(timeStamp1);
				String lastModifiedBy=rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");				
				String modifiedDateTime=commonDao.getDateString(timeStamp2);
				String createdBy=rs.getString("CREATED_BY");
				String filename=rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag=rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy=rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime=commonDao.getDateString(timeStamp3);
				String docStatus=rs.getString("DOCUMENT_STATUS");
				projectdocumentvo=new ProjectDocumentVo();
				projectdocumentvo.setProjDocId(docId+"");
				projectdocumentvo.setProjDocName(docname);
				projectdocumentvo.setProjDocType(doctype);
				projectdocumentvo.setApprovedBy(approvedBy);
				projectdocumentvo.setAprovalDate(approvalDateTime);
				projectdocumentvo.setCreatedBy(createdBy);
				projectdocumentvo.setCreatedDate(createdDateTime);
				projectdocumentvo.setDocumentStatus(docStatus);
				projectdocumentvo.setLastModifiedBy(lastModifiedBy);
				projectdocumentvo.setLastModifiedDatetime(modifiedDateTime);
				projectdocumentvo.setProjDocOwner(projectDocOwner);
				projectdocumentvo.setProjDocRefNumber(projectDocRefNumber);
				projectdocumentvo.setProjDocIntededUseDescr(projectDocIntendedUseDes);
				projectdocumentvo.setProjId(projectId+"");
				projectdocumentvo.setApprovalFlag(approvalReqdFlag);
				projectdocumentvo.setProjectDocReference(projectDocRef);
				projectdocumentvo.setAttachDoc(filename);
				projectdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method getProjectDocumentDetails during Getting the ProjectDoc for Id:  "+docId,sqlException );
			throw new DaoException("Exception Occured in method getProjectDocumentDetails during get project" +docId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return projectdocumentvo;
	}
	/**
	 * Runs six count queries on one connection and joins them with ":" in the order documents,
	 * active mappings, subjects, published maps, promoted maps, chat topics. This order differs
	 * from the order the queries run: counts 4, 2, 3, 1, 0, 5 give "4:2:3:1:0:5". A count stays 0
	 * when its query returns no row, and every exception becomes DaoException.
	 */
	public String getProjectDataCounts(int projectId)throws DaoException {
		int publishedMapsCount = 0;
		int promotedMapsCount = 0;
		int projectDocumentsCount = 0;
		int projectMappingsCount = 0;
		int projectSubjectCounts = 0;
		int TopicCount=0;

		Connection con = null;
		ResultSet rs=null;
		PreparedStatement pstm=null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getpublishedmapscountinproject"));
			pstm.setInt(1, projectId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				publishedMapsCount = rs.getInt("PUBLISHED_MAPS_COUNT");
			}
			// Each intermediate pair is released before the next prepare; the finally block
			// handles the chat query's pair and the connection.
			ADSConnectionPool.release(rs,pstm);
			
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingdao.getpromotedmapscountinproject"));
			pstm.setInt(1, projectId);
			rs=pstm.executeQuery();
			if(rs.next()){
				promotedMapsCount = rs.getInt("PROMOTE_RM_MAP_ID_COUNT");
			}
			
			ADSConnectionPool.release(rs,pstm);

			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectprojdocprojid"));
			pstm.setInt(1, projectId);
			rs=pstm.executeQuery();
			while(rs.next())
			{
				projectDocumentsCount = rs.getInt("COUNT_PROJ_DOC_ID");
			}
			ADSConnectionPool.release(rs,pstm);

			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.dwr.dwrmanager.selectcountmappaingdetails"));
			pstm.setString(1, "Active");
			pstm.setInt(2, projectId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				projectMappingsCount= rs.getInt("COUNT_PROJECT_ID");
			}
			ADSConnectionPool.release(rs,pstm);
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectdao.selcountsubidfrmsubdetailwhereproid"));
			pstm.setInt(1, projectId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				projectSubjectCounts= rs.getInt("COUNT_SUBJECT_ID");
			}
			ADSConnectionPool.release(rs,pstm);
			
			// The chat-thread count takes the project id at positions 1 and 3 and the numeric
			// project object type from AMMObjectTypes.MM_PROJECT_ID at position 2. A parse failure
			// there also surfaces as DaoException.
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.chat.dao.ammchatdao.getCountofChatThreadObject"));
			pstm.setInt(1, projectId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			pstm.setInt(3, projectId);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				TopicCount= rs.getInt("TOTAL");
			}
		
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectDataCounts method,for projectId:"+projectId,e);
			throw new DaoException("Exception Occured in getProjectDataCounts method,for projectId: "+projectId);
		}
		finally{
			ADSConnectionPool.release(rs,pstm, con);
		}return projectDocumentsCount+":"+projectMappingsCount+":"+projectSubjectCounts+":"+publishedMapsCount+":"+promotedMapsCount+":"+TopicCount;
	}

	/**
	 * Maps each assignment row for the user to an ObjectAssignmentVO with the fixed project object
	 * type id and the type name "MM_PROJECT"; the last constructor argument is always null.
	 * Returns an empty list when the user has no project assignments.
	 */
	public List<ObjectAssignmentVO> getProjectAssignmentsByUser(String userId)throws DaoException{
		List<ObjectAssignmentVO> assignments = new ArrayList<>();
		Connection con = null ;		
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try{
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser"));
			pstm.setString(1, userId);
			rs = pstm.executeQuery();
			while(rs.next()){
				assignments.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"), ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID), "MM_PROJECT", rs.getString("OBJECT_NAME"),rs.getString("ASSIGNMENT_ID"),null));
			}
				
		}
		catch (SQLException sqlException) {
			logger.error("Exception Occured during getProjectAssignments method",sqlException);
			 throw new DaoException("Exception Occured during getProjectAssignments method");
		}
		finally{		
			ADSConnectionPool.release(rs,pstm, con);		
		}
		return assignments;	
	}

}
