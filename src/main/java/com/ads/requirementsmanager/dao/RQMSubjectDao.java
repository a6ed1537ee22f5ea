/*
 * Reads and writes requirement subjects through pooled JDBC connections. Each method looks up its
 * SQL text in QueryReader by key, binds the parameters, and maps the rows onto RQMSubjectForm
 * objects or RequestStatus results. Every method opens its own connection and hands it back to
 * ADSConnectionPool in a finally block, so calls share no state apart from the logger. Errors are
 * logged and turned into a failed status, a null result or an empty result rather than thrown.
 * Deleting a subject first asks RQMSpecificationDao for the subject's specifications and removes
 * them before the subject row.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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

public class RQMSubjectDao {

	private static final Logger logger = LogManager.getLogger(RQMSubjectDao.class);
		
	/**
	 * Inserts a subject row and returns the database-generated SUBJECT_ID as the user object. The
	 * status stays unsuccessful, with -100 when no row is inserted or with the driver's error code
	 * when a SQLException occurs.
	 */
	public RequestStatus<Integer> insertNewRQMSubject(RQMSubjectForm rqmSubject) {
		RequestStatus<Integer> requestStatus = new RequestStatus<Integer>(false);
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			// Naming SUBJECT_ID as the generated-key column lets getGeneratedKeys below return the
			// new id. The four placeholders are bound in the order project, parent, name,
			// description, so the keyed query must follow that order.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.insertnewrqmsubject"),new String[] {"SUBJECT_ID"});
			int pos=0;
			pos++;pstm.setInt(pos, rqmSubject.getRqmProjectId());
			pos++;pstm.setInt(pos, rqmSubject.getRqmParentSubjectId());
			pos++;pstm.setString(pos, rqmSubject.getRqmSubjectName());
			pos++;pstm.setString(pos, rqmSubject.getRqmSubjectDescription());
			
			int recCount = pstm.executeUpdate();
			if(recCount < 1 ) {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else {
				ResultSet rs = pstm.getGeneratedKeys();
				// If the insert succeeded but the driver returns no key, the status is left
				// unsuccessful with no status number or message set.
				if(rs.next())
				{
					int subjectId = rs.getInt(1);	
					requestStatus.setRequestSuccess(true);
					requestStatus.setUserObject(subjectId);
				}
			}
		}catch(SQLException e)
		{
			logger.error("Exception Occured in insertNewRQMSubject method ",e);
			requestStatus.setStatusNumber(e.getErrorCode());
		}finally
		{
			ADSConnectionPool.release(null, pstm, con);			
		}	
		return requestStatus;
	}

	/**
	 * Loads one subject with its audit history. Returns null when no row matches or when an error
	 * is caught before the form is created.
	 */
	public RQMSubjectForm getRQMSubject(int subjectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RQMSubjectForm rqmSubjectForm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmSubjectdao.getrqmsubject"));
			int pos=0;
			pos++;pstm.setInt(pos, subjectId);
			ResultSet rs = pstm.executeQuery();

			if(rs.next())
			{
				rqmSubjectForm = new RQMSubjectForm();
				rqmSubjectForm.setRqmSubjectId(subjectId);
				rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
				rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
				rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
				rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				// The object type id is parsed from a string constant. A parse failure is caught
				// and logged, and the form built so far is still returned without audit history.
				rqmSubjectForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SUBJECT_ID"),Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID)));
			}
		}catch(SQLException | NumberFormatException e)
		{
			logger.error("Exception Occured in getRQMSubject method ",e);
		}finally
		{
			ADSConnectionPool.release(null, pstm, con);			
		}	
		return rqmSubjectForm;
	}

	/**
	 * Updates the name and description of the subject with the given id. -99 marks that no row was
	 * updated, and on SQLException the status number is the driver's error code.
	 */
	public RequestStatus updateRQMSubject(RQMSubjectForm rqmSubject) {
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement pstm = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmSubjectdao.updaterqmsubject"));
			int pos=0;

			pos++;pstm.setString(pos, rqmSubject.getRqmSubjectName());
			pos++;pstm.setString(pos, rqmSubject.getRqmSubjectDescription());
			// The id is bound third, after name and description, so the keyed query must list its
			// placeholders in that order.
			pos++;pstm.setInt(pos, rqmSubject.getRqmSubjectId());

			int recCount = pstm.executeUpdate();
			if(recCount < 1 ) {
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");
			}
			else {
				requestStatus.setRequestSuccess(true);
			}
		}catch(SQLException e)
		{
			logger.error("Exception Occured in updateRQMSubject method ",e);
			requestStatus.setStatusNumber(e.getErrorCode());
		}finally
		{
			ADSConnectionPool.release(null, pstm, con);			
		}	
		return requestStatus;
	}
	

	/**
	 * Lists subjects for the given project and subject ids, both bound as strings. Each row also
	 * carries its specification count, project name and audit history.
	 */
	public List<RQMSubjectForm> getListRQMSubjects(String projectId, String subjectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<RQMSubjectForm> rqmSubjList = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.getlistrqmsubjects"));
			pstm.setString(1, projectId);
			pstm.setString(2, subjectId);
			rs = pstm.executeQuery();
			// The list is created only when a first row exists, so callers get null rather than an
			// empty list when nothing matches or an error occurs before any row.
			if(rs.next())
			{
				rqmSubjList = new ArrayList<>(); 
				do 
				{		
					RQMSubjectForm rqmSubjectForm = new RQMSubjectForm();
					rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmSubjectForm.setRqmSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
					rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					rqmSubjectForm.setSpecificationsCount(rs.getInt("COUNT_RQM_SPEC_ID"));
					rqmSubjectForm.setProjectName(rs.getString("PROJECT_NAME"));
					rqmSubjectForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SUBJECT_ID"),Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID)));
					rqmSubjList.add(rqmSubjectForm);
				}
				while (rs.next());
			}
		}catch(SQLException | NumberFormatException e)
		{
			logger.error("Exception Occured in getListRQMSubjects method ",e);
		}finally
		{
			ADSConnectionPool.release(rs, pstm, con);			
		}	
		return rqmSubjList;
	}


	/**
	 * Removes a subject's specifications and then the subject itself. The ids of the removed
	 * specifications are returned as the user object.
	 */
	public RequestStatus<List<Integer>> deleteRQMSubject(int subjectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus<List<Integer>> reqStatus=new RequestStatus<>();
		try
		{		
			// A subject id of zero or less skips all database work and returns the status as
			// constructed.
			if((subjectId > 0)){
				RQMSpecificationDao rqmSpecificationDao =new RQMSpecificationDao();	
				List<Integer> specIdList=new ArrayList<Integer>();
				// Specifications are fetched before this method takes its own connection. Their
				// ids are collected so the caller learns which specifications were removed.
				List<RQMSpecificationForm> rqmSpecificationsList=rqmSpecificationDao.getSpecIdsForSubject(subjectId);	
				con = ADSConnectionPool.getConnection();			
				if(rqmSpecificationsList !=null && rqmSpecificationsList.size()>0){					
					List subjectIdsList= new ArrayList();
					for (RQMSpecificationForm rqmSpecificationForm : rqmSpecificationsList) {	  
						// One entry is added per specification. For example, specifications 3 and
						// 8 both under subject 12 give subjectIdsList [12, 12] and specIdList [3,
						// 8].
						subjectIdsList.add(rqmSpecificationForm.getSubjectId());
						specIdList.add(rqmSpecificationForm.getSpecificationId());						
					}
				String queryString= QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.deletespecificationbysubject");			

				// The list's toString is stripped of its brackets and spliced into the query text,
				// so [12, 12] becomes 12, 12 in place of %SUBJECTID%.
				queryString =queryString.replace("%SUBJECTID%",subjectIdsList.toString().replaceAll("\\[","").replaceAll("\\]", ""));
				pstm = con.prepareStatement(queryString);
				pstm.executeUpdate();
				// This statement is released here because pstm is reassigned below, and the
				// finally block releases only the last statement held.
				ADSConnectionPool.release(pstm);			
				// Success is set as soon as the specifications are deleted, so the status reads
				// successful even if the subject delete below removes no row.
				reqStatus.setRequestSuccess(true);
				reqStatus.setUserObject(specIdList);
				} 
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.deletesubject"));	
				pstm.setInt(1, subjectId);
				int delsub =pstm.executeUpdate();
				if (delsub>0) {
					reqStatus.setRequestSuccess(true);	
				}		
			}	
		}catch(Exception e){
			// Any exception, including one from the specification lookup, sets success back to
			// false with a fixed message. A specification id list set earlier stays as the user
			// object.
			logger.error("Exception occured in deleteRQMSubject method,for subjectId: " +subjectId,e);
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("Failed in deleting the Subject");
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);			
		}	
		return reqStatus;
		
	}

	/**
	 * Returns the subject ids of the hierarchy for the given subject, joined by '~'.
	 */
	public String getSubjectHeirarchyCount(String subjectId) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		// For rows with ids 5, 7 and 9 the result is "5~7~9". No rows, or any error such as a
		// non-numeric subjectId, give an empty string, or the ids joined before the failure.
		StringBuffer subCount = new StringBuffer();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectheirarchycount"));
			pstm.setInt(1, Integer.parseInt(subjectId));
			rs=pstm.executeQuery();
			while(rs.next()) {
				String subId = rs.getString("SUBJECT_ID");				
				// The separator is added only before the second and later ids, so the result never
				// starts or ends with '~'.
				if(subCount.length() == 0) {
					subCount.append(subId);
				}else {
					subCount.append("~").append(subId);
				}
			}				
		}catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getSubjectHeirarchyCount method,for subjectId:" +subjectId), e);
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return subCount.toString();
	}

	/**
	 * Returns the subject ids under the given project or subject node.
	 */
	public List<String> getSubjectIds(String nodeId, String nodeType) {
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		List<String>	subjectIds	=	new ArrayList<String>();
		try {			
				con = ADSConnectionPool.getConnection();
				// nodeType is matched case-insensitively. A null nodeType or any other value ends
				// in the catch, so the method returns an empty list.
				if(nodeType.equalsIgnoreCase("PROJECT")) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectidsbyprojectid"));
				}else if(nodeType.equalsIgnoreCase("SUBJECT")) {
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmsubjectdao.getsubjectidsbysubjectid"));
				}else {
					throw	new	RuntimeException("Not reachable prepared statement in getSubjectIds");
				}
				// Both keyed queries take the node id as their single integer parameter. A
				// non-numeric nodeId is caught and logged, leaving the list empty.
				pstm.setInt(1, Integer.parseInt(nodeId));
				rs=pstm.executeQuery();
				while(rs.next()) {					
					subjectIds.add(rs.getString("SUBJECT_ID"));
				}							
		}catch (Exception e) {
			logger.error("Exception Occured in getSubjectIds method , for nodeId:"+nodeId,e);
		}finally {
			ADSConnectionPool.release(rs,pstm,con);
		}
		return	subjectIds;
	}

	/**
	 * Lists subjects by project name without specification counts or audit history. Returns null
	 * when no row matches or when an error is caught before the first row.
	 */
	public List<RQMSubjectForm>	getSubjects(String projectName)
	{
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs	=	null;
		List<RQMSubjectForm>	rqmSubjList	=	null;
		try
		{
			con	=	ADSConnectionPool.getConnection();
			pstm	=	con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmsubjectdao.getsubjects"));
			pstm.setString(1, projectName);
			rs	=	pstm.executeQuery();
			if(rs.next())
			{
				rqmSubjList	=	new	ArrayList<>();
				do {
					RQMSubjectForm	rqmSubjectForm	=	new	RQMSubjectForm();
					rqmSubjectForm.setRqmProjectId(rs.getInt("PROJECT_ID"));
					rqmSubjectForm.setRqmSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSubjectForm.setRqmParentSubjectId(rs.getInt("PARENT_SUBJECT_ID"));
					rqmSubjectForm.setRqmSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSubjectForm.setRqmSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
					rqmSubjList.add(rqmSubjectForm);			
				}
				while(rs.next());			
			}
		}
		catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in getListRQMSubjects method ",e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}	
		return rqmSubjList;
	}
	
}
