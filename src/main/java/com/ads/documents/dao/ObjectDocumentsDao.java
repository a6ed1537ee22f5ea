/*
 * Reads and writes object document rows over JDBC, where each row is tied to an object id and an
 * object type id. Every public method looks up its SQL text in QueryReader by key, binds
 * parameters by position, and returns its resources to ADSConnectionPool in a finally block.
 * deleteDocumentsByEnvId alone can run on a connection the caller owns. Failures are logged and
 * turned into a RequestStatus, an empty collection or a null, so no checked exception leaves the
 * class. Approval is stored as Y or N and read back as 1 or 0 by getDocument. Id lists go into
 * query text only after toNumericIdList has parsed every entry as a number.
 */
package com.ads.documents.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.google.common.collect.Lists;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;

/**
 * Has no instance fields. Each call works on its own connection, statement and result set, all
 * held in local variables.
 */
public class ObjectDocumentsDao {

	private static final Logger logger = LogManager
			.getLogger(ObjectDocumentsDao.class);

	/**
	 * This method is to add documents
	 * 
	 * @param objectDocument
	 */

	public RequestStatus addDocument(ObjectDocumentVO objectDocument) {
		// The returned status reports success when the insert touches at least one row. Otherwise
		// it carries status number -100 and a failure message, and a caught SQLException produces
		// the same result.
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			// pos is incremented before each bind, so the binds run from 1 to 16. They must stay
			// in the order of the placeholders in the adddocument query, which addDocuments uses
			// with the same order.
			int pos = 0;
			con = ADSConnectionPool.getConnection();
			// One timestamp is bound twice, so the created and last-modified times of a new row
			// are equal.
			Timestamp timeStamp = CommonDao.getDateTime();

			String approvalReqdFlag = objectDocument.getObjectDocApprovalFlag();
			// Only "1" means approval is required. Null, "0", "true" or any other value is stored
			// as N, whereas addDocuments also accepts "true".
			if ("1".equalsIgnoreCase(approvalReqdFlag)) {
				approvalReqdFlag = "Y";
			} else {
				approvalReqdFlag = "N";
			}
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.adddocument"));
			pos++;
			pstm.setString(pos, objectDocument.getObjectId());
			pos++;
			// parseInt needs a decimal integer string here, such as "12".
			pstm.setInt(pos, Integer.parseInt(objectDocument.getObjectTypeId()));
			pos++;
			pstm.setString(pos, objectDocument.getObjectDocName());
			pos++;
			pstm.setString(pos, objectDocument.getObjectDocType());
			pos++;

			pstm.setString(pos, objectDocument.getDocumentLink());
			pos++;
			pstm.setString(pos, objectDocument.getObjecttDocIntendedUseDesc());
			pos++;
			pstm.setString(pos, objectDocument.getObjectDocObject());
			pos++;
			// CreatedBy fills both the creator column and the last-modifier column.
			pstm.setString(pos, objectDocument.getCreatedBy());
			pos++;
			pstm.setTimestamp(pos, timeStamp);
			pos++;
			pstm.setString(pos, objectDocument.getCreatedBy());
			pos++;
			pstm.setTimestamp(pos, timeStamp);

			pos++;
			pstm.setString(pos, objectDocument.getObjectDocOwner());
			pos++;
			pstm.setString(pos, approvalReqdFlag);
			pos++;
			pstm.setString(pos, objectDocument.getApprovedBy());
			pos++;
			// The approved date string is bound exactly as given, without the reformatting that
			// addDocuments applies.
			pstm.setString(pos, objectDocument.getApprovedDate());
			pos++;
			pstm.setString(pos, objectDocument.getObjecttDocStatus());
			// executeUpdate returns the number of inserted rows, so zero leads to the failure
			// branch.
			int i = pstm.executeUpdate();
			if (i > 0) {
				reqStatus.setStatusMessage("Document Added Sucessfully");
				reqStatus.setRequestSuccess(true);
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}

		} catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addDocument ",
					sqlException);

		} finally {
			// rs is never assigned in this method, so only the statement and connection hold
			// anything to release.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * This method is to add batch of documents
	 * 
	 * @param objectDocuments
	 */

	public RequestStatus addDocuments(List<ObjectDocumentVO> objectDocuments) {
		// Inserts every document through one prepared statement in a single JDBC batch. Nothing is
		// sent until executeBatch runs, so a bad type id or approved date anywhere in the list
		// stops the whole batch before any insert reaches the database.
		RequestStatus reqStatus = new RequestStatus();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.adddocument"));
			// An empty list adds no batch entries.
			for (ObjectDocumentVO objectDocument : objectDocuments) {
				// pos restarts at 0 for each document because the same parameter slots are
				// overwritten for every batch entry. Their order matches addDocument.
				int pos = 0;
				String approvalReqdFlag = objectDocument
						.getObjectDocApprovalFlag();
				// The time is read once per document, so entries in one batch can carry slightly
				// different timestamps.
				Timestamp timeStamp = CommonDao.getDateTime();
				// Here the approval flag counts as set when it equals "1" or "true" in any letter
				// case. "1" is the form addDocument reads and getDocument returns.
				if ("1".equalsIgnoreCase(approvalReqdFlag)
						|| "true".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "Y";
				} else {
					approvalReqdFlag = "N";
				}
				pos++;
				pstm.setString(pos, objectDocument.getObjectId());
				pos++;
				pstm.setInt(pos,
						Integer.parseInt(objectDocument.getObjectTypeId()));
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocName());
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocType());
				pos++;

				pstm.setString(pos, objectDocument.getDocumentLink());
				pos++;
				pstm.setString(pos,
						objectDocument.getObjecttDocIntendedUseDesc());
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocObject());
				pos++;
				pstm.setString(pos, objectDocument.getCreatedBy());
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, objectDocument.getCreatedBy());
				pos++;
				pstm.setTimestamp(pos, timeStamp);

				pos++;
				pstm.setString(pos, objectDocument.getObjectDocOwner());
				pos++;
				pstm.setString(pos, approvalReqdFlag);
				pos++;
				pstm.setString(pos, objectDocument.getApprovedBy());
			
				// A non-empty approved date is parsed with the pattern yyyy-MM-dd HH:mm:ss and
				// rebound with MM/dd/yyyy HH:mm:ss. The year moves to the end and the time stays
				// the same. Text the first pattern cannot parse throws ParseException. Both
				// branches advance pos once, so the status always lands at position 16.
				if (objectDocument.getApprovedDate() != null && !"".equals(objectDocument.getApprovedDate())) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date appDate = sdf.parse(objectDocument.getApprovedDate());
					SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					pos++;
					pstm.setString(pos, sdf1.format(appDate));
				} else {
					// A null or empty approved date is bound as an empty string rather than as SQL
					// NULL.
					pos++;
					pstm.setString(pos, "");
				}
				pos++;
				pstm.setString(pos, objectDocument.getObjecttDocStatus());

				pstm.addBatch();
			}
			// executeBatch returns one count per added entry, and success is judged by the array
			// length rather than by the counts. Any non-empty list is therefore reported as
			// success, while an empty list gives a zero-length array and the failure status.
			int i[] = pstm.executeBatch();
			if (i.length > 0) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Documents Added Sucessfully");
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
			}

		} catch (NumberFormatException | SQLException | ParseException exception) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addDocuments ",
					exception);
		

		} catch (Exception sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addDocuments ",
					sqlException);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * This method is to get documents
	 * 
	 * @param objectId
	 * @param objectTypeId
	 */

	public List<ObjectDocumentVO> getDocuments(int objectId, int objectTypeId) {
		// Returns every document row for one object and type. The object id is bound first, then
		// the type id. A SQLException is logged and the rows read before it are returned, so the
		// list may be partial or empty after an error.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocuments"));
			pstm.setInt(1, objectId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				ObjectDocumentVO document = new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));
				document.setObjectDocOwner(rs.getString("OBJECT_DOC_OWNER"));
				document.setCreatedBy(rs.getString("CREATED_BY"));
				// Created and modified times are formatted as MM/dd/yyyy HH:mm:ss by
				// ApplicationUtil, whereas getDocument formats them through
				// CommonDao.getDateString.
				document.setCreatedDate(ApplicationUtil.convertDateToString(
						rs.getTimestamp("CREATED_DATE"),
						"MM/dd/yyyy HH:mm:ss"));
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				document.setLastModifiedDate(ApplicationUtil
						.convertDateToString(rs
								.getTimestamp("LAST_MODIFIED_DATE"),
								"MM/dd/yyyy HH:mm:ss"));
				document.setObjecttDocIntendedUseDesc(rs
						.getString("OBJ_DOC_INTEDED_USE_DESC"));
				String doc_type = rs.getString("OBJECT_DOC_TYPE");
				// A null or empty type becomes an empty string, so callers always receive a
				// non-null type.
				if (doc_type == null || "".equalsIgnoreCase(doc_type)) {
					
					document.setObjectDocType("");
				} else {
					document.setObjectDocType(doc_type);
				}

				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
				document.setObjectId(rs.getString("OBJECT_ID"));
				// The approval flag is passed through as stored, not mapped to 1 or 0 as
				// getDocument does.
				document.setObjectDocApprovalFlag(rs
						.getString("APPROVAL_REQD_FLAG"));
				document.setApprovedBy(rs.getString("APPROVED_BY"));

			
				// The approval date is taken as the driver's string form of the column, with no
				// formatting applied here.
				document.setApprovedDate(rs.getString("APROVAL_DATE"));

				document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
				String docObj = rs.getString("DOCUMENT_OBJECT");
				// A null or blank stored file value becomes an empty string.
				if(StringUtils.isBlank(docObj)){
					document.setObjectDocObject("");
				}
				else{
					document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));
				}

				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getDocuments", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}

	/**
	 * Fetches documents for many object ids of one type. The ids are cut into groups of 9999, and
	 * each group runs its own query on the shared connection. Results from all groups are appended
	 * to one list. Each id must parse as a whole number, or toNumericIdList throws a SQLException
	 * that ends the loop and leaves the rows gathered so far. An empty id list runs no query and
	 * returns an empty list.
	 */
	public ArrayList<ObjectDocumentVO> getDocuments(List<String> objectIds, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
		String query = "";
		StringBuilder sb = null;
		try {
			con = ADSConnectionPool.getConnection();
		 // For 25000 ids this gives groups of 9999, 9999 and 7002, so three queries run.
		 List<List<String>> objIdsList = Lists.partition(objectIds, 9999);
		 for(int j = 0;j<objIdsList.size();j++){
			// The query text is reloaded each round because the placeholder substitution below
			// consumes this copy.
			query = QueryReader
					.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentsbyobjids");
			sb = new StringBuilder("");
			// IN lists are split into chunks of 999 ids joined with OR
			List<List<String>> objIdsSubList = Lists.partition(objIdsList.get(j), 999);
			int i = 0;
			// A group of 2500 ids splits into 999, 999 and 502 ids and produces " (list1) OR
			// OBJECT_ID in (list2) OR OBJECT_ID in (list3)". The first fragment has no column or
			// IN keyword, so the text around the placeholder has to supply them.
			for(List<String> objIds:objIdsSubList){
				if(i ==0){
					sb.append(" (").append(toNumericIdList(objIds)).append(")");
				}
				else{
					sb.append(" OR OBJECT_ID in (").append(toNumericIdList(objIds)).append(")");
				}
				i++;
			}
			query = query.replace("%OBJECTIDS%", sb.toString());
			pstm = con.prepareStatement(query);
			// Only the type id is bound, because the object ids are already part of the SQL text.
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();

			while (rs.next()) {
				ObjectDocumentVO document = new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));
				document.setObjectDocOwner(rs.getString("OBJECT_DOC_OWNER"));
				document.setCreatedBy(rs.getString("CREATED_BY"));
				document.setCreatedDate(ApplicationUtil.convertDateToString(
						rs.getTimestamp("CREATED_DATE"),
						"MM/dd/yyyy HH:mm:ss"));
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				document.setLastModifiedDate(ApplicationUtil
						.convertDateToString(rs
								.getTimestamp("LAST_MODIFIED_DATE"),
								"MM/dd/yyyy HH:mm:ss"));
				document.setObjecttDocIntendedUseDesc(rs
						.getString("OBJ_DOC_INTEDED_USE_DESC"));
				String doc_type = rs.getString("OBJECT_DOC_TYPE");
				if (doc_type == null || "".equalsIgnoreCase(doc_type)) {

					document.setObjectDocType("");
				} else {
					document.setObjectDocType(doc_type);
				}

				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
				document.setObjectId(rs.getString("OBJECT_ID"));
				document.setObjectDocApprovalFlag(rs
						.getString("APPROVAL_REQD_FLAG"));
				document.setApprovedBy(rs.getString("APPROVED_BY"));

				document.setApprovedDate(rs.getString("APROVAL_DATE"));

				document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
				// The value is trimmed before the blank check, but the untrimmed column value is
				// what gets stored in the document.
				String docObj = rs.getString("DOCUMENT_OBJECT") == null ? ""
		                : rs.getString("DOCUMENT_OBJECT").trim();
				if(StringUtils.isBlank(docObj)){
					document.setObjectDocObject("");
				}
				else{
					document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));
				}

				doclist.add(document);
			}
			// Each round's result set and statement are released before the next round prepares
			// new ones. The connection stays open until the finally block.
			ADSConnectionPool.release(rs, pstm);
		 }
		}catch (SQLException sqlException) {
			logger.error("Exception Occured in getDocuments", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}
	/**
	 * This method is to get documents
	 * 
	 * @param documentIds
	 */

	public List<ObjectDocumentVO> getDocuments(List<Integer> documentIds) {
		// Fetches documents by document id. Unlike the other list readers, it also fills the
		// object type id. Errors are logged and leave a partial or empty list.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<ObjectDocumentVO> doclist = new ArrayList<ObjectDocumentVO>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentsbydocids");
			// The list's toString form, such as [3, 15], loses its brackets and spaces to become
			// 3,15. That text replaces %DOCIDS% in the SQL, and no parameters are bound.
			String objectId = documentIds.toString().replaceAll("\\[", "")
					.replaceAll("\\]", "").replace(" ", "");
			query = query.replace("%DOCIDS%", objectId);
			pstm = con.prepareStatement(query);
			rs = pstm.executeQuery();

			while (rs.next()) {
				ObjectDocumentVO document = new ObjectDocumentVO();
				document.setObjectDocName(rs.getString("OBJECT_DOC_NAME"));
				document.setObjectDocOwner(rs.getString("OBJECT_DOC_OWNER"));
				document.setCreatedBy(rs.getString("CREATED_BY"));
				document.setCreatedDate(ApplicationUtil.convertDateToString(
						rs.getTimestamp("CREATED_DATE"),
						"MM/dd/yyyy HH:mm:ss"));
				document.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				document.setLastModifiedDate(ApplicationUtil
						.convertDateToString(rs
								.getTimestamp("LAST_MODIFIED_DATE"),
								"MM/dd/yyyy HH:mm:ss"));
				document.setObjecttDocIntendedUseDesc(rs
						.getString("OBJ_DOC_INTEDED_USE_DESC"));
				String doc_type = rs.getString("OBJECT_DOC_TYPE");
				if (doc_type == null || "".equalsIgnoreCase(doc_type)) {
					document.setObjectDocType("");
				} else {
					document.setObjectDocType(doc_type);
				}

				document.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				document.setObjectDocId(rs.getString("OBJECT_DOC_ID"));
				document.setObjectId(rs.getString("OBJECT_ID"));
				document.setObjectTypeId(rs.getString("OBJECT_TYPE_ID"));
				document.setObjectDocApprovalFlag(rs.getString("APPROVAL_REQD_FLAG"));
				document.setApprovedBy(rs.getString("APPROVED_BY"));
				document.setApprovedDate(rs.getString("APROVAL_DATE"));
				document.setObjecttDocStatus(rs.getString("DOCUMENT_STATUS"));
				String docObj = rs.getString("DOCUMENT_OBJECT") == null ? ""
		                : rs.getString("DOCUMENT_OBJECT").trim();
				if(StringUtils.isBlank(docObj)){
					document.setObjectDocObject("");
				}
				else{
					document.setObjectDocObject(rs.getString("DOCUMENT_OBJECT"));
				}
				doclist.add(document);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in getDocuments", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}

	/**
	 * This method is to delete documents
	 * 
	 * @param objectDocIds
	 */

	public RequestStatus deleteDocuments(String objectDocIds) {
		// The id string is reduced from a form such as "[4, 9]" to "4,9" and then bound as one
		// string parameter of the deletedocumentsbyids query.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus();
		try {

			con = ADSConnectionPool.getConnection();
			objectDocIds = objectDocIds.replaceAll("\\[", "")
					.replaceAll("\\]", "").replace(" ", "");
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.deletedocumentsbyids"));
			pstm.setString(1, objectDocIds);
			int i = pstm.executeUpdate();
			// Success is set only when at least one row is deleted. If nothing matches or an error
			// occurs, the status is returned as constructed.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents deleted Successfully");
			}
		} catch (SQLException sqlException) {

			// ESAPI HTML-encodes the message, including the caller's id string, before it is
			// logged.
			logger.error(
					ESAPI
							.encoder()
							.encodeForHTML(
									"Exception Occured during Deleting a  file in method deleteDocument :  "
											+ objectDocIds), sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

	/**
	 * Returns the stored DOCUMENT_OBJECT value for one document id and type. It returns null when
	 * no row matches or a SQLException occurs.
	 */
	public String getDocumentPath(int objectDocId, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentpath"));
			pstm.setInt(1, objectDocId);
			pstm.setInt(2, objectTypeId);
			rs = pstm.executeQuery();
			// If several rows match, the loop keeps the value of the last one.
			while (rs.next()) {
				attachDoc = rs.getString("DOCUMENT_OBJECT");

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Retrieving a  file URL in method getDocumentPath",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}

	/**
	 * Looks up one document by object, type and name. It returns null when nothing matches or a
	 * SQLException occurs, and it reads only the first row.
	 */
	public ObjectDocumentVO getDocument(int objectId, int objectTypeId,
			String documentName) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ObjectDocumentVO objectDocument = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocumentbyname"));
			// The binding order here is type id, object id, then name, which differs from
			// getDocuments. It has to follow the getdocumentbyname query.
			pstm.setInt(1, objectTypeId);
			pstm.setInt(2, objectId);
			pstm.setString(3, documentName);
			rs = pstm.executeQuery();
			if (rs.next()) {
				// CommonDao is created only when a row exists, because it is needed just to format
				// the three timestamps.
				CommonDao cmdao = new CommonDao();
				String docname = rs.getString("OBJECT_DOC_NAME");
				String doctype = rs.getString("OBJECT_DOC_TYPE");
				String objectDocIntendedUseDes = rs
						.getString("OBJ_DOC_INTEDED_USE_DESC");

				String objDocid = rs.getString("OBJECT_DOC_ID");
				String objId = rs.getString("OBJECT_ID");

				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");
				String createdDateTime = cmdao.getDateString(timeStamp1);

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE");
				String modifiedDateTime = cmdao.getDateString(timeStamp2);
				String filename = rs.getString("DOCUMENT_OBJECT");
				String link = rs.getString("OBJECT_DOC_LINK");
				String docOwner = rs.getString("OBJECT_DOC_OWNER");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");

				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATE");
				String approvalDateTime = cmdao.getDateString(timeStamp3);

				
				String docStatus = rs.getString("DOCUMENT_STATUS");

				objectDocument = new ObjectDocumentVO();

				objectDocument.setObjectId(objId);
				objectDocument.setObjectDocName(docname);
				objectDocument.setObjectDocType(doctype);
				objectDocument.setCreatedBy(createdBy);
				objectDocument.setCreatedDate(createdDateTime);
				objectDocument.setLastModifiedBy(lastModifiedBy);
				objectDocument.setLastModifiedDate(modifiedDateTime);
				objectDocument.setObjecttDocIntendedUseDesc(objectDocIntendedUseDes);
				objectDocument.setObjectDocId(objDocid);
				objectDocument.setObjectDocObject(filename);
				objectDocument.setDocumentLink(link);
				// The same stored file value fills both the object field and the attachment field.
				// The attachment field is the one the update methods bind.
				objectDocument.setObjectDocAttachment(filename);
				objectDocument.setObjectDocOwner(docOwner);
				objectDocument.setApprovedBy(approvedBy);

			
				objectDocument.setApprovedDate(approvalDateTime);

				objectDocument.setObjecttDocStatus(docStatus);
				// Y, in any letter case, maps to 1; N, null or any other value maps to 0. This is
				// the form addDocument and updateDocument read.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					objectDocument.setObjectDocApprovalFlag("1");
				} else {
					objectDocument.setObjectDocApprovalFlag("0");
				}

			}
		} catch (SQLException sqlException) {
			logger.error(
					"Exception Occured during Retrieving a  file URL in method getDocumentId",
					sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectDocument;
	}

	/**
	 * Fetches a document by its id, which is bound as a string, and also fills the object type id.
	 * The loop runs over every row, so the last one wins. It returns null when there is no row or
	 * a SQLException occurs.
	 */
	public ObjectDocumentVO getDocument(String documentId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao cmdao = new CommonDao();
		ObjectDocumentVO objectDocument = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocument"));
			pstm.setString(1, documentId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String docname = rs.getString("OBJECT_DOC_NAME");
				String doctype = rs.getString("OBJECT_DOC_TYPE");
				String objectDocIntendedUseDes = rs
						.getString("OBJ_DOC_INTEDED_USE_DESC");

				String objDocid = rs.getString("OBJECT_DOC_ID");
				String objId = rs.getString("OBJECT_ID");
				String objectTypeId = rs.getString("OBJECT_TYPE_ID");

				String createdBy = rs.getString("CREATED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE");
				String createdDateTime = cmdao.getDateString(timeStamp1);

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE");
				String modifiedDateTime = cmdao.getDateString(timeStamp2);
				String filename = rs.getString("DOCUMENT_OBJECT");
				String link = rs.getString("OBJECT_DOC_LINK");
				String docOwner = rs.getString("OBJECT_DOC_OWNER");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");

				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATE");
				String approvalDateTime = cmdao.getDateString(timeStamp3);

				
				String docStatus = rs.getString("DOCUMENT_STATUS");

				objectDocument = new ObjectDocumentVO();

				objectDocument.setObjectId(objId);
				objectDocument.setObjectTypeId(objectTypeId);
				objectDocument.setObjectDocName(docname);
				objectDocument.setObjectDocType(doctype);
				objectDocument.setCreatedBy(createdBy);
				objectDocument.setCreatedDate(createdDateTime);
				objectDocument.setLastModifiedBy(lastModifiedBy);
				objectDocument.setLastModifiedDate(modifiedDateTime);
				objectDocument.setObjecttDocIntendedUseDesc(objectDocIntendedUseDes);
				objectDocument.setObjectDocId(objDocid);
				objectDocument.setObjectDocObject(filename);
				objectDocument.setDocumentLink(link);
				objectDocument.setObjectDocAttachment(filename);
				objectDocument.setObjectDocOwner(docOwner);
				objectDocument.setApprovedBy(approvedBy);

				
				objectDocument.setApprovedDate(approvalDateTime);

				objectDocument.setObjecttDocStatus(docStatus);
				// This uses the same Y-to-1 mapping as the name-based lookup.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					objectDocument.setObjectDocApprovalFlag("1");
				} else {
					objectDocument.setObjectDocApprovalFlag("0");
				}

			}
		} catch (SQLException sqlException) {
			// The document id is HTML-encoded by ESAPI along with the rest of the log message.
			logger.error(
					ESAPI
							.encoder()
							.encodeForHTML(
									"Exception Occured in method getDocument  during Getting the file for Id:  "
											+ documentId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return objectDocument;
	}

	/**
	 * Updates a document's type, last modifier, modification time and attachment by document id.
	 * Binds 1 to 5 follow the order of the updatedocumentpath query. If no row matches, the status
	 * is left as constructed. On a SQLException, the exception's message and stack trace are
	 * copied into the status.
	 */
	public RequestStatus updateDocumentPath(ObjectDocumentVO objectDocument) {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao cmdao = new CommonDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			// The modification time comes from CommonDao at call time, so any last modified date
			// already on the object is not used.
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.updatedocumentpath"));
			pstm.setString(1, objectDocument.getObjectDocType());
			pstm.setString(2, objectDocument.getLastModifiedBy());
			pstm.setTimestamp(3, timeStamp);
			// The attachment field, not the object field, is written here.
			pstm.setString(4, objectDocument.getObjectDocAttachment());
			pstm.setString(5, objectDocument.getObjectDocId());
			int i = pstm.executeUpdate();
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Updated Successfully");
			}
		} catch (SQLException sqlException) {
			requestStatus.setStatusMessage(sqlException.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil
					.printStackTrace(sqlException.getStackTrace()));
			logger.error("Exception Occured  in method updateDocument",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

	/**
	 * This method is to update documents
	 * 
	 * @param objectDocument
	 */

	public RequestStatus updateDocument(ObjectDocumentVO objectDocument) {
		// Rewrites the editable columns of one document, which is located by the id bound last at
		// position 13. updateDocuments uses the same query with the same order.
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao cmdao = new CommonDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			Timestamp timeStamp = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.updatedocument"));
			pstm.setString(1, objectDocument.getObjectDocName());
			pstm.setString(2, objectDocument.getObjectDocType());
			pstm.setString(3, objectDocument.getDocumentLink());
			pstm.setString(4, objectDocument.getObjecttDocIntendedUseDesc());
			pstm.setString(5, objectDocument.getLastModifiedBy());
			pstm.setTimestamp(6, timeStamp);
			pstm.setString(7, objectDocument.getObjectDocAttachment());
			pstm.setString(8, objectDocument.getObjectDocOwner());
			// The approval flag must be non-null here. "1" becomes Y and any other value becomes
			// N, so "true" is stored as N, unlike in addDocuments.
			pstm.setString(9, objectDocument.getObjectDocApprovalFlag().equals(
					"1") ? "Y" : "N");
			pstm.setString(10, objectDocument.getApprovedBy());
		
			// The approved date is bound as given, while updateDocuments reformats it first.
			pstm.setString(11, objectDocument.getApprovedDate());
		
			pstm.setString(12, objectDocument.getObjecttDocStatus());

			pstm.setString(13, objectDocument.getObjectDocId());

			int i = pstm.executeUpdate();
			// If no row matches the id, the status is left as constructed instead of being marked
			// as failed.
			if (i > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Document Updated Sucessfully");
			}
		} catch (SQLException sqlException) {
			requestStatus.setStatusMessage(sqlException.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil
					.printStackTrace(sqlException.getStackTrace()));
			logger.error("Exception Occured  in method updateDocument",
					sqlException);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Applies updateDocument's 13 binds to each document in one batch, with a fresh timestamp per
	 * document. A ParseException from any approved date stops the loop before executeBatch, so no
	 * update from the list is sent.
	 */
	public RequestStatus updateDocuments(List<ObjectDocumentVO> objectDocuments) {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao cmdao = new CommonDao();
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.updatedocument"));
			for (ObjectDocumentVO objectDocument : objectDocuments) {
				int pos = 0;
				Timestamp timeStamp = CommonDao.getDateTime();
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocName());
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocType());
				pos++;
				pstm.setString(pos, objectDocument.getDocumentLink());
				pos++;
				pstm.setString(pos, objectDocument.getObjecttDocIntendedUseDesc());
				pos++;
				pstm.setString(pos, objectDocument.getLastModifiedBy());
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocAttachment());
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocOwner());
				pos++;
				pstm.setString(pos, objectDocument.getObjectDocApprovalFlag().equals(
						"1") ? "Y" : "N");
				pos++;
				pstm.setString(pos, objectDocument.getApprovedBy());
	
				// This is the same date rewrite as in addDocuments: yyyy-MM-dd HH:mm:ss in,
				// MM/dd/yyyy HH:mm:ss out, and an empty string for a null or empty value.
				if (objectDocument.getApprovedDate() != null && !"".equals(objectDocument.getApprovedDate())) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date appDate = sdf.parse(objectDocument.getApprovedDate());
					SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
					pos++;
					pstm.setString(pos,sdf1.format(appDate));
				} else {
					pos++;
					pstm.setString(pos, "");
				}
				pos++;
				pstm.setString(pos, objectDocument.getObjecttDocStatus());

				pos++;
				pstm.setString(pos, objectDocument.getObjectDocId());

				pstm.addBatch();

			}
			// Success follows the batch length, not the counts, so a non-empty batch that matches
			// no rows still reports success. An empty list leaves the status as constructed.
			int i[] = pstm.executeBatch();
			if (i.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents updated successfully");
			}
		} catch (SQLException | ParseException exception) {
			// Both caught exception types copy their message and stack trace into the status.
			requestStatus.setStatusMessage(exception.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil
					.printStackTrace(exception.getStackTrace()));
			logger.error("Exception Occured  in method updateDocument",
					exception);
		
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Returns the names of all documents of one object and type as a raw list of strings, with
	 * both ids bound as strings. The list is empty when nothing matches and may be partial after a
	 * SQLException.
	 */
	public List getAllDocumentNames(String objectId, String objectTypeId) {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List documentNames = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.sltdocsbyId"));
			// The fetch size only hints to the driver how many rows to pull per round trip. It
			// does not limit the result.
			pstm.setFetchSize(1000);
			pstm.setString(1, objectId);
			pstm.setString(2, objectTypeId);

			rs = pstm.executeQuery();
			while (rs.next()) {
				String docName = rs.getString("OBJECT_DOC_NAME");
				documentNames.add(docName);
			}
		} catch (SQLException sqlException) {
			logger.error(
					ESAPI
							.encoder()
							.encodeForHTML(
									"Exception Occured during Method getAllDocumentNames "
											+ objectId), sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return documentNames;
	}

	/**
	 * Deletes all documents of the given objects of one type. The id string, with or without
	 * brackets, is checked and rebuilt by toNumericIdList before it replaces %OBJECTIDS%. A bad id
	 * raises a SQLException that is logged, and no delete runs.
	 */
	public RequestStatus deleteDocuments(String objectIds, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.deletedocuments");
			query = query.replace("%OBJECTIDS%", toNumericIdList(objectIds));
			pstm = con.prepareStatement(query);
			// Only the type id is a bound parameter.
			pstm.setInt(1, objectTypeId);
			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents deleted successfully");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in deleteDocuments", sqlException);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return requestStatus;
	}

	/**
	 * Deletes environment-scoped documents for one object type. When useConnection is true and con
	 * is non-null, the caller's connection is used and left open, so the caller handles its commit
	 * and release. Otherwise a pooled connection is borrowed and released here.
	 */
	public RequestStatus deleteDocumentsByEnvId(int environmentId,
			String objectTypeId, Connection con, boolean useConnection) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pstm = null;
		try {
			if (!useConnection || con == null) {
				con = ADSConnectionPool.getConnection();
				// Clearing the flag marks the connection as owned here. The finally block then
				// returns it even if the caller asked to share a connection but passed null.
				useConnection = false;
			}
			String query = QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.deleteenvironmentdocbyid");
			// The placeholder receives query text. For tables and columns it is a subquery read
			// from QueryReader, and for environments it is a single ?. The resulting statement is
			// bound with the environment id first and the type id second.
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				query = query.replace("%OBJECTIDS%", QueryReader
						.getDBQuery("com.ads.objectdocuments.getvalidtableids"));
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				query = query
						.replace(
								"%OBJECTIDS%",
								QueryReader
										.getDBQuery("com.ads.objectdocuments.getvalidcolumnids"));
			} else if (objectTypeId
					.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				query = query.replace("%OBJECTIDS%", "?");
			}
			pstm = con.prepareStatement(query);

			pstm.setInt(1, environmentId);
			pstm.setString(2, objectTypeId);

			int count = pstm.executeUpdate();
			if (count > 0) {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			// Any exception, including one from a null type id, is logged and leaves the status as
			// constructed.
			logger.error("Exception Occured in deleteDocumentsByEnvId ", e);
		} finally {
			// The statement is always released, but the connection only when it was borrowed here.
			ADSConnectionPool.release(pstm);
			if (!useConnection)
				ADSConnectionPool.release(con);
		}
		return requestStatus;
	}

	/**
	 * Lists the stored file values of all documents for the given objects of one type. For
	 * example, "[12, 7]" becomes "12,7" in the SQL text. Null column values are added as they are,
	 * so entries can be null.
	 */
	public ArrayList<String> getDocumentsPaths(String objectIds, int objectTypeId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<String> doclist = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			String query = QueryReader
					.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.listdocumentpaths");
			// A non-numeric id throws SQLException before the statement is prepared, so the list
			// comes back empty.
			query = query.replace("%OBJECTIDS%", toNumericIdList(objectIds));
			pstm = con.prepareStatement(query);
			pstm.setInt(1, objectTypeId);
			rs = pstm.executeQuery();
			while(rs.next()){
				    String docObj = rs.getString("DOCUMENT_OBJECT");
				doclist.add(docObj);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured in getDocumentsPaths ",sqlException);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return doclist;
	}
	
	/**
	 * Lists stored file values by document ids. It strips brackets and spaces the same way as
	 * deleteDocuments(String) and binds the result as one string parameter.
	 */
	public ArrayList<String> getDocumentsPaths(String objectDocIds) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ArrayList<String> doclist = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			objectDocIds = objectDocIds.replaceAll("\\[", "")
					.replaceAll("\\]", "").replace(" ", "");
			pstm = con
					.prepareStatement(QueryReader
							.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.listdocumentpathsbyids"));
			pstm.setString(1, objectDocIds);
			rs = pstm.executeQuery();
			while(rs.next()){
				String docObj = rs.getString("DOCUMENT_OBJECT");
				doclist.add(docObj);
			}
		}catch(SQLException sqlException){
			logger.error("Exception Occured in getDocumentsPaths ",sqlException);
		}finally{
			ADSConnectionPool.release(rs, pstm, con);
		}
		
		return doclist;
	}

	/**
	 * Checks whether a document of the same object and type already uses docName. A positive
	 * objectDocId selects a four-parameter query that also receives that id, while zero or less
	 * uses a three-parameter query.
	 */
	public RequestStatus isObjectDocumentExist(int objectId, String docName, int objectTypeId, int objectDocId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			if(objectDocId > 0){
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getdocnamebyobjidtypeidnotobjdocid"));
				pstm.setString(1, docName);
				pstm.setInt(2, objectId);
				pstm.setInt(3, objectTypeId);
				pstm.setInt(4, objectDocId);
			}else{
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getobjdocnamebyobjidtypeid"));
				// The parameter order differs between the two queries: here the type id comes
				// before the object id, while above the object id comes before the type id.
				pstm.setString(1, docName);
				pstm.setInt(2, objectTypeId);
				pstm.setInt(3, objectId);
			}
			
			rs = pstm.executeQuery();
			// Any row means the name is taken, giving success false, status number 500 and a
			// message naming the document. The early return still runs the finally block.
			if (rs.next()) {

				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("Document Name already exists  " + docName);
				return reqStatus;
			} else {
				reqStatus.setRequestSuccess(true);
			}

		} catch (Exception e) {
			// On an exception, no success value is set, so the status keeps its constructed
			// values.
			logger.error(e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	/**
	 * Returns a map with keys OBJECT_ID and OBJECT_TYPE_ID for one document. The map is empty when
	 * no row matches or an exception occurs, and getInt gives 0 for a SQL NULL.
	 */
	public Map getObjectIdObjectTypeId(int documentId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		Map<String,Integer> map = new HashMap<String,Integer>();
		try{
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.objectdocuments.dao.objectdocumentsdao.getobjidandobjtypeid"));
				pstm.setInt(1, documentId);
				rs = pstm.executeQuery();
				if(rs.next()){
					map.put("OBJECT_ID",  rs.getInt("OBJECT_ID"));
					map.put("OBJECT_TYPE_ID",  rs.getInt("OBJECT_TYPE_ID"));
				}
		}
		catch(Exception e){
			logger.error(e.getMessage(), e);
			}
		finally{ 
				ADSConnectionPool.release(rs, pstm, con);
	           }
		return map;
	}

	/**
	 * Accepts a comma-separated id string with optional brackets. "[12, 7]" loses its brackets,
	 * splits into "12" and " 7", and comes back as "12,7".
	 */
	private static String toNumericIdList(String objectIds) throws SQLException {
		return toNumericIdList(Arrays.asList(objectIds.replaceAll("\\[", "")
				.replaceAll("\\]", "").split(",")));
	}

	/**
	 * Rebuilds the list from parsed longs, so each output entry holds only an optional minus sign
	 * and digits, with no spaces. Leading zeros are dropped, so " 007" becomes 7, and duplicates
	 * are kept. A null, blank, non-numeric or out-of-range entry throws SQLException, which each
	 * caller's catch block handles.
	 */
	private static String toNumericIdList(List<String> objectIds) throws SQLException {
		StringBuilder ids = new StringBuilder();
		for (String id : objectIds) {
			String value = id == null ? "" : id.trim();
			long number;
			try {
				number = Long.parseLong(value);
			} catch (NumberFormatException e) {
				// The exception message leaves out the rejected value.
				throw new SQLException("Invalid object id in id list");
			}
			// A comma goes before every entry except the first, so the result has no trailing
			// separator.
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(number);
		}
		return ids.toString();
	}

}
