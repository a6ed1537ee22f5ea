package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Data-access methods for mapping documents and related mapping testing
 * updates, including deletion, lookup, listing and URL retrieval.
 */
@SuppressWarnings("rawtypes")
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);
	/**
	 * One CommonDao per DAO instance; it formats the timestamps read from result sets.
	 */
	CommonDao commonDao = new CommonDao();

	/**
	 * Deletes the document of a mapping
	 *
	 * @param mapId,mapDocId
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean deleteMapDoc(String mapId, String mapDocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.dltmapdtlswhrmidmdocid"));
			// Both ids must parse as integers. Otherwise NumberFormatException escapes unwrapped
			// and is not turned into a DaoException.
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapDocId));
			int i = pstm.executeUpdate();
			// A delete that affects no rows is an error, so true is only returned when at least
			// one row was removed. This DaoException is not an SQLException, so it passes the
			// catch below unlogged, and the finally still releases the statement and connection.
			if (i <= 0)
			throw new DaoException("documents is not deleted in database for mapping " + mapId);
		} catch (SQLException sqlException) {
			// The logged message goes through ApplicationUtil.escapeJava, so ids embedded in it
			// are escaped before being written to the log.
			logger.error(
					ApplicationUtil
							.escapeJava("Exception Occured during delete mapping doc in Method : deleteMapDoc with mapId : "
									+ mapId + " ,mapDocId : " + mapDocId),
					sqlException);
			throw new DaoException("Exception Occured during delete mapping doc in Method : deleteMapDoc with mapId : "
					+ mapId + " ,mapDocId : " + mapDocId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * It gets all the attributes of the selected mapping document
	 * 
	 * @param mapId,mapDocId
	 * @return MappingDocVo
	 * @throws DaoException
	 */
	public MappingDocVo getMapDocById(String mapId, String mapDocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		MappingDocVo mappingDocumentVo = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltallmapdocswhrmidmdocid"));
			pstm.setInt(1, Integer.parseInt(mapId));
			pstm.setInt(2, Integer.parseInt(mapDocId));
			ResultSet result = pstm.executeQuery();
			// If the query returns several rows, each one overwrites the previous, so the last row
			// wins.
			while (result.next()) {
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				int mapId1 = result.getInt("MAP_ID");
				int mapDocId1 = result.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = result.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Timestamp timeStamp3 = result.getTimestamp("APROVAL_DATETIME");
				String mapApprovDate = commonDao.getDateString(timeStamp3);
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId1 + "");
				mappingDocumentVo.setMapId(mapId1 + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				mappingDocumentVo.setMapDocType(mapDocType);
				mappingDocumentVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				mappingDocumentVo.setMapDocOwner(mapDocOwner);
				mappingDocumentVo.setCreatedBy(createdBy);
				mappingDocumentVo.setLastModifiedBy(lastModifiedBy);
				mappingDocumentVo.setAttachDoc(attachDoc);
				mappingDocumentVo.setApprovedBy(mapApprovBy);
				mappingDocumentVo.setApprovalFlag(approvalFlag);
				mappingDocumentVo.setAprovalDate(mapApprovDate);
				mappingDocumentVo.setCreatedDate(createdDateTime);
				mappingDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				mappingDocumentVo.setDocumentStatus(mapDocumentStatus);
				mappingDocumentVo.setDocumentLink(result.getString("OBJECT_DOC_LINK"));
			}
			// An absent document is reported as an exception rather than a null return. The
			// single-id overload instead returns an empty list.
			if(mappingDocumentVo==null)
			throw new DaoException("unable to retrieve mapping document for mapping " + mapId);

			// A non-null value object is always returned here, because the empty case was thrown
			// above.
			return mappingDocumentVo;
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Adding a mapping document in Method : getMapDocById with mapId : " + mapId,
					sqlException);
			throw new DaoException("unable to retrieve mapping document for mapId : " + mapId
					+ " Exception in Method :getMapDocById  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * It gets all the attributes of all the mapping documents of that
	 * mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocs(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		MappingDocVo mappingDocumentVo = null;
		String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt";
		List docExtList = Arrays.asList(docExtensions.split(","));
		List<MappingDocVo> list = new ArrayList<MappingDocVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdoname"));
			pstm.setInt(1, Integer.parseInt(mapId));
			ResultSet result = pstm.executeQuery();
			while (result.next()) {
				String mapDocName = result.getString("MAP_DOC_NAME");
				String mapDocType = result.getString("MAP_DOC_TYPE");
				String mapDocIntededUseDescr = result.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = result.getString("MAP_DOC_OWNER");
				result.getInt("MAP_ID");
				int mapDocId = result.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = result.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = result.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp2);
				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("MAP_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String mapApprovBy = result.getString("APPROVED_BY");
				Timestamp timeStamp3 = result.getTimestamp("APROVAL_DATETIME");
				String mapApprovDate = commonDao.getDateString(timeStamp3);
				String mapDocumentStatus = result.getString("DOCUMENT_STATUS");
				// The match is exact and case-sensitive: "PDF", a null type or any unlisted
				// extension is reported as "other". The stored type is not changed.
				if (!docExtList.contains(mapDocType)) {
					mapDocType = "other";
				}
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId + "");
				// The map id comes from the caller's string, not from the MAP_ID column, which is
				// read but discarded. A value such as "007" is passed on as "007".
				mappingDocumentVo.setMapId(mapId + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				mappingDocumentVo.setMapDocType(mapDocType);
				mappingDocumentVo.setMapDocIntededUseDescr(mapDocIntededUseDescr);
				mappingDocumentVo.setMapDocOwner(mapDocOwner);
				mappingDocumentVo.setCreatedBy(createdBy);
				mappingDocumentVo.setLastModifiedBy(lastModifiedBy);
				mappingDocumentVo.setApprovedBy(mapApprovBy);
				mappingDocumentVo.setApprovalFlag(approvalFlag);
				mappingDocumentVo.setAprovalDate(mapApprovDate);
				mappingDocumentVo.setAttachDoc(attachDoc);
				mappingDocumentVo.setCreatedDate(createdDateTime);

				mappingDocumentVo.setLastModifiedDatetime(lastModifiedDatetime);
				mappingDocumentVo.setDocumentStatus(mapDocumentStatus);
				mappingDocumentVo.setDocumentLink(result.getString("OBJECT_DOC_LINK"));
				list.add(mappingDocumentVo);
			}
			
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil
					.escapeJava("Exception Occured during getting all mapping documents in Method : getAllMapDocs with mapId : "
							+ mapId),
					sqlException);
			throw new DaoException("unable to retrieve getting document for mapping " + mapId
					+ " Exception in Method : getAllMapDocs" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		// No matching documents gives an empty list, not null.
		return list;
	}



	/**
	 * It gets only the map doc names and map doc id of all the mapping
	 * documents of that mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocsNames(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		MappingDocVo mappingDocumentVo = null;
		List<MappingDocVo> list = new ArrayList<MappingDocVo>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidordermdocname"));
			pstm.setInt(1, Integer.parseInt(mapId));
			rs = pstm.executeQuery();

			while (rs.next()) {
				String mapDocName = rs.getString("MAP_DOC_NAME");
				int mapDocId = rs.getInt("MAP_DOC_ID");
				// Only the doc id, map id and name are filled in; every other field of the value
				// object keeps its default.
				mappingDocumentVo = new MappingDocVo();
				mappingDocumentVo.setMapDocId(mapDocId + "");
				mappingDocumentVo.setMapId(mapId + "");
				mappingDocumentVo.setMapDocName(mapDocName);
				list.add(mappingDocumentVo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting all mapping documents in Method : getAllMapDocsNames"
					+ " with mapId : " + mapId + "   ", sqlException);
			throw new DaoException("unable to retrieve getting document for mapping " + mapId
					+ " Exception in Method : getAllMapDocsNames" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * It gets all the details of the given mapping document id
	 * 
	 * @param docId1
	 * @return List
	 * @throws DaoException
	 */
	public List getMapDocById(String docId1) throws DaoException {
		MappingDocVo mappingdocumentvo = null;
		List getallList = new ArrayList();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// The id is parsed before the connection is taken, so a non-numeric id raises
		// NumberFormatException without touching the pool. The second parse inside the try yields
		// the same value.
		int docId = Integer.parseInt(docId1);
		try {
			con = ADSConnectionPool.getConnection();
			docId = Integer.parseInt(docId1);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmapdocid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String docname = rs.getString("MAP_DOC_NAME");
				String doctype = rs.getString("MAP_DOC_TYPE");
				String mapDocIntendedUseDes = rs.getString("MAP_DOC_INTEDED_USE_DESCR");
				String mapDocOwner = rs.getString("MAP_DOC_OWNER");
				int mapId = rs.getInt("MAP_ID");
				int mapDocid = rs.getInt("MAP_DOC_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("MAP_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);
				String docStatus = rs.getString("DOCUMENT_STATUS");
				// A flag of "Y" in any letter case becomes "true"; every other value, null
				// included, becomes "false". The two-argument getMapDocById and getAllMapDocs pass
				// the stored flag through unchanged, so callers get different flag formats
				// depending on which method they use.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}
				mappingdocumentvo = new MappingDocVo();
				mappingdocumentvo.setMapDocId(mapDocid + "");
				mappingdocumentvo.setMapDocName(docname);
				mappingdocumentvo.setMapDocType(doctype);
				mappingdocumentvo.setApprovedBy(approvedBy);
				mappingdocumentvo.setAprovalDate(approvalDateTime);
				mappingdocumentvo.setCreatedBy(createdBy);
				mappingdocumentvo.setCreatedDate(createdDateTime);
				mappingdocumentvo.setDocumentStatus(docStatus);
				mappingdocumentvo.setLastModifiedBy(lastModifiedBy);
				mappingdocumentvo.setLastModifiedDatetime(modifiedDateTime);
				mappingdocumentvo.setMapDocOwner(mapDocOwner);
				mappingdocumentvo.setMapDocIntededUseDescr(mapDocIntendedUseDes);
				mappingdocumentvo.setMapId(mapId + "");
				mappingdocumentvo.setApprovalFlag(approvalReqdFlag);
				mappingdocumentvo.setAttachDoc(filename);
				mappingdocumentvo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				getallList.add(mappingdocumentvo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getMapDocById with docId : "
					+ docId, sqlException);
			throw new DaoException("Exception Occured during get " + docId + "in Method : getMapDocById"
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		// An unknown doc id gives an empty list; no exception is thrown for it.
		return getallList;
	}

	/**
	 * Edits mapping testing information
	 *
	 * @param mappingVo
	 * @return boolean
	 * @throws DaoException
	 */
	public boolean editMappingTesting(MappingVo mappingVo) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			String mapid = mappingVo.getMapId();
			String testDisposition = mappingVo.getTestDisposition();
			String testingNotes = mappingVo.getTestingNotes();

			/* update mapping details in database */
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.updtmapdtlswhrmapid"));
			// The bind order (disposition, notes, updater, timestamp, map id) must match the
			// placeholders of the updtmapdtlswhrmapid query.
			pstm.setString(1, testDisposition);
			pstm.setString(2, testingNotes);
			pstm.setString(3, mappingVo.getLastUpdatedBy());
			pstm.setTimestamp(4, CommonDao.getDateTime());
			pstm.setInt(5, Integer.parseInt(mapid));
			int i = pstm.executeUpdate();
			// The workflow status is updated only when the mapping row changed, and it runs on the
			// same connection as the update. When no row matches mapId the method returns false
			// and the workflow is left untouched.
			if (i > 0) {

				WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
				nodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(mapid)),
						Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, con, true);

				return true;
			} else {
				return false;
			}
		}

		catch (SQLException sqlException) {
			logger.error("Exception occured in Method : editMappingTesting", sqlException);
			throw new DaoException("Exception occured in Method : editMappingTesting" + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * It returns all the documents URLs for a selected mapping
	 * 
	 * @param mapId
	 * @return List
	 * @throws DaoException
	 */
	public List getAllMapDocsURLs(String mapId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc=null;
		List<String> list = new ArrayList<String>();

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocobjmapdocs"));
			// A fetch-size hint to the driver for a possibly long result; it does not limit the
			// number of rows returned.
			pstm.setFetchSize(1000);
			// The map id is bound as a string here, without Integer.parseInt, so a non-numeric id
			// reaches the database instead of failing early.
			pstm.setString(1, mapId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				attachDoc = rs.getString("MAP_DOC_OBJECT");
				// A row whose MAP_DOC_OBJECT is null adds a null entry, so list size equals row
				// count.
				list.add(attachDoc);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured  in method :getAllMapDocsURLs with mapId : " + mapId, sqlException);
			throw new DaoException("Exception Occured  in method :getAllMapDocsURLs with mapId : " + mapId
					+ sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return list;
	}

	/**
	 * It gets documents URL for a selected mapping and document
	 * 
	 * @param mapId,mapdocId
	 * @return String
	 * @throws DaoException
	 */
	public String getMapDocURL(String mapId, String mapdocId) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc=null;

		try {

			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmidmdocid"));
			pstm.setString(1, mapId);
			pstm.setString(2, mapdocId);
			rs = pstm.executeQuery();
			// Only MAP_DOC_OBJECT is read. If several rows match, the last one wins, and null is
			// returned when none match.
			while (rs.next()) {
				attachDoc = rs.getString("MAP_DOC_OBJECT");
			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in Method :getMapDocURL with mapId : " + mapId + ", mapdocId : " + mapdocId),
					sqlException);
			throw new DaoException("Exception Occured in Method :getMapDocURL with mapId : " + mapId + ", mapdocId : "
					+ mapdocId + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}

}
