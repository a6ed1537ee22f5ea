package com.brivonix.mappingmanager.dao;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.exceptions.DAOException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data access for mapping documents. Each method borrows a pooled connection and returns it,
 * together with its statement and result set, in its finally block.
 */
public class MappingDao {
	private static final Logger logger = LogManager.getLogger(MappingDao.class);
	
	Timestamp timeStamp;

	public boolean isMappingsAvailableInSubject(int projectId, int subjectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMappingsAvailable = false;
		try {
			con = ADSConnectionPool.getConnection();
			String queryKey;
			int id;
			// A subjectId of -1 looks up mappings by project instead of by subject.
			if (subjectId == -1) {
				queryKey = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid";
				id = projectId;
			} else {
				queryKey = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid";
				id = subjectId;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery(queryKey));
			pstm.setInt(1, id);
			rs = pstm.executeQuery();
			// One row is enough to answer true. Query errors are logged and also give false.
			if (rs.next()) {
				isMappingsAvailable = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMappingsAvailable;
	}

	public boolean isMappingsAvailableInProject(int projectId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean isMappingsAvailable = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid"));
			pstm.setInt(1, projectId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				isMappingsAvailable = true;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isMappingsAvailable;
	}

	public RequestStatus addMappingDocuments(int systemId, List<Document> documents){
		RequestStatus reqStatus=new RequestStatus<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			ADSConnectionPool.release(pstm);
			StringBuilder builder=new StringBuilder();
			IDGenerator.getInstance();
			String mapDocId = builder
					.append(IDGenerator.getNextKey("MappingDocument")).append("").toString();
			// Documents in one call get consecutive ids counting up from this key. For example, a
			// key of 500 with three documents gives ids 500, 501 and 502.
			int docId = Integer.parseInt(mapDocId);

			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues"));
			for (Document document : documents) {
				
				// The timestamp is taken once per document and written as both the created and the
				// last-modified time. The creator is likewise written as both created-by and
				// last-modified-by.
				Timestamp timeStamp = CommonDao.getDateTime();
				int pos = 0;
				final String approvalReqdFlag=document.isApprovalRequired()? "Y":"N";
				
				// These bindings must follow the placeholder order of the instmapdocsvalues query,
				// sixteen in all. Reordering them shifts every value into the wrong column.
				pstm.setString(++pos, document.getDocumentName());
				pstm.setString(++pos, document.getDocumentType());
				pstm.setString(++pos, document.getDocumentIntendedPurpose());
				pstm.setString(++pos, document.getDocumentOwner());
				pstm.setInt(++pos, systemId);
				pstm.setInt(++pos, docId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, document.getDocumentObject());
				pstm.setString(++pos, approvalReqdFlag);
				pstm.setString(++pos, document.getDocumentApprovedBy());
				// The approved date must be set on every document. A null date throws before the
				// batch runs, and since that is not an SQLException it leaves the method instead
				// of producing a failure status.
				final Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());
				pstm.setTimestamp(++pos, timestamp);				
				pstm.setString(++pos, document.getDocumentStatus());
				pstm.setString(++pos, document.getDocumentLink());
				pstm.addBatch();
				docId++;
			}
			final int[] executeBatch = pstm.executeBatch();
			// The array has one entry per batched document. An empty list adds nothing to the
			// batch, so the length is zero and the status reports failure.
			if (executeBatch.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Document Added Sucessfully");
			} else {
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}
		}catch(SQLException sqlException) {
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				logger.error("Exception Occured during Method addMappingDocuments ",sqlException);
			} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
		
	}
	/*
	 * Checks in the db whether a mapping document with this name already exists for the mapping.
	 * If the request status is false then the mapping document name already exists.
	 */
	
	public RequestStatus isMappingDocumentExist(int mapId, String docName,int mapDocId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus=new RequestStatus<>();
		
		try {
			con = ADSConnectionPool.getConnection();
			// A positive mapDocId selects the three-parameter query, which also takes the
			// document's own id. Zero or a negative value checks the name against the mapping
			// only.
			if(mapDocId >0){
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.slctmapdocnamebymapid"));
				pstm.setString(1, docName);
				pstm.setInt(2, mapId);
				pstm.setInt(3, mapDocId);
			}
			else{
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid"));
				pstm.setString(1, docName);
				pstm.setInt(2, mapId);
			}
			
			rs = pstm.executeQuery();
			// Any returned row counts as a duplicate. It leaves request success false with status
			// 500.
			if (rs.next()) {
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("mapDocName is already existed " + docName);
			} else {
				reqStatus.setRequestSuccess(true);
				
			}
		} catch (Exception e) {
			// On an error, request success stays false but no status number is set. This is how it
			// differs from the duplicate case.
			logger.error(e.getMessage(), e);
			reqStatus.setStatusMessage(e.getMessage());
			return reqStatus;
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}
	
	/**
	 * returns the document object
	 * @param nodeId
	 * @param documentName
	 * @return return the document object
	 * @throws DAOException if the query fails this exception gets raised
	 */
	public Document getDocument(final int nodeId, final String documentName) throws DAOException{
		
		PreparedStatement pstm = null;
		Connection con = null;
		Document document = null;
		ResultSet result = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.getmapdocument"));
			pstm.setInt(1, nodeId);
			pstm.setString(2, documentName);
			result = pstm.executeQuery();
			final String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
			final List docExtList = Arrays.asList(docExtensions.split(","));
			// Only the first matching row is read. When no row matches, the method returns null
			// rather than an empty document.
			if (result.next()) {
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
				String mapDocLink = result.getString("OBJECT_DOC_LINK");
				// The match is case-sensitive and uses the list above. For example, "pdf" is kept,
				// while "PDF" or "zip" becomes "other".
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}

				document = new Document();
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(createdBy);
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setCreatedDate(createdDateTime);
				auditHistory.setLastModifiedDate(lastModifiedDatetime);

				document.setDocumentId(mapDocId);
				document.setDocumentName(mapDocName);
				document.setDocumentType(mapDocType);
				document.setDocumentIntendedPurpose(mapDocIntededUseDescr);
				document.setDocumentOwner(mapDocOwner);
				document.setAuditHistory(auditHistory);
				document.setDocumentApprovedBy(mapApprovBy);
				document.setApprovalRequired(ApplicationUtil.parseBoolean(approvalFlag));
				document.setDocumentStatus(mapDocumentStatus);
				document.setDocumentObject(attachDoc);
				document.setFilePathType(APIConstants.FilePathType.RELATIVE);
				document.setDocumentApprovedDate(mapApprovDate);
				document.setDocumentLink(mapDocLink);
			}
		} catch (SQLException sqlException) {
			throw new DAOException(
					"unable to retrieve getting document for mapping "+ nodeId +" Exception in Method : getAllMapDocs" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(result, pstm, con);
		}
		
		return document;
	}
	/**
	 * deletes the mapping document.
	 * @param nodeId which is mapping id
	 * @param documentName 
	 * @return returns requestStatus based true/false
	 */
	public RequestStatus deleteMappingDocument(final int nodeId, final String documentName) {

		PreparedStatement pstm = null;
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			// An empty name switches to the query keyed by mapping id alone. A null name is not
			// equal to "", so it takes the by-name branch.
			if (!"".equalsIgnoreCase(documentName)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbyname"));

				pstm.setInt(1, nodeId);
				pstm.setString(2, documentName);
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbymapid"));

				pstm.setInt(1, nodeId);
			}

			int count = pstm.executeUpdate();
			// Zero affected rows is reported as an invalid name or map id, not as an error.
			if (count > 0) {
				
				return new RequestStatus<>(true,"doucuments deleted Successfully");
			}
			
		} catch (SQLException sqlException) {
			return new RequestStatus<>(false,sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return new RequestStatus<>(false,"document name or map id not valid");

	}
	
	
	public RequestStatus updateMappingDocument(final Document document) {
		
		Connection con = null;
		PreparedStatement pstm = null;
		final Timestamp timeStamp=CommonDao.getDateTime();
		try{
			int pos=0;
			con=ADSConnectionPool.getConnection();
			// The bindings below follow this column order, and the thirteenth placeholder is
			// MAP_DOC_ID. Only that one document's row is changed.
			pstm=con.prepareStatement("update MAPPING_DOCUMENTS set MAP_DOC_NAME =?,MAP_DOC_TYPE =?, MAP_DOC_INTEDED_USE_DESCR =?, MAP_DOC_OWNER =?, LAST_MODIFIED_BY =?,  LAST_MODIFIED_DATE_TIME = ?, MAP_DOC_OBJECT=?, APPROVED_BY = ?, APPROVAL_REQD_FLAG=?, DOCUMENT_STATUS =?, APROVAL_DATETIME =?,OBJECT_DOC_LINK=? where MAP_DOC_ID=? ");
			pstm.setString(++pos, document.getDocumentName());
			pstm.setString(++pos, document.getDocumentType());
			pstm.setString(++pos, document.getDocumentIntendedPurpose());
			pstm.setString(++pos, document.getDocumentOwner());
			pstm.setString(++pos, document.getAuditHistory().getLastModifiedBy());
			pstm.setTimestamp(++pos, timeStamp);
			pstm.setString(++pos, document.getDocumentObject());
			pstm.setString(++pos, document.getDocumentApprovedBy());
			pstm.setString(++pos, document.isApprovalRequired()?"Y":"N");
			pstm.setString(++pos, document.getDocumentStatus());
			// The approved date must be non-null here as well, for the same reason as when adding.
			final Timestamp timestamp = new Timestamp(document.getDocumentApprovedDate().getTime());			
			pstm.setTimestamp(++pos, timestamp);
			pstm.setString(++pos, document.getDocumentLink());
			pstm.setInt(++pos, document.getDocumentId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				return new RequestStatus<>(true, "Mapping document Updated successfully");
			} 
				return new RequestStatus<>(false, "Mapping document Updated failed");
				
			}
	
			
		catch(SQLException sqlException){
			// A logged SQLException falls through to the failure status below.
			logger.error("Exception Occured during Updating Mapping Doc in method updateMappingDocument ",sqlException);
		}
		finally{
			ADSConnectionPool.release(null,  pstm,con);
		}
		return new RequestStatus<>(false, "Mapping document Updated failed");
	}
	
	
}
