/*
 * Reads and writes requirement specification rows through named SQL queries that QueryReader looks
 * up by key. Each method borrows its own connection from ADSConnectionPool and hands it back in a
 * finally block. Read methods map result columns one by one into RQMSpecificationForm or
 * Specification objects, turning the numeric progress status into a display name through
 * MastersBag; write methods turn that name back into an id. Most failures are logged and become a
 * null or empty result, a default count, or a RequestStatus that does not report success, so
 * callers check return values instead of catching exceptions. doSpecsMoving combines several of
 * these methods: it looks up ids, may ask a helper to delete specs, and then batches project,
 * subject and name updates.
 */
package com.ads.requirementsmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.ads.requirementsmanager.vo.Specification;
import com.ads.requirementsmanager.vo.SpecificationsCopyVo;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SmartTokenizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Has no instance fields, only the static logger, so every method works from its arguments and the
 * connection it borrows for that call.
 */
public class RQMSpecificationDao 
{
	private static final Logger logger = LogManager.getLogger(RQMSpecificationDao.class);

	/**
	 * Returns specifications with audit fields for a whole project, or for one subject in it. The
	 * result is null, never an empty list, when no row matches or a caught exception occurs.
	 */
	public List<RQMSpecificationForm> getListRQMSpecifications(int projectId, int subjectId)
	{
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<RQMSpecificationForm> rqmDocList = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			// A subjectId of -1 selects the project-wide query. Any other value, including 0, is
			// bound as a subject filter in the fourth position.
			if( subjectId == -1 )
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getlistrqmspecificationsofprjct"));
				int pos=0;
				// The specification object type id fills the first two placeholders. If the
				// AMMObjectTypes constant is not numeric, parseInt throws NumberFormatException,
				// and the catch turns that into a null result.
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				pstm.setInt(++pos, projectId);			
			}
			else
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getlistrqmspecifications"));

