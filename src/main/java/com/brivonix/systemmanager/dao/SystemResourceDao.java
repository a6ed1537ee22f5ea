/*
 * Stores and reads system documents and system connection environments in the repository database
 * through pooled JDBC connections, with the SQL text looked up by key through QueryReader. Most
 * methods borrow a connection from ADSConnectionPool and release it in a finally block. The
 * methods that take a Connection and a useConnection flag reuse the caller's connection and leave
 * it open, so their work joins the caller's transaction. Adding or editing an environment also
 * writes sensitive-data-indicator associations through SDIAssociationsDao. An edit that renames an
 * environment first updates metadata, mapping specification, code value and promotion rows on the
 * same non-autocommit connection, then runs the main update and commits. Depending on the method,
 * failures come back as a RequestStatus with requestSuccess false, as a false return, or as
 * DaoException or DAOException.
 */
package com.brivonix.systemmanager.dao;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Document;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.TriggerUtil;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.forms.SystemDocumentForm;
import com.ads.forms.SystemEnvironmentForm;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.lineage.MappingLineageSync;
import com.quarazo.sdi.dao.SDIAssociationsDao;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.TextUtil;
import com.quarazo.util.XSSUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.BusinessEntityTypeDao;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;

public class SystemResourceDao {

	private static final Logger logger = LogManager.getLogger(SystemResourceDao.class);
	/**
	 * Holds the acting user's details. The no-argument constructor leaves this null. It is passed
	 * to SDIHelper when adding or editing an environment, and to
	 * ApplicationUtil.assignUserOnCreation after an environment insert succeeds.
	 */
	private UserDetails userDetails = null;
	/**
	 * Parameterless constructor
	 */
	public SystemResourceDao() {
	}

	/**
	 * Use this constructor, or call setUserDetails, before adding or editing environments, so the
	 * SDI parsing and the creator assignment receive the acting user instead of null.
	 */
	public SystemResourceDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	/**
	 * @return the userDetails
	 */
	public UserDetails getUserDetails()
	{
		return userDetails;
	}

	/**
	 * @param userDetails the userDetails to set
	 */
	public void setUserDetails(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}

