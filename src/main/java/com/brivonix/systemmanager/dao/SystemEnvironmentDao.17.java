package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Data access for documents attached to system environments. Each method takes its own pooled
 * connection and hands it back in its finally block, so no connection is kept between calls.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class);
	private UserDetails userDetails;

	/**
	 * @param sysenvId
	 * @return
	 * @throws DaoException
	 * @method gets all system environment documents
	 */
	public List getAllSystemEnvDocuments(String sysenvId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ObjectDocumentVO objectDocumentVO = null;
		ResultSet rs = null;
		List objectDocumentVOlist = new ArrayList();
		final CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltsysenvdocswhrsid"));//$NON-NLS-1$
			// A fetch size of 1000 lets larger document lists come back in fewer round trips. It
			// does not limit how many rows are returned.
			pstm.setFetchSize(1000);
			pstm.setString(1, sysenvId);
			// The second placeholder restricts rows to the environment object type, so documents
			// of other object types with the same id are excluded.
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				String DocName = rs.getString("OBJECT_DOC_NAME");//$NON-NLS-1$
				String DocType = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				String DocIntededUseDescr = rs.getString("OBJ_DOC_INTEDED_USE_DESC");//$NON-NLS-1$
				String DocOwner = rs.getString("OBJECT_DOC_OWNER");//$NON-NLS-1$
				String DocId = rs.getString("OBJECT_DOC_ID");//$NON-NLS-1$
				String envId = rs.getString("OBJECT_ID");//$NON-NLS-1$
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");//$NON-NLS-1$
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String DocObject = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				String documentStatus = rs.getString("DOCUMENT_STATUS");//$NON-NLS-1$
				objectDocumentVO = new ObjectDocumentVO();
				objectDocumentVO.setObjectDocId(DocId);
				objectDocumentVO.setObjectDocName(DocName);
				objectDocumentVO.setObjectDocType(DocType);
				objectDocumentVO.setCreatedDate(createdDateTime);
				objectDocumentVO.setObjecttDocIntendedUseDesc(DocIntededUseDescr);
				objectDocumentVO.setObjectId(envId);
				objectDocumentVO.setObjectDocObject(DocObject);
				objectDocumentVO.setObjecttDocStatus(documentStatus);
				objectDocumentVO.setObjectDocOwner(DocOwner);
				objectDocumentVOlist.add(objectDocumentVO);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getAllSystemEnvDocuments "+sysenvId), sqlException);
			throw new DaoException("Exception Occured during Method getAllSystemEnvDocuments "+sysenvId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectDocumentVOlist;
	}

	/**
	 * @param envId
	 * @return
	 * @method fetches the documents of an environment
	 */
	public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
		ObjectDocumentVO document = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.sltallenvdetls"));//$NON-NLS-1$
			pstm.setString(1, envId);
			pstm.setInt(2, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
			rs = pstm.executeQuery();
			while (rs.next()) {
				document = new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));//$NON-NLS-1$
				document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));//$NON-NLS-1$
				document.setCreatedBy(rs.getString("CREATED_BY"));//$NON-NLS-1$
				// Dates are passed on as the driver's string form, not formatted through CommonDao
				// as in the other readers.
				document.setCreatedDate(rs.getString("CREATED_DATE"));//$NON-NLS-1$
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));//$NON-NLS-1$
				document.setLastModifiedDate(rs.getString("LAST_MODIFIED_DATE"));//$NON-NLS-1$
				document.setObjecttDocIntendedUseDesc(rs.getString("OBJ_DOC_INTEDED_USE_DESC"));//$NON-NLS-1$
				document.setObjectDocOwner(rs.getString("OBJECT_DOC_OWNER"));//$NON-NLS-1$
				String doc_type = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				// An empty or null type is replaced with ":" so the caller always gets a non-empty
				// value. The document object below gets the same treatment.
				if (doc_type != null && !"".equalsIgnoreCase(doc_type)) {//$NON-NLS-1$
					document.setObjectDocType(doc_type);
				} else {
					document.setObjectDocType(":");
				}
				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));//$NON-NLS-1$
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));//$NON-NLS-1$
				document.setObjectId(rs.getString("OBJECT_ID"));//$NON-NLS-1$
				String docObj = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				if (docObj != null && !"".equalsIgnoreCase(docObj)) {//$NON-NLS-1$
					document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));//$NON-NLS-1$
				} else {
					document.setObjectDocObject(":");
				}
				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			// The error is logged but not rethrown. Callers get whatever rows were read before the
			// failure, which may be an empty list.
			logger.error("Exception Occured in getEnvironmentDocumentsByEnvId", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}

	/**
	 * @param objectDocId
	 * @param objecttypeId
	 * @return
	 * @throws DaoException
	 * @method deletes an environment document
	 */
	public boolean deleteEnvironmentDoc(String objectDocId, String objecttypeId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean flag = false;
		try {
			ObjectDocumentVO _objectDOC = new ObjectDocumentVO();
			_objectDOC.setObjectDocId(objectDocId);
			// read the document before deleting it, its object id is needed for the workflow status
			ObjectDocumentVO docObj = getEnvDocById(_objectDOC);
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteEnvironmentDoc"));//$NON-NLS-1$
			pstm.setString(1, objectDocId);
			pstm.setString(2, objecttypeId);
			int i = pstm.executeUpdate();
			// The workflow status is cleared only when the delete actually removed a row. An
			// unknown document id returns false and leaves the workflow untouched.
			if (i > 0) {
				flag = true;
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(
						userDetails);
				// The workflow status is keyed by the environment's object id taken from the row
				// read before the delete, not by the document id. objecttypeId must therefore be
				// numeric, even though the delete binds it as a string.
				workflowHelper.deleteWorkFlowStatus(Integer.valueOf(Integer
						.parseInt(docObj.getObjectId())), Integer
						.parseInt(objecttypeId),
						WorkflowNode.ActionPerformed.UPDATED);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Deleting a  Doc in method deleteEnvironmentDoc :  " + objecttypeId + "and projDocId: " + objectDocId),
					sqlException);
			throw new DaoException(
					"documents is not updated in database in method deleteEnvironmentDoc  " + objecttypeId + "and projDocId: " + objectDocId);
		} finally {
			// No result set is opened for an update, so only the statement and the connection are
			// released.
			ADSConnectionPool.release(null, pstm, con);
		}
		return flag;
	}

	/**
	 * @param objectDocId
	 * @param objectId
	 * @return
	 * @throws DaoException
	 * @method retrieves the document object of an environment document
	 */
	public String getEnvDocURL(String objectDocId, String objectId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocURL"));//$NON-NLS-1$
			pstm.setString(1, objectDocId);
			pstm.setString(2, objectId);
			rs = pstm.executeQuery();
			// If several rows match, the last DOCUMENT_OBJECT wins. The result is null when
			// nothing matches.
			while (rs.next()) {
				attachDoc = rs.getString("DOCUMENT_OBJECT");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Retrieving a  Doc URL in method getEnvDocURL", sqlException);
			throw new DaoException("unable to retrieve document URL in method getEnvDocURL");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}

	/**
	 * @param _objectDOC
	 * @return
	 * @throws DaoException
	 * @method gets the environment document by doc id
	 */
	public ObjectDocumentVO getEnvDocById(ObjectDocumentVO _objectDOC) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		final String docId = _objectDOC.getObjectDocId();
		final CommonDao cmdao = new CommonDao();
		ArrayList<ObjectDocumentVO> getallList = new ArrayList<ObjectDocumentVO>();
		ObjectDocumentVO documentvo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.getEnvDocById"));//$NON-NLS-1$
			pstm.setString(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String docname = rs.getString("OBJECT_DOC_NAME");//$NON-NLS-1$
				String doctype = rs.getString("OBJECT_DOC_TYPE");//$NON-NLS-1$
				String objectDocIntendedUseDes = rs.getString("OBJ_DOC_INTEDED_USE_DESC");//$NON-NLS-1$
				String objectDocRef = rs.getString("OBJECT_DOC_REFERENCE");//$NON-NLS-1$
				String objectDocRefNumber = rs.getString("OBJECT_DOC_REF_NUMBER");//$NON-NLS-1$
				String objectDocOwner = rs.getString("OBJECT_DOC_OWNER");//$NON-NLS-1$
				String objDocid = rs.getString("OBJECT_DOC_ID");//$NON-NLS-1$
				String objectId = rs.getString("OBJECT_ID");//$NON-NLS-1$
				String createdBy = rs.getString("CREATED_BY");//$NON-NLS-1$
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");//$NON-NLS-1$
				String createdDateTime = cmdao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");//$NON-NLS-1$
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE"); //$NON-NLS-1$
				String modifiedDateTime = cmdao.getDateString(timeStamp2);
				String filename = rs.getString("DOCUMENT_OBJECT");//$NON-NLS-1$
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");//$NON-NLS-1$
				String approvedBy = rs.getString("APPROVED_BY");//$NON-NLS-1$
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATE");//$NON-NLS-1$
				String approvalDateTime = cmdao.getDateString(timeStamp3);
				String docStatus = rs.getString("DOCUMENT_STATUS");//$NON-NLS-1$
				documentvo = new ObjectDocumentVO();
				documentvo.setObjectId(objectId);
				documentvo.setObjectDocName(docname);
				documentvo.setObjectDocType(doctype);
				documentvo.setApprovedBy(approvedBy);
				documentvo.setApprovedDate(approvalDateTime);
				documentvo.setCreatedBy(createdBy);
				documentvo.setCreatedDate(createdDateTime);
				documentvo.setObjecttDocStatus(docStatus);
				documentvo.setLastModifiedBy(lastModifiedBy);
				documentvo.setLastModifiedDate(modifiedDateTime);
				documentvo.setObjectDocOwner(objectDocOwner);
				documentvo.setObjectDocReference(objectDocRef);
				documentvo.setObjectDocReferenceNo(objectDocRefNumber);
				documentvo.setObjecttDocIntendedUseDesc(objectDocIntendedUseDes);
				documentvo.setObjectDocId(objDocid);
				documentvo.setObjectDocApprovalFlag(approvalReqdFlag);
				documentvo.setObjectDocObject(filename);
				documentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				// Replaces the raw APPROVAL_REQD_FLAG set above with "1" for "Y" (any case) and
				// "0" for anything else, including null. updateEnvDoc expects this form.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					documentvo.setObjectDocApprovalFlag("1");
				} else {
					documentvo.setObjectDocApprovalFlag("0");
				}
				// The attachment and the document object both come from DOCUMENT_OBJECT.
				documentvo.setObjectDocAttachment(filename);
				getallList.add(documentvo);
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method getEnvDocById during Getting the Doc for Id:  "+ docId), sqlException);
			throw new DaoException("Exception Occured in method getEnvDocById "+docId);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		// If several rows match, only the last one read is returned. If none match, the result is
		// null.
		return documentvo;
	}

	/**
	 * @param objectdocument
	 * @return
	 * @throws DaoException
	 * @method updates an environment document
	 */
	public boolean updateEnvDoc(ObjectDocumentVO objectdocument) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		boolean isupadted = false;
		new CommonDao();
		// The modification time is taken once, before the connection is opened, so it records when
		// the call started.
		final Timestamp ptimeStamp = CommonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.updateEnvDoc"));//$NON-NLS-1$
			// The placeholder indexes 1 to 16 must follow the column order of the updateEnvDoc
			// query. The last two bind the WHERE keys: the object id as an int (so it must be
			// numeric) and the document id.
			pstm.setString(1, objectdocument.getObjectDocName());
			pstm.setString(2, objectdocument.getObjectDocType());
			pstm.setString(3, objectdocument.getDocumentLink());
			pstm.setString(4, objectdocument.getObjecttDocIntendedUseDesc());
			pstm.setString(5, objectdocument.getObjectDocReference());
			pstm.setString(6, objectdocument.getObjectDocReferenceNo());
			pstm.setString(7, objectdocument.getObjectDocOwner());
			pstm.setString(8, objectdocument.getLastModifiedBy());
			pstm.setTimestamp(9, ptimeStamp);
			pstm.setString(10, objectdocument.getObjectDocAttachment());
			pstm.setString(11, objectdocument.getApprovedBy());
			// Turns the "1"/"0" flag that getEnvDocById produces back into the stored "Y"/"N". Any
			// value other than "1" is stored as "N". The flag must not be null here.
			pstm.setString(12, objectdocument.getObjectDocApprovalFlag().equals("1") ? "Y" : "N");
			pstm.setString(13, objectdocument.getObjecttDocStatus());
			pstm.setString(14, objectdocument.getApprovedDate());
			pstm.setInt(15, Integer.parseInt(objectdocument.getObjectId()));
			pstm.setString(16, objectdocument.getObjectDocId());
			int i = pstm.executeUpdate();
			// The workflow status is cleared only when a row was updated. It is always cleared
			// under the environment object type, whatever the document's own type is.
			if (i > 0){
				isupadted = true;
				WorkflowNodeHelper workflowHelper = new WorkflowNodeHelper(userDetails);
				workflowHelper.deleteWorkFlowStatus(Integer.valueOf
						(Integer.parseInt(objectdocument.getObjectId())), 
						Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID),
				WorkflowNode.ActionPerformed.UPDATED);
			}			
		} catch (SQLException sqlException) {
			sqlException.printStackTrace();
			logger.error("Exception Occured during Updating  Doc in method updateEnvDoc", sqlException);
			throw new DaoException("documents is not updated in database in method updateEnvDoc");
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return isupadted;
	}

}
