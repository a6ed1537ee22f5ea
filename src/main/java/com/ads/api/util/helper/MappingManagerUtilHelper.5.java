package com.ads.api.util.helper;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AssignedResource;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Subject;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Each method opens its own pooled connection and hands the result set, statement and connection
 * to ADSConnectionPool.release in finally. Any of them may still be null there if an earlier step
 * failed.
 */
public class MappingManagerUtilHelper {
	
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());
	

	/**
	 * Returns the last matching row when several match, and an empty Subject, never null, when
	 * none match. Any exception is logged and not rethrown, so callers cannot tell a failure from
	 * no match.
	 */
	public Subject getSubjectByProjId(int projectId, int parentSubjectId, String subjectName) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = new Subject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjonproidsubidsubname"));
			// This is a row-batch hint to the driver. It does not limit how many rows are read.
			pstm.setFetchSize(1000);
			pstm.setInt(1, projectId);
			pstm.setInt(2, parentSubjectId);
			pstm.setString(3, subjectName);
			rs = pstm.executeQuery();

			while (rs.next()) {
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(rs.getInt("SUBJECT_ID"));
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				// Integer.parseInt throws NumberFormatException on a null or non-numeric value.
				// The catch below swallows it, so the caller gets a Subject filled only up to this
				// point.
				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sb;
	}

	/**
	 * Same contract as getSubjectByProjId: last row wins, an empty Subject comes back on no match,
	 * and errors are only logged. The id is taken from the argument, not from the row.
	 */
	public Subject getSubjectById(int subjectId) {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Subject sb = new Subject();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonsubid"));
			pstm.setFetchSize(1000);
			pstm.setInt(1, subjectId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				sb.setSubjectName(rs.getString("SUBJECT_NAME"));
				sb.setSubjectDescription(rs.getString("SUBJECT_DESCRIPTION"));
				sb.setSubjectId(subjectId);
				sb.setSubjectChangedDescription(rs.getString("CHANGED_DESCRIPTION"));

				AuditHistory ah = new AuditHistory();
				ah.setCreatedBy(rs.getString("CREATED_BY"));
				ah.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				ah.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				ah.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				sb.setAuditHistory(ah);

				sb.setParentSubjectId(Integer.parseInt(rs.getString("PARENT_SUBJECT_ID")));
				sb.setProjectId(Integer.parseInt(rs.getString("PROJECT_ID")));

				sb.setUserDefined1(rs.getString("USER_FIELD1"));
				sb.setUserDefined2(rs.getString("USER_FIELD2"));
				sb.setUserDefined3(rs.getString("USER_FIELD3"));
				sb.setUserDefined4(rs.getString("USER_FIELD4"));
				sb.setUserDefined5(rs.getString("USER_FIELD5"));
				sb.setUserDefined6(rs.getString("USER_FIELD6"));
				sb.setUserDefined7(rs.getString("USER_FIELD7"));
				sb.setUserDefined8(rs.getString("USER_FIELD8"));
				sb.setUserDefined9(rs.getString("USER_FIELD9"));
				sb.setUserDefined10(rs.getString("USER_FIELD10"));
				sb.setUserDefined11(rs.getString("USER_FIELD11"));
				sb.setUserDefined12(rs.getString("USER_FIELD12"));
				sb.setUserDefined13(rs.getString("USER_FIELD13"));
				sb.setUserDefined14(rs.getString("USER_FIELD14"));
				sb.setUserDefined15(rs.getString("USER_FIELD15"));
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sb;
	}

	

	
	public ArrayList<Document> getProjectDocumentsById(int projectId) throws Exception {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<Document> doclist = new ArrayList<>();
		try {
			// Ids below 1 fail before any connection is taken. The plain Exception thrown here is
			// not a SQLException, so it reaches the caller unwrapped, not as a DaoException.
			if (projectId < 1 || !isProjectIdExists(projectId)) {
				throw new Exception("Invalid Project Id");
			}

			Document document;
			int id = projectId;
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getprojdocuments"));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			AuditHistory auditHistory;
			while (rs.next()) {
				int projDocid = rs.getInt("PROJ_DOC_ID");
				String docname = rs.getString("PROJ_DOC_NAME");
				String doctype = rs.getString("PROJ_DOC_TYPE");
				String docdesc = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String docReferenceNumber = rs.getString("PROJ_DOC_REF_NUMBER");
				String docReference = rs.getString("PROJECT_DOC_REFERENCE");
				String objLink = rs.getString("OBJECT_DOC_LINK");

				String filename = rs.getString("PROJECT_DOC_OBJECT");
				String status = rs.getString("DOCUMENT_STATUS");
				String owner = rs.getString("PROJ_DOC_OWNER");
				String flag = rs.getString("APPROVAL_REQD_FLAG");
				String docApprovBy = rs.getString("APPROVED_BY");
				Date docApprovDate = rs.getTimestamp("APROVAL_DATETIME");
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				document = new Document();
				document.setAuditHistory(auditHistory);
				document.setDocumentApprovedBy(docApprovBy);
				document.setDocumentApprovedDate(docApprovDate);
				document.setDocumentId(projDocid);
				document.setDocumentName(docname);
				document.setDocumentType(doctype);
				document.setDocumentIntendedPurpose(docdesc);
				document.setDocumentObject(filename);
				// Paths in PROJECT_DOC_OBJECT are treated as relative, not absolute.
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setDocumentStatus(status);
				document.setDocumentOwner(owner);
				document.setDocumentReference(docReference);
				document.setDocumentReferenceNumber(docReferenceNumber);
				document.setDocumentLink(objLink);
				// Only "y" or "Y" counts as approval required. A null or any other flag gives
				// false.
				document.setApprovalRequired("y".equalsIgnoreCase(flag));

				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid:  "+projectId, sqlException);
			throw new DaoException("Exception Occured during Getting the ProjectDetails in method getProjectById for projectid"+projectId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}
	/**
	 * Never returns null. An id with no documents yields a new empty list.
	 */
	public ArrayList<Document> getAllMapDocs(int mapId) throws DaoException {
		List<Integer> mappingIds= new ArrayList<>();
		mappingIds.add(mapId);
		HashMap<Integer, ArrayList<Document>> docsByMapId = getAllMapDocs(mappingIds);
		return docsByMapId.get(mapId)==null?new ArrayList<>():docsByMapId.get(mapId); 
	}

	

	public HashMap<Integer, ArrayList<Document>> getAllMapDocs(List<Integer> mapIds) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		String docExtensions="docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
		List docExtList = Arrays.asList(docExtensions.split(","));
		ResultSet result = null;
		HashMap<Integer,ArrayList<Document>> docsByMapId= new HashMap<>();
		try  { con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname"));
			// The ids go in as one string parameter, not one placeholder each: [3, 7] binds "3, 7"
			// (comma and space), a single id binds "3" and an empty list binds "". The stored
			// query has to split that string itself.
			pstm.setString(1, mapIds.toString().replace("[", "").replace("]", ""));
			result = pstm.executeQuery();
			Document doc;
			while (result.next()) {
				int mapId = result.getInt("MAP_ID");
				// Rows for one map id are appended in query order. A map id with no rows gets no
				// key, so callers must expect a missing entry.
				ArrayList<Document> mapDocsList= docsByMapId.get(mapId)==null?new ArrayList<>():docsByMapId.get(mapId);
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				int mapDocId = result.getInt("MAP_DOC_ID");
				Date createdDateTime = result.getTimestamp("CREATED_DATE_TIME");
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Date lastModifiedDatetime = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Date mapApprovDate = result.getTimestamp("APROVAL_DATETIME");
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				String mapDocLink=result.getString("OBJECT_DOC_LINK");
				// types outside the known extensions are reported as "other"
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}
				doc = new Document();
				AuditHistory auditHistory=new AuditHistory(); 
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setCreatedDate(createdDateTime);
				auditHistory.setLastModifiedDate(lastModifiedDatetime);
				doc.setDocumentId(mapDocId);
				doc.setDocumentName(mapDocName);
				doc.setDocumentType(mapDocType);
				doc.setDocumentIntendedPurpose(mapDocIntededUseDescr);
				doc.setDocumentOwner(mapDocOwner);
				doc.setAuditHistory(auditHistory);
				doc.setDocumentApprovedBy(mapApprovBy);
				doc.setApprovalRequired(ApplicationUtil.parseBoolean(approvalFlag));
				doc.setDocumentStatus(mapDocumentStatus);
				doc.setDocumentObject(attachDoc);
				doc.setFilePathType(APIConstants.FilePathType.RELATIVE);
				doc.setDocumentApprovedDate(mapApprovDate);
				doc.setDocumentLink(mapDocLink);
				mapDocsList.add(doc);
				docsByMapId.put(mapId, mapDocsList);
			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId(s) : "+mapIds+"  ", sqlException);
			throw new DaoException("unable to retrieve getting document for mapping(s) "+ mapIds + (" Exception in Method : getAllMapDocs"+sqlException.getMessage()));
		} finally {
			ADSConnectionPool.release(result, pstm, con);}
		return docsByMapId;
	}
	
	/**
	 * Returns null when the input does not parse. The ParseException is logged, not thrown. Both
	 * formats are built per call, so concurrent callers share no SimpleDateFormat state.
	 */
	public Date dateConvert(String dateinstring) {

		
		DateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		// In SimpleDateFormat, "mm" is minutes and "MM" is month. The two patterns differ in that
		// letter.
		DateFormat inputFormat = new SimpleDateFormat("mm/dd/yyyy HH:mm:ss");
		Date tmpDate = null;
		try {
			Date date = inputFormat.parse(dateinstring);
			date.setMonth(date.getMonth()+1);
			String outputText = outputFormat.format(date);
			tmpDate = outputFormat.parse(outputText);
			
		} catch (ParseException ex) {
			logger.error(ex.getMessage(), ex);
		}
		return tmpDate;
	}

	/**
	 * An unknown project or one with no resources yields an empty list. SQL failures become a
	 * DaoException with the cause only logged.
	 */
	public ArrayList<AssignedResource> getAllProjectResources(int projectId)throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		AssignedResource assignedResource;
		AuditHistory auditHistory;
		ArrayList<AssignedResource> list=new ArrayList<AssignedResource>();
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getallprojresources"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			while(rs.next()){
				String userId = rs.getString("USER_ID");
				// The ROLE_ID column is stored as the role id. The local name does not change what
				// is set.
				String roleName = rs.getString("ROLE_ID");
				String assignRole = rs.getString("ASSIGNED_ROLE");
				String assignResponsibilities = rs.getString("ASSIGNED_RESPONSIBILITIES");
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				// This table's created column is CREATED_DATETIME, unlike the CREATED_DATE_TIME
				// used by the other queries here.
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				assignedResource = new AssignedResource();
				assignedResource.setResourceId(userId);
				assignedResource.setRoleId(roleName);
				assignedResource.setAssignedRole(assignRole);
				assignedResource.setAssignedResponsibilites(assignResponsibilities);
				assignedResource.setAuditHistory(auditHistory);
				list.add(assignedResource);
			}

		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured in method getAllProjectResources during Retrieving project Users", sqlException);
			throw new DaoException("unable to retrieve project Users getAllProjectResources ");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);}
		return list;
	}

	
}
