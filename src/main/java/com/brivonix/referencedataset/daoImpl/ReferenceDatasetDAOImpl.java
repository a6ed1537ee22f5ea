/*
 * Stores and reads reference tables, their versions, validations, assigned users and publish
 * history through JDBC, and drops and creates the physical tables. Each public method borrows a
 * connection from ADSConnectionPool and loads its SQL text from QueryReader by key. It binds the
 * parameters, maps the rows into ReferenceDataset or ReferenceValidation objects, and releases the
 * statement, result set and connection in its finally block. The class keeps no state between
 * calls besides the logger. Methods that call other methods of this class, such as
 * updateReferenceTable, deleteReferenceDataset and canCopyReferenceTable, get a second connection
 * from the pool inside the callee. Boolean flags are written as "Y"/"N" and table status as
 * "Active"/"Passive".
 */
package com.brivonix.referencedataset.daoImpl;

import com.ads.users.permissions.Permission;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceTableDAO;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReferenceDatasetDAOImpl implements ReferenceTableDAO {
	private static final Logger logger = LogManager.getLogger(ReferenceDatasetDAOImpl.class);

	/**
	 * Quotes a table name through the driver before it is concatenated into a DROP TABLE
	 * statement. With alwaysQuote false, Statement.enquoteIdentifier returns a valid simple
	 * identifier unchanged and otherwise wraps the name in double quotes, doubling any embedded
	 * quotes. It throws SQLException for a name that cannot be an identifier. The temporary
	 * Statement is closed by try-with-resources once the quoted text is built.
	 */
	private static String quoteTableName(Connection con, String tableName) throws SQLException {
		try (Statement stmt = con.createStatement()) {
			return stmt.enquoteIdentifier(tableName, false);
		}
	}

	/**
	 * Inserts a new reference table row and then its ten user-defined fields. The second insert
	 * needs the new table's id, so the code re-selects the row by name and category. On success
	 * the returned status carries that id. If the license check fails, nothing is written and a
	 * status with number 500 is returned. If the re-select finds no row, a DaoException is thrown
	 * after the main row has already been inserted.
	 */
	@Override
	public RequestStatus insertReferenceDataset(ReferenceDataset referenceDataset) throws DaoException {

		RequestStatus reqStatus = new RequestStatus<>();
		// License gate: it runs before any connection is taken, so a refused request holds no pool
		// resources.
		if (!ApplicationUtil.canCreateRDMTable()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}

		Connection con = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		PreparedStatement pstmt3 = null;
		// The server time from CommonDao is used as the created date whenever the caller supplies
		// none, so rows never get a null creation timestamp.
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		String validatechar, publishchar, lockchar;
		boolean validateFlag = referenceDataset.isReferenceTableValidated();
		boolean tabPublishFlag = referenceDataset.isReferenceTablePublished();
		boolean tabLockFlag = referenceDataset.isReferenceTableLocked();
		ResultSet rs = null;
		// The three boolean flags are mapped to the "Y"/"N" text that the table stores; the read
		// methods below map them back by comparing against "Y" without regard to case.
		if (validateFlag)
			validatechar = "Y";
		else
			validatechar = "N";
		if (tabPublishFlag)
			publishchar = "Y";
		else
			publishchar = "N";
		if (tabLockFlag)
			lockchar = "Y";
		else
			lockchar = "N";

		try {

			con = ADSConnectionPool.getConnection();
			// All three statements are prepared on one connection up front, so a missing query key
			// fails before any row is written.
			pstmt = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.insertreferencedataset"));
			pstmt2 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.insertuserdefineds"));
			pstmt3 = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.selectinstdtable"));

			pstmt.setInt(1, referenceDataset.getReferenceTableParentId());
			pstmt.setString(2, referenceDataset.getReferenceTableName());
			pstmt.setInt(3, referenceDataset.getReferenceTableCategoryId());
			pstmt.setString(4, referenceDataset.getReferenceTableDesc());
			pstmt.setString(5, validatechar);
			pstmt.setString(6, publishchar);
			if (referenceDataset.getCreatedDate() != null) {
				// Timestamp.valueOf expects the JDBC escape format yyyy-[m]m-[d]d hh:mm:ss[.f...];
				// any other string throws IllegalArgumentException, which the SQLException handler
				// below does not catch, so it reaches the caller unwrapped.
				pstmt.setTimestamp(7, java.sql.Timestamp.valueOf(referenceDataset.getCreatedDate()));
			} else {
				pstmt.setTimestamp(7, timeStamp);
			}
			pstmt.setString(8, referenceDataset.getCreatedBy());
			pstmt.setString(9, referenceDataset.getReferenceTableVersion());
			pstmt.setString(10, lockchar);
			pstmt.setString(11, referenceDataset.getReferenceTableLockedBy());
			pstmt.setString(12, referenceDataset.getReferenceTableOwner());
			// New tables always start with status "Active"; versioning later moves older rows to
			// "Passive".
			pstmt.setString(13, "Active");
			pstmt.setString(14, referenceDataset.getReferenceTableVersionLable());
			pstmt.setString(15, referenceDataset.getReferenceTableDataSteward());

			pstmt.executeUpdate();

			// The lookup by name and category finds the row just inserted. The caller is expected
			// to keep names unique within a category, since the branch below reads only the first
			// row returned.
			pstmt3.setString(1, referenceDataset.getReferenceTableName());
			pstmt3.setInt(2, referenceDataset.getReferenceTableCategoryId());
			rs = pstmt3.executeQuery();

			if (rs.next()) {
				reqStatus.setRequestSuccess(true);
				// The status id comes from the named column RDM_REF_TABLE_ID, while the
				// user-defined insert is keyed by the first column of the same row.
				reqStatus.setId(rs.getString("RDM_REF_TABLE_ID"));
				pstmt2.setInt(1, rs.getInt(1));
				pstmt2.setString(2, referenceDataset.getUserDefined1());
				pstmt2.setString(3, referenceDataset.getUserDefined2());
				pstmt2.setString(4, referenceDataset.getUserDefined3());
				pstmt2.setString(5, referenceDataset.getUserDefined4());
				pstmt2.setString(6, referenceDataset.getUserDefined5());
				pstmt2.setString(7, referenceDataset.getUserDefined6());
				pstmt2.setString(8, referenceDataset.getUserDefined7());
				pstmt2.setString(9, referenceDataset.getUserDefined8());
				pstmt2.setString(10, referenceDataset.getUserDefined9());
				pstmt2.setString(11, referenceDataset.getUserDefined10());

				pstmt2.executeUpdate();
			} else {
				reqStatus.setRequestSuccess(false);
				reqStatus.setStatusNumber(-100);
				reqStatus.setStatusMessage("Create failed!");
				// This DaoException is raised inside the try but is not an SQLException, so it
				// passes through the catch untouched and keeps the "Create failed!" status
				// unreturned.
				throw new DaoException("Exception Occured during Adding new Reference Dataset");
			}
		} catch (SQLException sqle) {
			reqStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : insertReferenceDataset: ", sqle);
			throw new DaoException("Exception occured in method : insertReferenceDataset: " + sqle.getMessage());
		} finally {
			// The resources are released in the reverse order of use, and the connection goes back
			// to the pool last.
			ADSConnectionPool.release(pstmt2);
			ADSConnectionPool.release(rs, pstmt3);
			ADSConnectionPool.release(null, pstmt, con);

		}
		return reqStatus;

	}

	/**
	 * Lists the tables of one category. With isArchiveLoad false it runs the active-dataset query
	 * with only the category bound. With isArchiveLoad true it runs the passive query, which also
	 * takes the table name as its second parameter. Each row becomes a ReferenceDataset with its
	 * lock, publish and validate flags decoded from "Y"/"N". An empty result yields an empty list,
	 * never null.
	 */
	@Override
	public List<ReferenceDataset> retrieveReferenceDatasetsByCategory(int referenceCategoryId, boolean isArchiveLoad,
			String referenceTableName) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceDataset> datasetsDetailsList = new ArrayList<>();
		ReferenceDataset dataset = null;
		try {
			con = ADSConnectionPool.getConnection();
			if (!isArchiveLoad) {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.selectdatasetsbycategory"));
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.selectpassivedatasetsbycategory"));
				// Parameter 2 is bound before parameter 1. JDBC binds by index, so the order of
				// the set calls does not matter as long as every placeholder is bound before
				// executeQuery.
				pstm.setString(2, referenceTableName);

			}
			pstm.setInt(1, referenceCategoryId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataset = new ReferenceDataset();
				dataset.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
				dataset.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
				dataset.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
				// Any value other than "Y" or "y", including SQL NULL, decodes to false.
				dataset.setReferenceTableLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_LOCKED")) ? true : false);
				dataset.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
				dataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				dataset.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
				dataset.setReferenceTableParentId(rs.getInt("RDM_REF_TAB_PARENT_ID"));
				dataset.setReferenceTablePublished(
						"Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_PUBLISHED")) ? true : false);
				dataset.setReferenceTableValidated(
						"Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_VALIDATED")) ? true : false);
				dataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				dataset.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));

				dataset.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
				dataset.setTableStatus(rs.getString("STATUS"));

				dataset.setCreatedBy(rs.getString("CREATED_BY"));
				dataset.setCreatedDate(rs.getString("CREATED_DATE"));
				dataset.setModifiedBy(rs.getString("MODIFIED_BY"));
				dataset.setModifiedDate(rs.getString("MODIFIED_DATE"));
				datasetsDetailsList.add(dataset);
			}
		} catch (SQLException sqle) {
			logger.error("Exception occured in method : retrieveReferenceDatasetsByCategory: ", sqle);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceDatasetsByCategory: " + sqle.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return datasetsDetailsList;
	}

	/**
	 * Lists tables of a category filtered by the status in the input. For "Passive", the
	 * archived-tables query also needs the table's name, which is fetched by id through
	 * retrieveDatasetNameandDesc on its own pooled connection while this method's connection is
	 * already held. Any other status uses the two-parameter detail query. Each row carries the
	 * category id copied from the input rather than read from the row.
	 */
	@Override
	public List<ReferenceDataset> retrieveReferenceDatasets(ReferenceDataset referenceDataset) throws DaoException {
		List<ReferenceDataset> datasetsDetailsList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ReferenceDataset referenceDatasetObj = null;
		try {
			con = ADSConnectionPool.getConnection();
			if ("Passive".equalsIgnoreCase(referenceDataset.getTableStatus())) {
				// The input must carry a valid referenceTableId in the "Passive" case. If no row
				// matches, the helper returns an empty object and the name bound below is whatever
				// that object holds.
				ReferenceDataset referenceTable = retrieveDatasetNameandDesc(referenceDataset);
				pstmt = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.selectarchivedtables"));
				pstmt.setInt(1, referenceDataset.getReferenceTableCategoryId());
				pstmt.setString(2, referenceDataset.getTableStatus());
				pstmt.setString(3, referenceTable.getReferenceTableName());

			} else {
				pstmt = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.selectalldatasetdetails"));
				pstmt.setInt(1, referenceDataset.getReferenceTableCategoryId());
				pstmt.setString(2, referenceDataset.getTableStatus());
			}

			rs = pstmt.executeQuery();

			while (rs.next()) {

				referenceDatasetObj = new ReferenceDataset();
				// Category id is taken from the request, since the row's own category column is
				// not read here.
				referenceDatasetObj.setReferenceTableCategoryId(referenceDataset.getReferenceTableCategoryId());
				referenceDatasetObj.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
				referenceDatasetObj.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				referenceDatasetObj.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
				referenceDatasetObj.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
				referenceDatasetObj.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				referenceDatasetObj
						.setReferenceTableLocked("Y".equalsIgnoreCase((rs.getString("RDM_REF_TAB_LOCKED"))) ? true : false);
				referenceDatasetObj
						.setReferenceTablePublished("Y".equalsIgnoreCase((rs.getString("RDM_REF_TAB_PUBLISHED"))) ? true : false);
				referenceDatasetObj.setTableStatus(rs.getString("STATUS"));
				referenceDatasetObj.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				referenceDatasetObj.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
				referenceDatasetObj.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));

				referenceDatasetObj.setCreatedBy(rs.getString("CREATED_BY"));
				referenceDatasetObj.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceDatasetObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceDatasetObj.setModifiedDate(rs.getString("MODIFIED_DATE"));

				referenceDatasetObj.setUserDefined1((rs.getString("USER_DEFINED_FIELD1")));
				referenceDatasetObj.setUserDefined2((rs.getString("USER_DEFINED_FIELD2")));
				referenceDatasetObj.setUserDefined3((rs.getString("USER_DEFINED_FIELD3")));
				referenceDatasetObj.setUserDefined4((rs.getString("USER_DEFINED_FIELD4")));
				referenceDatasetObj.setUserDefined5((rs.getString("USER_DEFINED_FIELD5")));
				referenceDatasetObj.setUserDefined6((rs.getString("USER_DEFINED_FIELD6")));
				referenceDatasetObj.setUserDefined7((rs.getString("USER_DEFINED_FIELD7")));
				referenceDatasetObj.setUserDefined8((rs.getString("USER_DEFINED_FIELD8")));
				referenceDatasetObj.setUserDefined9((rs.getString("USER_DEFINED_FIELD9")));
				referenceDatasetObj.setUserDefined10((rs.getString("USER_DEFINED_FIELD10")));
				datasetsDetailsList.add(referenceDatasetObj);
			}

		} catch (SQLException sqlexpObj) {
			logger.error("Exception occured in method : retrieveReferenceDatasets: ", sqlexpObj);
			throw new DaoException(
					"Exception occured in method : retrieveReferenceDatasets: " + sqlexpObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return 	datasetsDetailsList;
	}

	/**
	 * Returns every table name in a category, lowercased, so any comparison the caller makes
	 * against this list must use lowercase text too. A row with a NULL name would throw
	 * NullPointerException at toLowerCase, which is not wrapped as a DaoException.
	 */
	@Override
	public List<String> retrieveAllDatasetNames(int referenceCategoryId) throws DaoException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> datasetNamesList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectreftablenamesfromreftable"));
			pstmt.setInt(1, referenceCategoryId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				datasetNamesList.add(rs.getString("RDM_REF_TABLE_NAME").toLowerCase());
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveAllDatasetNames: ", expObj);
			throw new DaoException("Exception occured in method : retrieveAllDatasetNames: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return datasetNamesList;
	}

	/**
	 * Sets or clears a table's lock. When the dataset is marked unlocked, the locked-by column is
	 * written as NULL whatever the object holds, so an unlock also forgets who held the lock.
	 * Parameter 3 selects the row by table id.
	 */
	@Override
	public void updateReferenceTableLock(ReferenceDataset referenceDataset) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.updatereferencetablesetlockstatuslockby"));
			pstm.setString(1, referenceDataset.isReferenceTableLocked() ? "Y" : "N");
			if (referenceDataset.isReferenceTableLocked()) {
				pstm.setString(2, referenceDataset.getReferenceTableLockedBy());
			} else {
				pstm.setString(2, null);
			}
			pstm.setInt(3, referenceDataset.getReferenceTableId());
			pstm.executeUpdate();
		} catch (SQLException expObj) {
			logger.error("Exception occured in Method: updateReferenceTableLock", expObj);
			throw new DaoException("Exception occured in method : updateReferenceTableLock "+expObj.getMessage());			
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}

	}

	/**
	 * Loads the full details of one table by id into a new ReferenceDataset. The loop overwrites
	 * the same object for each row, so if several rows match, the last one wins. If none match,
	 * the object is returned exactly as constructed, with no field set from the database, and no
	 * exception is raised. updateReferenceTable and retrieveReferenceDatasets both rely on this
	 * method.
	 */
	@Override
	public ReferenceDataset retrieveDatasetNameandDesc(ReferenceDataset refdatasetObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ReferenceDataset referenceDataset = new ReferenceDataset();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con
					.prepareStatement(QueryReader.getDBQuery(
							"com.brivonix.referencedataset.dao.Referencedatasetdao.selctreftablenameandreftabledesc"));
			pstm.setInt(1, refdatasetObj.getReferenceTableId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				referenceDataset.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
				referenceDataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				referenceDataset.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
				referenceDataset.setReferenceTableId(rs.getInt("RDM_REF_TABLE_ID"));
				referenceDataset.setReferenceTableLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_LOCKED")));
				referenceDataset.setReferenceTableLockedBy(rs.getString("RDM_REF_TAB_LOCKED_BY"));
				referenceDataset.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
				referenceDataset.setReferenceTableDataSteward(rs.getString("RDM_REF_TAB_DATA_STEWARD"));
				referenceDataset.setReferenceTableParentId(rs.getInt("RDM_REF_TAB_PARENT_ID"));
				referenceDataset.setReferenceTablePublished("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_PUBLISHED")));
				referenceDataset.setReferenceTableValidated("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_VALIDATED")));
				referenceDataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				referenceDataset.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));
				referenceDataset.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
				referenceDataset.setTableStatus(rs.getString("STATUS"));

				referenceDataset.setCreatedBy(rs.getString("CREATED_BY"));
				referenceDataset.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceDataset.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceDataset.setModifiedDate(rs.getString("MODIFIED_DATE"));

				referenceDataset.setUserDefined1((rs.getString("USER_DEFINED_FIELD1")));
				referenceDataset.setUserDefined2((rs.getString("USER_DEFINED_FIELD2")));
				referenceDataset.setUserDefined3((rs.getString("USER_DEFINED_FIELD3")));
				referenceDataset.setUserDefined4((rs.getString("USER_DEFINED_FIELD4")));
				referenceDataset.setUserDefined5((rs.getString("USER_DEFINED_FIELD5")));
				referenceDataset.setUserDefined6((rs.getString("USER_DEFINED_FIELD6")));
				referenceDataset.setUserDefined7((rs.getString("USER_DEFINED_FIELD7")));
				referenceDataset.setUserDefined8((rs.getString("USER_DEFINED_FIELD8")));
				referenceDataset.setUserDefined9((rs.getString("USER_DEFINED_FIELD9")));
				referenceDataset.setUserDefined10((rs.getString("USER_DEFINED_FIELD10")));
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveDatasetNameandDesc: ", expObj);
			throw new DaoException(
					"Exception occured in method : retrieveDatasetNameandDesc: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return referenceDataset;
	}

	/**
	 * Renames or re-describes a table and carries the rename into its archived versions and its
	 * history. It returns false, skipping those follow-up updates, when the main update touches no
	 * rows. It returns true once all three updates have run.
	 */
	@Override
	public boolean updateReferenceTable(ReferenceDataset refDatasetObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm4 = null;
		CommonDao commonDao = new CommonDao();

		Timestamp timeStamp = commonDao.getDateTime();

		try {

			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referenceDatasetdao.updatereferencetable"));
			pstm2 = con.prepareStatement(
					QueryReader
							.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.updatearchivetables"));
			pstm4 = con.prepareStatement(
					QueryReader
							.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.updatetablenameinhistory"));

			// The old details must be read before the main update, because the archive and history
			// updates locate rows by the old name; read afterwards, they would see the new name
			// and match nothing.
			ReferenceDataset tableOldDetails = this.retrieveDatasetNameandDesc(refDatasetObj);

			pstm.setString(1, refDatasetObj.getReferenceTableName());
			pstm.setString(2, refDatasetObj.getReferenceTableDesc());
			pstm.setString(3, refDatasetObj.getModifiedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setString(5, refDatasetObj.getReferenceTableOwner());
			pstm.setString(6, refDatasetObj.getReferenceTableDataSteward());
			pstm.setInt(7, refDatasetObj.getReferenceTableId());
			// Zero rows updated means the id did not match. Returning here skips the archive and
			// history renames, and the finally block still releases all four resources.
			int i = pstm.executeUpdate();
			if (i <= 0)
				return false;

			// altering archived tables names

			pstm2.setString(1, refDatasetObj.getReferenceTableName());
			pstm2.setString(2, refDatasetObj.getModifiedBy());
			pstm2.setTimestamp(3, timeStamp);
			// Archived versions are matched by the old name plus the category id from the request.
			// A request carrying a different category than the stored one would leave them
			// unrenamed.
			pstm2.setString(4, tableOldDetails.getReferenceTableName());
			pstm2.setInt(5, refDatasetObj.getReferenceTableCategoryId());
			pstm2.executeUpdate();

			pstm4.setString(1, refDatasetObj.getReferenceTableName());
			pstm4.setString(2, tableOldDetails.getReferenceTableName());
			pstm4.setInt(3, refDatasetObj.getReferenceTableCategoryId());
			pstm4.executeUpdate();

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : updateReferenceCategory: ", expObj);
			throw new DaoException(
					"Exception occured in method : updateReferenceCategory: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm4);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return true;
	}

	/**
	 * Marks the version identified by referenceTableId with status "Passive", recording the
	 * version description, the user and the server time. Returns false when no row is updated and
	 * true otherwise. Any exception, not just SQLException, is logged and rethrown as
	 * DaoException.
	 */
	@Override
	public boolean doTableVersioning(ReferenceDataset referenceDataset) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		int i;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.makepreviousversioninactive"));
			pstm.setString(1, referenceDataset.getReferenceTableVersionDesc());
			pstm.setString(2, "Passive");
			pstm.setString(3, referenceDataset.getCreatedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setInt(5, referenceDataset.getReferenceTableId());
			i = pstm.executeUpdate();
			if (i <= 0)
				return false;
		} catch (Exception e) {
			logger.error("Exception occured in method : doTableVersioning: ", e);
			throw new DaoException(
					"Exception occured in method : doTableVersioning: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return true;
	}

	/**
	 * Replaces the validation rules linked to a table. It deletes every existing link for the
	 * table and category, then batch-inserts one row per id in the list. An empty list leaves the
	 * table with no validations; the empty batch returns an empty array and the method returns
	 * true.
	 */
	@Override
	public boolean insertTableValidations(ReferenceDataset referenceDataset, List<String> validaionIds)
			throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.inserttablevalidations"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.deletetablevalidations"));
			pstm2.setInt(1, referenceDataset.getReferenceTableId());
			pstm2.setInt(2, referenceDataset.getReferenceTableCategoryId());
			pstm2.executeUpdate();
			// Each batch entry reuses the same creator and timestamp for both the created and the
			// modified columns. clearParameters after addBatch resets the bindings without
			// affecting rows already queued.
			for (String validationRuleId : validaionIds) {
				pstm.setString(1, validationRuleId);
				pstm.setInt(2, referenceDataset.getReferenceTableId());
				pstm.setInt(3, referenceDataset.getReferenceTableCategoryId());
				pstm.setString(4, referenceDataset.getCreatedBy());
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, referenceDataset.getCreatedBy());
				pstm.setTimestamp(7, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			// The result array has one entry per queued row, so with 3 ids the check expects
			// length 3. It compares counts only, not the per-row values, which may be
			// SUCCESS_NO_INFO on some drivers.
			int[] result = pstm.executeBatch();
			if (!(result.length == validaionIds.size()))
				return false;
		} catch (Exception e) {
			logger.error("Exception occured in method : insertTableValidations: ", e);
			throw new DaoException(
					"Exception occured in method : insertTableValidations: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return true;
	}

	/**
	 * This method will retrieve the list of validations associated with Table
	 */
	@Override
	public List<ReferenceValidation> retrieveTableValidations(ReferenceDataset referenceDataset)
			throws DaoException {

		// Rules linked to the table are selected by both table id and category id; the same pair
		// is used by insertTableValidations when it deletes old links.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceValidation> rdmValList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectvalidationsassociatedtotable"));
			pstm.setInt(1, referenceDataset.getReferenceTableId());
			pstm.setInt(2, referenceDataset.getReferenceTableCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				ReferenceValidation referenceValidationObj = new ReferenceValidation();
				referenceValidationObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
				referenceValidationObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
				referenceValidationObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
				referenceValidationObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));

				referenceValidationObj.setCreatedBy(rs.getString("CREATED_BY"));
				referenceValidationObj.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceValidationObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceValidationObj.setModifiedDate(rs.getString("MODIFIED_DATE"));
				rdmValList.add(referenceValidationObj);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrieveTableValidations: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveTableValidations: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(con);
		}
		return rdmValList;
	}

	/**
	 * This method will retrieve the list of validations which are not associated
	 * with Table
	 */
	@Override
	public List<ReferenceValidation> retrieveValidationsNotAssociatedWithTable(ReferenceDataset referenceDataset)
			throws DaoException {

		// Complement of retrieveTableValidations: same parameters and the same row mapping, but it
		// runs the query for rules not yet linked, which suits a picker of rules still to be
		// added.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceValidation> rdmValList = new ArrayList<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectvalidationsnotassociatedtotable"));
			pstm.setInt(1, referenceDataset.getReferenceTableId());
			pstm.setInt(2, referenceDataset.getReferenceTableCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				ReferenceValidation referenceValidationObj = new ReferenceValidation();
				referenceValidationObj.setRdmValidationRuleId(rs.getInt("RDM_VAL_RULE_ID"));
				referenceValidationObj.setRdmValidationRuleName(rs.getString("RDM_VAL_RULE_NAME"));
				referenceValidationObj.setRdmValidationRuleDesc(rs.getString("RDM_VAL_RULE_DESC"));
				referenceValidationObj.setRdmValidationRule(rs.getString("RDM_VALIDATION_RULE"));

				referenceValidationObj.setCreatedBy(rs.getString("CREATED_BY"));
				referenceValidationObj.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceValidationObj.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceValidationObj.setModifiedDate(rs.getString("MODIFIED_DATE"));
				rdmValList.add(referenceValidationObj);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrieveValidationsNotAssociatedWithTable: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveValidationsNotAssociatedWithTable: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm);
			ADSConnectionPool.release(con);
		}
		return rdmValList;
	}

	/**
	 * Replaces a table's assigned users. It deletes all current assignments for the table id, then
	 * batch-inserts one row per selected user with the table, category and root category ids. It
	 * returns true only when the batch queued at least one row. An empty selection therefore still
	 * removes every assignment but reports false.
	 */
	@Override
	public boolean insertUsersToTable(ReferenceDataset usersObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		boolean flag = false;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();

			pstm2 = con
					.prepareStatement(QueryReader.getDBQuery(
							"com.brivonix.referencedataset.dao.referencedatasetdao.deleteprevioususerstotable"));
			pstm2.setInt(1, usersObj.getReferenceTableId());
			pstm2.execute();

			pstm = con
					.prepareStatement(QueryReader.getDBQuery(
							"com.brivonix.referencedataset.dao.referencedatasetdao.insertusrtordmreftableusr"));			
			for (int i = 0; i < usersObj.getSelectedUsersList().size(); i++) {
				pstm.setInt(1, usersObj.getReferenceTableId());
				pstm.setInt(2, usersObj.getReferenceTableCategoryId());
				pstm.setInt(3, usersObj.getRootCategoryId());
				// The selected-users list is read without a type, so each element is cast to
				// String; a non-String element would throw ClassCastException, which is not
				// wrapped as a DaoException.
				pstm.setString(4, (String) usersObj.getSelectedUsersList().get(i));
				pstm.setString(5, usersObj.getCreatedBy());
				pstm.setTimestamp(6, timeStamp);
				pstm.setString(7, usersObj.getModifiedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.addBatch();
			}
			// The length of the batch result equals the number of users queued, e.g. 4 selected
			// users give length 4 and flag true.
			int[] i = pstm.executeBatch();
			if(i.length>0) {
				flag = true;
			}else {
				flag=false;
			}
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : insertUsersToTable: ", expObj);
			throw new DaoException("Exception occured in method : insertUsersToTable: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(null,pstm, con);
		}
		return flag;
	}

	/**
	 * Returns the user ids assigned to one table in the order the query yields them. An empty list
	 * means no assignments, and canCopyReferenceTable treats that as open to everyone.
	 */
	@Override 
	public List<String> retrieveTableAssignedUsers(int datasetId) throws DaoException {
		List<String> usersList = new ArrayList<>();
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectreftableusersbytableid"));
			pstm.setInt(1, datasetId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				usersList.add(rs.getString("USER_ID"));
			}

		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveTableAssignedUsers: ", expObj);
			throw new DaoException("Exception occured in method : retrieveTableAssignedUsers: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}

		return usersList;

	}
	/** This Method is to get the Ids of the users whose default role is not an admin role */
	@Override
	public List<String> getUsers() throws DaoException {

		// Rows are filtered in Java rather than in SQL: three role names are excluded
		// case-insensitively. A NULL DEFAULT_ROLE fails all three comparisons and so is kept.
		List<String> list = new ArrayList<>();

		Connection con = null;

		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(
					QueryReader.getDBQuery("com.brivonix.resourcemanager.dao.userdao.sltusersorderbyuid"));

			rs = pstm.executeQuery();
			while (rs.next()) {
				if(!"Administrator".equalsIgnoreCase(rs.getString("DEFAULT_ROLE")) && !"Power User".equalsIgnoreCase(rs.getString("DEFAULT_ROLE"))
						&& !"Admin".equalsIgnoreCase(rs.getString("DEFAULT_ROLE"))) {
				// User ids are trimmed, so padded CHAR values compare equal to the ids used
				// elsewhere.
				String userId = rs.getString("USER_ID").trim();
				list.add(userId);
				}
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured during getting users in method getUsers ", sqlException);
			throw new DaoException("Exception during getting users " + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);

		}
		return list;
	}
	
	/**
	 * Binds the same five values as doTableVersioning: version description, "Passive", user,
	 * server time and table id. It runs the publish query instead. Returns false when no row is
	 * updated.
	 */
	@Override
	public boolean publishTable(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		int i;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.publishreferencetable"));
			pstm.setString(1, referenceDataset.getReferenceTableVersionDesc());
			pstm.setString(2, "Passive");
			pstm.setString(3, referenceDataset.getCreatedBy());
			pstm.setTimestamp(4, timeStamp);
			pstm.setInt(5, referenceDataset.getReferenceTableId());
			i = pstm.executeUpdate();
			if (i <= 0)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Exception occured in method : doTableVersioning: ", e);
			throw new DaoException(
					"Exception occured in method : doTableVersioning: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(con);
		}
		return true;
	}
	/**
	 * For each environment id in the comma-separated associatedEnvironemts string, it looks up the
	 * published table with the request's name and category. It adds one entry per environment that
	 * has a match. Each entry holds the found table id and the full environment string, not the
	 * single id that matched. For "3,5" where only 5 matches, the list has one entry.
	 */
	@Override
	public List<ReferenceDataset> retrieveRecentlyPublishedTable(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		ReferenceDataset recentPublishedTable = null;
		List<ReferenceDataset> recentlyPublishedTables = new ArrayList<>();
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectrecentlypublishedtable"));
			// String.split does not trim, so "3, 5" yields " 5" as the second id, and that id must
			// match the stored value exactly.
			String[] publishedEnvs = referenceDataset.getAssociatedEnvironemts().split(",");
			for (String envId : publishedEnvs) {
				pstm.setInt(1, referenceDataset.getReferenceTableCategoryId());
				pstm.setString(2, referenceDataset.getReferenceTableName());
				pstm.setString(3, envId);
				rs = pstm.executeQuery();
				// Only the first row per environment is taken; further rows for the same
				// environment are ignored.
				if (rs.next()) {
					recentPublishedTable = new ReferenceDataset();
					recentPublishedTable.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
					recentPublishedTable.setAssociatedEnvironemts(referenceDataset.getAssociatedEnvironemts());
					recentlyPublishedTables.add(recentPublishedTable);
				}
				pstm.clearParameters();
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrieveRecentlyPublishedTable: ", e);
			throw new DaoException(
					"Exception occured in method : retrieveRecentlyPublishedTable: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return recentlyPublishedTables;
	}
	/**
	 * Batch-updates the new-version-published flag for every pair of dataset and environment. Each
	 * dataset's comma-separated environment list is split and one batch entry is queued per
	 * environment id, all of them executed in a single executeBatch.
	 */
	@Override
	public boolean updateNewVersionPublished(List<ReferenceDataset> referenceDatasets) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int envsSize = 0;
		try {

			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.updatenewversionpublishedflag"));
			for (ReferenceDataset referenceDataset : referenceDatasets) {
				String[] publishedEnvs = referenceDataset.getAssociatedEnvironemts().split(",");
				// envsSize is overwritten on each pass, so the check below multiplies the dataset
				// count by the environment count of the last dataset; two datasets with 3
				// environments each expect 6 results.
				envsSize = publishedEnvs.length;
				for (String envId : publishedEnvs) {
					pstm.setInt(1, referenceDataset.getReferenceTableId());
					pstm.setString(2, envId);
					pstm.addBatch();
					pstm.clearParameters();
				}
			}
			int[] i = pstm.executeBatch();
			if (!(i.length == referenceDatasets.size() * envsSize))
				return false;
		} catch (Exception e) {
			logger.error("Exception occured in method : updateNewVersionPublished: ", e);
			throw new DaoException(
					"Exception occured in method : updateNewVersionPublished: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}
	/**
	 * Writes one publish-history row per environment in the comma-separated list, with the current
	 * version, the user and the server time. Parameters 5 and 6 are always NULL and parameter 12
	 * is always "N". Returns false when the batch result count differs from the number of
	 * environments.
	 */
	@Override
	public boolean trackPublishHistory(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;

		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();

		int[] insertedCount;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.trackpublishhistory"));

			String[] publishedEnvs = referenceDataset.getAssociatedEnvironemts().split(",");
			for (String envId : publishedEnvs) {
				pstm.setInt(1, referenceDataset.getReferenceTableId());
				pstm.setString(2, referenceDataset.getReferenceTableCurrentVersion());
				pstm.setTimestamp(3, timeStamp);
				pstm.setString(4, referenceDataset.getCreatedBy());
				pstm.setString(5, null);
				pstm.setString(6, null);
				pstm.setString(7, referenceDataset.getCreatedBy());
				pstm.setTimestamp(8, timeStamp);
				pstm.setString(9, referenceDataset.getCreatedBy());
				pstm.setTimestamp(10, timeStamp);
				pstm.setString(11, envId);
				pstm.setString(12, "N");
				pstm.setString(13, referenceDataset.getReferenceTableName());
				pstm.setInt(14, referenceDataset.getReferenceTableCategoryId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			insertedCount = pstm.executeBatch();
			if (!(insertedCount.length == publishedEnvs.length))
				return false;

		} catch (Exception e) {
			logger.error("Exception occured in method : trackPublishHistory: ", e);
			throw new DaoException(
					"Exception occured in method : trackPublishHistory: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(null,pstm, con);
		}
		return true;
	}
	/**
	 * Lists the table id, name, category and version of tables published to an environment. The
	 * whole associatedEnvironemts value is bound as one parameter, so it must hold a single
	 * environment id here, unlike the comma-separated lists split by the publish methods.
	 */
	@Override
	public List<ReferenceDataset> retrievePublishedTables(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceDataset> publishedTablesList = new ArrayList<>();
		ReferenceDataset dataset = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectpublishedtables"));
			pstm.setString(1, referenceDataset.getAssociatedEnvironemts());
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataset = new ReferenceDataset();
				dataset.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
				dataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				dataset.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
				dataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				publishedTablesList.add(dataset);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrievePublishedTables: ", e);
			throw new DaoException(
					"Exception occured in method : retrievePublishedTables: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return publishedTablesList;
	}
	
	/**
	 * Like retrievePublishedTables but narrowed by table name and category, so it returns the
	 * published rows of one table in one environment.
	 */
	@Override
	public List<ReferenceDataset> retrieveOldPublishedTables(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceDataset> publishedTablesList = new ArrayList<>();
		ReferenceDataset dataset = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectoldpublishedtables"));
			pstm.setString(1, referenceDataset.getAssociatedEnvironemts());
			pstm.setString(2, referenceDataset.getReferenceTableName());
			pstm.setInt(3, referenceDataset.getReferenceTableCategoryId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataset = new ReferenceDataset();
				dataset.setReferenceTableCategoryId(rs.getInt("RDM_REF_TABLE_CAT_ID"));
				dataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				dataset.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
				dataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				publishedTablesList.add(dataset);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrievePublishedTables: ", e);
			throw new DaoException(
					"Exception occured in method : retrievePublishedTables: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return publishedTablesList;
	}

	/**
	 * This method will check whether there changes in column structure or not
	 */

	@Override
	public RequestStatus canCopyReferenceTable(ReferenceDataset pasteRefDataset,
			ReferenceDataset copiedRefDataset) throws DaoException {
		// Decides how pasting a copied table into a target category should proceed, and answers
		// through the status message and id. "Alert" means the target table has assigned users and
		// the copier is not one of them. "Confirm" means an active table of the same name exists
		// with different columns. "doVersioningCopyTable" means the columns match. Success true
		// with id 0 and no message means no same-named active table exists.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List usersList = null;
		int targetTableId = 0;
		RequestStatus reqStatus = new RequestStatus<>();

		try {
			usersList = retrieveTableAssignedUsers(pasteRefDataset.getReferenceTableId());
			// The user check runs before any connection is taken. A table with no assigned users
			// is open to every user, and a table with users admits only listed ids; the list holds
			// trimmed ids.
			if(usersList.size()>0 && !usersList.contains(copiedRefDataset.getCreatedBy())) {
				{
				reqStatus.setStatusMessage("Alert");
				reqStatus.setRequestSuccess(false);				
				return reqStatus;
			}
			}
				
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.referencedatasetdao.checkdatasetname"));
			pstm.setInt(1, pasteRefDataset.getReferenceTableCategoryId());
			pstm.setString(2, copiedRefDataset.getReferenceTableName());
			pstm.setString(3, "Active");
			rs = pstm.executeQuery();
			// For each active table in the target category with the copied table's name, both
			// column lists are loaded through retrieveAllColumnNamesByTableId, each on its own
			// pooled connection while this one stays open.
			while (rs.next()) {
				targetTableId = rs.getInt("RDM_REF_TABLE_ID");
				List<String> copiedTableColumnsList = retrieveAllColumnNamesByTableId(
						copiedRefDataset.getReferenceTableId());

				List<String> pastedTableColumnsList = retrieveAllColumnNamesByTableId(targetTableId);
				// ListUtils.isEqualList compares element by element in order, so both lists are
				// sorted first. Names arrive lowercased, so [id, Code] and [code, ID] compare
				// equal.
				Collections.sort(copiedTableColumnsList);
				Collections.sort(pastedTableColumnsList);

				if (!ListUtils.isEqualList(copiedTableColumnsList, pastedTableColumnsList)) {
					reqStatus.setId((Integer.toString(targetTableId)));
					reqStatus.setStatusMessage("Confirm");
					reqStatus.setRequestSuccess(false);
					return reqStatus;
				} else {
					reqStatus.setId((Integer.toString(targetTableId)));
					reqStatus.setStatusMessage("doVersioningCopyTable");
				}
			}
			// Reached when no name matched (targetTableId stays 0) or every match had identical
			// columns; the message is then empty or "doVersioningCopyTable" respectively.
			reqStatus.setId((Integer.toString(targetTableId)));
			reqStatus.setRequestSuccess(true);
			return reqStatus;
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in method canCopyReferenceTable ", sqlException);
			throw new DaoException("Exception during getting users " + sqlException.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	/**
	 * This method will retrieve the column names of given table Id
	 */

	@Override
	public List<String> retrieveAllColumnNamesByTableId(int refTableId) throws DaoException {
		// Returns a table's column names lowercased, in query order. canCopyReferenceTable sorts
		// them itself and so relies only on the lowercase form, not on the order.
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String> columnsList = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			pstmt = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.referencedatasetdao.getallcolnames"));
			pstmt.setInt(1, refTableId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				columnsList.add(rs.getString("RDM_REF_TAB_COL_NAME").toLowerCase());
			}
		} catch (SQLException expObj) {
			logger.error("Exception occured in method : retrieveAllColumnNamesByTableId: ", expObj);
			throw new DaoException(
					"Exception occured in method : retrieveAllColumnNamesByTableId: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstmt, con);
		}
		return columnsList;
	}

	/**
	 * Sets the locked-by user on the table with the given id. Unlike most methods here, a failure
	 * is only logged and is not rethrown, so the caller cannot tell whether the update happened.
	 */
	@Override
	public void updateLockStatus(ReferenceDataset refDataset, int refTableId) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.referencedatasetdao.updatelockstatus"));
			pstm.setString(1, refDataset.getReferenceTableLockedBy());
			pstm.setInt(2, refTableId);
			pstm.executeUpdate();
		} catch (Exception e) {
			logger.error("Exception Occured in method updateLockStatus ", e);
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}

	}

	/**
	 * Lists the tables published to one environment with their category, version, publisher and
	 * publish date. The environment is bound from associatedEnvironemts as a single value.
	 */
	@Override
	public List<ReferenceDataset> retrievePublishedTablesByEnvId(ReferenceDataset referenceDataset)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceDataset> publishedTablesList = new ArrayList<>();
		ReferenceDataset dataset = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.resourcemanager.dao.referencedatasetdao.selectreftablesbyenvid"));
			pstm.setString(1, referenceDataset.getAssociatedEnvironemts());
			rs = pstm.executeQuery();
			while (rs.next()) {
				dataset = new ReferenceDataset();
				dataset.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				dataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				dataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				dataset.setPublishedBy(rs.getString("RDM_REF_TAB_PUBLISH_BY"));
				dataset.setPublishedDate(rs.getString("RDM_REF_TAB_PUBLISH_DATE"));
				publishedTablesList.add(dataset);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : retrievePublishedTablesByEnvId: ", e);
			throw new DaoException(
					"Exception occured in method : retrievePublishedTablesByEnvId: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return publishedTablesList;
	}

	/**
	 * Deletes either one version or all versions of a table. With deleteFlag "CURRENT" (any case)
	 * it deletes the row with this id, then reactivates the highest remaining version of the same
	 * name and category through activateLatestTable. Any other flag deletes every row with the
	 * category and name. It returns false when nothing was deleted or the reactivation reported
	 * failure.
	 */
	@Override
	public boolean deleteReferenceDataset(ReferenceDataset refDatasetObj) throws DaoException {

		Connection con = null;
		PreparedStatement pstm = null;

		try {
			con = ADSConnectionPool.getConnection();
			if ("CURRENT".equalsIgnoreCase(refDatasetObj.getDeleteFlag())) {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.deletereferencedataset"));
				pstm.setInt(1, refDatasetObj.getReferenceTableId());
			} else {
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.deleteallreferencetables"));
				pstm.setInt(1, refDatasetObj.getReferenceTableCategoryId());
				pstm.setString(2, refDatasetObj.getReferenceTableName());
			}
			int i = pstm.executeUpdate();
			if (i <= 0) {
				return false;
			}
			// Reactivation runs after the delete, on its own connection, so the deleted version
			// cannot be chosen as the latest.
			if ("CURRENT".equalsIgnoreCase(refDatasetObj.getDeleteFlag())) {
				if (!activateLatestTable(refDatasetObj.getReferenceTableName(),
						refDatasetObj.getReferenceTableCategoryId())) {
					return false;
				}
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured during getting users in method deleteReferenceDataset ", expObj);
			throw new DaoException("Exception during deleteReferenceDataset " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return true;
	}

	/**
	 * Reports whether the table with this id holds data, judged by the count the query returns in
	 * its first column.
	 */
	@Override
	public boolean retriveTableData(ReferenceDataset refDatasetObj) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectcountfromtable"));
			pstm.setInt(1, refDatasetObj.getReferenceTableId());
			// The query is run with executeQuery, and no row or a count of zero or less returns
			// false.
			rs = pstm.executeQuery();
			if (!rs.next() || rs.getInt(1) <= 0) {
				return false;
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured during getting users in method retriveTableData ", expObj);
			throw new DaoException("Exception in method retriveTableData " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return true;
	}

	/**
	 * Returns true when the count query for the category and name yields a first-column value
	 * above zero, and false when it yields zero or no row.
	 */
	@Override
	public boolean isArchiveTablePublished(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.isarchivedtablepublished"));
			pstm.setInt(1, referenceDataset.getReferenceTableCategoryId());
			pstm.setString(2, referenceDataset.getReferenceTableName());
			rs = pstm.executeQuery();
			if (rs.next() && rs.getInt(1) > 0)
				return true;

		} catch (SQLException expObj) {
			logger.error("Exception Occured in isArchiveTablePublished ", expObj);
			throw new DaoException("Exception in method isArchiveTablePublished " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return false;

	}

	/**
	 * Makes the highest version of a table the active one. It first reads the latest version for
	 * the name and folder; if there is none, nothing needs activating and it returns true.
	 * Otherwise it sets status "Active" on the rows with that version, name and folder, and
	 * returns true only if at least one row changed.
	 */
	@Override
	public boolean activateLatestTable(String tableName, int folderId) throws DaoException {
		boolean isSuccess = false;
		String newTableId = "";
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement pstm = null;
		String tableVersion = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.sltmaxtableversion"));
			pstm.setString(1, tableName);
			pstm.setInt(2, folderId);
			rs = pstm.executeQuery();
			// The loop keeps the last row's version, so the query is expected to yield the maximum
			// as its final or only row.
			while (rs.next()) {
				tableVersion = rs.getString("RDM_REF_TAB_VERSION");
			}
			if (tableVersion != null) {
				// The previous result set and statement are released before pstm is reassigned;
				// otherwise the finally block could only close the last statement.
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.slttabledetailswhrtablenamendversion"));
				pstm.setString(1, tableName);
				pstm.setInt(2, folderId);
				pstm.setString(3, tableVersion);
				rs = pstm.executeQuery();
				while (rs.next()) {
					newTableId = rs.getInt("RDM_REF_TABLE_ID") + "";
				}
				ADSConnectionPool.release(rs, pstm);
				pstm = con.prepareStatement(QueryReader.getDBQuery(
						"com.brivonix.referencedataset.dao.referencedatasetdao.updttabledtlssetstatus"));
				pstm.setString(1, "Active");
				pstm.setString(2, tableVersion);
				pstm.setString(3, tableName);
				pstm.setInt(4, folderId);
				int x = pstm.executeUpdate();
				if (x > 0)
					isSuccess = true;
			} else {
				isSuccess = true;
			}

		} catch (SQLException sqlException) {
			// The log message embeds the caller's table name, so it is passed through escapeJava
			// before it is logged.
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in method : activateLatestTable with  tableName : " + tableName + ",folderId : "
							+ folderId + "  "),
					sqlException);
			throw new DaoException(
					"Exception occured in method : activateLatestTable with  tableName : " + tableName + ",folderId : "
							+ folderId + "  " + sqlException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return isSuccess;
	}

	/**
	 * Returns a code, not a boolean. "1" when the first count query yields no row or a count of
	 * zero or less. "2" when the table has at least one recorded validation error row. "true" when
	 * it can be published. For a count of 10 and no error rows the result is "true".
	 */
	@Override
	public String canPublishTable(ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		ResultSet rs = null;
		ResultSet rs2 = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.canpublishtable"));
			pstm2 = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selecterrorswhrtableid"));
			pstm.setInt(1, referenceDataset.getReferenceTableId());
			rs = pstm.executeQuery();
			if (!rs.next() || rs.getInt(1) <= 0) {
				return "1";
			} else {
				pstm2.setInt(1, referenceDataset.getReferenceTableId());
				rs2 = pstm2.executeQuery();
				if (rs2.next()) {
					return "2";
				} else {
					return "true";
				}
			}

		} catch (SQLException expObj) {
			logger.error("Exception Occured in canPublishTable ", expObj);
			throw new DaoException("Exception in method canPublishTable " + expObj.getMessage());

		} finally {
			// rs2 stays null on the early return paths, so it is released separately from the
			// first statement's resources.
			ADSConnectionPool.release(rs2, pstm2);
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	@Override
	public List<ReferenceDataset> retrieveReferenceTableSearchResults(ReferenceDataset referenceDataset)
			throws DaoException {
		// Runs the table search. The same search string is bound to all 18 placeholders, so the
		// query text under this key must have exactly 18 parameters. Any wildcard characters must
		// already be in the string, since none are added here.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceDataset> searchResultList = new ArrayList<>();
		ReferenceDataset reDataset = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.reftablesearchresults"));
			pstm.setString(1, referenceDataset.getSearchString());
			pstm.setString(2, referenceDataset.getSearchString());
			pstm.setString(3, referenceDataset.getSearchString());
			pstm.setString(4, referenceDataset.getSearchString());
			pstm.setString(5, referenceDataset.getSearchString());
			pstm.setString(6, referenceDataset.getSearchString());
			pstm.setString(7, referenceDataset.getSearchString());
			pstm.setString(8, referenceDataset.getSearchString());
			pstm.setString(9, referenceDataset.getSearchString());
			pstm.setString(10, referenceDataset.getSearchString());
			pstm.setString(11, referenceDataset.getSearchString());
			pstm.setString(12, referenceDataset.getSearchString());
			pstm.setString(13, referenceDataset.getSearchString());
			pstm.setString(14, referenceDataset.getSearchString());
			pstm.setString(15, referenceDataset.getSearchString());
			pstm.setString(16, referenceDataset.getSearchString());
			pstm.setString(17, referenceDataset.getSearchString());
			pstm.setString(18, referenceDataset.getSearchString());
			rs = pstm.executeQuery();
			while (rs.next()) {
				reDataset = new ReferenceDataset();
				reDataset.setReferenceTableCategoryName(rs.getString("RDM_CATEGORY_NAME"));
				reDataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
				reDataset.setReferenceTableDesc(rs.getString("RDM_REF_TABLE_DESC"));
				reDataset.setReferenceTableOwner(rs.getString("RDM_REF_TAB_OWNER"));
				reDataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
				reDataset.setReferenceTableVersionLable(rs.getString("RDM_REF_TAB_VER_LABEL"));
				reDataset.setReferenceTableVersionDesc(rs.getString("RDM_REF_TAB_VER_DESC"));

				reDataset.setCreatedBy(rs.getString("CREATED_BY"));
				reDataset.setCreatedDate(rs.getString("CREATED_DATE"));
				reDataset.setModifiedBy(rs.getString("MODIFIED_BY"));
				reDataset.setModifiedDate(rs.getString("MODIFIED_DATE"));

				reDataset.setUserDefined1((rs.getString("USER_DEFINED_FIELD1")));
				reDataset.setUserDefined2((rs.getString("USER_DEFINED_FIELD2")));
				reDataset.setUserDefined3((rs.getString("USER_DEFINED_FIELD3")));
				reDataset.setUserDefined4((rs.getString("USER_DEFINED_FIELD4")));
				reDataset.setUserDefined5((rs.getString("USER_DEFINED_FIELD5")));
				reDataset.setUserDefined6((rs.getString("USER_DEFINED_FIELD6")));
				reDataset.setUserDefined7((rs.getString("USER_DEFINED_FIELD7")));
				reDataset.setUserDefined8((rs.getString("USER_DEFINED_FIELD8")));
				reDataset.setUserDefined9((rs.getString("USER_DEFINED_FIELD9")));
				reDataset.setUserDefined10((rs.getString("USER_DEFINED_FIELD10")));
				searchResultList.add(reDataset);
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in retrieveReferenceTableSearchResults ", expObj);
			throw new DaoException(
					"Exception in method retrieveReferenceTableSearchResults " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return searchResultList;
	}

	@Override
	public boolean validateTable(ReferenceDataset referenceDataset) throws DaoException {
		// Runs the validation call for a table id and returns CallableStatement.execute's result.
		// Per JDBC, that value is true when the first result is a ResultSet and false for an
		// update count or no result; it does not say whether the table passed validation. Errors
		// are logged at debug level only.
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			cstm = con.prepareCall(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.validatetable"));
			cstm.setInt(1, referenceDataset.getReferenceTableId());
			return cstm.execute();

		} catch (SQLException expObj) {
			logger.debug("Exception Occured ", expObj);
			throw new DaoException("Exception in method validateTable " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

	}

	@Override
	public void runValidateQuery(String runValidationQuery, ReferenceDataset dataset, Map<Integer, String> list)
			throws DaoException {
		// Runs a caller-supplied validation query and merges its rows into the passed map, which
		// acts as the output. Each row adds its second column to the entry keyed by ROW_NUM,
		// comma-joining repeats. Rows (5,"A"), (5,"B"), (7,"C") on an empty map give {5:"A,B",
		// 7:"C"}. Existing entries are extended, not replaced.
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			try {
				// executeQuery returns both the result set and the statement in a map so that both
				// can be released in the finally block; failures in this call are wrapped without
				// being logged.
				HashMap<String, Object> results = ApplicationUtil.executeQuery(con, runValidationQuery);
				rs = (ResultSet) results.get("ResultSet");
				cstm = (CallableStatement) results.get("CallableStatement");
			} catch (Exception e) {
				throw new DaoException(e.getMessage());
			}

			while (rs.next()) {
				if (list.get(rs.getInt("ROW_NUM")) != null) {
					list.put(rs.getInt("ROW_NUM"),
							list.get(rs.getInt("ROW_NUM")) + "," + rs.getString(2));
				} else {
					list.put(rs.getInt("ROW_NUM"), rs.getString(2));
				}
			}
		} catch (SQLException expObj) {
			logger.error("Exception Occured in runValidateQuery ", expObj);
			throw new DaoException("Exception in method runValidateQuery " + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}

	}

	@Override
	public void insertValidationErrors(ReferenceDataset dataset, Map<Integer, String> list) throws DaoException {

		// Replaces the stored validation errors of a table with the entries of the map, one row
		// per ROW_NUM key with its comma-joined messages, then drops the database table named by
		// the dataset's table name. The old errors are deleted first, so an empty map leaves the
		// table with no errors recorded.
		Connection con = null;
		PreparedStatement pstm = null;
		CallableStatement cstm = null;
		CommonDao commonDao = new CommonDao();
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.deletecolvalerrors"));

			pstm.setInt(1, dataset.getReferenceTableId());
			pstm.executeUpdate();
			// The delete statement is released before pstm is reused for the insert, so the
			// finally block closes only the insert statement.
			ADSConnectionPool.release(pstm);

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.insertrefcolvalueerrors"));
			for (Map.Entry<Integer, String> error : list.entrySet()) {

				pstm.setInt(1, ApplicationUtil.parseInt(Integer.valueOf(dataset.getReferenceTableId())));
				pstm.setString(2, "Y");
				pstm.setString(3, error.getValue());
				pstm.setString(4, dataset.getCreatedBy());
				// The server time is fetched once per error row, so rows in one batch may carry
				// slightly different timestamps.
				pstm.setTimestamp(5, commonDao.getDateTime());
				pstm.setInt(6, error.getKey());
				pstm.addBatch();
				pstm.clearParameters();
			}

			pstm.executeBatch();

			// The name is quoted by quoteTableName before concatenation, because DROP TABLE cannot
			// take the name as a bind parameter.
			String Query = "DROP TABLE " + quoteTableName(con, dataset.getReferenceTableName());
			HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, Query);
			cstm = (CallableStatement) results.get("CallableStatement");

		} catch (SQLException expObj) {
			logger.error("Exception Occured in insertValidationErrors ", expObj);
			throw new DaoException("Exception in method insertValidationErrors " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(cstm);
			ADSConnectionPool.release(rs, pstm, con);
		}
	}

	@Override
	public RequestStatus deleteTableUsers(ReferenceDataset dataset) throws DaoException {
		// Removes every user assignment of the table id. The returned status is always successful
		// and its id is the number of rows deleted as text, e.g. "0" when the table had no users.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.deletetableusers"));
			pstm.setInt(1, dataset.getReferenceTableId());
			int i = pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
			requestStatus.setId(i + "");

		} catch (Exception exception) {
			logger.error("Exception Occured in deleteTableUsers ", exception);
			throw new DaoException("Exception in method deleteTableUsers " + exception.getMessage());

		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

	@Override
	public RequestStatus dissociateValidaions(ReferenceDataset dataset) throws DaoException {
		// Removes all validation links for the table id and category using the same delete query
		// as insertTableValidations. The returned id is the deleted row count as text.
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus requestStatus = new RequestStatus<>();

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.deletetablevalidations"));

			pstm.setInt(1, dataset.getReferenceTableId());
			pstm.setInt(2, dataset.getReferenceTableCategoryId());
			int i = pstm.executeUpdate();
			requestStatus.setRequestSuccess(true);
			requestStatus.setId(i + "");
		} catch (Exception exception) {
			logger.error("Exception Occured in dissociateValidaions ", exception);
			throw new DaoException("Exception in method dissociateValidaions " + exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return requestStatus;

	}

	@Override
	public RequestStatus updateUserDefinedFields(ReferenceDataset refDatasetObj) throws DaoException {
		// Writes the ten user-defined fields of a table, then stamps the table row with the
		// modifying user and the server time. The status starts as success. On SQLException it is
		// set to false, but the exception is then thrown, so the caller never receives that
		// status.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		CommonDao commonDao = new CommonDao();
		RequestStatus updateStatus = new RequestStatus<>(true);
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.updateuserdefineds"));			
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.updatereftablembmd"));

			pstm.setString(1, refDatasetObj.getUserDefined1());
			pstm.setString(2, refDatasetObj.getUserDefined2());
			pstm.setString(3, refDatasetObj.getUserDefined3());
			pstm.setString(4, refDatasetObj.getUserDefined4());
			pstm.setString(5, refDatasetObj.getUserDefined5());
			pstm.setString(6, refDatasetObj.getUserDefined6());
			pstm.setString(7, refDatasetObj.getUserDefined7());
			pstm.setString(8, refDatasetObj.getUserDefined8());
			pstm.setString(9, refDatasetObj.getUserDefined9());
			pstm.setString(10, refDatasetObj.getUserDefined10());
			pstm.setInt(11, refDatasetObj.getReferenceTableId());
			pstm.executeUpdate();

			
			pstm2.setString(1, refDatasetObj.getModifiedBy());
			pstm2.setTimestamp(2, commonDao.getDateTime());
			pstm2.setInt(3, refDatasetObj.getReferenceTableId());
			pstm2.executeUpdate();

		} catch (SQLException expObj) {			
			updateStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : updateUserDefinedFields: ", expObj);
			throw new DaoException(
					"Exception occured in method : updateUserDefinedFields: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(con);
		}
		return updateStatus;

	}
	

	@Override
	public RequestStatus unPublishTable(ReferenceDataset refDatasetObj) throws DaoException {
		// Unpublishes a table. It deletes its published records first. Only if at least one was
		// deleted does it update the new-version-published flag for the name and category and then
		// mark the table row unpublished with the user and the time. If nothing was published,
		// nothing else changes and the status still reports success.
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm2 = null;
		PreparedStatement pstm3 = null;
		CommonDao commonDao = new CommonDao();
		RequestStatus updateStatus = new RequestStatus<>(true);
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.unpulishtable"));			
			pstm2 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.delpublshdtable"));
			pstm3 = con.prepareStatement(QueryReader
					.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.updatenewverpublshed"));
			
			pstm2.setInt(1, refDatasetObj.getReferenceTableId());
			if(pstm2.executeUpdate()>0){
				pstm3.setString(1, refDatasetObj.getModifiedBy());
				pstm3.setTimestamp(2, commonDao.getDateTime());
				// Category and name are bound twice, at 3–4 and 5–6, because the query uses the
				// pair in two places; both pairs must stay in step.
				pstm3.setInt(3, refDatasetObj.getReferenceTableCategoryId());
				pstm3.setString(4, refDatasetObj.getReferenceTableName());
				pstm3.setInt(5, refDatasetObj.getReferenceTableCategoryId());
				pstm3.setString(6, refDatasetObj.getReferenceTableName());
				pstm3.executeUpdate();
			
				pstm.setString(1, refDatasetObj.getModifiedBy());
				pstm.setTimestamp(2, commonDao.getDateTime());
				pstm.setInt(3, refDatasetObj.getReferenceTableId());
				pstm.executeUpdate();
			}

		} catch (SQLException expObj) {			
			updateStatus.setRequestSuccess(false);
			logger.error("Exception occured in method : unPublishTable: ", expObj);
			throw new DaoException(
					"Exception occured in method : unPublishTable: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(pstm2);
			ADSConnectionPool.release(pstm3);
			ADSConnectionPool.release(con);
		}
		return updateStatus;

	}
	

	@Override
	public String getFolderHeirarchy(Integer folderId) throws DaoException {
		// Returns the folder hierarchy string from the first column of the first row, or an empty
		// string when the folder id matches nothing.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		String heirarchy="";
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.selectfolderheir"));
			pstm.setInt(1, folderId);
			rs=pstm.executeQuery();
			if(rs.next()) {
				heirarchy=rs.getString(1);
			}

		} catch (SQLException expObj) {			
			logger.error("Exception occured in method : getFolderHeirarchy: ", expObj);
			throw new DaoException(
					"Exception occured in method : getFolderHeirarchy: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return heirarchy;

	}

	@Override
	public boolean createReferenceTable(ReferenceDataset referenceDataset) throws DaoException {
		// Calls the stored routine that creates the physical table for a table id and version. The
		// version is passed with its dots removed, e.g. "1.2" becomes "12". The boolean follows
		// CallableStatement.execute: true only if the first result is a result set.
		Connection con = null;
		CallableStatement cstm = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			cstm = con.prepareCall(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.createdreftable"));
			cstm.setInt(1, referenceDataset.getReferenceTableId());
			// getReferenceTableVersion must not be null here, or replace throws
			// NullPointerException, which is not wrapped as a DaoException.
			cstm.setString(2, referenceDataset.getReferenceTableVersion().replace(".", ""));
			return cstm.execute();

		} catch (SQLException expObj) {
			logger.error("Exception Occured in createReferenceTable ", expObj);
			throw new DaoException(expObj.getMessage());

		} finally {
			ADSConnectionPool.release(rs, cstm, con);
		}
	}

	@Override
	public boolean dropTable(String tableName) throws DaoException {
		// Drops the named table after quoting it with quoteTableName. The helper's map stores the
		// update count under the key "ResultSet", and the method returns true only when that count
		// is above zero. A missing entry would fail when unboxed, and the broad catch wraps that
		// as a DaoException.
		Connection con = null;
		CallableStatement cstm = null;
		boolean isDeleted = false;
		try {
			con = ADSConnectionPool.getConnection();
			String Query = "DROP TABLE " + quoteTableName(con, tableName);
			HashMap<String, Object> results = ApplicationUtil.executeDMLQuery(con, Query);
			cstm = (CallableStatement) results.get("CallableStatement");
			int i = (Integer) results.get("ResultSet");

			if (i > 0) {
				isDeleted = true;
			}

		} catch (Exception expObj) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method : dropTable: with table name " + tableName), expObj);
			throw new DaoException(
					"Exception occured in method : dropTable: with table name " + tableName + expObj.getMessage());

		} finally {
			ADSConnectionPool.release(null, cstm, con);
		}
		return isDeleted;
	}
	
	@Override
	public int isMasterAccessEnabled(UserDetails userVO) throws DaoException {
		// Returns 1 if any of the user's roles has the "com.ads.master" permission present and
		// enabled, otherwise 0. Roles are checked in list order and the loop stops at the first
		// granting role. A null role list or a failed permission lookup surfaces as a
		// DaoException.
		int isEnabled = 0;
		List<String> roles = new ArrayList<>();
		String role = null;
		RolesVo roleVo = null;
		HashMap<String, Permission> permissions = null;
		try {
			roles = userVO.getRoles();	
				for (String role2 : roles) {
					role = role2;
					roleVo = PermissionServiceImpl.getRoleByName(role);
					permissions = PermissionServiceImpl.getRolePermissions(roleVo);
					if (permissions != null && permissions.containsKey("com.ads.master") && permissions
							.get("com.ads.master") != null && permissions
									.get("com.ads.master").isEnabled()) {

						isEnabled = 1;
					}
					// one role granting master access is enough, stop checking the others
					if (isEnabled == 1) {
						break;
					}
				}
			
		} catch (Exception expObj) {
			logger.error("Exception occured in method : isMasterAccessEnabled: ", expObj);
			throw new DaoException(
					"Exception occured in method : isMasterAccessEnabled: " + expObj.getMessage());

		} finally {
			roles = null;
			role = null;
			roleVo = null;
			permissions = null;
		}
		return isEnabled;
	}
	
	@Override
	public int getRootFolderIdByChildId(int folderId) throws DaoException {
		// Returns the root folder id for a folder from the first column of the first row, or 0
		// when the query yields no row.
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int rootParentId=0;
		try {
			con = ADSConnectionPool.getConnection();

			pstm = con.prepareStatement(QueryReader.getDBQuery(
					"com.brivonix.referencedataset.dao.referencedatasetdao.sltrootparentidbyfolderid"));
			pstm.setInt(1, folderId);
			rs=pstm.executeQuery();
			if(rs.next()) {
				rootParentId=rs.getInt(1);
			}

		} catch (SQLException expObj) {			
			logger.error("Exception occured in method : getRootFolderIdByChildId: ", expObj);
			throw new DaoException(
					"Exception occured in method : getRootFolderIdByChildId: " + expObj.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return rootParentId;

	}

	// This method retrieves the published reference tables by catogoryId
		@Override
		public List<ReferenceDataset> loadPublishedReferenceTables(String referenceCategoryId) throws DaoException {
			Connection con = null;
			PreparedStatement pstm = null;
			ResultSet rs = null;
			List<ReferenceDataset> datasetsDetailsList = new ArrayList<>();
			try {
				con = ADSConnectionPool.getConnection();
				pstm = con
						.prepareStatement(QueryReader.getDBQuery(
								"com.brivonix.referencedataset.daoImpl.ReferenceDatasetDAOImpl.loadPublishedReferenceTables"));

				// Integer.parseInt throws NumberFormatException for non-numeric input. That is not
				// an SQLException, so it reaches the caller unwrapped.
				pstm.setInt(1, Integer.parseInt(referenceCategoryId));
				rs = pstm.executeQuery();
				while (rs.next()) {
					ReferenceDataset dataset = new ReferenceDataset();
					dataset.setReferenceTableCategoryId(rs.getInt("RDM_CATEGORY_ID"));
					dataset.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
					dataset.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
					dataset.setReferenceTableVersion(rs.getString("RDM_REF_TAB_VERSION"));
					// The path is built from the parent names, the table name and the version,
					// e.g. "Finance/Currency/1.0". A NULL parent-names value becomes the text
					// "null" through string concatenation.
					dataset.setParentPath(rs.getString("ParentNames")+"/"+rs.getString("RDM_REF_TABLE_NAME")+"/"+rs.getString("RDM_REF_TAB_VERSION")); 
					datasetsDetailsList.add(dataset);
				}
			} catch (SQLException sQLException) {
				logger.error("Exception occured in method : loadPublishedReferenceTables: ", sQLException);
				throw new DaoException(
						"Exception occured in method : loadPublishedReferenceTables: " + sQLException.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstm, con);
			}
			return datasetsDetailsList;
		}
}