	/**
	 * Creates one document row for a system. It refuses when the license check fails or when the
	 * system already has a document with the same name. Neither case throws; each returns a
	 * RequestStatus with requestSuccess false and a message. SQL errors are also turned into a
	 * failed status with number -100, so callers must inspect the returned status rather than rely
	 * on DaoException.
	 */
	public RequestStatus addSystemDocuments(SystemDocumentForm resourcevo) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();
		// The license check runs before any connection is borrowed, so no pool resource is held
		// when the limit has been reached.
		if (!ApplicationUtil.canCreateSMSystemDocument()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusMessage("New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();

			// One timestamp is read and bound twice, together with createdBy, as parameters 6/7
			// and 8/9. A new row therefore starts with matching creation and last-modified values.
			Timestamp timeStamp = commonDao.getDateTime();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsysdocnamesid"));
			pstm.setString(1, resourcevo.getSysDocName());
			pstm.setString(2, resourcevo.getSystemId());
			// The form sends the flag as "1" for required. Only "1" becomes "Y"; any other value,
			// including null, becomes "N", because equalsIgnoreCase on the constant tolerates a
			// null argument.
			String approvalReqdFlag = resourcevo.getApprovalReqdFlag();
			if ("1".equalsIgnoreCase(approvalReqdFlag)) {
				approvalReqdFlag = "Y";
			} else {
				approvalReqdFlag = "N";
			}
			rs = pstm.executeQuery();
			// Any row returned by the name-and-system lookup counts as a duplicate, so no insert
			// is attempted and the status carries the conflicting name.
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("System Document  is already exists " + resourcevo.getSysDocName());
			} else {
				// The lookup statement is released before the variable is reused for the insert.
				// The lookup's result set is left for the release in the finally block.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.instsysdocsvalues"));
				pstm.setString(1, resourcevo.getSysDocName());
				pstm.setString(2, resourcevo.getSysDocType());
				pstm.setString(3, resourcevo.getSysDocIntededUseDescr());
				pstm.setString(4, resourcevo.getSysDocOwner());
				pstm.setString(5, resourcevo.getSystemId());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, resourcevo.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, resourcevo.getCreatedBy());
				pstm.setString(10, resourcevo.getSystemDocObject());
				pstm.setString(11, approvalReqdFlag);
				pstm.setString(12, resourcevo.getApprovedBy());
				String aprovaDateTime = resourcevo.getApprovalDateTime();
								SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
								Date date = null;
								Timestamp timest = null;
				// The approval date is bound exactly as the form string. It is not parsed or
				// reformatted here.
				pstm.setString(13, aprovaDateTime);
				pstm.setString(14, resourcevo.getDocumentStatus());
				// The document link passes through XSSUtil.sanitizeDocUri before storage. The
				// update and batch-insert paths below do the same.
				pstm.setString(15, XSSUtil.sanitizeDocUri(resourcevo.getDocumentLink()));
				// An update count above zero marks success. A zero count gives status -100 with
				// "Create failed!", the same result the SQLException handler produces.
				int i = pstm.executeUpdate();
				if (i > 0) {
					reqStatus.setRequestSuccess(true);
				} else {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException) {

			// SQL errors are logged and reported through the status rather than rethrown, so the
			// declared DaoException does not come from this path.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addSystemDocuments ", sqlException);
			return reqStatus;

		}

		finally {
			// Releases the result set, statement and connection together, whichever branch ran.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;

	}

	/**
	 * Updates a document matched by document id and system id, and returns true only when a row
	 * changed. It picks one of two statements. When the form carries a document object, the full
	 * update also binds the type and the object. Otherwise the "without file" statement binds
	 * neither. Both ids must be numeric strings; Integer.parseInt throws NumberFormatException,
	 * which is not caught here.
	 */
	public boolean updateSystemDocument(SystemDocumentForm resourcevo) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		String sysDocId = resourcevo.getSysDocId();
		CommonDao commonDao = new CommonDao();
		try
		{
			String sysDocName = resourcevo.getSysDocName();
			String sysDocType = resourcevo.getSysDocType();
			String sysDocIntededUseDescr = resourcevo.getSysDocIntededUseDescr();
			String proDocOwner = resourcevo.getSysDocOwner();
			String sysId = resourcevo.getSystemId();
			String lastModifiedBy = resourcevo.getLastModifiedBy();
			String projectDocObject = resourcevo.getSystemDocObject();
			String approvalReqdFlag = resourcevo.getApprovalReqdFlag();
			if ("1".equalsIgnoreCase(approvalReqdFlag)) {
				approvalReqdFlag = "Y";
			} else {
				approvalReqdFlag = "N";
			}
			String approvedBy = resourcevo.getApprovedBy();
			String documentstatus = resourcevo.getDocumentStatus();
			// The current database time from CommonDao becomes the last-modified timestamp in both
			// branches.
			Timestamp timeStamp = commonDao.getDateTime();
			String aprovaDateTime = resourcevo.getApprovalDateTime();
			con = ADSConnectionPool.getConnection();
			int i = 0;

			// A null or empty document object selects the second branch, so an edit without a new
			// upload does not pass an object value to the database.
			if (projectDocObject != null && !(projectDocObject.equalsIgnoreCase(""))) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updtsysdocuments"));
				pstm.setString(1, sysDocName);
				pstm.setString(2, sysDocType);
				pstm.setString(3, sysDocIntededUseDescr);
				pstm.setString(4, proDocOwner);
				pstm.setString(5, lastModifiedBy);
				pstm.setTimestamp(6,timeStamp);
				pstm.setString(7, projectDocObject);
				pstm.setString(8, approvalReqdFlag);
				pstm.setString(9, approvedBy);
				pstm.setString(10, documentstatus);
				pstm.setString(11, aprovaDateTime);
				pstm.setString(12, XSSUtil.sanitizeDocUri(resourcevo.getDocumentLink()));
				pstm.setInt(13, Integer.parseInt(sysDocId));
				int id = Integer.parseInt(sysId);
				pstm.setInt(14, id);

				i = pstm.executeUpdate();

				// A zero update count throws DaoException inside the try. It is not an
				// SQLException, so it passes through the catch to the caller, while the finally
				// block still releases the statement and connection.
				if (i <= 0) {
					throw new DaoException("documents is not updated in database for system " + resourcevo.getSysDocId());
				}
			} else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updtsysdocumentswithoutfile"));
				pstm.setString(1, sysDocName);

				pstm.setString(2, sysDocIntededUseDescr);
				pstm.setString(3, proDocOwner);

				pstm.setString(4, lastModifiedBy);
				pstm.setTimestamp(5,timeStamp);

				pstm.setString(6, approvalReqdFlag);
				pstm.setString(7, approvedBy);
				pstm.setString(8, documentstatus);
				pstm.setString(9, aprovaDateTime);
				pstm.setString(10, XSSUtil.sanitizeDocUri(resourcevo.getDocumentLink()));
				pstm.setInt(11, Integer.parseInt(sysDocId));
				int id = Integer.parseInt(sysId);
				pstm.setInt(12, id);
				i = pstm.executeUpdate();

				if (i <= 0) {
					throw new DaoException("documents is not updated in database for system " + resourcevo.getSysDocId());
				}
			}

		}

		catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateSystemDocument "+resourcevo.getSysDocId()), sqlException);

			throw new DaoException(
					"documents is not updated in database for system,Exception Occured during Method updateSystemDocument  "
							+ resourcevo.getSysDocId());

		}

		finally {

			// No result set is opened here, so null is passed in its place.
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;

	}

	/**
	 * Deletes one document by document id and system id, both parsed to int before binding. True
	 * comes back only when at least one row was removed; zero rows or an SQL error raise
	 * DaoException.
	 */
	public boolean deleteSystemDoc(String sysDocId, String sysId) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.dltsysdocswhrdocidsid"));
			int id = Integer.parseInt(sysDocId);
			pstm.setInt(1, id);
			int id1 = Integer.parseInt(sysId);
			pstm.setInt(2, id1);

			int i = pstm.executeUpdate();
			if (i <= 0) {
				throw new DaoException("documents is not deleted in database for project " + sysDocId);

			}
		}

		catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method deleteSystemDoc "+sysId+" "+sysDocId), sqlException);

			throw new DaoException(
					"documents is not deleted in database for project,Exception Occured during Method deleteSystemDoc System Document Id:"
							+ sysDocId);

		}

		finally {

			ADSConnectionPool.release(null, pstm, con);
		}
		return true;

	}

	/**
	 * Lists a system's documents as SystemDocumentVO objects in an untyped List, one per row, in
	 * query order. The list is empty when the system has none. Only the listing fields are filled;
	 * approval and creator details are left for getSystemDocById.
	 */
	public List getAllSystemDocuments(String sysId) throws DaoException

	{

		PreparedStatement pstm = null;
		Connection con = null;
		SystemDocumentVO systemDocumentVO = null;
		ResultSet rs = null;
		List systemDocumentVOlist = new ArrayList();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsid"));
			// Asks the driver to fetch rows in chunks of 1000 to cut round trips on large systems.
			// It does not limit the number of rows returned.
			pstm.setFetchSize(1000);
			pstm.setString(1, sysId);

			rs = pstm.executeQuery();

			while (rs.next()) {

				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId = rs.getInt("SYSTEM_DOC_ID");
				int systemId = rs.getInt("SYSTEM_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				// CommonDao.getDateString turns the stored timestamp into the display string kept
				// on the VO.
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				systemDocumentVO = new SystemDocumentVO();
				// Integer ids are stored on the VO as strings by concatenation, so 42 becomes
				// "42".
				systemDocumentVO.setSysDocId(sysDocId + "");
				systemDocumentVO.setSysDocName(sysDocName);
				systemDocumentVO.setSysDocType(sysDocType);
				systemDocumentVO.setCreatedDateTime(createdDateTime);
				systemDocumentVO.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemDocumentVO.setSysId(systemId + "");
				systemDocumentVO.setProjectDocObject(projectDocObject);
				systemDocumentVO.setDocumentStatus(documentStatus);
				systemDocumentVO.setProDocOwner(proDocOwner);
				systemDocumentVO.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				systemDocumentVOlist.add(systemDocumentVO);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllSystemDocuments "+sysId, sqlException);

			throw new DaoException("Exception Occured during Method getAllSystemDocuments " + sysId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDocumentVOlist;

	}

	/**
	 * Loads a single document by id into a new SystemDocumentVO. The id is parsed before any
	 * connection is taken, so a non-numeric id fails with NumberFormatException. If several rows
	 * match, the last one wins. The approval flag is copied as stored, unlike
	 * getSystemDocDetailsById, which maps it to "Yes" or "No".
	 */
	public SystemDocumentVO getSystemDocById(String sysDocId) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		SystemDocumentVO systemDocumentVo = null;
		ResultSet rs = null;
		int docId = Integer.parseInt(sysDocId);
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsdid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			// Each row replaces the VO built from the previous row, so the result reflects the
			// final row returned.
			while (rs.next()) {
				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId1 = rs.getInt("SYSTEM_DOC_ID");
				int sysId1 = rs.getInt("SYSTEM_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDateTime = commonDao.getDateString(timeStamp3);
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				systemDocumentVo = new SystemDocumentVO();
				systemDocumentVo.setSysDocId(sysDocId1 + "");
				systemDocumentVo.setSysDocType(sysDocType);
				systemDocumentVo.setSysDocName(sysDocName);
				systemDocumentVo.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemDocumentVo.setProDocOwner(proDocOwner);
				systemDocumentVo.setSysId(sysId1 + "");
				systemDocumentVo.setApprovalReqdFlag(approvalReqdFlag);
				systemDocumentVo.setApprovedBy(approvedBy);
				systemDocumentVo.setDocumentStatus(documentStatus);
				systemDocumentVo.setCreatedDateTime(createdDateTime);
				systemDocumentVo.setLastModifiedBy(lastModifiedBy);
				systemDocumentVo.setLastModifiedDateTime(lastModifiedDateTime);
				systemDocumentVo.setCreatedBy(createdBy);
				systemDocumentVo.setProjectDocObject(projectDocObject);
				systemDocumentVo.setAprovalDateTime(aprovalDateTime);
				systemDocumentVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}
			// A VO that is still null means no row matched. This becomes DaoException, so callers
			// never receive null from this method.
			if (systemDocumentVo == null) {
				throw new DaoException("unable to retrieve system document for project " + sysDocId);

			}

		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemDocById " + sysDocId), sqlException);

			throw new DaoException("Exception Occured during Method getSystemDocById " + sysDocId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDocumentVo;

	}

	/**
	 * Fills the caller's form from the document row rather than building a new object, using the
	 * same query key as getSystemDocById. The form is returned. When no row matches and the form
	 * is non-null, it comes back with its fields untouched.
	 */
	public SystemDocumentForm getSystemDocDetailsById(String sysDocId, SystemDocumentForm systemDocumentForm) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		int docId = Integer.parseInt(sysDocId);
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsdid"));
			pstm.setInt(1, docId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId1 = rs.getInt("SYSTEM_DOC_ID");
				int sysId1 = rs.getInt("SYSTEM_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDateTime = commonDao.getDateString(timeStamp3);
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				// The form uses its own setter names (setSysDocOwner, setSystemId,
				// setSystemDocObject) for values that the VO stores under other names.
				systemDocumentForm.setSysDocId(sysDocId1 + "");
				systemDocumentForm.setSysDocType(sysDocType);
				systemDocumentForm.setSysDocName(sysDocName);
				systemDocumentForm.setSysDocIntededUseDescr(sysDocIntededUseDescr);
				systemDocumentForm.setSysDocOwner(proDocOwner);
				systemDocumentForm.setSystemId(sysId1 + "");
				// Only "N", in any case, becomes "No". Any other stored value, including "Y" or
				// null, displays as "Yes"; for example a stored "n" gives "No" and a null gives
				// "Yes".
				if ("N".equalsIgnoreCase(approvalReqdFlag)) {
					systemDocumentForm.setApprovalReqdFlag("No");

				} else {
					systemDocumentForm.setApprovalReqdFlag("Yes");
				}
				systemDocumentForm.setApprovedBy(approvedBy);
				systemDocumentForm.setDocumentStatus(documentStatus);
				systemDocumentForm.setCreatedDateTime(createdDateTime);
				systemDocumentForm.setLastModifiedBy(lastModifiedBy);
				systemDocumentForm.setLastModifiedDateTime(lastModifiedDateTime);
				systemDocumentForm.setCreatedBy(createdBy);
				systemDocumentForm.setSystemDocObject(projectDocObject);
				systemDocumentForm.setApprovalDateTime(aprovalDateTime);
				systemDocumentForm.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}
			if (systemDocumentForm == null) {
				throw new DaoException("unable to retrieve system document for project " + sysDocId);
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Adding a Project", sqlException);
			throw new DaoException("unable to retrieve project document for project " + sysDocId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDocumentForm;

	}

	/**
	 * Adds an environment with no uploaded file. It passes null bytes and an empty file name, and
	 * the delegate then stores no blob. Any exception, including DaoException, is logged and
	 * replaced by a new RequestStatus with its default fields.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm systemenvironment) throws DaoException 

	{
		try
		{

			byte[] data = null;
			String fileName = "";
			return addSystemEnvironment(systemenvironment,data,fileName);
		}catch(Exception exception)
		{
			logger.error("Exception Occured during Method addSystemEnvironment ", exception);
			return new RequestStatus();
		}
	}

		/**
		 * Links an environment to a data source id and sets the external profile flag. The flag is
		 * bound as 1 or 0, and the environment id as its decimal string. On success, the
		 * environment id goes into both the user object (as an Integer) and the id string.
		 */
		public RequestStatus saveExternalProfileId(int environmentId,int dataSourceId, boolean externalProfileFlag)
		{
			RequestStatus reqStatus = new RequestStatus<>();
			PreparedStatement pstm = null;
			Connection con = null;
			try
			{
				con = ADSConnectionPool.getConnection();
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.saveexternalsourceid"));
				pstm.setInt(1, dataSourceId);
				// Maps the boolean to the integer column value: true becomes 1 and false becomes
				// 0.
				pstm.setInt(2, externalProfileFlag ? 1 : 0);
				pstm.setString(3, String.valueOf(environmentId));
		        // The update count is not examined, so success means only that the statement ran
		        // without an exception.
		        pstm.executeUpdate();
		        reqStatus.setRequestSuccess(true);
		        reqStatus.setUserObject(environmentId);
		        reqStatus.setId(String.valueOf(environmentId));
			}
			catch (Exception e)
			{
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("Failed to save external profile id.");
				logger.error("Exception Occured during Method saveExternalProfileId ", e);
				return reqStatus;
			}
			finally
			{
				ADSConnectionPool.release(null, pstm, con);
			}
			return reqStatus;
		}

	/**
	 * Delegates to the full version with isCloned false and a clone source id of -1.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm systemenvironment,byte[] docData,String fileName) throws DaoException {

		return addSystemEnvironment(systemenvironment,docData,fileName,false,-1);
	}
	/**
	 * Creates an environment row. First it checks the license (failure gives status 500) and then
	 * rejects a name already used in the same system. Otherwise it inserts the row and reads back
	 * the generated SCE_ID. On success it writes the sensitive-data-indicator associations,
	 * assigns the creating user, and fires the ON_CREATE workflow trigger for non-drafts. SQL
	 * errors give a failed status -100. Runtime errors such as NumberFormatException propagate.
	 */
	public RequestStatus addSystemEnvironment(SystemEnvironmentForm systemenvironment,byte[] docData,String fileName,Boolean isCloned, int clonendFromSceId) throws DaoException {
		RequestStatus reqStatus = new RequestStatus<>();
		// The license limit is checked before any connection is opened. Its status number 500 lets
		// callers tell it apart from the -100 used for SQL failures.
		if(!ApplicationUtil.canCreateSMEnvironment()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String systemId = systemenvironment.getSystemId();
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();
			// SDIHelper, built with this DAO's userDetails, parses the JSON list of sensitive data
			// indicators. The size of the parsed list sets the stored SDI flag, and its entries
			// become association rows after the insert.
			SDIHelper sdiHelper = new SDIHelper(userDetails);
   		    List<SDIAssociation> sdiList;
   		    sdiList = sdiHelper.getSDIListByJSONString(systemenvironment.getSensitiveDataIndicatorList());
			String sysEnvironmentType = systemenvironment.getSysEnvironmentType();
			String sysEnvironmentName = systemenvironment.getSysEnvironmentName();
			String systemid = systemenvironment.getSystemId();
			String systemName = systemenvironment.getSystemName();
			String serverPlatForm = systemenvironment.getServerPlatForm();
			String serverOSVersion = systemenvironment.getServerOSVersion();
			String specialApprovalContvyInstructions = systemenvironment.getSpecialApprovalContvyInstructions();
			String createdBy = systemenvironment.getCreatedBy();
			String lastModifiedBy = createdBy;
			String ipAddress = systemenvironment.getIpAddress();
			String port = systemenvironment.getPort();
			String DBMSName = systemenvironment.getDBMSName();
			String DBMSInstanceSchema = systemenvironment.getDBMSInstanceSchema();
			String envIntendedUseDescr = systemenvironment.getEnvIntendedUseDescr();
			String environmentNotes = systemenvironment.getEnvironmentNotes();
			String userName = systemenvironment.getUserName();
			String password = systemenvironment.getSecretCode();
			String dataBaseType = systemenvironment.getDataBaseType();
			String url = systemenvironment.getUrl();
			String driverName = systemenvironment.getDriverName();
			String dbDomain = systemenvironment.getDbDomain();
			String fileManagementType = systemenvironment.getFileMgtSysType();
			String fileLocation = systemenvironment.getFileLocation();

			String partitions = systemenvironment.getNoOfPartitions();
			String maxconn = systemenvironment.getMaxNoOfConnections();
			String minconn = systemenvironment.getMinNoOfConnections();
			
			String dbOptions = systemenvironment.getDatabaseOptions();
			String dbPoolType = systemenvironment.getConnectionPoolType();
			int draft = systemenvironment.getDraft(); 
			String sdiFlag = systemenvironment.isSdiFlag() ? "Y": "N";
            // These getter calls keep nothing. The trim call requires getSdiDescription to be
            // non-null, or a NullPointerException ends the method.
            systemenvironment.getSdiDescription().trim();
            systemenvironment.getSdiClassificationId();
            systemenvironment.getSdiClassificationName();
			boolean isRsaKeyPair = systemenvironment.isIsRsaKeyPairFlag();  
            // Reverses XML escaping on the business entity type, so "&amp;" becomes "&". When the
            // result is null or empty, the insert falls back to the name that
            // BusinessEntityTypeDao derives from the database type.
            String businessEntityType = StringEscapeUtils.unescapeXml(systemenvironment.getBusinessEntityType());
			String prodEnvName = "";
			// The production environment name is kept unless it is "-1" or the literal string
			// "null", which both become "". A real null from the form passes through unchanged as
			// null.
			if (!("-1".equals(systemenvironment.getProdEnvName()) || "null".equals(systemenvironment.getProdEnvName())))
			{
				prodEnvName = systemenvironment.getProdEnvName();
			}
			
			String prodSystemName = systemenvironment.getProdSystemName();
			String prodSystemId = null;
			// "-1", "", null and the literal "null" all mean no production system. A value
			// containing a colon is read as id:name, so "17:Warehouse" gives id "17" and name
			// "Warehouse". Only the second piece is used as the name, so "1:a:b" gives "a".
			if ("-1".equals(prodSystemName) || "".equals(prodSystemName) || prodSystemName == null || "null".equals(prodSystemName)) {
				prodSystemName = null;
			} else {
				// Without a colon, prodSystemId stays null and the name is kept only if
				// SystemDetailsDao finds an id for systemName, the environment's own system name.
				if (prodSystemName.contains(":")) {
					String[] tokens = prodSystemName.split(":");
					prodSystemName = tokens[1];
					prodSystemId = tokens[0];
				} else {
					SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
					String sysId = systemDetailsDao.getSystemId(systemName);
					if (sysId == null) {
						prodSystemName = null;

					}
				}
			}
			Timestamp timeStamp = commonDao.getDateTime();

			String dataFileName = fileName;
			byte[] data = docData;

			// An empty file name discards any bytes passed in, so a null blob is bound even when
			// docData is non-null.
			if ("".equals(dataFileName)) {
				data = null;
			}
			
			String	systemNumber = systemenvironment.getSystemNumber();
			String  client=  systemenvironment.getClient();
			String	destination= systemenvironment.getDestination();
			// Null version and version label are stored as empty strings rather than SQL nulls.
			String version = systemenvironment.getVersion() == null ? "" : systemenvironment.getVersion();
			String versionLabel = systemenvironment.getVersionLabel() == null ? "" : systemenvironment.getVersionLabel();
			int dataProfileScoreId = systemenvironment.getDataProfileScoreId();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysconenvwhrenamesid"));
			pstm.setString(1, sysEnvironmentName);
			pstm.setString(2, systemid);
			rs = pstm.executeQuery();
			int pos = 0;
			// A row back from the name-and-system lookup means the environment name is taken. The
			// method reports that without inserting anything.
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusMessage("System Environment Name already exists " + sysEnvironmentName);
			} else {
				// The lookup statement is released before the variable is reused. Its result set
				// is replaced later by the generated-keys result set.
				ADSConnectionPool.release(pstm);
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.instsysconenvvalues"),new String[]{"SCE_ID"});
				// The position counter is advanced before every bind, so the order of these calls
				// must match the insert SQL's placeholders exactly. Each branch below binds the
				// same number of values so that later positions stay aligned.
				pos++;
				pstm.setString(pos, sysEnvironmentType);
				pos++;
				pstm.setString(pos, sysEnvironmentName);
				pos++;
				pstm.setString(pos, systemid);
				pos++;
				pstm.setString(pos, systemName);
				pos++;
				pstm.setString(pos, serverPlatForm);
				pos++;
				pstm.setString(pos, serverOSVersion);
				pos++;
				pstm.setString(pos, specialApprovalContvyInstructions);
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, lastModifiedBy);
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, createdBy);
				pos++;
				pstm.setString(pos, ipAddress);
				pos++;
				pstm.setString(pos, port);
				pos++;
				pstm.setString(pos, DBMSName);
				pos++;
				pstm.setString(pos, DBMSInstanceSchema);
				pos++;
				pstm.setString(pos, envIntendedUseDescr);
				pos++;
				pstm.setString(pos, environmentNotes);
				pos++;
				pstm.setString(pos, userName);
				pos++;
				pstm.setString(pos, password);
				pos++;
				pstm.setString(pos, dataBaseType);
				pos++;
				pstm.setString(pos, url);
				pos++;
				pstm.setString(pos, driverName);
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, createdBy);
				pos++;
				pstm.setString(pos, dbDomain);
				// For SAP environments the file name column gets the SAP csv value instead of
				// dataFileName. The bytes bound next are the same in both cases. getDataBaseType
				// must be non-null here.
				if(systemenvironment.getDataBaseType().equalsIgnoreCase("sap"))
				{
					pos++;
					pstm.setString(pos, systemenvironment.getSapcsvfile());
				}
				else
				{
					pos++;
					pstm.setString(pos, dataFileName);
				}
				pos++;
				// Bound as null when the file name was empty, as set earlier in this method.
				pstm.setBytes(pos, data);
				pos++;
				pstm.setString(pos, "Y");
				pos++;
				pstm.setString(pos, fileManagementType);
				pos++;
				pstm.setString(pos, fileLocation);
				pos++;
				pstm.setString(pos, prodSystemId);
				pos++;
				pstm.setString(pos, prodSystemName);
				pos++;
				pstm.setString(pos, prodEnvName);
				pos++;
				pstm.setString(pos, systemNumber);
				pos++;
				pstm.setString(pos, client);
				pos++;
				pstm.setString(pos, destination);
				pos++;
				pstm.setString(pos, systemenvironment.getFieldDelimiter());
				pos++;
				pstm.setString(pos, systemenvironment.getRowDelimiter());
				pos++;
				pstm.setString(pos, systemenvironment.getSapManualTables());
				// When all three pool values are non-null, an empty string is stored as 0 and any
				// other value is parsed. For example, max "10", min "" and partitions "4" give 10,
				// 0 and 4. If any of the three is null, the defaults 5, 1 and 1 are used instead.
				// A non-numeric value throws NumberFormatException.
				if (maxconn != null && minconn != null && partitions != null) {
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(maxconn) ? "0" : maxconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(minconn) ? "0" : minconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(partitions) ? "0" : partitions));
				} else {
					pos++;
					pstm.setInt(pos, 5);
					pos++;
					pstm.setInt(pos, 1);
					pos++;
					pstm.setInt(pos, 1);
				}
				pos++;
				// An empty data steward name is stored as null. getDataStewardName must be
				// non-null, because equalsIgnoreCase is called on it.
				pstm.setString(pos, systemenvironment.getDataStewardName().equalsIgnoreCase("") ? null : systemenvironment.getDataStewardName());
				pos++;
				pstm.setString(pos, systemenvironment.isDataStewardChecked() ? "Y" : "N");	
				pos++;
				pstm.setString(pos, dbOptions);
				pos++;
				pstm.setString(pos, dbPoolType);	
				pos++;
				pstm.setString(pos, version);
				pos++;
				pstm.setString(pos, versionLabel);
				pos++;
				// A zero or negative SSH port is replaced by 22, so 0 is stored as 22 and 2222 is
				// kept.
				pstm.setInt(pos, systemenvironment.getSshPort() <= 0 ? 22 : systemenvironment.getSshPort());
				pos++;
				pstm.setString(pos, systemenvironment.getAuthenticationType() != null ? systemenvironment.getAuthenticationType().trim() : null);
				pos++;
				pstm.setString(pos, systemenvironment.getKerberosPrincipal() != null ? systemenvironment.getKerberosPrincipal().trim() : null);	
				pos++;
				// Drafts are always stored with visibility 0. Non-drafts use the visibility sent
				// by the form.
				pstm.setInt(pos, ((draft == 1) ? 0 : systemenvironment.getVisibility()));
				pos++;
				pstm.setInt(pos, dataProfileScoreId);
				pos++;
				pstm.setInt(pos, draft);
				pos++;
				// The SDI flag is "Y" whenever the parsed indicator list has entries. It is
				// derived from the list, not from the form's sdi flag.
				pstm.setString(pos, sdiList.size() > 0 ? "Y" : "N");
				pos++;
				pstm.setString(pos, null);
				pos++;
				pstm.setString(pos, null);
				pos++;
				pstm.setInt(pos, isRsaKeyPair ? 1 : 0);
				pos++;
				pstm.setString(pos, businessEntityType != null && !businessEntityType.isEmpty() ? businessEntityType : BusinessEntityTypeDao.getBusinessEntityTypeName(dataBaseType));
				int i = pstm.executeUpdate();
				// The generated-keys result set now becomes rs, so the finally block releases it
				// together with the insert statement and the connection.
				rs = pstm.getGeneratedKeys();
				int sce_id = 0;
				// If the driver returns no key, sce_id stays 0 and no user object is set.
				if(rs.next()) {
					sce_id = rs.getInt(1);
					reqStatus.setUserObject(sce_id);
				}
				// On success, the associations are written on the same connection with the new id
				// and the SM_ENVIRONMENT object type. The creator is then assigned to the
				// "SM_ENVIRONMENT" object, and the id is returned in the status.
				if (i > 0)
				{
					SDIAssociationsDao sdiAso = new SDIAssociationsDao();
 			       sdiAso.insertorUpdateSDIAssociation(sce_id, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), sdiList, con,true);
			       ApplicationUtil.assignUserOnCreation("SM_ENVIRONMENT", String.valueOf(sce_id), userDetails);
					
					reqStatus.setRequestSuccess(true);
					reqStatus.setId(String.valueOf(sce_id));
					// Only saved environments (draft == 0) fire the ON_CREATE workflow trigger. A
					// draft is created without triggering workflow.
					if(draft == 0) {
						TriggerUtil.onTrigger(sce_id, ApplicationUtil.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					}

				} else
				{
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusNumber(-100);
					reqStatus.setStatusMessage("Create failed!");
				}
			}
		} catch (SQLException sqlException)
		{
			// SQL failures from the lookup, the insert, the key read or anything else in this try
			// are reported as status -100 after logging.
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addSystemEnvironment "+systemId), sqlException);
			return reqStatus;
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Edits an environment without uploading a file by delegating with null bytes and an empty
	 * name. Any exception, including the DaoException for a zero-row update, is swallowed and
	 * becomes false.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm systemenvironment, String oldSysEnvName)
			throws DaoException
	{
		try
		{
			byte[] data = null;
			String fileName = "";
			return editSystemEnvironment(systemenvironment,oldSysEnvName,data,fileName);
		} catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Updates an environment matched by system id, old name and SCE id. It builds one of two
	 * UPDATE statements and turns autocommit off. If the name changed, it runs updateSysEnvName on
	 * the same connection. It then executes the update, rewrites the SDI associations, commits,
	 * and syncs lineage. It returns false when the rename fails or the update hits an SQL error,
	 * after rolling back. A zero-row update rolls back and throws DaoException.
	 */
	public boolean editSystemEnvironment(SystemEnvironmentForm systemenvironment, String oldSysEnvName, byte[] docData, String fileName)
			throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		String systemId = systemenvironment.getSystemId();
		CommonDao commonDao = new CommonDao();
		int pos = 0;
		int i = 0;
		try
		{
			String sysEnvName = systemenvironment.getSysEnvironmentName();
			String sysEnvironmentType = systemenvironment.getSysEnvironmentType();
			SDIHelper sdiHelper = new SDIHelper(userDetails);
   		    List<SDIAssociation> sdiList;
   		    sdiList = sdiHelper.getSDIListByJSONString(systemenvironment.getSensitiveDataIndicatorList());
			String serverPlatForm = systemenvironment.getServerPlatForm();
			String serverOSVersion = systemenvironment.getServerOSVersion();
			String lastModifiedBy = systemenvironment.getLastModifiedBy();
			String specialApprovalContvyInstructions = systemenvironment.getSpecialApprovalContvyInstructions();
			String ipAddress = systemenvironment.getIpAddress();
			String port = systemenvironment.getPort();
			String DBMSName = systemenvironment.getDBMSName();
			String DBMSInstanceSchema = systemenvironment.getDBMSInstanceSchema();
			String envIntendedUseDescr = systemenvironment.getEnvIntendedUseDescr();
			String environmentNotes = systemenvironment.getEnvironmentNotes();
			String userName = systemenvironment.getUserName();
			String dataBaseType = systemenvironment.getDataBaseType();
			String url = systemenvironment.getUrl();
			String driverName = systemenvironment.getDriverName();
			String dbDomain = systemenvironment.getDbDomain();
			String prodSystemId = null;
			int keyPairFlag = systemenvironment.isIsRsaKeyPairFlag() ? 1 : 0; 
			String fileManagementType = systemenvironment.getFileMgtSysType();
			String fileLocation = systemenvironment.getFileLocation();
			String prodSystemName = systemenvironment.getProdSystemName();
			String prodEnvName;
			String noofpartitions = systemenvironment.getNoOfPartitions();
			String minnoofconn = systemenvironment.getMinNoOfConnections();
			String maxnoofconn = systemenvironment.getMaxNoOfConnections();
			// The data steward "" becomes null, and the for-children flag becomes "Y" or "N".
			// Authentication type and Kerberos principal are trimmed when present, and the SDI
			// flag follows the size of the parsed indicator list.
			String dataStewardName = ("".equals(systemenvironment.getDataStewardName()) ? null : systemenvironment.getDataStewardName());
			String dataStewardForChilds = (systemenvironment.isDataStewardChecked() ? "Y" : "N");
			String authenticationType = (systemenvironment.getAuthenticationType() == null ? null : systemenvironment.getAuthenticationType().trim());
			String kerberosPrincipal = (systemenvironment.getKerberosPrincipal() == null ? null : systemenvironment.getKerberosPrincipal().trim());
			String sdiFlag = (sdiList.size() > 0 ?"Y":"N" );

			// The same SSH port rule as on insert: zero or below becomes 22.
			int sshPort = systemenvironment.getSshPort() <= 0 ? 22 : systemenvironment.getSshPort();

			// Any production system value other than "", null, "-1" or "null" must contain a
			// colon, because it is split as id:name with no lookup fallback. "17:Warehouse" gives
			// id "17" and name "Warehouse".
			if (!("".equals(prodSystemName) || prodSystemName==null || prodSystemName.equals("-1")|| "null".equals(prodSystemName)))
			{
				String[] tokens = prodSystemName.split(":");
				prodSystemName = tokens[1];
				prodSystemId = tokens[0];
				// Only the literal "null" is cleared to "" here. Any other production environment
				// value, including "-1", is stored as sent.
				prodEnvName = ("null".equals(systemenvironment.getProdEnvName())) ? ""
						: systemenvironment.getProdEnvName();
			}
			else
			{
				prodSystemName = null;
				prodEnvName = "";
			}
			Timestamp timeStamp = commonDao.getDateTime();

			byte[] data = docData;
			// As on insert, an empty file name drops the bytes so a null blob is bound.
			if ("".equals(fileName))
			{
				data = null;
			}
			String dataFileName = fileName;
			String	systemNumber = systemenvironment.getSystemNumber();
			String  client=  systemenvironment.getClient();
			String	destination= systemenvironment.getDestination();
			String dbOptions = systemenvironment.getDatabaseOptions();
			String dbPoolType = systemenvironment.getConnectionPoolType();
			String version = systemenvironment.getVersion() == null ? "" : systemenvironment.getVersion();
			String versionLabel = systemenvironment.getVersionLabel() == null ? "" : systemenvironment.getVersionLabel();
			String changedDescription = systemenvironment.getChangeDescription() == null ? "" : systemenvironment.getChangeDescription();
			int dataProfileScoreId = systemenvironment.getDataProfileScoreId();
			int draft = systemenvironment.getDraft();
			boolean dataQualitySyncEnabled = systemenvironment.isDataQualitySyncEnabled();
			String businessEntityType = StringEscapeUtils.unescapeXml(systemenvironment.getBusinessEntityType());
			con = ADSConnectionPool.getConnection();
			// the rename and the update run in one transaction so they can be rolled back together
			con.setAutoCommit(false);
			// The full statement is chosen when either a data file name or an SAP csv file name is
			// non-empty. Otherwise the statement without file columns runs. getDataBaseType must
			// be non-null in the full branch.
			if ((dataFileName != null && !dataFileName.equalsIgnoreCase(""))	|| (systemenvironment.getSapcsvfile() != null
					&& !systemenvironment.getSapcsvfile().equalsIgnoreCase("")))
			{
				pstm = con.prepareStatement(QueryReader
						.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updatesysconenv"));

				pos++;
				pstm.setString(pos, sysEnvName);
				pos++;
				pstm.setString(pos, sysEnvironmentType);
				pos++;
				pstm.setString(pos, serverPlatForm);
				pos++;
				pstm.setString(pos, serverOSVersion);
				pos++;
				pstm.setString(pos, lastModifiedBy);
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, specialApprovalContvyInstructions);
				pos++;
				pstm.setString(pos, ipAddress);
				pos++;
				pstm.setString(pos, port);
				pos++;
				pstm.setString(pos, DBMSName);
				pos++;
				pstm.setString(pos, DBMSInstanceSchema);
				pos++;
				pstm.setString(pos, envIntendedUseDescr);
				pos++;
				pstm.setString(pos, environmentNotes);
				pos++;
				pstm.setString(pos, userName);
				pos++;
				pstm.setString(pos, dataBaseType);
				pos++;
				pstm.setString(pos, url);
				pos++;
				pstm.setString(pos, driverName);
                pos++;
				pstm.setString(pos, dbDomain);
				if(systemenvironment.getDataBaseType().equalsIgnoreCase("sap"))
				{
					pos++;
					pstm.setString(pos, systemenvironment.getSapcsvfile());
				}
				else 
				{
					pos++;
					pstm.setString(pos, dataFileName);
				}
				pos++;
				pstm.setBytes(pos, data);
				pos++;
				pstm.setString(pos, fileManagementType);
				pos++;
				pstm.setString(pos, fileLocation);
				pos++;
				pstm.setString(pos,businessEntityType!=null&&!businessEntityType.isEmpty()?businessEntityType:BusinessEntityTypeDao.getBusinessEntityTypeName(dataBaseType));
				pos++;
				pstm.setString(pos, prodEnvName);
				pos++;
				pstm.setString(pos, prodSystemName);
				pos++;
				pstm.setString(pos, prodSystemId);
				pos++;
				pstm.setString(pos, systemNumber);
				pos++;
				pstm.setString(pos, client);
				pos++;
				pstm.setString(pos, destination);
				pos++;
				pstm.setString(pos, systemenvironment.getFieldDelimiter());
				pos++;
				pstm.setString(pos, systemenvironment.getSapManualTables());
				pos++;
				pstm.setString(pos, systemenvironment.getRowDelimiter());
				// Unlike the insert defaults of 5, 1 and 1, an edit with any pool value missing
				// stores 0 for all three. Empty strings also map to 0.
				if (maxnoofconn != null && minnoofconn != null && noofpartitions != null) {
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(maxnoofconn) ? "0" : maxnoofconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(minnoofconn) ? "0" : minnoofconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(noofpartitions) ? "0" : noofpartitions));
				} else {
					pos++;
					pstm.setInt(pos, 0);
					pos++;
					pstm.setInt(pos, 0);
					pos++;
					pstm.setInt(pos, 0);
				}
				// Only this file branch binds the modification timestamp a second time here, after
				// the pool sizes, and it binds no key-pair flag. The no-file branch omits this
				// timestamp and binds keyPairFlag just before the WHERE values. The two SQL texts
				// therefore have different placeholder layouts.
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setInt(pos, sshPort);
				pos++;
				pstm.setString(pos, (authenticationType != null ? authenticationType.trim() : authenticationType));
				pos++;
				pstm.setString(pos, (kerberosPrincipal != null ? kerberosPrincipal.trim() : kerberosPrincipal));
				pos++;
				pstm.setString(pos, dataStewardName);
				pos++;
				pstm.setString(pos, dataStewardForChilds);	
				pos++;
				pstm.setString(pos, dbOptions);
				pos++;
				pstm.setString(pos, dbPoolType);	
				pos++;
				pstm.setString(pos, version);
				pos++;
				pstm.setString(pos, versionLabel);
				pos++;
				pstm.setString(pos, changedDescription);
				pos++;
				pstm.setInt(pos, dataProfileScoreId);
				pos++;
				pstm.setInt(pos, draft);
				pos++;
				pstm.setString(pos, sdiFlag);
				pos++;
				pstm.setString(pos, null);
				pos++;
				pstm.setString(pos, null);
				pos++;
				// The WHERE values are the system id, the old environment name and the SCE id. The
				// row is found under its old name, and the new name is written in the same
				// statement.
				pstm.setString(pos, systemId);
				pos++;
				pstm.setString(pos, oldSysEnvName);
				pos++;
				pstm.setInt(pos, systemenvironment.getSce_id());
			}
			else
			{
				// Chosen when no data file and no SAP csv file accompany the edit. This statement
				// binds no file name, file bytes or SAP csv value.
				pstm = con
						.prepareStatement(QueryReader
								.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updatesysconenvntdatafile"));

				pos++;
				pstm.setString(pos, sysEnvName);
				pos++;
				pstm.setString(pos, sysEnvironmentType);
				pos++;
				pstm.setString(pos, serverPlatForm);
				pos++;
				pstm.setString(pos, serverOSVersion);
				pos++;
				pstm.setString(pos, lastModifiedBy);
				pos++;
				pstm.setTimestamp(pos, timeStamp);
				pos++;
				pstm.setString(pos, specialApprovalContvyInstructions);
				pos++;
				pstm.setString(pos, ipAddress);
				pos++;
				pstm.setString(pos, port);
				pos++;
				pstm.setString(pos, DBMSName);
				pos++;
				pstm.setString(pos, DBMSInstanceSchema);
				pos++;
				pstm.setString(pos, envIntendedUseDescr);
				pos++;
				pstm.setString(pos, environmentNotes);
				pos++;
				pstm.setString(pos, userName);
				pos++;
				pstm.setString(pos, dataBaseType);
				pos++;
				pstm.setString(pos, url);
				pos++;
				pstm.setString(pos, driverName);
				pos++;
				pstm.setString(pos, dbDomain);
				pos++;
				pstm.setString(pos, fileManagementType);
				pos++;
				pstm.setString(pos, fileLocation);
				pos++;
				pstm.setString(pos,businessEntityType!=null&&!businessEntityType.isEmpty()?businessEntityType:BusinessEntityTypeDao.getBusinessEntityTypeName(dataBaseType));
				pos++;
				pstm.setString(pos, prodEnvName);
				pos++;
				pstm.setString(pos, prodSystemName);
				pos++;
				pstm.setString(pos, prodSystemId);
				pos++;
				pstm.setString(pos, systemNumber);
				pos++;
				pstm.setString(pos, client);
				pos++;
				pstm.setString(pos, destination);
				pos++;
				pstm.setString(pos, systemenvironment.getFieldDelimiter());
				pos++;
				pstm.setString(pos, systemenvironment.getSapManualTables());
				pos++;
				pstm.setString(pos, systemenvironment.getRowDelimiter());
				if (maxnoofconn != null && minnoofconn != null && noofpartitions != null) {
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(maxnoofconn) ? "0" : maxnoofconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(minnoofconn) ? "0" : minnoofconn));
					pos++;
					pstm.setInt(pos, Integer.parseInt("".equalsIgnoreCase(noofpartitions) ? "0" : noofpartitions));
				} else {
					pos++;
					pstm.setInt(pos, 0);
					pos++;
					pstm.setInt(pos, 0);
					pos++;
					pstm.setInt(pos, 0);
				}
				pos++;
				pstm.setInt(pos, sshPort);
				pos++;
				pstm.setString(pos, (authenticationType != null ? authenticationType.trim() : authenticationType));
				pos++;
				pstm.setString(pos, (kerberosPrincipal != null ? kerberosPrincipal.trim() : kerberosPrincipal));	
				pos++;
				pstm.setString(pos, dataStewardName);
				pos++;
				pstm.setString(pos, dataStewardForChilds);	
				pos++;
				pstm.setString(pos, dbOptions);
				pos++;
				pstm.setString(pos, dbPoolType);	
				pos++;
				pstm.setString(pos, version);
				pos++;
				pstm.setString(pos, versionLabel);
				pos++;
				pstm.setString(pos, changedDescription);
				pos++;
				pstm.setInt(pos, dataProfileScoreId);
				pos++;
				pstm.setInt(pos, draft);
				pos++;
				pstm.setString(pos, sdiFlag);
				pos++;
				pstm.setString(pos, null);
				pos++;
				pstm.setString(pos, null);
				pos++;
				// The RSA key-pair flag is bound only in this branch, as 1 or 0.
				pstm.setInt(pos, keyPairFlag);
				pos++;
				pstm.setString(pos, systemId);
				pos++;
				pstm.setString(pos, oldSysEnvName);
				pos++;
				pstm.setInt(pos, systemenvironment.getSce_id());
			}
			// A rename must first update every dependent table on the same connection, so that a
			// failure there rolls back before the environment row changes.
			boolean flag = true;
			if(!sysEnvName.equals(oldSysEnvName))
			{
				try
				{
					// updateSysEnvName rolls back the connection itself and returns false on an
					// SQL error. Any other exception it throws is rolled back here and also turns
					// into false.
					flag = updateSysEnvName(systemenvironment , sysEnvName, oldSysEnvName,con);
				}catch(Exception e)
				{
					con.rollback();
					flag = false;
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironment "+systemId), e);
				}
			}

			if(flag)
			{
				try
				{
					// The update runs only after a successful rename, or when the name is
					// unchanged. A zero count rolls back and throws DaoException, which neither
					// handler here catches, so it reaches the caller.
					i = pstm.executeUpdate();
					if (i <= 0)
					{
						con.rollback();
						throw new DaoException("documents is not updated in database for project " + systemId);
					}
					// The indicator associations are rewritten inside the same transaction, so
					// they commit or roll back together with the environment update.
					SDIAssociationsDao sdiAso = new SDIAssociationsDao();
				    sdiAso.insertorUpdateSDIAssociation(systemenvironment.getSce_id(), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), sdiList, con,true);
					con.commit();
					// Lineage is synchronised after the commit, outside the transaction.
					MappingLineageSync.syncLineage(0, null);
				}  catch (SQLException sQLException) {
					logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironment "+systemId),sQLException);
					con.rollback();
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		catch (SQLException sqlException)
		{
			// An SQLException raised before the update, for example while preparing a statement or
			// turning off autocommit, is logged and converted into DaoException.
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method editSystemEnvironment "+systemId), sqlException);
			throw new DaoException("Exception Occured during Method editSystemEnvironment "+systemId);
		}

		finally
		{
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Deletes one environment by system id and name. In order, it removes the environment's chat
	 * threads, then its indicator associations, then the environment row. Zero deleted rows raise
	 * DaoException. The system id must be numeric.
	 */
	public boolean deleteSystemEnvironment(String systemId, String sysEnvironmentName,Connection con,boolean useConnection) throws DaoException {

		PreparedStatement pstm = null;
		// The environment id is looked up before the try on a separately borrowed connection, so
		// this read is not part of the caller's transaction. It is null when no environment
		// matches.
		String envId = getSysEnvId(systemId, sysEnvironmentName);
		try {
			// The caller's connection is used only when useConnection is true and con is non-null.
			// Otherwise a pooled connection is taken and useConnection is forced to false, so the
			// finally block knows to release it. With the caller's connection, committing or
			// rolling back stays the caller's job.
			if(!useConnection || con == null)
			{
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			
			// Delete the chat messages
				ChatDAO chatDao = new ChatDAO();
				chatDao.deleteChatThreadByObjectId(getSysEnvId(systemId, sysEnvironmentName), AMMObjectTypes.SM_ENVIRONMENT_ID,con);
				pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.dltsysconenvwhrsidsename"));
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, sysEnvironmentName);
			// The associations are removed using the looked-up id before the already-prepared
			// delete statement executes.
			SDIAssociationsDao sDIAssociationsDao = new SDIAssociationsDao();
			sDIAssociationsDao.deleteSDIAssociationsOnEnvIdAndSystemId(envId, Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), con,true);
			int i = pstm.executeUpdate();
			if (i <= 0) {
				throw new DaoException("Environment is not deleted in database for system" + systemId);

			}
		}

		catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method deleteSystemEnvironment "+systemId), sqlException);

			throw new DaoException("Exception Occured during Method deleteSystemEnvironment "+systemId);

		} finally {

			// The statement is always closed. The connection is returned to the pool only when
			// this method borrowed it.
			ADSConnectionPool.release(pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
		return true;

	}

	/**
	 * Deletes an environment by numeric system id and environment id, using the same rule as above
	 * for borrowing or reusing a connection. No chat or association cleanup happens here. Zero
	 * rows raise DaoException.
	 */
	public boolean deleteSystemEnvByEnvId(String systemId, String envId, Connection con, boolean useConnection) throws DaoException {

		PreparedStatement pstm = null;
		try {
			if(!useConnection || con == null)
			{
				con = ADSConnectionPool.getConnection();
				useConnection = false;
			}
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.dltsysconenvwhrsidsenameenvid"));
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, envId);
			
			int i = pstm.executeUpdate();
			if (i <= 0) {
				throw new DaoException("Environment is not deleted in database for system" + systemId + "envId" + envId);
			}
		}

		catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method deleteSystemEnvByEnvId "+systemId+"envId"+envId), sqlException);

			throw new DaoException("Exception Occured during Method deleteSystemEnvByEnvId " + systemId + "envId" + envId);

		} finally {

			ADSConnectionPool.release(pstm);
			if(!useConnection)
			{
				ADSConnectionPool.release(con);
			}
		}
		return true;

	}

	/**
	 * Deletes every environment row matching the system id and name. It then bulk-deletes the
	 * indicator associations of all of them on one connection. Catching Exception means that a
	 * zero-row delete, as well as any other error, is rethrown as a new DaoException with a
	 * generic message.
	 */
	public boolean deleteAllSystemEnvironments(String systemId, String sysEnvironmentName)
			throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		try {
			SystemResourceDao systemresourcedao = new SystemResourceDao();
			// The matching ids are collected before the delete, because the rows are gone
			// afterwards and the bulk association cleanup still needs them.
			List<Integer> sysEnvIds = systemresourcedao.getSysEnvIds(systemId, sysEnvironmentName);
			con = ADSConnectionPool.getConnection();
			// Delete the chat messages
			ChatDAO chatDao = new ChatDAO();
			// Chat threads are removed only for the single id returned by getSysEnvId, which is
			// the first match.
			chatDao.deleteChatThreadByObjectId(getSysEnvId(systemId, sysEnvironmentName), AMMObjectTypes.SM_ENVIRONMENT_ID,con);
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.dltallsysconenvwhrsidsename"));
			pstm.setInt(1, Integer.parseInt(systemId));
			pstm.setString(2, sysEnvironmentName);
			int i = pstm.executeUpdate();
			if (i <= 0) {
				throw new DaoException("Environment is not deleted in database for system" + systemId);

			}
			// Association cleanup runs after the row delete succeeds, on the same connection.
			SDIAssociationsDao sadao =  new SDIAssociationsDao();
			sadao.deleteBulkSDIAssociations(sysEnvIds, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), con,true);
		}

		catch (Exception sqlException) {
			// This also catches the DaoException thrown for zero deleted rows, so the caller sees
			// the generic message here instead.
			logger.error("Exception Occured during Method deleteAllSystemEnvironments "+systemId, sqlException);

			throw new DaoException("Exception Occured during Method deleteAllSystemEnvironments " + systemId);

		} finally {

			ADSConnectionPool.release(null, pstm, con);
		}
		return true;

	}

	/**
	 * Returns SystemEnvironmentVO objects with only the environment name set, one per row, for the
	 * given system name. The list is empty when nothing matches.
	 */
	public List getAllEnvNames(String systemName) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		String sysEnvironmentName = null;
		List sysEnvList = new ArrayList();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvnamesysconenv"));
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				SystemEnvironmentVO systemEnvironment = new SystemEnvironmentVO();
				sysEnvironmentName = rs.getString("system_environment_name");
				systemEnvironment.setSysEnvironmentName(sysEnvironmentName);
				sysEnvList.add(systemEnvironment);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvNames "+systemName, sqlException);

			throw new DaoException("Exception Occured during Method getAllEnvNames " + systemName);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysEnvList;
	}

	/**
	 * Gets the system and environment names of all environments.
	 * 
	 * @return List Object
	 * @throws DaoException Thrown when doesn't get the environments from the database.
	 */
	public List<SystemEnvironmentVO> getAllEnvironmentDetails() throws DaoException
	{
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		List<SystemEnvironmentVO> sysEnvList = new ArrayList<>();
		SystemEnvironmentVO systemEnvironment = null;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltallsysenvnames"));
			rs = pstm.executeQuery();
			while (rs.next())
			{
				systemEnvironment = new SystemEnvironmentVO();
				systemEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
				systemEnvironment.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				sysEnvList.add(systemEnvironment);
			}
		}
		catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getAllEnvironmentDetails ", sqlException);
			throw new DaoException("Exception Occured during Method getAllEnvironmentDetails ");
		}
		finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return sysEnvList;
	}

	/**
	 * Returns the stored document object of the document matching both ids, or null when none
	 * matches. Both ids are bound as strings.
	 */
	public String getSystemDocURL(String sysId, String sysDocId) throws DaoException {

		PreparedStatement pstm = null;
		Connection con = null;
		String attachDoc = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsiddocid"));
			pstm.setString(1, sysId);
			pstm.setString(2, sysDocId);
			rs = pstm.executeQuery();
			// If several rows match, the last one's value is returned.
			while (rs.next()) {
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
			}

		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSystemDocURL "+sysId+" "+sysDocId, sqlException);

			throw new DaoException("Exception Occured during Method getSystemDocURL " + "forsystem Id:" + sysId
					+ "System Document Id:" + sysDocId);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return attachDoc;
	}

	/**
	 * Despite its name, this returns the SYSTEM_ID string for a system name. It is null when the
	 * name is unknown, and the last row wins if several match.
	 */
	public String getSystemName(String systemName) throws DaoException {
		PreparedStatement pstm = null;
		Connection con = null;
		String systemId = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysidfromsysdefdtls"));
			pstm.setString(1, systemName);
			rs = pstm.executeQuery();
			// Each row overwrites the previous value, so only the final row's id is returned.
			while (rs.next()) {
				systemId = rs.getString("SYSTEM_ID");
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during Method getSystemName "+systemName, sqlException);
			throw new DaoException("Exception Occured during Method getSystemName("+systemName+")");
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemId;
	}

	/**
	 * Streams a stored file for an environment straight into the HTTP response. The request
	 * parameter modelFileName equal to "Y" selects the model file; anything else selects the data
	 * file. Only the first matching row is sent, and nothing is written when no row matches. The
	 * output stream is flushed and closed here, and IOException propagates to the caller.
	 */
	public static void downloadDataFileXSD(String dataFileName, HttpServletRequest request, HttpServletResponse response) throws DaoException, IOException {
		PreparedStatement pstm = null;
		Connection con = null;
		ResultSet rs = null;
		try {
			String modelFileName = request.getParameter("modelFileName");
			con = ADSConnectionPool.getConnection();
			// Comparing with "Y".equals tolerates a missing parameter, which falls to the data
			// file branch.
			if("Y".equals(modelFileName)){
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvmodelfile"));
				pstm.setString(1, dataFileName);
				rs = pstm.executeQuery();
				
				if(rs.next())
				{
					// A null or empty model file name still streams the blob, under the fixed
					// attachment name "Empty File".
					if(StringUtils.isEmpty(rs.getString("MODEL_FILE_NAME")))
					{
						response.setContentType("application/octet-stream");
				        response.setHeader("Content-disposition","attachment;filename=Empty File");
				        OutputStream os = response.getOutputStream();
				        Blob b = rs.getBlob("MODEL_FILE");					
				        // Blob positions start at 1, so getBytes(1, length) reads the whole blob
				        // into memory. The length is cast to int, so content is limited to
				        // Integer.MAX_VALUE bytes.
				        os.write(b.getBytes(1, (int) b.length()));
						os.flush();
						os.close();
					}
					else
					{	    
						response.setContentType("application/octet-stream");	
						String fileName = rs.getString("MODEL_FILE_NAME");
						// FilenameUtils splits the stored name for TextUtil, so "orders.xsd" is
						// passed as base "orders" and extension "xsd".
						TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(fileName),FilenameUtils.getExtension(fileName));
						OutputStream os = response.getOutputStream();				
						Blob b = rs.getBlob("MODEL_FILE");					
						os.write(b.getBytes(1, (int) b.length()));
						os.flush();
						os.close();
					}
				}
			
			}
			else{
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysenvxsddatafile"));
				pstm.setString(1, dataFileName);
				rs = pstm.executeQuery();
				
				if(rs.next())
				{
					// In this branch only a null name triggers "Empty File". An empty-string name
					// goes to the named branch.
					if(rs.getString("DATA_FILE_NAME") == null)
					{
						response.setContentType("application/octet-stream");
				        response.setHeader("Content-disposition","attachment;filename=Empty File");
				        OutputStream os = response.getOutputStream();
				        Blob b = rs.getBlob("DATA_FILE");					
				        os.write(b.getBytes(1, (int) b.length()));
						os.flush();
						os.close();
					}
					else
					{	    
						response.setContentType("application/octet-stream");    
						// The file name is HTML-encoded with ESAPI inside the quoted header value,
						// so a name containing & is sent as &amp;.
						response.setHeader("Content-disposition","attachment;filename=\"" + ESAPI.encoder().encodeForHTML(rs.getString("DATA_FILE_NAME")) + "\"");
						OutputStream os = response.getOutputStream();				
						Blob b = rs.getBlob("DATA_FILE");					
						os.write(b.getBytes(1, (int) b.length()));
						os.flush();
						os.close();
					}
				}
			
			}

		} catch (SQLException sqlException) {
			
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method downloadDataFileXSD "+dataFileName), sqlException);
			throw new DaoException("Exception Occured during Method downloadDataFileXSD " + dataFileName);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}


	}


	/**
	 * Stores the data file name and bytes on the environment matched by name and numeric system
	 * id. A zero update count is not treated as an error.
	 */
	public void addXSDDataFile(SystemEnvironmentVO systemenvironment) throws DaoException
	{

		PreparedStatement pstm = null;
		Connection con = null;
		int result=0;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement((QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updtsysenvxsddatafile")));
			pstm.setString(1, systemenvironment.getDataFileName());
			pstm.setBytes(2, systemenvironment.getData());
			pstm.setString(3, systemenvironment.getSysEnvironmentName());
			pstm.setInt(4, Integer.parseInt(systemenvironment.getSystemId()));

			result = pstm.executeUpdate();
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addXSDDataFile "+systemenvironment.getDataFileName()), sqlException);
			throw new DaoException("Exception Occured during Method addXSDDataFile " + systemenvironment.getDataFileName());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}

	/**
	 * Stores the model file name and bytes on the environment matched by name and numeric system
	 * id, with the same zero-count rule as addXSDDataFile.
	 */
	public void addModelFile(SystemEnvironmentVO systemenvironment) throws DaoException
	{

		PreparedStatement pstm = null;
		Connection con = null;
		int result=0;
		try
		{
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement((QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.updtsysenvmodelfile")));
			pstm.setString(1, systemenvironment.getModelFileName());
			pstm.setBytes(2, systemenvironment.getModelFile());
			pstm.setString(3, systemenvironment.getSysEnvironmentName());
			pstm.setInt(4, Integer.parseInt(systemenvironment.getSystemId()));

			result = pstm.executeUpdate();
		}catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method addXSDDataFile "+systemenvironment.getDataFileName()), sqlException);
			throw new DaoException("Exception Occured during Method addXSDDataFile " + systemenvironment.getDataFileName());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
	}
	
	/**
	 * Returns two comma-joined flags. The first is "true" unless the first query finds a row, in
	 * which case it becomes "false". The second is "" unless the second query finds a row, in
	 * which case it becomes "false". No rows gives "true,"; both queries matching gives
	 * "false,false".
	 */
	public String isEnvironmentEligibleToDelete(String systemName, String sysEnvironmentName) throws DaoException
	{
		Connection con=null;
		PreparedStatement pstm=null;
		PreparedStatement pstm2=null;
		ResultSet rs = null;
		ResultSet rs2 = null;
		ResultSet rs3 = null;
		String prodFlag = "true";
		String specFlag = "";
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.isenveligibletodelete"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.isenveexistinspec"));
			pstm.setString(1, systemName);
			pstm.setString(2, sysEnvironmentName);
			rs = pstm.executeQuery();
			// Only the existence of a row matters; no column is read.
			if(rs.next())
			{
				prodFlag = "false";
			}
			// The second query takes the system and environment name pair twice, in the same
			// order.
			pstm2.setString(1, systemName);
			pstm2.setString(2, sysEnvironmentName);
			pstm2.setString(3, systemName);
			pstm2.setString(4, sysEnvironmentName);
			rs2 = pstm2.executeQuery();
			if(rs2.next())
			{
				specFlag = "false";
			}
		}
		catch (SQLException sqlException){
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method isEnvironmentEligibleForDelete with systemId "+systemName), sqlException);
			throw new DaoException("Exception Occured during Method isEnvironmentEligibleForDelete with systemId " + systemName);
		}
		finally
		{
			// The second statement pair is released without the connection, and the connection is
			// released last together with the first pair.
			ADSConnectionPool.release(rs2, pstm2);
			ADSConnectionPool.release(rs, pstm, con);
		}
		return prodFlag + "," + specFlag;
	}
	
	/**
	 * Builds a map from "SYSTEM`ENVIRONMENT" keys to "prodSystem`prodEnvironment`entityType"
	 * values. For example, "Sales ", "dev", "Core", "prod" and a null type give the key
	 * "SALES`DEV" and the value "Core`prod`". Later rows overwrite earlier ones with the same key.
	 * The system, environment and production names must be non-null, because each is trimmed.
	 */
	public HashMap<String, String> getAllProdEnvDetails() throws DaoException
	{
		HashMap<String, String> prodEnvDetails = new HashMap<>();
		Connection con=null;
		ResultSet rs = null;
		PreparedStatement pstm=null;
		String sysName = "";
		String sysEnvName = "";
		String prodSysName = "";
		String prodEnvName = "";
		String busEntityType="";
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectallenvswithprod"));
			rs=pstm.executeQuery();
			while(rs.next())
			{
				sysName = rs.getString("SYSTEM_NAME");
				sysEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				prodSysName = rs.getString("PROD_SYSTEM_NAME");
				prodEnvName = rs.getString("PROD_ENVIRONMENT_NAME");
				// A null or empty business entity type becomes "", which leaves a trailing
				// separator in the value.
				busEntityType = ApplicationUtil.isNullOrEmpty(rs.getString("BUSINESS_ENTITY_TYPE"))?"":rs.getString("BUSINESS_ENTITY_TYPE");
				// Keys are trimmed and upper-cased, so lookups must use the same normalisation.
				// Values keep their original case.
				prodEnvDetails.put(sysName.trim().toUpperCase() + "`" + sysEnvName.trim().toUpperCase(), prodSysName.trim() + "`" + prodEnvName.trim()+"`"+busEntityType.trim());
			}
		}
		catch(SQLException sqlException)
		{
			logger.error(sqlException.getMessage());
			throw new DaoException("Exception Occured during Method getAllProdEnvDetails ");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return prodEnvDetails;
	}
	/**
	 * Returns the SCE_ID of the first environment matching the system id and name as a string, or
	 * null when none matches.
	 */
	public String getSysEnvId(String systemId, String sysEnvironmentName) throws DaoException
	{
		Connection con=null;
		ResultSet rs = null;
		PreparedStatement pstm=null;
		String sysEnvId = null;
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectsysenvidbysysidenvname"));
			pstm.setString(1, systemId);
			pstm.setString(2, sysEnvironmentName);
			rs=pstm.executeQuery();
			if(rs.next())
			{
				sysEnvId = rs.getString("SCE_ID");				
			}
		}
		catch(SQLException sqlException)
		{
			logger.error(sqlException.getMessage());
			throw new DaoException("Exception Occured during Method getAllProdEnvDetails ");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return sysEnvId;
	}
	
	/**
	 * Returns the SCE_IDs of every environment matching the system id and name. The list is empty
	 * when none match.
	 */
	public List<Integer> getSysEnvIds(String systemId, String sysEnvironmentName) throws DaoException
	{
		Connection con=null;
		ResultSet rs = null;
		PreparedStatement pstm=null;
		List<Integer> enviIds = new ArrayList<>();
		try
		{
			con=ADSConnectionPool.getConnection();
			pstm=con.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.selectallsysenvidbysysidenvname"));
			pstm.setString(1, systemId);
			pstm.setString(2, sysEnvironmentName);
			rs=pstm.executeQuery();
			while(rs.next())
			{
				enviIds.add(rs.getInt("SCE_ID"));				
			}
		}
		catch(SQLException sqlException)
		{
			logger.error(sqlException.getMessage());
			throw new DaoException("Exception Occured during Method getSysEnvIds ");
		}
		finally
		{
			ADSConnectionPool.release(rs, pstm, con);
		}
		return enviIds;
	}
	
	/**
	 * Collects the STM_ID values for a system and environment name. When useConnection is true and
	 * con is non-null, it reuses the caller's connection and leaves it open.
	 */
	public List<Integer> getAllActiveAndPassiveTableIds(String systemId, String sysEnvironmentName,Connection con, boolean useConnection) throws DaoException
	{
	   ResultSet rs = null;
	   PreparedStatement pstm = null;
	   List<Integer> tableIds = new ArrayList<>();
	   try
	   {
	      // Falls back to a pooled connection and clears useConnection, so the finally block
	      // releases only a connection borrowed here.
	      if(!useConnection || con == null)
		  {
		     useConnection = false;
		     con = ADSConnectionPool.getConnection();
		  }
		  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getalltableids"));
		  pstm.setString(1, systemId);
		  pstm.setString(2, sysEnvironmentName);
		  rs = pstm.executeQuery();
		  while(rs.next())
		  {
			  tableIds.add(rs.getInt("STM_ID"));				
		  }
	   }
	   catch(SQLException sqlException)
	   {
		   logger.error(sqlException.getMessage());
		   throw new DaoException("Exception Occured during Method getAllActiveAndPassiveTableIds ");
	   }
	   finally
	   {
		   // The result set and statement are always closed. The connection is released only when
		   // it was borrowed here.
		   ADSConnectionPool.release(rs, pstm);
		   if(!useConnection)
		   {
			   ADSConnectionPool.release(con);
		   }
	   }
	   return tableIds;
	}
	
	/**
	 * Collects STM_ID values for one environment id. It uses the same connection-sharing rule as
	 * getAllActiveAndPassiveTableIds.
	 */
	public List<Integer> getAllTableIdsByEnvId(String systemId, String sysEnvironmentName, String envId, Connection con, boolean useConnection) throws DaoException
	{
	   ResultSet rs = null;
       PreparedStatement pstm = null;
       List<Integer> tableIds = new ArrayList<>();
  	   try
  	   {
  	      if(!useConnection || con == null)
  		  {
  		     useConnection = false;
  		     con = ADSConnectionPool.getConnection();
  		  }
  		  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getalltableidsbyenvid"));
  		  // The parameter order is system id, environment id, then environment name. It differs
  		  // from the argument order of this method.
  		  pstm.setString(1, systemId);	
  		  pstm.setString(2, envId);
  		  pstm.setString(3, sysEnvironmentName);
  		  rs = pstm.executeQuery();
  		  while(rs.next())
  		  {
  			  tableIds.add(rs.getInt("STM_ID"));				
  		  }
  	   }
  	   catch(SQLException sqlException)
  	   {
  		   logger.error(sqlException.getMessage());
  		   throw new DaoException("Exception Occured during Method getAllTableIdsByEnvId ");
  	   }
  	   finally
  	   {
  		   ADSConnectionPool.release(rs, pstm);
  		   if(!useConnection)
  		   {
  			   ADSConnectionPool.release(con);
  		   }
  	   }
  	   return tableIds;
     }
	
	/**
	 * Collects STCM_ID values for a system and environment name. The caller's connection is shared
	 * when useConnection is true and con is non-null.
	 */
	public List<Integer> getAllActiveAndPassiveColumnIds(String systemId, String sysEnvironmentName,Connection con, boolean useConnection) throws DaoException
	{
	   ResultSet rs = null;
	   PreparedStatement pstm = null;
	   List<Integer> columnIds = new ArrayList<>();
	   try
	   {
	      if(!useConnection || con == null)
		  {
		     useConnection = false;
		     con = ADSConnectionPool.getConnection();
		  }
		  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getallcolumnids"));
		  pstm.setString(1, systemId);
		  pstm.setString(2, sysEnvironmentName);
		  rs = pstm.executeQuery();
		  while(rs.next())
		  {
			  columnIds.add(rs.getInt("STCM_ID"));				
		  }
	   }
	   catch(SQLException sqlException)
	   {
		   logger.error(sqlException.getMessage());
		   throw new DaoException("Exception Occured during Method getAllActiveAndPassiveColumnIds ");
	   }
	   finally
	   {
		   ADSConnectionPool.release(rs, pstm);
		   if(!useConnection)
		   {
			   ADSConnectionPool.release(con);
		   }
	   }
	   return columnIds;
	}
	
	/**
	 * Collects STCM_ID values for one environment id. Parameters are bound as system id,
	 * environment id, then name, and the connection-sharing rule is the same.
	 */
	public List<Integer> getAllColumnIdsByEnvId(String systemId, String sysEnvironmentName,String envId,Connection con, boolean useConnection) throws DaoException
	{
	   ResultSet rs = null;
	   PreparedStatement pstm = null;
	   List<Integer> columnIds = new ArrayList<>();
	   try
	   {
	      if(!useConnection || con == null)
		  {
		     useConnection = false;
		     con = ADSConnectionPool.getConnection();
		  }
		  pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getallcolumnidsbyenvid"));
		  pstm.setString(1, systemId);	
		  pstm.setString(2, envId);
		  pstm.setString(3, sysEnvironmentName);
		  rs = pstm.executeQuery();
		  while(rs.next())
		  {
			  columnIds.add(rs.getInt("STCM_ID"));				
		  }
	   }
	   catch(SQLException sqlException)
	   {
		   logger.error(sqlException.getMessage());
		   throw new DaoException("Exception Occured during Method getAllColumnIdsByEnvId ");
	   }
	   finally
	   {
		   ADSConnectionPool.release(rs, pstm);
		   if(!useConnection)
		   {
			   ADSConnectionPool.release(con);
		   }
	   }
	   return columnIds;
    }

	/**
	 * Carries an environment rename into dependent data on the caller's connection. The steps run
	 * in order: table metadata, column metadata, four mapping specification queries, a code value,
	 * csm map entries, the system connection environment, and two promotion tables. The first SQL
	 * error rolls back the caller's connection and returns false without running later steps.
	 * Nothing is committed here; the caller commits.
	 */
	public boolean updateSysEnvName(SystemEnvironmentForm systemenvironment , String sysEnvName , String oldSysEnvName,Connection con) throws SQLException
	{
		PreparedStatement pstm = null;
		boolean flag=true;
		int pos = 0;
		String systemId = systemenvironment.getSystemId();
		String systemName = systemenvironment.getSystemName();
		int sce_id = systemenvironment.getSce_id();
		try 
		{
			// Table metadata is matched by numeric system id and SCE id, not by the old name.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatesystemtablemetadata"));
			pstm.setString(1, sysEnvName);
			pstm.setInt(2, ApplicationUtil.parseInt(systemId));
			pstm.setInt(3, sce_id);
			pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			con.rollback();
			logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
			flag = false;
		}
		finally
		{
			ADSConnectionPool.release(pstm);
			if(!flag)
			{
				return flag;
			}
		}
		try
		{
			// Column metadata binds the system id twice before the SCE id.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatesystemtablecolumnsmetadata"));
			pstm.setString(1, sysEnvName);
			pstm.setInt(2,  ApplicationUtil.parseInt(systemId));
			pstm.setInt(3,  ApplicationUtil.parseInt(systemId));
			pstm.setInt(4, sce_id);
			pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			con.rollback();
			logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
			flag = false;
		}
		finally
		{
			ADSConnectionPool.release(pstm);
			if(!flag)
			{
				return flag;
			}
		}
		// The four mapping specification keys share one placeholder layout, so they run in a
		// single loop.
		String[] updateMappingSpecQueries =  {
				"com.ads.systemmanagerenv.updatemappingspecsrcenvs",
				"com.ads.systemmanagerenv.updatemappingspectgtenvs",
				"com.ads.systemmanagerenv.updatemappingspecbasesrcenvs",
				"com.ads.systemmanagerenv.updatemappingspecbasetgtenvs" 
    	};
		// One timestamp is read once and reused for all four mapping specification updates.
		Timestamp currentTimeStamp = CommonDao.getDateTime();
		
		for(String currentQuery : updateMappingSpecQueries)
		{
			try
			{
				pos = 0;
	        	pstm = con.prepareStatement(QueryReader.getDBQuery(currentQuery));
	        	// The new name and the timestamp are bound between two (system name, old name)
	        	// pairs. Any new query added to the array must use this six-placeholder layout.
	        	pstm.setString(++pos, systemName);
	        	pstm.setString(++pos, oldSysEnvName);
	        	pstm.setString(++pos, sysEnvName);
	        	pstm.setTimestamp(++pos, currentTimeStamp);
	        	pstm.setString(++pos, systemName);
	        	pstm.setString(++pos, oldSysEnvName);
	        	pstm.executeUpdate();
	        	ADSConnectionPool.release(pstm);
			}
			catch (SQLException sqlException)
			{
				con.rollback();
				logger.info("Exception occured with key: " + currentQuery);
				logger.error("Exception Occured during Method updateMappingSpecification ", sqlException);
				flag = false;
			}
			finally
			{
				ADSConnectionPool.release(pstm);
				if(!flag)
				{
					return flag;
				}
			}
		}
		
		try
		{
			// The code value update is matched only by the old environment name, with no system
			// filter.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updateCodeValue"));
			pstm.setString(1, sysEnvName);
			pstm.setString(2, oldSysEnvName);
			pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			con.rollback();
			logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
			flag = false;
		}
		finally
		{
			ADSConnectionPool.release(pstm);
			if(!flag)
			{
				return flag;
			}
		}

		try
		{
			// Like the code value step, the csm map update is matched by the old name alone.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatecsmmapsystemenvironments"));
			pstm.setString(1, sysEnvName);
			pstm.setString(2, oldSysEnvName);
			pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			con.rollback();
			logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
			flag = false;
		}
		finally
		{
			ADSConnectionPool.release(pstm);
			if(!flag)
			{
				return flag;
			}
		}

		try {
		// Renames the system connection environment row itself, matched by numeric system id and
		// old name.
		pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updateSysConSystemEnvName"));

		pstm.setString(1, sysEnvName);
		pstm.setInt(2, ApplicationUtil.parseInt(systemId));
		pstm.setString(3,oldSysEnvName);
		
		pstm.executeUpdate();
		
		}
		catch (SQLException sqlException) {
		con.rollback();
		logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
		flag = false;
		}
		finally {
		ADSConnectionPool.release(pstm);
		if(!flag)
			{
			return flag;
			}
		}
		try
		{
			// Both promotion updates run in one try, so a failure in either rolls back and returns
			// false.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.rm.updatermpromotesysconenvs"));
			pstm.setString(1, sysEnvName);
			pstm.setString(2, oldSysEnvName);
			pstm.setInt(3, ApplicationUtil.parseInt(systemId));
			pstm.executeUpdate();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.rm.updatepromotesysconenvs"));
			pstm.setString(1, sysEnvName);
			pstm.setString(2, oldSysEnvName);
			pstm.setInt(3, ApplicationUtil.parseInt(systemId));
			pstm.executeUpdate();
		}
		catch (SQLException sqlException)
		{
			con.rollback();
			logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
			flag = false;
		}
		finally
		{
			ADSConnectionPool.release(pstm);
			return flag;
		}
	}
	
	/**
	 * Returns "" for null or for the string "-1000", and otherwise the value trimmed, so " x "
	 * becomes "x".
	 */
	private String getDecodedValue(String value)
	{
		if(value != null)
			{
				if(value.equalsIgnoreCase("-1000"))
				{
					return "";
				}
				return value.trim();
			}
		return "";
	}

	/**
	 * Returns true when the query finds any row for the document name and document id pair, and
	 * false otherwise.
	 */
	public boolean isDocNameExist(String docName, int docId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean existFlag = false;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.issysdocnameexist"));
			pstm.setString(1, docName);
			pstm.setInt(2, docId);
			rs = pstm.executeQuery();
			if (rs.next()) {
				existFlag = true;
			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method isDocNameExist with docName "+docName), sqlException);
			throw new DaoException("Exception Occured during Method isDocNameExist with docId " + docId);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return existFlag;
		
	}

	/**
	 * Renames an environment in three autocommit steps: the environment row, then table metadata
	 * by name, then column metadata by name. The method has no rollback, so completed steps stay
	 * applied when a later one fails. The result is true only when the first step updated at least
	 * one row and the later steps raised no SQL error.
	 */
	public boolean updateSysEnviNames(String newEnviName, String oldEnviName, int systemId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean flag = false;
			// The connection is taken outside the try. Each exit path below releases it
			// explicitly.
			con = ADSConnectionPool.getConnection();
			try {
				pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatesystemenviname"));
			pstm.setString(1, newEnviName);
			pstm.setInt(2, systemId);
			pstm.setString(3, oldEnviName);
			int executeUpdate = pstm.executeUpdate();
			// A zero count leaves the flag false. The table metadata step still runs, and the
			// method then returns false without running the column step.
			if(executeUpdate > 0)
			{
				flag = true;
			}
			} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method updateSysEnviNames with EnviName "+newEnviName), sqlException);
			ADSConnectionPool.release(con);
			throw new DaoException("Exception Occured during Method updateSysEnviNames with EnviName " + newEnviName);
			}

			finally {
				ADSConnectionPool.release(pstm);
			}
			try
			{
				// Table metadata is matched here by system id and old name rather than by SCE id.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatesystemtablemetadatabyname"));
				pstm.setString(1, newEnviName);
				pstm.setInt(2, systemId);
				pstm.setString(3, oldEnviName);
				pstm.executeUpdate();
			}
			catch (SQLException sqlException)
			{
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
				flag = false;
			}
			finally
			{
				// A failed or skipped earlier step makes this finally release the connection and
				// return false.
				ADSConnectionPool.release(pstm);
				if(!flag)
				{
					ADSConnectionPool.release(con);
					return flag;
				}
			}
			try
			{
				// Column metadata is matched by system id and old name.
				pstm = con.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanagerenv.updatesystemtablecolumnsmetadatabyname"));
				pstm.setString(1, newEnviName);
				pstm.setInt(2,  systemId);
				pstm.setString(3,  oldEnviName);
				pstm.executeUpdate();
			}
			catch (SQLException sqlException)
			{
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", sqlException);
				flag = false;
			}
			finally
			{
				// The connection is released here whether or not the step succeeded, which ends
				// the method either way.
				ADSConnectionPool.release(pstm);
				ADSConnectionPool.release(con);
				if(!flag)
				{
					return flag;
				}
			}
 		return flag;
	}
	/**
	 * Inserts several documents for one system as a single JDBC batch on one prepared statement,
	 * with the same timestamp on every row. Success is reported when executeBatch returns any
	 * counts. An empty document list produces an empty count array and so the failure status. Each
	 * document needs a non-null audit history for the creator.
	 */
	public RequestStatus addSystemDocuments(int systemId, List<Document> documents)  {
		RequestStatus reqStatus = new RequestStatus<>();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();

			// Every document in the batch shares this creation and last-modified timestamp.
			Timestamp timeStamp = commonDao.getDateTime();
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.instsysdocsvalues"));
			for (Document document : documents) {
				int pos = 0;
				String approvalReqdFlag = "N";
				// The boolean approval flag is stored as "Y" or "N".
				if (document.isApprovalRequired())
					approvalReqdFlag = "Y";
				else
					approvalReqdFlag = "N";
				pstm.setString(++pos, document.getDocumentName());
				pstm.setString(++pos, document.getDocumentType());
				pstm.setString(++pos, document.getDocumentIntendedPurpose());
				pstm.setString(++pos, document.getDocumentOwner());
				pstm.setInt(++pos, systemId);
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setTimestamp(++pos, timeStamp);
				pstm.setString(++pos, document.getAuditHistory().getCreatedBy());
				pstm.setString(++pos, document.getDocumentObject());
				pstm.setString(++pos, approvalReqdFlag);
				pstm.setString(++pos, document.getDocumentApprovedBy());
				// The approval date is formatted with the pattern "MM/dd/yyyy H:m:s", so hours,
				// minutes and seconds have no zero padding.
				pstm.setString(++pos, ApplicationUtil.convertDateToString(document.getDocumentApprovedDate(),"MM/dd/yyyy H:m:s"));
				pstm.setString(++pos, document.getDocumentStatus());
				pstm.setString(++pos, XSSUtil.sanitizeDocUri(document.getDocumentLink()));
				// Each document's parameters are added to the batch. Positions restart at 1 for
				// the next document through the per-loop counter.
				pstm.addBatch();
			}

			// The batch runs once after the loop. An SQL error in any document reports a failed
			// status -100.
			int executeBatch[] = pstm.executeBatch();
		if(executeBatch.length>0) {
			reqStatus.setRequestSuccess(true);
			reqStatus.setStatusMessage("Document Added Sucessfully");
		}else {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
		}
		} catch (SQLException sqlException)
		{
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(-100);
			reqStatus.setStatusMessage("Create failed!");
			logger.error("Exception Occured during Method addSystemDocuments ", sqlException);
			return reqStatus;
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
		
		
	}
	/**
	 * Checks whether a document name is taken in a system. A positive sysDocId runs the edit
	 * query, which also receives that id as its third parameter; zero or below runs the create
	 * query. A match returns failure status 500 with the name. Any exception is only logged, and
	 * the method then reports success.
	 */
	public RequestStatus isSystemDocumentExist(int systemId, String docName,int sysDocId) {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		RequestStatus reqStatus = new RequestStatus<>();
		try {
			con = ADSConnectionPool.getConnection();
			
			// Ids above zero mean an existing document is being edited.
			if(sysDocId>0) {
				pstm = con
						.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getsysdocnamebysysidnotdocid"));
				pstm.setString(1, docName);
				pstm.setInt(2, systemId);
				pstm.setInt(3,sysDocId);
			}else {
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.brivonix.systemmanager.dao.systemresourcedao.sltsysdocswhrsysdocnamesid"));
			pstm.setString(1, docName);
			pstm.setInt(2, systemId);
			}
			
			rs = pstm.executeQuery();
			if (rs.next()) {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(500);
				reqStatus.setStatusMessage("System document Name is already existed " + docName);
				return reqStatus;
			}
		} catch (Exception e) {
			// Errors are logged and the method falls through to the success status below.
			logger.error(e.getMessage(), e);
		}

		finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		reqStatus.setRequestSuccess(true);
		return reqStatus;
	}
	/**
	 * Loads a document by node id and name into the API Document type, with audit details. If
	 * several rows match, the last one wins, and no match throws DAOException. Dates are formatted
	 * to strings with getDateString and parsed back into dates with getDateForString.
	 */
	public Document getDocument(int nodeId, String documentName) throws DAOException {
		PreparedStatement pstm = null;
		Connection con = null;
		Document systemDocumentVo = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.getdocument"));
			pstm.setInt(1, nodeId);
			pstm.setString(2, documentName);
			rs = pstm.executeQuery();
			while (rs.next()) {
				String sysDocName = rs.getString("SYS_DOC_NAME");
				String sysDocType = rs.getString("SYS_DOC_TYPE");
				String sysDocIntededUseDescr = rs.getString("SYS_DOC_INTEDED_USE_DESCR");
				String proDocOwner = rs.getString("PROJ_DOC_OWNER");
				int sysDocId1 = rs.getInt("SYSTEM_DOC_ID");
				int sysId1 = rs.getInt("SYSTEM_ID");
				Timestamp timeStamp1 = rs.getTimestamp("CREATED_DATE_TIME");
				Timestamp timeStamp2 = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDateTime = commonDao.getDateString(timeStamp1);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				String lastModifiedDateTime = commonDao.getDateString(timeStamp2);
				String createdBy = rs.getString("CREATED_BY");
				String projectDocObject = rs.getString("PROJECT_DOC_OBJECT");
				String approvalReqdFlag = rs.getString("APPROVAL_REQD_FLAG");
				String approvedBy = rs.getString("APPROVED_BY");
				Timestamp timeStamp3 = rs.getTimestamp("APROVAL_DATETIME");
				String aprovalDateTime = commonDao.getDateString(timeStamp3);
				String documentStatus = rs.getString("DOCUMENT_STATUS");

				systemDocumentVo = new Document();
				systemDocumentVo.setDocumentId(sysDocId1);
				systemDocumentVo.setDocumentType(sysDocType);
				systemDocumentVo.setDocumentName(sysDocName);
				systemDocumentVo.setDocumentIntendedPurpose(sysDocIntededUseDescr);
				systemDocumentVo.setDocumentOwner(proDocOwner);
				// Only "Y", in any case, marks approval as required. Anything else, including
				// null, clears it.
				if ("Y".equalsIgnoreCase(approvalReqdFlag)) {
					systemDocumentVo.setApprovalRequired(true);
				} else {
					systemDocumentVo.setApprovalRequired(false);
				}
				systemDocumentVo.setDocumentApprovedBy(approvedBy);
				systemDocumentVo.setDocumentStatus(documentStatus);
				// The file path type is always set to RELATIVE for documents loaded here.
				systemDocumentVo.setFilePathType(APIConstants.FilePathType.RELATIVE);
				AuditHistory auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(createdBy);
				// The creation and last-modified strings are converted back into dates for the
				// audit history.
				auditHistory.setCreatedDate(commonDao.getDateForString(createdDateTime));                    
				auditHistory.setLastModifiedBy(lastModifiedBy);
				auditHistory.setLastModifiedDate(commonDao.getDateForString(lastModifiedDateTime));
				systemDocumentVo.setDocumentObject(projectDocObject);
				systemDocumentVo.setDocumentApprovedDate(commonDao.getDateForString(aprovalDateTime));
				systemDocumentVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
				systemDocumentVo.setAuditHistory(auditHistory);
			
			}
			// No matching row raises DAOException instead of returning null.
			if (systemDocumentVo == null) {
				throw new DAOException("unable to retrieve system document for system " + nodeId+"docName "+documentName);

			}
		} catch (SQLException sqlException) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getSystemDocById " + nodeId+"docName "+documentName), sqlException);
			throw new DAOException("Exception Occured during Method getSystemDocById " + nodeId+"docName "+documentName);

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return systemDocumentVo;
	}
	/**
	 * Deletes documents from a system. A non-empty name deletes that document; an empty name
	 * deletes every document of the node. A positive count returns success. A zero count returns a
	 * failure status saying the name or system id is not valid. SQL errors become DAOException
	 * with the driver's message and are not logged.
	 */
	public RequestStatus deleteSystemDocument(int nodeId, String documentName) throws DAOException {

		PreparedStatement pstm = null;
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Only the exact empty string selects delete-all. A null name goes to the by-name
			// branch and is bound as null.
			if(!"".equalsIgnoreCase(documentName)) {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.deletedocumentbysysdocname"));
				pstm.setInt(1, nodeId);
				pstm.setString(2, documentName);
			}else {
				pstm = con.prepareStatement(
						QueryReader.getDBQuery("com.ads.systemmanager.dao.systemresourcedao.deletedocsbysysid"));
				pstm.setInt(1, nodeId);
			}

			// The count decides the returned status. The statement and connection are released in
			// the finally block on every path.
			int count = pstm.executeUpdate();
			if (count > 0) { 
					return new RequestStatus<>( true, "doucument deleted Successfully");
			}
			
		}

		catch (SQLException sqlException) {
			
			// The driver message is appended to the exception text without a separator.
			throw new DAOException("unable to delete document for system " + nodeId+" Exception in Method : deleteSystemDocument"+sqlException.getMessage());

		} finally {

			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		
		return new RequestStatus<>( false, "document name or systemId not valid");

	}

		/**
		 * Adds, changes or removes the business term association of an environment by comparing
		 * the new term id with the existing one. Both ids must be non-null strings, and the target
		 * id must be numeric. Exceptions are logged, and the same status object created at the
		 * start is returned on every path.
		 */
		private RequestStatus addOrUpdateBusinessTerm(String targetObjectId,String nodeType,String busTermId,String existingbusTermId){
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			String query = "";
			RequestStatus requestStatus = new RequestStatus<>(true);
			String operation = "";
			try {
				con = ADSConnectionPool.getConnection();
				// Both ids empty means there is nothing to change. The connection borrowed above
				// is still released by the finally block on this early return.
				if(busTermId.isEmpty() && existingbusTermId.isEmpty()) {
					requestStatus.setRequestSuccess(true);
					return requestStatus;
				}else {
					if(busTermId.isEmpty() && !existingbusTermId.isEmpty()) {
						operation = "Delete";
					}
					else if(!busTermId.isEmpty() && existingbusTermId.isEmpty()) {
						operation = "Insert";
					}
					else if(!busTermId.isEmpty() && !existingbusTermId.isEmpty() && !busTermId.equals(existingbusTermId)) {
						operation = "Update";
					}
				}

				if("Insert".equals(operation)) {
					query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.setassociationdata");
				}
				else if("Update".equals(operation)) {
					query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.updateassociationdata");
				}
				else if("Delete".equals(operation)) {
					query = QueryReader.getDBQuery("com.ads.adsassociationdao.dao.deleteassociationdatawithallfields");
				}

				// The binding order is term id, term type, target object id, then environment
				// type. For a delete, the existing term id fills the first position.
				pstm = con.prepareStatement(query);
				if("Delete".equals(operation)) {
					pstm.setInt(1, Integer.parseInt(existingbusTermId));
				}
				else {
					pstm.setInt(1, Integer.parseInt(busTermId));
				}
				// The object type constants are strings and are parsed to int before binding.
				pstm.setInt(2,Integer.parseInt(AMMObjectTypes.BGM_TERM_ID));
				pstm.setInt(3,Integer.parseInt(targetObjectId));
				pstm.setInt(4,Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));

				pstm.executeUpdate();
			} 
			catch (Exception e) {
				// Any failure, including a NumberFormatException from parsing an id, is logged
				// here instead of being thrown to the caller.
				logger.error("Exception Occured during addOrUpdateBusinessTerm method",e);
				return requestStatus;
			}
			finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return requestStatus;
		}	
		
	
}