				int pos=0;
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				pstm.setInt(++pos, projectId);			
				pstm.setInt(++pos, subjectId);

			}
			rs = pstm.executeQuery();

			// The list is created only after the first row is read, which is why an empty result
			// gives null. The do-while then maps that first row before advancing the cursor.
			if(rs.next())
			{
				rqmDocList=new ArrayList<RQMSpecificationForm>();

				do
				{
					RQMSpecificationForm rqmSpecificationForm = new RQMSpecificationForm();
					AuditHistory auditHistory = new AuditHistory();

					rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
					rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
					rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
					rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
					rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
					// getInt returns 0 for a SQL NULL status, so such a row looks up the name for
					// key "0". For example, a stored status of 3 is turned into the string "3"
					// before the MastersBag lookup.
					rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
					rqmSpecificationForm.setOwner(rs.getString("OWNER"));
					rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
					rqmSpecificationForm.setProjectName(rs.getString("PROJECT_NAME"));
					rqmSpecificationForm.setSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSpecificationForm.setSubjectsPath(rs.getString("SUBJECT_PATH"));
					rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
					rqmSpecificationForm.setStatus(rs.getString("STATUS"));

					// The audit fields come straight from columns of this query.
					// getRQMSpecification fills them through HistoryDAO instead.
					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

					rqmSpecificationForm.setAuditHistory(auditHistory);

					rqmDocList.add(rqmSpecificationForm);

				}while( rs.next());

			}
		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getListRQMSpecifications method ", e);
		}
		finally
		{
			// Runs on both the normal and the failure path, so the result set, statement and
			// connection go back to the pool even when mapping throws a caught exception.
			ADSConnectionPool.release(rs, pstm, con);
		}

		return rqmDocList;
	}

	/**
	 * 
	 * @param rqmSpecification
	 * @return requestStatus
	 */
	public RequestStatus<Integer>  insertNewRQMSpecification(RQMSpecificationForm rqmSpecification)
	{		
		// Starts as a failed status. It becomes a success only when a row is inserted and the
		// driver returns its generated SPEC_ID, which becomes the user object.
		RequestStatus<Integer> requestStatus=new RequestStatus<Integer>(false);
		Connection con=null;
		PreparedStatement pstm=null;

		try
		{
			con = ADSConnectionPool.getConnection();
			// The String array asks the driver to return the SPEC_ID column as a generated key,
			// which is read back after the insert.
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.insertnewrqmspecification"), new String[] { "SPEC_ID" });

			int pos=0;
			// Binding is positional, and insertSpecifications relies on the same eleven-parameter
			// order. A null or non-numeric template id throws NumberFormatException before
			// execution, leaving the status failed with no status number.
			pstm.setInt(++pos, (Integer.parseInt(rqmSpecification.getSpecificationTemplateId())));
			pstm.setInt(++pos, rqmSpecification.getProjectId());
			pstm.setInt(++pos, rqmSpecification.getSubjectId());
			pstm.setString(++pos, rqmSpecification.getSpecificationName());
			pstm.setString(++pos, rqmSpecification.getSpecificationDescription());

			// The insert stores the id that MastersBag maps from the form's progress status name.
			// progressStatusId is not used here, so the name must match a known master entry or
			// parsing fails.
			pstm.setInt(++pos, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rqmSpecification.getProgressStatus())));
			// A null owner is sent as an empty string. The other string fields are passed to
			// setString exactly as the form holds them.
			pstm.setString(++pos, rqmSpecification.getOwner()==null?"":rqmSpecification.getOwner());
			pstm.setString(++pos, rqmSpecification.getSpecificationVersion());
			pstm.setString(++pos, rqmSpecification.getVersionLabel());
			pstm.setString(++pos, rqmSpecification.getStatus());
			pstm.setString(++pos, rqmSpecification.getChangedDescription());

			int recCount=pstm.executeUpdate();
			// Zero affected rows sets status number -100. A thrown exception skips this branch and
			// leaves the status number unset, so callers can tell the two cases apart.
			if (recCount< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				ResultSet rs= pstm.getGeneratedKeys();
				// If the driver returns no key row, the status keeps requestSuccess false even
				// though executeUpdate counted a row.
				if(rs.next())
				{
					int specId = rs.getInt(1);
					requestStatus.setUserObject(specId);
					requestStatus.setRequestSuccess(true);
				}
			}
		}
		catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in insertNewRQMSpecification method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * 
	 * @param specId
	 * @return rqmSpecificationForm
	 */
	public RQMSpecificationForm getRQMSpecification(int specId)
	{		
		// Loads one specification by id, adding the template name, version label and change
		// description. The result is null when no row matches or a caught exception occurs.
		Connection con =null;
		PreparedStatement pstm=null;
		RQMSpecificationForm rqmSpecificationForm = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getRQMSpecification"));

			int pos=0;
			pstm.setInt(++pos, specId);

			ResultSet rs = pstm.executeQuery();

			// Only the first row is read; any further rows with the same id are ignored.
			if( rs.next() )
			{

				rqmSpecificationForm = new RQMSpecificationForm();

				rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
				rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
				rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
				rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
				rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
				rqmSpecificationForm.setOwner(rs.getString("OWNER"));
				rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
				rqmSpecificationForm.setProjectName(rs.getString("PROJECT_NAME"));
				rqmSpecificationForm.setSubjectName(rs.getString("SUBJECT_NAME"));
				rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
				rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
				rqmSpecificationForm.setStatus(rs.getString("STATUS"));
				rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
				rqmSpecificationForm.setVersionLabel(rs.getString("SPEC_VERSION_LABEL"));
				rqmSpecificationForm.setChangedDescription(rs.getString("SPEC_CHANGED_DESC"));
				// Audit history comes from a separate HistoryDAO call keyed by the spec id and the
				// specification object type, not from columns of this row.
				rqmSpecificationForm.setAuditHistory(HistoryDAO.getAuditHistoryDetails(rs.getInt("SPEC_ID"),
						Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID)));
				rqmSpecificationForm.setSpecificationTemplateName(rs.getString("SPEC_TEMPLATE_NAME"));		

			}
		}
		catch (SQLException | NumberFormatException e)
		{
			logger.error("Exception Occured in getRQMSpecification method ", e);
		}
		finally 
		{
			ADSConnectionPool.release(null, pstm, con);
		}

		return rqmSpecificationForm;
	}

	/**
	 * 
	 * @param rqmSpecification
	 * @return
	 */
	public RequestStatus updateRQMSpecification(RQMSpecificationForm rqmSpecification)
	{		
		// Updates name, description, progress status, owner and version label of the spec whose id
		// the form carries. requestSuccess is set true only when at least one row changes.
		RequestStatus requestStatus = new RequestStatus<>();
		Connection con = null;
		PreparedStatement pstm=null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updaterqmspecification"));

			int pos=0;
			pstm.setString(++pos, rqmSpecification.getSpecificationName());
			pstm.setString(++pos, rqmSpecification.getSpecificationDescription());

			// The status name is mapped back to its id, as in the insert. The spec id is bound
			// last, in the sixth position, so new columns must be added before it.
			pstm.setInt(++pos, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rqmSpecification.getProgressStatus())));
			pstm.setString(++pos, rqmSpecification.getOwner());
			pstm.setString(++pos, rqmSpecification.getVersionLabel());
			pstm.setInt(++pos, rqmSpecification.getSpecificationId());

			int recCount=pstm.executeUpdate();
			// No matching spec id gives -100 with the same message the insert uses.
			if (recCount< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				requestStatus.setRequestSuccess(true);
			}

		}
		catch (SQLException | NumberFormatException e) 
		{
			logger.error("Exception Occured in editRQMSpecification method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * 
	 * @param specificationId
	 * @return
	 */
	public RequestStatus deleteRQMSpecification(int specificationId)
	{		
		// Deletes a single specification by id. Unlike the read methods, it catches every
		// Exception, so unchecked errors also end up in the failure message.
		RequestStatus requestStatus=new RequestStatus<>();
		Connection con=null;
		PreparedStatement pstm=null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.deleterqmspecification"));
			int pos=0;
			pstm.setInt(++pos, specificationId);

			int recCount=pstm.executeUpdate();
			// An id that matches nothing affects zero rows and gets status -100. Success carries a
			// fixed confirmation message.
			if (recCount< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Specification Deleted Successfully");
			}

		}
		catch(Exception e)
		{
			logger.error("Exception Occured in deleteRQMSpecification method ", e);
			requestStatus.setStatusMessage("Failure in deleting the Specification");
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}

	/**
	 * This method will return Specification Template Types
	 * @return
	 */
	public HashMap<String, String> getSpecifationTemplateTypes()
	{

		// Builds a map from template id to template name. It is null when there are no rows or a
		// failure occurs.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		HashMap<String, String> specTemplateTypes=null;

		try
		{
			con = ADSConnectionPool.getConnection();		

			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecifationtemplatetypes"));

			rs=pstm.executeQuery();
			if(rs.next())
			{
				// LinkedHashMap keeps the row order of the query. If a template id repeats, the
				// later name replaces the earlier one but the entry keeps its first position.
				specTemplateTypes=new LinkedHashMap<String, String>();
				do
				{					
					specTemplateTypes.put(rs.getString("SPEC_TEMPLATE_ID"), rs.getString("SPEC_TEMPLATE_NAME"));
				}while(rs.next());
			}

		}
		catch (Exception e)
		{
			logger.error("Exception Occured in getSpecifationTemplateTypes method ", e);
		}
		finally 
		{
			ADSConnectionPool.release(null, pstm, con);
		}

		return specTemplateTypes;

	}

	/**
	 * Returns specification artifacts Details Count
	 * @param specificationId
	 * @return
	 */
	public int getSpecificationDataCounts(int specificationId) 
	{
		// Returns the SPEC_ARTIFACTS_COUNT of the first row. It stays 0 when no row comes back or
		// an exception is caught, so a failure looks the same as an empty specification.
		int specArtifactsCounts = 0;
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm= null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecificationartifactdatacounts"));
			pstm.setInt(1, specificationId);
			rs = pstm.executeQuery();

			if (rs.next()) 
			{
				specArtifactsCounts = rs.getInt("SPEC_ARTIFACTS_COUNT");
			} 
		}
		catch (Exception e)  
		{
			// The message says projectId, but the value logged is the specification id passed in.
			logger.error("Exception Occured in getSpecificationDataCounts method,for projectId:" + specificationId,e);
		} 
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specArtifactsCounts;
	}


	/**
	 * This will return the list of specids for a subjectId
	 * @param subId
	 * @return
	 */
	public List<RQMSpecificationForm> getSpecIdsForSubject(int subId) 
	{
		// Returns light forms carrying only spec id, subject id and name. The list is empty, never
		// null, when nothing matches or a failure occurs.
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		RQMSpecificationForm specForm = null;

		// The raw ArrayList is returned through the generic List type. Only RQMSpecificationForm
		// objects are ever added to it.
		ArrayList specNameList = new ArrayList();
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidsforsubject"));
			pstm.setInt(1, subId);
			rs = pstm.executeQuery();
			while (rs.next()) 
			{
				specForm = new RQMSpecificationForm();
				specForm.setSpecificationId(rs.getInt("SPEC_ID"));
				specForm.setSubjectId(rs.getInt("SUBJECT_ID"));
				specForm.setSpecificationName(rs.getString("SPEC_NAME"));
				specNameList.add(specForm);
			}
		} 
		catch (Exception sqlException)
		{
			logger.error("Exception occured in Method : getSpecIdsForSubject"
					+ " with subId : " + subId,sqlException);
		}
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return specNameList;
	}

	/**
	 * getting spec counts
	 * @param subjectId
	 * @param projectId
	 * @return
	 */
	public String getSpecsCount(String subjectId, String projectId,boolean isSubHeir)
	{
		// Returns the count column as a string, defaulting to "0", from one of three count queries
		// chosen by the arguments.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String specCount = "0";
		try 
		{
			con = ADSConnectionPool.getConnection();

			// Example choices: isSubHeir true with subjectId "5" uses the first query bound to 5;
			// isSubHeir true with subjectId null but projectId "12" falls to the project query
			// bound to 12; isSubHeir false, projectId null and subjectId "5" reaches the third
			// query.
			if(isSubHeir && subjectId!=null)
			{
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmSpecificationdao.getspecscount"));
				pstm.setInt(1, Integer.parseInt(subjectId));

			}
			else if(projectId!=null)
			{
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.requirementsmanager.dao.requirementmanagerdao.getspecscount"));
				pstm.setInt(1, Integer.parseInt(projectId));
			}
			else
			{
				// When both ids are null, the RuntimeException is caught below, logged, and the
				// method returns "0".
				if(subjectId==null)
				{
					throw new RuntimeException("Not reachable prepared statement in getSpecsCount");
				}
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmSpecificationDao.getspeccountofsubj"));
				pstm.setInt(1, Integer.parseInt(subjectId));
			}



			rs = pstm.executeQuery();
			// If several rows come back, the last row's value wins. A SQL NULL count makes the
			// method return null rather than "0".
			while(rs.next())
			{
				specCount = rs.getString("COUNT_RQM_SPEC_ID");
			}
		}
		catch(Exception e)
		{
			// escapeJava is applied to the whole message, including the caller-supplied ids,
			// before it reaches the log.
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getSpecsCount method,for subjectId:" + subjectId +", projectId:" + projectId),e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return specCount;
	}



	/**
	 * This method returns the List of RQM Specifications based on the parametrs
	 * @param projectId
	 * @param subjectId
	 * @return
	 */
	public List<RQMSpecificationForm> getListRQMSpecificationsTree(int projectId, int subjectId, String specificationName, String status)
	{
		// Chooses one of three tree queries from the name and status filters. Rows carry version
		// label and subject path but no audit history, and the result is null when empty.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<RQMSpecificationForm> rqmSpecList = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			// The combined query that binds name and status runs only when both are non-null and
			// non-empty. Every other combination binds just the project and subject ids.
			if( specificationName == null || specificationName.length() ==0 || status ==null || status.length() ==0 )
			{
				// Examples: name null with status "Active" uses the state query; name "" with
				// status "Active" uses the plain tree query; name "X" with status null also uses
				// the plain tree query. The status value itself is not bound in the state query.
				if(status!=null && status.length() >0 && specificationName ==null)
				{
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecstreeonstate"));
					int pos=0;
					pstm.setInt(++pos, projectId);
					pstm.setInt(++pos, subjectId);

				}
				else
				{
					pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecstree"));
					int pos=0;
					pstm.setInt(++pos, projectId);
					pstm.setInt(++pos, subjectId);
				
				}
				
			}
			else
			{
				// Four parameters in the order project, subject, name, status. The other two
				// branches bind only the first two.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecifications"));
				int pos=0;
				pstm.setInt(++pos, projectId);
				pstm.setInt(++pos, subjectId);
				pstm.setString(++pos, specificationName);
				pstm.setString(++pos, status);
			}
			
			// Every branch leaves pstm prepared, so executeQuery always has a statement to run.
			rs = pstm.executeQuery();

			if(rs.next())
			{
				rqmSpecList=new ArrayList<RQMSpecificationForm>();

				do
				{
					RQMSpecificationForm rqmSpecificationForm = new RQMSpecificationForm();
					rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
					rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
					rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
					rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
					rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
					rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
					rqmSpecificationForm.setOwner(rs.getString("OWNER"));
					rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
					rqmSpecificationForm.setProjectName(rs.getString("PROJECT_NAME"));
					rqmSpecificationForm.setSubjectName(rs.getString("SUBJECT_NAME"));
					rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
					rqmSpecificationForm.setStatus(rs.getString("STATUS"));

					rqmSpecificationForm.setVersionLabel(rs.getString("SPEC_VERSION_LABEL"));					
					rqmSpecificationForm.setSubjectsPath(rs.getString("SUBJECT_PATH"));

					rqmSpecList.add(rqmSpecificationForm);

				}while( rs.next());

			}
		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getListRQMSpecificationsTree method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return rqmSpecList;
	}


	/**
	 * This will return the SpecIds Assiciated with nodeId
	 * @param nodeId
	 * @param nodeType
	 * @return
	 */
	public List<String> getSpecificationIds(String nodeId,String nodeType) 
	{
		// Returns the SPEC_ID values, as strings, linked to a project, subject or template node,
		// in the order the query returns them. The list is empty when nothing matches or on any
		// failure.
		Connection con =null;
		ResultSet rs =null;
		PreparedStatement pstm= null;
		List<String> subjectIds=new ArrayList<String>();

		try 
		{
			con = ADSConnectionPool.getConnection();

			// nodeType is compared without regard to case. A null nodeType throws inside the try,
			// so it is caught like any other failure and gives an empty list.
			if(nodeType.equalsIgnoreCase("PROJECT"))
			{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbyprojectid"));
			}
			else if(nodeType.equalsIgnoreCase("SUBJECT"))
			{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbysubjectid"));
			}
			else
			{
				// Any type other than PROJECT, SUBJECT or TEMPLATE throws here. The catch below
				// turns that into an empty list.
				if(!nodeType.equalsIgnoreCase("TEMPLATE"))
				{
					throw new RuntimeException("Not reachable prepared statement in getSpecificationIds");
				}
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecificationidsbytemplateid"));
			}

			// The three queries share a single placeholder, and the node id must parse as an int
			// or the list stays empty.
			pstm.setInt(1, Integer.parseInt(nodeId));

			rs = pstm.executeQuery();
			while (rs.next()) 
			{
				subjectIds.add(rs.getString("SPEC_ID"));    

			}
		} 
		catch (Exception e)  
		{
			logger.error("Exception Occured in getSpecificationIds method,for nodeId:" + nodeId,e);
		} 
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return subjectIds;	
	}


	/**
	 * This will Return the Specifications for the giver list of SpecificationIds
	 * @param specificationIds
	 * @return
	 */
	public List<Specification> getSpecifications(List<Integer> specificationIds) 
	{
		// Loads specifications for a list of ids. The ids are written into the SQL text, not
		// bound, and the result is null when no row matches.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<Specification> specificationsList = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			String query=QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecsonspecids");
			// List.toString gives "[4, 7, 9]". Removing the brackets and spaces leaves "4,7,9",
			// which replaces the %SPECIDS% marker. The list must not be null, because the
			// resulting NullPointerException is not among the caught types.
			String specId=specificationIds.toString().replaceAll("\\[", "").replaceAll("\\]","").replace(" ", ""); 	
			query=query.replace("%SPECIDS%", specId);
			pstm = con.prepareStatement(query);

			rs = pstm.executeQuery();

			if(rs.next())
			{
				specificationsList=new ArrayList<Specification>();

				do
				{
					Specification rqmSpecificationForm = new Specification();
					rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
					rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
					rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
					rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
					rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
					rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
					rqmSpecificationForm.setOwner(rs.getString("OWNER"));
					// The template id is read as an int and then turned into a string, so a SQL
					// NULL becomes "0" here. The other readers use getString and keep null.
					rqmSpecificationForm.setSpecificationTemplateId(rs.getInt("SPEC_TEMPLATE_ID")+"");
					rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
					rqmSpecificationForm.setStatus(rs.getString("STATUS"));
					rqmSpecificationForm.setVersionLabel(rs.getString("SPEC_VERSION_LABEL"));
					
					specificationsList.add(rqmSpecificationForm);

				}while( rs.next());

			}
		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getSpecifications method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}

		return specificationsList;
	}


	/**
	 * This wil insert given specifications
	 * @param specifications
	 * @return
	 */
	public RequestStatus  insertSpecifications(List<Specification> specifications)
	{		
		// Inserts many specifications in one batch, using the same statement key and parameter
		// order as insertNewRQMSpecification. Generated keys are not requested, so new ids are not
		// reported.
		RequestStatus requestStatus=new RequestStatus(false);
		Connection con=null;
		PreparedStatement pstm=null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement( QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.insertnewrqmspecification"));

			for(Specification specification:specifications)
			{
				int pos=0;
				// A bad template id or status name in any entry throws before executeBatch, so no
				// entry of the batch is sent.
				pstm.setInt(++pos, (Integer.parseInt(specification.getSpecificationTemplateId())));
				pstm.setInt(++pos, specification.getProjectId());
				pstm.setInt(++pos, specification.getSubjectId());
				pstm.setString(++pos, specification.getSpecificationName());
				pstm.setString(++pos, specification.getSpecificationDescription());
				pstm.setInt(++pos, Integer.parseInt(MastersBag.getId(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, specification.getProgressStatus())));
				// Unlike the single insert, a null owner is not replaced by an empty string.
				pstm.setString(++pos, specification.getOwner());
				pstm.setString(++pos, specification.getSpecificationVersion());
				pstm.setString(++pos, specification.getVersionLabel());
				pstm.setString(++pos, specification.getStatus());
				pstm.setString(++pos, specification.getChangedDescription());

				pstm.addBatch();

			}

			int recCount[]=pstm.executeBatch();

			// Success depends only on the length of the returned count array, not on the counts in
			// it. An empty input list adds nothing to the batch.
			if (recCount.length< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				requestStatus.setRequestSuccess(true);
			}
		}
		catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in insertSpecifications method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * This will update the specification status
	 * @param specification
	 * @return
	 */
	public RequestStatus updateSpecifiationState(Specification specification)
	{		
		// Updates status, change description and version label of one spec identified by its id.
		// Any exception sets a failure message instead of propagating.
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con =null;
		PreparedStatement pstm =null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.requirementmanager.dao.rqmspecdao.updatespecificationstate"));

			int pos=0;
			// The order is status, change description, version label, then the spec id last.
			pstm.setString(++pos, specification.getStatus());
			pstm.setString(++pos, specification.getChangedDescription());
			pstm.setString(++pos, specification.getVersionLabel());
			pstm.setInt(++pos, specification.getSpecificationId());

			int recCount=pstm.executeUpdate();
			if (recCount< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Specification Updated Successfully");
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured in updateSpecifiationState method ", e);
			requestStatus.setStatusMessage("Failure in updating the Specification state");
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
			
		}
		return requestStatus;
	}
	
	/**
	 * This wll return the Specifications w.r.t parameters
	 * @param specificationName
	 * @param status 
	 * @return list of specifications
	 */
	public List<RQMSpecificationForm> getSpecifications(int projectId, int subjectId, String specificationName, String status)
	{
		// Returns specifications filtered by project, subject, status and name, with audit fields
		// and change description read from the row. The result is null when nothing matches.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		List<RQMSpecificationForm> rqmSpecList = null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getrqmspecificationsbystatus"));
			int pos=0;
			// The object type id fills the first two placeholders, as in getListRQMSpecifications.
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
			pstm.setInt(++pos, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
			pstm.setInt(++pos, projectId);
			pstm.setInt(++pos, subjectId);
			// Status is bound before the name, the reverse of the parameter order of this method.
			pstm.setString(++pos, status);
			pstm.setString(++pos, specificationName);

			rs = pstm.executeQuery();

			if(rs.next())
			{
				rqmSpecList=new ArrayList<RQMSpecificationForm>();
				do
				{
					RQMSpecificationForm rqmSpecificationForm = new RQMSpecificationForm();

					rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
					rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
					rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
					rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
					rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
					rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
					rqmSpecificationForm.setOwner(rs.getString("OWNER"));
					rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
					rqmSpecificationForm.setVersionLabel(rs.getString("SPEC_VERSION_LABEL"));
					rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
					rqmSpecificationForm.setStatus(rs.getString("STATUS"));
					rqmSpecificationForm.setChangedDescription(rs.getString("SPEC_CHANGED_DESC"));

					AuditHistory auditHistory = new AuditHistory();

					auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
					auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
					auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
		
					rqmSpecificationForm.setAuditHistory(auditHistory);

					rqmSpecList.add(rqmSpecificationForm);

				}while( rs.next());
			}


		}
		catch(Exception e)
		{
			logger.error("Exception Occured in getArchiveSpecifications method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqmSpecList;
	}
	
	/**
	 * This method return List of Archived based on the given parameters
	 * @param projectId
	 * @param subjectId
	 * @param specificationName
	 * @param specificationId
	 * @return
	 */
	public List<RQMSpecificationForm> getArchiveSpecifications(String projectId, String subjectId, String specificationName, String specificationId)
	{
		// Returns archived specification rows matching the four filters. The result is null when
		// nothing matches.
		Connection con =null;
		PreparedStatement pstm =null;
		ResultSet rs =null;
		List<RQMSpecificationForm> rqmSpecList = null;
		
		try 
		{
			con = ADSConnectionPool.getConnection();
			
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getarchivedspecs"));
			int pos=0;
			// All four filters are bound as strings exactly as received, with no parsing here, so
			// non-numeric ids reach the query unchanged.
			pstm.setString(++pos, projectId);
			pstm.setString(++pos, subjectId);
			pstm.setString(++pos, specificationName);			
			pstm.setString(++pos, specificationId);

			rs=pstm.executeQuery();
			
			if(rs.next())
			{
				rqmSpecList=new ArrayList<RQMSpecificationForm>();
				
				do
				{
					RQMSpecificationForm rqmSpecificationForm = new RQMSpecificationForm();

					rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
					rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
					rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
					rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
					rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
					rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
					rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
					rqmSpecificationForm.setOwner(rs.getString("OWNER"));
					rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
					rqmSpecificationForm.setProjectName(rs.getString("PROJECT_NAME"));
					rqmSpecificationForm.setSubjectName(rs.getString("SUBJECT_NAME"));

					rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
					rqmSpecificationForm.setStatus(rs.getString("STATUS"));
					rqmSpecificationForm.setSubjectsPath(rs.getString("SUBJECT_PATH"));
					
					rqmSpecificationForm.setVersionLabel(rs.getString("SPEC_VERSION_LABEL"));
					rqmSpecList.add(rqmSpecificationForm);
				}
				while (rs.next());
			}
			
			
			
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured in getArchiveSpecifications method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqmSpecList;
	}
	
	/**
	 * This will update the SpecificationName 
	 * @param projectId
	 * @param subjectId
	 * @param oldSpecificationName
	 * @param newSpecificationName
	 * @return
	 */
	public RequestStatus updateSpecificationName(int projectId, int subjectId, String oldSpecificationName, String newSpecificationName)
	{
		// Renames specs in one project and subject from the old name to the new one. Every row the
		// update matches is renamed, and any positive count counts as success.
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con =null;
		PreparedStatement pstm =null;

		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.requirementmanager.dao.rqmspecdao.updatespecificationnames"));

			int pos=0;
			// The new name comes first, then project and subject, with the old name last.
			pstm.setString(++pos, newSpecificationName);
			pstm.setInt(++pos, projectId);
			pstm.setInt(++pos, subjectId);			
			pstm.setString(++pos, oldSpecificationName);

			int recCount=pstm.executeUpdate();
			if (recCount< 1)
			{
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
			else
			{
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Specification Updated Successfully");
			}
		}
		catch (Exception e) {
			logger.error("Exception Occured in updateSpecifiationState method ", e);
			requestStatus.setStatusMessage("Failure in updating the Specification state");
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
			
		}
		return requestStatus;
	}
	
	/**
	 * This will return the specifications Names w.r.t params
	 * @param projectId
	 * @param subjectId
	 * @return
	 */
	public List<String> getRQMSpecificationsNames(int projectId, int subjectId)
	{
		// Returns the SPEC_NAME of each row in query order, duplicates included. The list is
		// empty, not null, when nothing matches or a failure occurs.
		Connection con=null;
		PreparedStatement pstm=null;
		List<String> specificationNames=new ArrayList<String>();

		try
		{
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementmanager.dao.rqmspecdao.getspecnames"));

			int pos=0;
			pstm.setInt(++pos, projectId);			
			pstm.setInt(++pos, subjectId);

			ResultSet rs = pstm.executeQuery();

			while(rs.next())
			{
				specificationNames.add(rs.getString("SPEC_NAME"));
			}


		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getRQMSpecification method ", e);
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return specificationNames;
	}

	/**
	 * Does work only when actType is "move", in any letter case. It then batches, for each id, an
	 * update that sets the target project and subject. Any other action returns false without
	 * preparing a statement.
	 */
	public boolean updateSpecification(String tgtProjId, String tgtSubId,
			String srcSpec,String actType,List<String> specificationIds) {

		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		con = ADSConnectionPool.getConnection();
		boolean result = false;
		try
		{
			// actType must not be null. The NullPointerException is outside the caught
			// SQLException type, so it propagates, although finally still releases the connection.
			if(actType.equalsIgnoreCase("move"))
			{
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification"));
			
			for(String SpecId:specificationIds)
			{
				int pos=0;
				// Each batch entry binds target project, target subject and spec id, all as
				// strings, in that order.
				pstm.setString(++pos, tgtProjId);
				pstm.setString(++pos, tgtSubId);
				pstm.setString(++pos, SpecId);
				
				pstm.addBatch();
			}
			 int count[] = pstm.executeBatch();
			// true means the batch returned at least one count. The individual counts are not
			// checked.
			if (count.length > 0) 
			{
				result = true;
			}
			}
		}
		catch (SQLException e) 
		{
			logger.error("Exception Occured in updateSpecification method ", e);
		} 
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;

	}

	/**
	 * Batches one update per id that sets the new name, target project and target subject. It
	 * returns true when the batch returns any counts.
	 */
	public boolean updateSpecifications(String srcSpecId, String tgtSubId,
			String tgtProjId, String rVal, String specName, List<String> specificationIds) {
		Connection con = null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		con = ADSConnectionPool.getConnection();
		boolean result = false;
		try
		{
			
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecifications"));
	
			for(String specId:specificationIds)
			{
				
				int pos=0;
				// The order is name, project, subject, id, the same order the Rename branch of
				// doSpecsMoving uses with this statement key.
				pstm.setString(++pos, specName);
				pstm.setString(++pos, tgtProjId);
				pstm.setString(++pos, tgtSubId);
				pstm.setString(++pos, specId);
				
				pstm.addBatch();
			}
			 int count[] = pstm.executeBatch();
			if (count.length > 0) 
			{
				result = true;
			}
			
		}
		catch (SQLException e) 
		{
			logger.error("Exception Occured in updateSpecifications method ", e);
		} 
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return result;
	}

	/**
	 * This method will returns RQMSpecificationForm object based on the parameters
	 * @param specName
	 * @param projectId
	 * @param subjectId
	 * @return
	 */
	public RQMSpecificationForm getSpecification(String projectId, String subjectId ,String specName)
	{

		// Looks up a specification by project, subject and name. The result is null when no row
		// matches.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		boolean result=false;
		int specId=0;
		RQMSpecificationForm rqmSpecificationForm=null;
		try
		{
			con = ADSConnectionPool.getConnection();

			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.isspecexist"));
			int pos=0;
			pstm.setString(++pos, projectId);			
			pstm.setString(++pos, subjectId);
			pstm.setString(++pos, specName);

			rs=pstm.executeQuery();

			// The loop builds a new form for every row and keeps only the last, so when several
			// rows match, the final row is returned.
			while(rs.next())
			{	
				rqmSpecificationForm = new RQMSpecificationForm();
				rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
				rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
				rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
				rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
				rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
				rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
				rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
				rqmSpecificationForm.setOwner(rs.getString("OWNER"));
				rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
				rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
				rqmSpecificationForm.setStatus(rs.getString("STATUS"));		

			}


		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getSpecificationId method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqmSpecificationForm;
	}
	
	/**
	 * This method will returns RQMSpecificationForm object based on the parameters
	 * @param specName
	 * @param projectId
	 * @param subjectId
	 * @param version
	 * @return
	 */
	public RQMSpecificationForm getSpecification(String projectId, String subjectId ,String specName,String version)
	{

		// Works like the three-argument overload but adds the version as a fourth filter. The last
		// matching row wins, and the result is null when none match.
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		boolean result=false;
		int specId=0;
		RQMSpecificationForm rqmSpecificationForm=null;
		try
		{
			con = ADSConnectionPool.getConnection();

			pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getSpecbyversion"));
			int pos=0;
			pstm.setString(++pos, projectId);			
			pstm.setString(++pos, subjectId);
			pstm.setString(++pos, specName);
			pstm.setString(++pos, version);

			rs=pstm.executeQuery();

			while(rs.next())
			{	
				rqmSpecificationForm = new RQMSpecificationForm();
				rqmSpecificationForm.setProjectId(rs.getInt("PROJECT_ID"));
				rqmSpecificationForm.setSubjectId(rs.getInt("SUBJECT_ID"));
				rqmSpecificationForm.setSpecificationId(rs.getInt("SPEC_ID"));
				rqmSpecificationForm.setSpecificationName(rs.getString("SPEC_NAME"));
				rqmSpecificationForm.setSpecificationDescription(rs.getString("SPEC_DESCRIPTION"));
				rqmSpecificationForm.setProgressStatusId(rs.getInt("PROGRESS_STATUS"));
				rqmSpecificationForm.setProgressStatus(MastersBag.getName(MastersBag.MasterTypes.REQM_SPECIFICATION_STATUS, rs.getInt("PROGRESS_STATUS")+""));
				rqmSpecificationForm.setOwner(rs.getString("OWNER"));
				rqmSpecificationForm.setSpecificationTemplateId(rs.getString("SPEC_TEMPLATE_ID"));
				rqmSpecificationForm.setSpecificationVersion(rs.getString("SPEC_VERSION"));
				rqmSpecificationForm.setStatus(rs.getString("STATUS"));		

			}


		}	
		catch (SQLException | NumberFormatException e) {  
			logger.error("Exception Occured in getSpecificationId method ", e);
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rqmSpecificationForm;
	}
	
	/**
	 * This wil return specification name based on projectId and specId
	 * @param specId
	 * @param projId
	 * @return
	 */
	public String getSpecificationName(String specId,String projId)
	{
		// Returns the name of one spec, or null when no row matches or a SQL error occurs.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;		
		try 
		{
			con = ADSConnectionPool.getConnection();
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecname"));
			
			// The project id is bound first and the spec id second, the reverse of the parameter
			// order. Non-numeric input throws NumberFormatException, which is not caught here.
			pstm.setInt(1, Integer.parseInt(projId));
			pstm.setInt(2, Integer.parseInt(specId));
			
			rs = pstm.executeQuery();
			
			// Returning from inside the try still runs the finally block, so the resources go back
			// to the pool on this path too.
			if( !rs.next() )
			{
				return null;
			}			
			String specificationName = rs.getString("SPEC_NAME");			
			return specificationName;
		}
		catch (SQLException sqlException) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSpecificationName"
					+ " with  specId : " + specId +", projId : " + projId),sqlException);
		}
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;		
	}
	
	/**
	 * This wll return the subjects Path Based on SpecId
	 * @param specId
	 * @return
	 */
	public String getSpecificationSubjectsPath(String specId)
	{
		// Returns the SUBJECT_PATH of one spec, or null when it is missing or a SQL error occurs.
		// A non-numeric id throws NumberFormatException to the caller.
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		
		try 
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecssubjpath"));
			pstm.setInt(1, Integer.parseInt(specId));
			rs = pstm.executeQuery();
			if(!rs.next())
			{
				return null;
			}
			String subjectsPath = rs.getString("SUBJECT_PATH");
			return subjectsPath;
		}
		catch (SQLException sqlException) 
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getSpecificationSubjectsPath"
					+ " with  specId : " + specId),sqlException);
		}
		finally 
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return null;	
	}
	
	public boolean doSpecsMoving(List<SpecificationsCopyVo> moveSpecList,
			UserDetails userDetails,String tgtProjId,String tgtSubId) 
	{
		// Moves specifications to a target project and subject, one copy entry at a time. It
		// queues each entry into one of three batches by operation type and runs all three at the
		// end.
		Connection con = null;
		PreparedStatement pstm1=null;
		PreparedStatement pstm2=null;
		PreparedStatement pstm3=null;
		con = ADSConnectionPool.getConnection();
		boolean result = false;
		try
		{
			
			// pstm1 and pstm2 use the same update statement but are kept apart, so the New and
			// Replace entries build separate batches. They run in the order pstm1, pstm2, pstm3.
			pstm1=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification"));
			pstm2=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecification"));
			pstm3=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.updatespecifications"));
			for(SpecificationsCopyVo spceMoveVo:moveSpecList)
			{
				String srcNodeId = spceMoveVo.getSrcNodeId();
				// The source node id is read as colon-separated tokens. The second is taken as the
				// source project and the third as the source subject; the first and fourth are
				// consumed and discarded. For example, "x:12:45:y" gives "12" and "45".
				SmartTokenizer srcNodes = new SmartTokenizer(srcNodeId, ":");
				srcNodes.nextToken();
			    String srcProjId = srcNodes.nextToken();
			    String srcSubId = srcNodes.nextToken();
			    srcNodes.nextToken();
				if("New".equalsIgnoreCase(spceMoveVo.getOperationType()))
				{
					// Passing "All" selects the lookup without a status filter, because only
					// Active or Passive pick the status query. Every source spec with this name is
					// therefore moved.
					List<String> specIds=getSpecIdForSpecNameProject(srcProjId,spceMoveVo.getSpecificationName(), "All",srcSubId);
					
					for(String specId:specIds)
					{
						int pos=0;
						pstm1.setString(++pos, tgtProjId);
						pstm1.setString(++pos, tgtSubId);
						pstm1.setString(++pos, specId);
						
						pstm1.addBatch();			
					}
				
				}
				else if("Replace".equalsIgnoreCase(spceMoveVo.getOperationType()))
				{
					// For Replace, target specs with the same name are deleted through the helper
					// first. Source specs are queued for moving only if that deletion reports
					// success.
					RQMSpecificationHelper templateHelper=new RQMSpecificationHelper(userDetails);
					List<String> tgtSpecIds = getSpecIdForSpecNameProject(tgtProjId, spceMoveVo.getSpecificationName(),"All", tgtSubId);
					List<String> specIds=getSpecIdForSpecNameProject(srcProjId,spceMoveVo.getSpecificationName(), "All",srcSubId);
					// The deletion is requested right away, before any batch below runs.
					RequestStatus reqStatus=templateHelper.deleteRQMSpecifications(tgtSpecIds);
		
					for(String specId:specIds)
					{
						if(reqStatus.isRequestSuccess())
						{
						
							// Fixed indexes 1 to 3 give the same project, subject and id order as
							// the pos counter in the New branch.
							pstm2.setString(1, tgtProjId);
							pstm2.setString(2, tgtSubId);
							pstm2.setString(3, specId);
							
							pstm2.addBatch();
						}
					}
				}
				else if("Rename".equalsIgnoreCase(spceMoveVo.getOperationType()))
				{
					// For Rename, each source spec gets the new name together with the target
					// project and subject, through the updatespecifications statement.
					List<String> specIds=getSpecIdForSpecNameProject(srcProjId,spceMoveVo.getSpecificationName(), "All",srcSubId);
					
					for(String specId:specIds)
					{
						int pos=0;
						pstm3.setString(++pos, spceMoveVo.getNewSpecificationName());
						pstm3.setString(++pos, tgtProjId);
						pstm3.setString(++pos, tgtSubId);
						pstm3.setString(++pos, specId);
						
						pstm3.addBatch();
					}
				}
				else
				{
					// an unknown operation type aborts the move without running any batch
					return result;
				}
			}
			// All three statements are prepared before the loop, so each is non-null here. Every
			// batch runs, even an empty one, and result becomes true without checking counts.
			if(pstm1!=null)
			{
				pstm1.executeBatch();
				result = true;
			}
			
			if(pstm2!=null)
			{
				pstm2.executeBatch();
				result = true;
			}
			if(pstm3!=null)
			{
				pstm3.executeBatch();
				result = true;
			}
			
		}
		catch (SQLException e) 
		{
			// A SQLException from any id lookup lands here before any batch runs, so the method
			// returns false.
			logger.error("Exception Occured in doSpecsMoving method ", e);
		} 
		finally 
		{
			// Each statement is released on its own, and the connection is released together with
			// the last one.
			ADSConnectionPool.release(pstm1);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null, pstm3, con);
		}
		return result;
	}
	
	/**
	 * This method  will return the SpecID for given SpecName
	 * @param projectId
	 * @param specName
	 * @param status
	 * @param subjectId
	 * @return
	 * @throws SQLException
	 */
	public List<String> getSpecIdForSpecNameProject(String projectId, String specName, String status,String subjectId) throws SQLException
	{
		// Returns spec ids, as strings, for a name in a project and subject, optionally filtered
		// by status. Unlike the other methods, it rethrows SQL failures to the caller.
		PreparedStatement pstm=null;
		Connection con=null;
		ResultSet rs=null;

		ArrayList SpecIdList=new ArrayList();
		try
		{
			con = ADSConnectionPool.getConnection();
			// Only "Active" or "Passive", in any case, select the four-parameter status query, and
			// the status is bound exactly as given. Null, "All" or any other value uses the
			// three-parameter query.
			if(status !=null && (status.equalsIgnoreCase("Active") || status.equalsIgnoreCase("Passive")) )
			{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidbyspecnameprojidstatus"));

				// Project and subject ids must be numeric. The NumberFormatException is not caught
				// here and reaches the caller.
				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, specName);
				pstm.setString(3, status);
				pstm.setInt(4, Integer.parseInt(subjectId));
			}
			else
			{
				pstm=con.prepareStatement(QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.getspecidbyspecnameprojid"));

				pstm.setInt(1, Integer.parseInt(projectId));
				pstm.setString(2, specName);
				pstm.setInt(3, Integer.parseInt(subjectId));
			}


			rs=pstm.executeQuery();
			while(rs.next())
			{
				int specID=rs.getInt("SPEC_ID");
				SpecIdList.add(specID+"");
			}

		}
		catch (SQLException sqlException)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getSpecIdForSpecNameProject"
					+ " with projectid : " + projectId + " , mapName : " + specName),sqlException);
			// After logging, a new SQLException is thrown whose message includes the ids and the
			// original message. doSpecsMoving depends on this to stop before running its batches.
			throw new SQLException("Exception occured in Method : getSpecIdForSpecNameProject"
					+ " with projectid : " + projectId + " , mapName : " + specName + "  "+ sqlException.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return SpecIdList;
	}
	
	/**
	 * Delete Specifications basded on the Specification Ids
	 * @param specIds
	 * @return
	 */
	public RequestStatus deleteRQMSpecifications(List<String> specIds)
	{		
		// Deletes many specifications with one statement. A null or empty list does nothing and
		// returns the status as newly constructed.
		RequestStatus requestStatus=new RequestStatus();
		Connection con=null;
		PreparedStatement pstm=null;
		ResultSet rs=null;
		try
		{
			// The connection is borrowed only when there are ids to delete.
			if(specIds!=null && !specIds.isEmpty())
			{
				con = ADSConnectionPool.getConnection();
				String query=QueryReader.getDBQuery("com.ads.requirementsmanager.dao.rqmspecificationdao.deletespecs");
				// only numeric ids are placed into the query text
				StringBuilder specIdBuilder=new StringBuilder();
				for(String id:specIds)
				{
					if(specIdBuilder.length()>0)
					{
						specIdBuilder.append(',');
					}
					// Each id is trimmed and parsed before joining, so [" 4", "7"] becomes "4,7".
					// A non-numeric id throws, is caught below, and sets the failure message
					// before anything is deleted.
					specIdBuilder.append(Integer.parseInt(id.trim()));
				}
				String specId=specIdBuilder.toString();
				query=query.replace("%SPECIDS%", specId);					
				pstm = con.prepareStatement(query);					
				

				// recCount is the total number of rows the single statement removed across all
				// ids. Any positive count is reported as success.
				int recCount=pstm.executeUpdate();
				if (recCount< 1)
				{
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}
				else
				{
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Specifications Deleted Successfully");
				}
			}

		}
		catch(Exception e)
		{
			logger.error("Exception Occured in deleteRQMSpecifications method ", e);
			requestStatus.setStatusMessage("Failure in deleting the Specifications");
		}
		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}

		return requestStatus;

	}
}
