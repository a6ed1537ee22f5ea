package com.brivonix.mappingmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.TestCasesForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.TestCaseDocVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCasesDAO {
	Timestamp timeStamp;
	
	private static final Logger logger = LogManager.getLogger(TestCasesDAO.class);       
	
	/**
	 * Inserts one test case document, attached to the mapping, project or table chosen by type.
	 * Returns a status object on success; duplicates, a failed insert and SQL errors surface as
	 * DaoException.
	 */
	public RequestStatus addTestCaseDoc(TestCaseDocVo testCaseDocVo, String type) throws DaoException {
		RequestStatus reqStatus = new RequestStatus();
		// Without create permission the method returns a failure status with code 500 and touches
		// no database.
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			return reqStatus;
		}
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		
		String autoCaseId = testCaseDocVo.getTestCaseId();	
		
		String objectId = "";
		int objectTypeId = 0;
		 
		try {

			con = ADSConnectionPool.getConnection();
			String testDocName = testCaseDocVo.getTestDocName();
			String testDocType = testCaseDocVo.getTestDocType();
			String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
			String mapId = testCaseDocVo.getMapId(); 
			String projId = testCaseDocVo.getProjId();
			String tableId = testCaseDocVo.getTableId();
			String testDocOwner = testCaseDocVo.getTestDocOwner();
			String AttachDoc = testCaseDocVo.getAttachDoc();
			String ApprovalFlag = testCaseDocVo.getApprovalFlag();
			String aprovalDate = testCaseDocVo.getTestDocApprovalDate();
			String documentLink = testCaseDocVo.getDocumentLink(); 
			
			Timestamp approveTime= null;
			CommonDao commonDao = new CommonDao();
			try {
			
				// A non-empty approval date is parsed with the deprecated Date(String)
				// constructor; an empty or null date, or one that fails to parse, falls back to
				// the current time from CommonDao, so the approval timestamp is never null.
				if (aprovalDate != null && !aprovalDate.isEmpty()) {
					Date date = new Date(aprovalDate);
					approveTime = new Timestamp(date.getTime());
				} else {
					approveTime = commonDao.getDateTime();
				}
			
			} catch (Exception e) {
				approveTime = commonDao.getDateTime();
			}
			
			String createdBy = testCaseDocVo.getCreatedBy();
			
			// This local shadows the field of the same name; the same value is written as both
			// created and last-modified time, so a new row starts with equal timestamps.
			Timestamp timeStamp = commonDao.getDateTime();
			String approvedBy = testCaseDocVo.getApprovedBy();
			
			String documentStatus = testCaseDocVo.getDocumentStatus();

			// Rejects a duplicate name within the same test case before inserting; if any row
			// matches, a DaoException is thrown and nothing is written. A non-numeric or null test
			// case id fails here with NumberFormatException, which is not caught as SQLException
			// and so escapes the method unwrapped.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmapdocswhrmdocnamemid"));
			pstm.setString(1, testDocName);
			pstm.setInt(2, Integer.parseInt(autoCaseId));

			rs = pstm.executeQuery();
			if (rs.next()) {
				throw new DaoException("mapDocName is already existed " + testDocName);
			}
			// The first statement and result set are released before pstm is reassigned, so the
			// finally block only has to release the insert statement.
			ADSConnectionPool.release(rs, pstm);
			
			
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.insttestcasedocsvalues"));
			
			
			// The type selects which id from the value object becomes OBJECT_ID and which object
			// type goes with it. Any other type leaves objectId empty, so the parse below throws
			// NumberFormatException before the insert runs.
			if (type.equalsIgnoreCase("mapping")) {
				objectId = mapId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID);
			} else if (type.equalsIgnoreCase("project")) {
				objectId = projId; 
				objectTypeId = Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID);
			} else if (type.equalsIgnoreCase("table")) {
				objectId = tableId;
				objectTypeId = Integer.parseInt(AMMObjectTypes.SM_TABLE_ID);
			}
			
			
			
			
			pstm.setString(1, testDocName);
			pstm.setString(2, testDocType);
			pstm.setString(3, testDocIntededUseDescr);
			pstm.setString(4, testDocOwner);
			pstm.setInt(5, Integer.parseInt(objectId));
			pstm.setInt(6, objectTypeId);
			pstm.setInt(7, Integer.parseInt(autoCaseId));
			// Positions 8 to 11 pair timestamp and user for creation and last modification, so
			// both are set to the creator on insert.
			pstm.setTimestamp(8, timeStamp);
			pstm.setString(9, createdBy);
			pstm.setTimestamp(10, timeStamp);
			pstm.setString(11, createdBy);
			pstm.setString(12, AttachDoc);
			pstm.setString(13, ApprovalFlag);
			pstm.setString(14, approvedBy);
			pstm.setTimestamp(15, approveTime);
			pstm.setString(16, documentStatus);
			pstm.setString(17, documentLink);
			int i = pstm.executeUpdate();

			// A zero row count sets the failure status, but the DaoException thrown right after
			// means the caller receives the exception rather than that status.
			if (i <= 0) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				throw new DaoException("documents is not saved in database for testcase " + autoCaseId);
			}
			reqStatus.setRequestSuccess(true);
		}

		catch (SQLException sqlException) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Adding a Test Case Document in Method : addTestCaseDoc with param testDocVo : " + testCaseDocVo + " Type: " + type), sqlException);
			throw new DaoException("Exception Occured during Adding a Test Case Document in Method : addTestCaseDoc with param testDocVo : " + testCaseDocVo + " Type: " + type +sqlException.getMessage());
		} finally {

			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	

	/**
	 * Lists all documents of one test case. The type is used only in log and error messages.
	 * Returns an empty list when no rows match.
	 */
	public List<TestCaseDocVo> getTestCaseDocs(String autoCaseId, String type) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		TestCaseDocVo testDocVo = null;
		// Doc types outside this list are shown as "other", for example "zip" becomes "other"
		// while "pdf" is kept; the comparison is case-sensitive, so "PDF" also becomes "other".
		String docExtensions = "docx,xlsx,txt,pdf,csv,xls,doc,html,ppt,pptx";
		List<String> docExtList = Arrays.asList(docExtensions.split(","));
		CommonDao commonDao = new CommonDao();
		ArrayList<TestCaseDocVo> testDocList = new ArrayList<TestCaseDocVo>();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestdocswhrcaseidordermdoname"));
			pstm.setInt(1, Integer.parseInt(autoCaseId));

			ResultSet result = pstm.executeQuery();
			while (result.next()) {
				String testCaseDocName = result.getString("TESTCASE_DOC_NAME");
				String testCaseDocType = result.getString("TESTCASE_DOC_TYPE");
				String testCaseDocIntededUseDescr = result.getString("TEST_DOC_INTE_USE_DESC");
				String testCaseDocOwner = result.getString("TESTCASE_DOC_OWNER");
				int testCaseDocId = result.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = result.getTimestamp("CREATED_DATE_TIME");

				String createdDateTime = commonDao.getDateString(timeStamp);

				String lastModifiedBy = result.getString("LAST_MODIFIED_BY"); 
				Timestamp timeStamp1 = result.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lastModifiedDatetime = commonDao.getDateString(timeStamp1);

				String createdBy = result.getString("CREATED_BY");
				String attachDoc = result.getString("TESTCASE_DOC_OBJECT");
				String approvalFlag = result.getString("APPROVAL_REQD_FLAG");
				String testCaseApprovBy = result.getString("APPROVED_BY");
				Timestamp approvalTimeStampForJsp = result.getTimestamp("APROVAL_DATETIME");
				String testCaseApprovDate = commonDao.getDateString(approvalTimeStampForJsp);
				String testCaseDocumentStatus = result.getString("DOCUMENT_STATUS");
				String documentLink = result.getString("OBJECT_DOC_LINK");
				if (!docExtList.contains(testCaseDocType)) {
					testCaseDocType = "other";
				}
				testDocVo = new TestCaseDocVo();
				testDocVo.setTestDocId(testCaseDocId+"");
				testDocVo.setTestDocName(testCaseDocName);
				testDocVo.setTestDocType(testCaseDocType);
				testDocVo.setTestDocIntededUseDescr(testCaseDocIntededUseDescr);
				testDocVo.setTestDocOwner(testCaseDocOwner);
				testDocVo.setCreatedBy(createdBy);
				testDocVo.setLastModifiedBy(lastModifiedBy);
				testDocVo.setApprovedBy(testCaseApprovBy);
				testDocVo.setApprovalFlag(approvalFlag);
				testDocVo.setTestDocApprovalDate(testCaseApprovDate);
				testDocVo.setAttachDoc(attachDoc);
				testDocVo.setCreatedDate(createdDateTime);
				testDocVo.setLastModifiedDatetime(lastModifiedDatetime);
				testDocVo.setDocumentStatus(testCaseDocumentStatus);
				testDocVo.setDocumentLink(documentLink);
				 

				testDocList.add(testDocVo);

			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during getting all Test Case documents in Method : getAllMapDocs with autoCaseId : " + autoCaseId + " Type: " + type), sqlException);
			throw new DaoException("unable to retrieve getting document for mapping autoCaseId: " + autoCaseId + " Type: " + type + " Exception in Method : getAllMapDocs" +sqlException.getMessage());

		} 

		finally {
			// The result set is not passed here and is left to be closed with its statement.
			ADSConnectionPool.release(null, pstm, con);
		}

		return testDocList;
	}

 

	/**
	 * Loads one document by its id into a form. If several rows match, the last one wins; if none
	 * match, null is returned. The type argument is unused.
	 */
	public TestCasesForm getTestCaseDocDetailsId(String tcDocId, String type) throws DaoException { 

		TestCasesForm testCasesForm = null;
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		// Parsing before the try means a non-numeric id throws NumberFormatException before any
		// connection is taken.
		int testCaseDocId = Integer.parseInt(tcDocId);
		CommonDao commonDao = new CommonDao();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.slttestcasedocswhrtestdocid"));

			 
			testCaseDocId = Integer.parseInt(tcDocId);
			pstm.setInt(1, testCaseDocId);

			rs = pstm.executeQuery();

			while (rs.next()) {

				String docname = rs.getString("TESTCASE_DOC_NAME");
				String doctype = rs.getString("TESTCASE_DOC_TYPE");
				String testDocIntendedUseDes = rs.getString("TEST_DOC_INTE_USE_DESC");
				String testDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int autoCaseId = rs.getInt("TESTCASE_ID");
				int testDocId = rs.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp);		

				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp1);			
				

				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);
				
				
				
				String docStatus = rs.getString("DOCUMENT_STATUS");
				String documentLink = rs.getString("OBJECT_DOC_LINK");
				String objectId = rs.getString("OBJECT_ID");
				String objectTypeId = rs.getString("OBJECT_TYPE_ID");
				
				// The stored flag counts as set only for "Y" in any case; anything else, including
				// null, becomes "false".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}

				testCasesForm = new TestCasesForm();

				testCasesForm.setTestDocId(testDocId+"");
				testCasesForm.setTestDocName(docname);
				testCasesForm.setTestDocType(doctype);
				testCasesForm.setApprovedBy(approvedBy);
				testCasesForm.setTestDocApprovalDate(approvalDateTime);
				testCasesForm.setCreatedBy(createdBy);
				testCasesForm.setCreatedDate(createdDateTime);
				testCasesForm.setDocumentStatus(docStatus);
				testCasesForm.setLastModifiedBy(lastModifiedBy);
				testCasesForm.setLastModifiedDateTime(modifiedDateTime);
				
				
				testCasesForm.setTestDocOwner(testDocOwner);
				testCasesForm.setTestDocIntededUseDescr(testDocIntendedUseDes);
				testCasesForm.setTestCaseId(autoCaseId+"");
				testCasesForm.setApprovalFlag(approvalReqdFlag);
				testCasesForm.setAttachDoc(filename);
				testCasesForm.setDocumentLink(documentLink);
				testCasesForm.setObjectId(objectId);
				testCasesForm.setObjectTypeId(objectTypeId);
				

			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getTestCaseDocDetailsId with docId : " + testCaseDocId, sqlException);
			throw new DaoException("Exception Occured during get " + testCaseDocId + "in Method : getTestCaseDocDetailsId" +sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs,pstm,con);
		}

		return testCasesForm;

	}

	/**
	 * Same lookup as getTestCaseDocById's sibling above but returns every matching row as a list,
	 * empty when nothing matches. The test case id is stored in the mapId field of each value
	 * object.
	 */
	public List<TestCaseDocVo> getTestCaseDocById(String testCaseDocId) throws DaoException {
		TestCaseDocVo testCaseDocVo = null;
		List<TestCaseDocVo> getallList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int testDocId = Integer.parseInt(testCaseDocId);
		CommonDao commonDao = new CommonDao();
		try {

			con = ADSConnectionPool.getConnection();
			testDocId = Integer.parseInt(testCaseDocId);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltmapdocswhrmapdocid"));

			pstm.setInt(1, testDocId);

			rs = pstm.executeQuery();

			while (rs.next()) {

				String docname = rs.getString("TESTCASE_DOC_NAME");
				String doctype = rs.getString("TESTCASE_DOC_TYPE");
				String mapDocIntendedUseDes = rs.getString("TEST_DOC_INTE_USE_DESC");
				String mapDocOwner = rs.getString("TESTCASE_DOC_OWNER");
				int mapId = rs.getInt("TESTCASE_ID");
				int mapDocid = rs.getInt("TESTCASE_DOC_ID");
				Timestamp timeStamp = rs.getTimestamp("CREATED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp);
					
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp timeStamp1 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String modifiedDateTime = commonDao.getDateString(timeStamp1);			
				

				String createdBy = rs.getString("CREATED_BY");
				String filename = rs.getString("TESTCASE_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
	
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String approvalDateTime = commonDao.getDateString(timeStamp3);			

				String docStatus = rs.getString("DOCUMENT_STATUS");

				// Same flag rule as above: only "Y", ignoring case, gives "true".
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					approvalReqdFlag = "true";
				} else {
					approvalReqdFlag = "false";
				}

				testCaseDocVo = new TestCaseDocVo();

				testCaseDocVo.setTestDocId(mapDocid+"");
				testCaseDocVo.setTestDocName(docname);
				testCaseDocVo.setTestDocType(doctype);
				testCaseDocVo.setApprovedBy(approvedBy);
				testCaseDocVo.setTestDocApprovalDate(approvalDateTime);
				testCaseDocVo.setCreatedBy(createdBy);
				testCaseDocVo.setCreatedDate(createdDateTime);
				testCaseDocVo.setDocumentStatus(docStatus);
				testCaseDocVo.setLastModifiedBy(lastModifiedBy);
				testCaseDocVo.setLastModifiedDatetime(modifiedDateTime);
				testCaseDocVo.setTestDocOwner(mapDocOwner);
				testCaseDocVo.setTestDocIntededUseDescr(mapDocIntendedUseDes);
				testCaseDocVo.setMapId(mapId+"");
				testCaseDocVo.setApprovalFlag(approvalReqdFlag);
				testCaseDocVo.setAttachDoc(filename);
				getallList.add(testCaseDocVo);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Getting the mapping documents in Method :getTestCaseDocById with testCaseDocId : " + testCaseDocId, sqlException);
			throw new DaoException("Exception Occured during get " + testCaseDocId + "in Method : getTestCaseDocById" +sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs,pstm,con);

		}
		return getallList;
	}

	
 

	/**
	 * Updates a document identified by both its document id and its test case id. Returns true
	 * only when a row changed; zero changed rows and SQL errors raise DaoException.
	 */
	public boolean updateTestCaseDoc(TestCaseDocVo testCaseDocVo, String type) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		
		String autoCaseId = testCaseDocVo.getTestCaseId();
		CommonDao commonDao = new CommonDao();
		// The modification time is read before the connection is opened and written to position 6
		// as the last-modified time.
		Timestamp timeStamp = commonDao.getDateTime();
		
		
		 
		

		try {
			String testDocName = testCaseDocVo.getTestDocName();
			String testDocType = testCaseDocVo.getTestDocType();
			String testDocIntededUseDescr = testCaseDocVo.getTestDocIntededUseDescr();
			String testDocOwner = testCaseDocVo.getTestDocOwner();
			String testDocId = testCaseDocVo.getTestDocId();	
			
			
			String attachdoc = testCaseDocVo.getAttachDoc();
			String setApprovalFlag = testCaseDocVo.getApprovalFlag();
			String lastModifiedBy = testCaseDocVo.getLastModifiedBy();
			
			String approvedBy = testCaseDocVo.getApprovedBy();			
			String documentStatus = testCaseDocVo.getDocumentStatus();
			
			String approveDate = testCaseDocVo.getTestDocApprovalDate();
			String docLink = testCaseDocVo.getDocumentLink();
			
			Timestamp approvetimeStamp = null;
			
			try {
				
				// Same approval-date rule as on insert: empty, null or unparsable input becomes
				// the current time, and the parse failure is only logged.
				if (approveDate != null && !approveDate.isEmpty()) {
					java.util.Date d = new java.util.Date(approveDate);
					approvetimeStamp= new Timestamp(d.getTime());
				} else {
					approvetimeStamp = commonDao.getDateTime();					
				}
			
			} catch (Exception e) {
				logger.error(e.getMessage());
				approvetimeStamp = commonDao.getDateTime();	
			}

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.updttestdocswhrmdocidcaseid"));
			pstm.setString(1, testDocName);
 

			pstm.setString(2, testDocType);
			pstm.setString(3, testDocIntededUseDescr);
			pstm.setString(4, testDocOwner);
			pstm.setString(5, lastModifiedBy);
			pstm.setTimestamp(6, timeStamp);
			pstm.setString(7, attachdoc);
			pstm.setString(8, approvedBy);
			pstm.setString(9, setApprovalFlag);
			pstm.setString(10, documentStatus);
			pstm.setTimestamp(11, approvetimeStamp);
			pstm.setString(12, docLink);
			// Both ids must parse as integers, or NumberFormatException escapes outside the
			// SQLException handler.
			pstm.setInt(13, Integer.parseInt(testDocId));
			pstm.setInt(14, Integer.parseInt(autoCaseId));
			

			int i = pstm.executeUpdate();

			if (i <= 0) {

				throw new DaoException("documents is not updated in database for mapping " + autoCaseId);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during updateTestCaseDoc document in Method : updateTestCaseDoc with mapId : " + autoCaseId + " ", sqlException);
			throw new DaoException("documents is not updated in database for TestCase   " + autoCaseId + " Exception in Method : updateTestCaseDoc " +  sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(null,pstm,con);

		}
		return true;
	}

	/**
	 * Returns the stored attachment reference for a test case and document pair, or null when no
	 * row matches; if several match, the last one wins. The type argument is unused.
	 */
	public String getTestCaseDocURL(String autoCaseId, String docId, String type) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String attachDoc = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.mappingmanager.dao.testcasesdao.sltcasedocswhrcaseiddocid"));
			// Both ids are bound as strings here, unlike the other methods which bind them as
			// integers.
			pstm.setString(1, autoCaseId);
			pstm.setString(2, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				attachDoc = rs.getString("TESTCASE_DOC_OBJECT");
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in Method :getTestCaseDocURL with autoCaseId : " + autoCaseId + ", docId : " + docId), sqlException);
			throw new DaoException("Exception Occured in Method :getTestCaseDocURL with autoCaseId : " + autoCaseId + ", docId : " + docId +sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs,pstm,con);
 
		}
		return attachDoc;
	}

}
