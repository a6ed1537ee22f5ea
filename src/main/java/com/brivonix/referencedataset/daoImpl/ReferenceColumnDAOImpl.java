/*
 * JDBC data access for reference-table columns, their cell values, per-row error messages and
 * column-to-codeset links, with most SQL text looked up by key through QueryReader. Each method
 * borrows its own connection from ADSConnectionPool and returns statement, result set and
 * connection through ADSConnectionPool.release in a finally block, so nothing is kept between
 * calls. The grid readers rebuild rows by watching for the first column id to come round again,
 * and they mark rows whose row order appears in the map from
 * getReferenceColumnsValuesErrorsByDataset. Writes go out as JDBC batches reported through
 * RequestStatus, and only insertReferenceColumnValues runs under an explicit commit and rollback.
 * The batch and grid methods wrap SQLException in DaoException, while the codeset, search, copy
 * and lookup helpers log it and return a default.
 */
package com.brivonix.referencedataset.daoImpl;

import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceColumnDAO;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements ReferenceColumnDAO with no instance fields, only the static logger, so every call
 * works from its arguments and the database alone.
 */
public class ReferenceColumnDAOImpl implements ReferenceColumnDAO {
	private static final Logger logger = LogManager.getLogger(ReferenceColumnDAOImpl.class);

	/**
	 * Inserts column definitions in one batch. The license check runs first; when it refuses, the
	 * method returns status number 500 with requestSuccess false and never opens a connection.
	 * Positions 6 and 8 get the same timestamp and position 7 repeats the creator, so each new
	 * column starts with matching created and modified audit values. The counts array is compared
	 * by length only, so 3 columns giving 3 entries yields "Success", and requestSuccess is true
	 * in both branches.
	 */
	@Override
	public RequestStatus insertReferenceColumns(final List<ReferenceColumn> referenceColumnsList)
			throws DaoException {
		final RequestStatus reqStatus = new RequestStatus();
		int[] columnsInserted;
		if (!ApplicationUtil.canCreateRDMColumn()) {
			reqStatus.setRequestSuccess(false);
			reqStatus.setStatusNumber(500);
			reqStatus.setStatusMessage("New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return reqStatus;
		}
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		// Server time is read once through CommonDao and shared by every column in the batch that
		// has no created date of its own.
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.insertreferencecolumns"));
			for (final ReferenceColumn referenceColumn : referenceColumnsList) {
				pstm.setInt(1, referenceColumn.getReferenceTableId());
				pstm.setString(2, referenceColumn.getReferenceColumnName());
				pstm.setInt(3, referenceColumn.getReferenceColumnOrder());
				pstm.setString(4, referenceColumn.isReferenceColumnScrollLocked() ? "Y"
						: "N");
				pstm.setString(5, referenceColumn.getCreatedBy());
				// A supplied created date is a string parsed by Timestamp.valueOf, which accepts
				// only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form; any other text throws
				// IllegalArgumentException, which is not caught here and leaves the method after
				// the finally block has released the pool resources.
				if (referenceColumn.getCreatedDate() != null) {
					pstm.setTimestamp(6, Timestamp.valueOf(referenceColumn.getCreatedDate()));
					pstm.setTimestamp(8, Timestamp.valueOf(referenceColumn.getCreatedDate()));
				} else {
					pstm.setTimestamp(6, timeStamp);
					pstm.setTimestamp(8, timeStamp);
				}
				pstm.setString(7, referenceColumn.getCreatedBy());
				pstm.addBatch();
				// addBatch has already copied the bindings into the queued entry, so clearing them
				// does not touch earlier entries; it only gives the next column a blank set of
				// positions.
				pstm.clearParameters();
			}
			// executeBatch returns one update count per queued entry, so an empty input list gives
			// a zero-length array, which matches size 0 and reports "Success".
			columnsInserted = pstm.executeBatch();
			if (columnsInserted.length == referenceColumnsList.size()) {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Success");
			} else {
				reqStatus.setRequestSuccess(true);
				reqStatus.setStatusMessage("Partially inserted");
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : insertReferenceColumns: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : insertReferenceColumns: " + sQLException.getMessage());
		} finally {
			// rs is never assigned in this method and is still null when handed to release with
			// the statement and connection.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return reqStatus;
	}

	/**
	 * Updates name, order and scroll-lock flag for each column, matched by the column id bound at
	 * position 6, in one batch. Position 4 takes getCreatedBy() from the DTO. Position 5 takes the
	 * column's own modified date when one is set, or else the shared server time. Success is
	 * judged only by the length of the counts array, so both branches report requestSuccess true.
	 */
	@Override
	public RequestStatus updateReferenceColumns(final List<ReferenceColumn> referenceColumnsList)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] columnsInserted;
		RequestStatus retRS = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumns"));
			for (final ReferenceColumn referenceColumn : referenceColumnsList) {
				pstm.setString(1, referenceColumn.getReferenceColumnName());
				pstm.setInt(2, referenceColumn.getReferenceColumnOrder());
				pstm.setString(3, referenceColumn.isReferenceColumnScrollLocked() ? "Y"
						: "N");
				pstm.setString(4, referenceColumn.getCreatedBy());
				// The modified date is parsed with Timestamp.valueOf, under the same format rule
				// as the created date in insertReferenceColumns.
				if (referenceColumn.getModifiedDate() != null) {
					pstm.setTimestamp(5, Timestamp.valueOf(referenceColumn.getModifiedDate()));
				} else {
					pstm.setTimestamp(5, timeStamp);
				}
				pstm.setInt(6, referenceColumn.getReferenceColumnId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			columnsInserted = pstm.executeBatch();
			if (columnsInserted.length == referenceColumnsList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially Updated");
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : updateReferenceColumns: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : updateReferenceColumns: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * Maps each row of the dataset's column query into a plain ReferenceColumn, in the order the
	 * query returns them. No codeset, codes list or column type is filled in here; the
	 * two-argument overload adds those. A dataset with no columns gives an empty list, not null.
	 */
	@Override
	public List<ReferenceColumn> retrieveReferenceColumnsByDataset(final int referenceDatasetId)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceColumn> columnsList = new ArrayList<>();
		ReferenceColumn column = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnsbydataset"));
			pstm.setInt(1, referenceDatasetId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				column = new ReferenceColumn();
				column.setReferenceColumnId(rs.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
				column.setReferenceColumnOrder(rs.getInt("RDM_REF_TAB_COL_ORDER"));
				// equalsIgnoreCase returns false for a null argument, so a null or any non-"Y"
				// lock value reads as unlocked, and "y" reads as locked.
				column.setReferenceColumnScrollLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
				column.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
				column.setCreatedBy(rs.getString("CREATED_BY"));
				column.setCreatedDate(rs.getString("CREATED_DATE"));
				column.setModifiedBy(rs.getString("MODIFIED_BY"));
				column.setModifiedDate(rs.getString("MODIFIED_DATE"));
				columnsList.add(column);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveReferenceColumnsByDataset: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : retrieveReferenceColumnsByDataset: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnsList;
	}
	
	/**
	 * Same mapping as the one-argument version, plus a codeset lookup for each column through
	 * retrieveAssociatedCodeset. That call borrows a second connection from the pool while this
	 * method's connection and result set are still open, so a dataset with 20 columns makes 20
	 * extra queries, and each column linked to a codeset also makes a CodeHelper call.
	 */
	@Override
	public List<ReferenceColumn> retrieveReferenceColumnsByDataset(final int referenceDatasetId,boolean isTableLocked)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<ReferenceColumn> columnsList = new ArrayList<>();
		CodeHelper codeHelper = new CodeHelper();
		ReferenceColumn column = null;
		int associatedCodesetId;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnsbydataset"));
			pstm.setInt(1, referenceDatasetId);
			rs = pstm.executeQuery();
			while (rs.next()) {
				column = new ReferenceColumn();
				column.setReferenceColumnId(rs.getInt("RDM_REF_TAB_COL_ID"));
				column.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
				column.setReferenceColumnOrder(rs.getInt("RDM_REF_TAB_COL_ORDER"));
				column.setReferenceColumnScrollLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
				column.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
				column.setCreatedBy(rs.getString("CREATED_BY"));
				column.setCreatedDate(rs.getString("CREATED_DATE"));
				column.setModifiedBy(rs.getString("MODIFIED_BY"));
				column.setModifiedDate(rs.getString("MODIFIED_DATE"));
				// retrieveAssociatedCodeset returns 0 both when the column has no link and when
				// its query fails, so both cases take the else branch below.
				associatedCodesetId = retrieveAssociatedCodeset(rs.getInt("RDM_REF_TAB_COL_ID"));
				if(associatedCodesetId >0){
					column.setReferenceColumnType("cotxt");
					column.setAssociatedCodesetId(associatedCodesetId);
					// The codeset id goes to CodeHelper.getSortedCodes as a decimal string, so id
					// 42 is passed as "42".
					column.setAssociatedCodesList(codeHelper.getSortedCodes(""+associatedCodesetId));
				}else{
					// A column without a codeset gets "txttxt" when the caller passes
					// isTableLocked true, and "rotxt" otherwise.
					column.setReferenceColumnType(isTableLocked?"txttxt":"rotxt");
				}
				columnsList.add(column);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveReferenceColumnsByDataset: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : retrieveReferenceColumnsByDataset: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnsList;
	}

	/**
	 * Builds the cell grid of a dataset as a list of rows, each row a list of cells. It depends on
	 * the query returning the cells of one row together, starting with the same first column each
	 * time. A row is closed whenever that first column id appears again, and every cell of a row
	 * whose row order has a stored error is flagged.
	 */
	@Override
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnValues(
			final ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		boolean hasErrors = false;
		List<List<ReferenceColumnValue>> columnValuesList = new ArrayList<>();
		List<ReferenceColumnValue> columnValueListObj = null;
		ReferenceColumnValue referenceColumnValue = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The table id is put into the query text by replaceAll on the placeholder token,
			// which replaces every occurrence; no parameters are bound afterwards.
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvalues").replaceAll("DYNAMIC_DATASET_ID", referenceDataset.getReferenceTableId()+""));
			// The error map is fetched on its own pooled connection before the main query runs;
			// its keys are row orders and its values are messages.
			Map<Integer, String> colValueOrderErrorList = this.getReferenceColumnsValuesErrorsByDataset(referenceDataset.getReferenceTableId());
			Set<Integer> valueKeyset = new HashSet<>();
			// valueKeyset is the key view of the map. hasErrors stays false for an empty map,
			// which skips the per-cell set lookup.
			if(colValueOrderErrorList.size() > 0){
				valueKeyset = colValueOrderErrorList.keySet();
				hasErrors = true;
			}
			rs = pstm.executeQuery();
			if(null != rs){
				// The fetch size of 1000 is a hint to the driver to fetch rows in blocks of that
				// size during the loop below.
				rs.setFetchSize(1000);
			}
			int tableColumnId,roworder;
			// columnId is 0 until the first result row and then holds that row's column id, which
			// marks where each new grid row begins.
			int columnId = 0;
			columnValueListObj = new ArrayList<>();
			while (rs.next()) {
				tableColumnId = rs.getInt("RDM_REF_TAB_COL_ID");
				roworder = rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER");
				// Example with columns 10 and 11 and rows A and B, read as
				// (10,A),(11,A),(10,B),(11,B): the first cell sets columnId to 10; (11,A) is
				// appended; (10,B) matches 10, so [10A,11A] is added and a new list starts with
				// 10B; 11B follows and is added after the loop, giving two rows.
				if (columnId == tableColumnId) {
					// On the very first row, columnId is still 0, so this only matters if a column
					// id is 0; the emptiness check keeps an empty list out of the result.
					if (!columnValueListObj.isEmpty()) {
						columnValuesList.add(columnValueListObj);
					}
					columnValueListObj = new ArrayList<>();
				}
				referenceColumnValue = new ReferenceColumnValue();
				referenceColumnValue.setReferenceColumnValue(rs.getString("RDM_REF_TAB_COL_VALUE"));
				referenceColumnValue.setReferenceColumnValueId(rs.getInt("RDM_REF_TAB_COL_VALUE_ID"));
				referenceColumnValue.setReferenceColumnId(tableColumnId);
				referenceColumnValue.setReferenceColumnValueRowOrder(roworder);
				// Every cell of a flagged row gets the same fixed color string and that row's
				// message, so a whole row is marked, not only a single cell.
				if(hasErrors && valueKeyset.contains(roworder)){
					referenceColumnValue.setColorString("#EE8A9E");
					referenceColumnValue.setReferenceColumnErrorMsg(colValueOrderErrorList.get(roworder));
				}
				referenceColumnValue.setCreatedBy(rs.getString("CREATED_BY"));
				referenceColumnValue.setCreatedDate(rs.getString("CREATED_DATE"));
				referenceColumnValue.setModifiedBy(rs.getString("MODIFIED_BY"));
				referenceColumnValue.setModifiedDate(rs.getString("MODIFIED_DATE"));
				columnValueListObj.add(referenceColumnValue);
				if (columnId == 0) {
					columnId = tableColumnId;
				}
			}
			
			// The last row has no later first-column cell to close it, so it is added here. An
			// empty result set leaves the list empty and returns an empty grid.
			if (!columnValueListObj.isEmpty()) {
				columnValuesList.add(columnValueListObj);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : retrieveReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnValuesList;
	}
	
	/**
	 * Builds an error-only grid for export. Only cells of rows whose row order has a stored error
	 * are kept. Each row is padded with empty cells up to getColumnsCount() and then gets one
	 * extra trailing cell holding the row's message. Example: with 3 columns, an error row read as
	 * 3 cells leaves with 4, and one read as 2 cells gets one blank and then the message, also
	 * ending with 4.
	 */
	@Override
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnErrors(final ReferenceDataset referenceDataset) throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<List<ReferenceColumnValue>> columnValuesList = new ArrayList<>();
		List<ReferenceColumnValue> columnValueListObj = null;
		ReferenceColumnValue referenceColumnValue = null;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvaluestoexport"));
			Map<Integer, String> colValueOrderErrorList = this.getReferenceColumnsValuesErrorsByDataset(referenceDataset.getReferenceTableId());
			// Here the table id is bound as an int, while retrieveReferenceColumnValuesToExport
			// binds the same query key with setString.
			pstm.setInt(1, referenceDataset.getReferenceTableId());
			rs = pstm.executeQuery();
			int columnId = 0;
			columnValueListObj = new ArrayList<>();
			// errorMessage holds the message of the last error cell read. The close-row check runs
			// before the current result row is looked at, so at close time it still holds the
			// message of the row being closed.
			String errorMessage = "";
			while (rs.next()) {
				// This check runs for every result row, with or without errors. columnId is set
				// only by the first kept error cell, so it stays 0 until an error row is seen. A
				// later non-error row starting with the first column also closes the pending error
				// row.
				if (columnId == rs.getInt("RDM_REF_TAB_COL_ID")) {
					if (!columnValueListObj.isEmpty()) {
						// The list is added to the result before padding. It is the same object,
						// so the added row still gets the blank cells and the message cell
						// appended below.
						columnValuesList.add(columnValueListObj);
						if(referenceDataset.getColumnsCount() != columnValueListObj.size()){
							for(int i=columnValueListObj.size(); i<referenceDataset.getColumnsCount(); i++){
								referenceColumnValue = new ReferenceColumnValue();
								referenceColumnValue.setReferenceColumnValue("");
								columnValueListObj.add(referenceColumnValue);
							}
						}
						referenceColumnValue = new ReferenceColumnValue();
						referenceColumnValue.setReferenceColumnValue(errorMessage);
						columnValueListObj.add(referenceColumnValue);
					}
					columnValueListObj = new ArrayList<>();
				}
				if(colValueOrderErrorList.size() > 0 && colValueOrderErrorList.keySet().contains(rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER"))){
					referenceColumnValue = new ReferenceColumnValue();
					referenceColumnValue.setReferenceColumnValue(rs.getString("RDM_REF_TAB_COL_VALUE"));
					referenceColumnValue.setReferenceColumnValueId(rs.getInt("RDM_REF_TAB_COL_VALUE_ID"));
					referenceColumnValue.setReferenceColumnId(rs.getInt("RDM_REF_TAB_COL_ID"));
					referenceColumnValue.setReferenceColumnValueRowOrder(rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER"));
					referenceColumnValue.setColorString("#EE8A9E");
					referenceColumnValue.setReferenceColumnErrorMsg(colValueOrderErrorList.get(rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER")));
					errorMessage = referenceColumnValue.getReferenceColumnErrorMsg();
					referenceColumnValue.setCreatedBy(rs.getString("CREATED_BY"));
					referenceColumnValue.setCreatedDate(rs.getString("CREATED_DATE"));
					referenceColumnValue.setModifiedBy(rs.getString("MODIFIED_BY"));
					referenceColumnValue.setModifiedDate(rs.getString("MODIFIED_DATE"));
					columnValueListObj.add(referenceColumnValue);
					if (columnId == 0) {
						columnId = rs.getInt("RDM_REF_TAB_COL_ID");
					}
				}
			}
			// The last pending error row is closed here, with the same padding and trailing
			// message as inside the loop; with no error rows the grid stays empty.
			if (!columnValueListObj.isEmpty()) {
				columnValuesList.add(columnValueListObj);
				if(referenceDataset.getColumnsCount() != columnValueListObj.size()){
					for(int i=columnValueListObj.size(); i<referenceDataset.getColumnsCount(); i++){
						referenceColumnValue = new ReferenceColumnValue();
						referenceColumnValue.setReferenceColumnValue("");
						columnValueListObj.add(referenceColumnValue);
					}
				}
				referenceColumnValue = new ReferenceColumnValue();
				referenceColumnValue.setReferenceColumnValue(errorMessage);
				columnValueListObj.add(referenceColumnValue);
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : retrieveReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : retrieveReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return columnValuesList;
	}

	/**
	 * Writes a set of cell values under one transaction. Auto-commit is turned off first. On a
	 * fresh import, every value of the table is deleted through pstm1, and then all cells are
	 * inserted in one batch and committed. Both audit timestamps get the same server time, and
	 * both user positions get getCreatedBy(). The committed flag tells the finally block whether
	 * to roll back.
	 */
	@Override
	public RequestStatus insertReferenceColumnValues(
			final List<ReferenceColumnValue> referenceColumnValuesList,final ReferenceColumnValue refColumnValue)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		PreparedStatement pstm1 = null;
		boolean committed = false;
		ResultSet rs = null;
		int[] columnsInserted;
		RequestStatus retRS = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			// With auto-commit off, neither the delete nor the inserts become visible until
			// con.commit, so a failure at any step leaves the table as it was.
			con.setAutoCommit(false);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.insertreferencecolumnvalues"));
			if(refColumnValue.isFreshImport()){
				pstm1 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumnvalueswhrtabid"));
				pstm1.setInt(1, refColumnValue.getReferenceTableId());
				// The delete runs on its own before the batch, in the same transaction. If the batch
				// then fails, the delete is rolled back with it.
				pstm1.executeUpdate();
			}
			for (final ReferenceColumnValue referenceColumnValue : referenceColumnValuesList) {
				pstm.setInt(1, referenceColumnValue.getReferenceColumnId());
				pstm.setString(2, referenceColumnValue.getReferenceColumnValue());
				pstm.setInt(3, referenceColumnValue.getReferenceColumnValueRowOrder());
				pstm.setString(4, referenceColumnValue.getCreatedBy());
				pstm.setTimestamp(5, timeStamp);
				pstm.setString(6, referenceColumnValue.getCreatedBy());
				pstm.setTimestamp(7, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			columnsInserted = pstm.executeBatch();
			con.commit();
			// committed is set only after commit returns; any earlier exception leaves it false so
			// the finally block rolls back.
			committed = true;
			if (columnsInserted.length == referenceColumnValuesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : insertReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : insertReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			// A rollback when needed, followed by restoring auto-commit, before the connection
			// goes back to the pool, so a later borrower does not get a connection still in
			// manual-commit mode. Failures here are only logged, so they do not replace a
			// DaoException already being thrown.
			if (con != null) {
				try {
					if (!committed) {
						con.rollback();
					}
					con.setAutoCommit(true);
				} catch (final SQLException txException) {
					logger.error("Exception occured in method : insertReferenceColumnValues: ",
							txException);
				}
			}
			// pstm is released on its own because each release call takes one result set, one
			// statement and one connection; pstm1 goes with the connection and is still null when
			// no delete ran.
			ADSConnectionPool.release(pstm);
			ADSConnectionPool.release(rs, pstm1, con);
		}
		return retRS;
	}
	
	/**
	 * Inserts copies of cell values with the same insert query as insertReferenceColumnValues, but
	 * with no transaction and no delete. Each copy keeps its source's created date, converted by
	 * CommonDao.getFormattedTimeStamp, and its own modifiedBy, while the modification time is the
	 * current server time. Success is judged by the length of the counts array only.
	 */
	@Override
	public RequestStatus copyReferenceColumnValues(
			final List<ReferenceColumnValue> referenceColumnValuesList)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] columnsInserted;
		RequestStatus retRS = new RequestStatus();
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.insertreferencecolumnvalues"));
			for (final ReferenceColumnValue referenceColumnValue : referenceColumnValuesList) {
				pstm.setInt(1, referenceColumnValue.getReferenceColumnId());
				pstm.setString(2, referenceColumnValue.getReferenceColumnValue());
				pstm.setInt(3, referenceColumnValue.getReferenceColumnValueRowOrder());
				pstm.setString(4, referenceColumnValue.getCreatedBy());
				pstm.setTimestamp(5, commonDao.getFormattedTimeStamp(referenceColumnValue.getCreatedDate()));
				pstm.setString(6, referenceColumnValue.getModifiedBy());
				pstm.setTimestamp(7, timeStamp);
				pstm.addBatch();
				pstm.clearParameters();
			}
			columnsInserted = pstm.executeBatch();
			if (columnsInserted.length == referenceColumnValuesList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially inserted");
			}
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : insertReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : insertReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * Updates one cell by its value id. It returns RequestStatus.SUCCESS when at least one row
	 * changed. It returns RequestStatus.FAILURE when no row matched, for example when the value id
	 * was already deleted.
	 */
	@Override
	public RequestStatus updateReferenceColumnValue(final ReferenceColumnValue referenceColumnValue)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus retRS =RequestStatus.FAILURE;
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnvalue"));
			pstm.setString(1, referenceColumnValue.getReferenceColumnValue());
			pstm.setString(2, referenceColumnValue.getModifiedBy());
			pstm.setTimestamp(3, timeStamp);
			pstm.setInt(4, referenceColumnValue.getReferenceColumnValueId());
			int i = pstm.executeUpdate();
			if(i>0){
				retRS = RequestStatus.SUCCESS;
			}
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : updateReferenceColumnValue: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : updateReferenceColumnValue: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return retRS;
	}

	/**
	 * Batch form of updateReferenceColumnValue, with the same four bindings per cell and one
	 * shared server timestamp. Status is judged by comparing the length of the counts array with
	 * the list size, and both branches set requestSuccess true.
	 */
	@Override
	public RequestStatus updateReferenceColumnValues(final List<ReferenceColumnValue> referenceColumnValueListToUpdate)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] columnsInserted;
		RequestStatus retRS = new RequestStatus(false, "Operation Failed");
		CommonDao commonDao = new CommonDao();
		Timestamp timeStamp = commonDao.getDateTime();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnvalue"));
			for (final ReferenceColumnValue referenceColumnValue : referenceColumnValueListToUpdate) {
				pstm.setString(1, referenceColumnValue.getReferenceColumnValue());
				pstm.setString(2, referenceColumnValue.getModifiedBy());
				pstm.setTimestamp(3, timeStamp);
				pstm.setInt(4, referenceColumnValue.getReferenceColumnValueId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			columnsInserted = pstm.executeBatch();
			if (columnsInserted.length == referenceColumnValueListToUpdate.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially Updated");
			}
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : updateReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : updateReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * Deletes columns in one batch, binding each column's id and then its table id. The length of
	 * the counts array is compared with the list size, and requestSuccess is true in both
	 * branches.
	 */
	@Override
	public RequestStatus deleteReferenceColumns(final List<ReferenceColumn> referenceColumnsList)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] columnsDeleted;
		RequestStatus retRS = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumns"));
			for (final ReferenceColumn referenceColumn : referenceColumnsList) {
				pstm.setInt(1,referenceColumn.getReferenceColumnId());
				pstm.setInt(2,referenceColumn.getReferenceTableId());
				pstm.addBatch();
				pstm.clearParameters();
			}
			columnsDeleted = pstm.executeBatch();
			if (columnsDeleted.length == referenceColumnsList.size()) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} else {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Partially Deleted");
			}
		} catch (final SQLException sQLException) {
			logger.error("Exception occured in method : deleteReferenceColumns: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : deleteReferenceColumns: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * Deletes cell values whose ids arrive as strings. Each id is trimmed before binding, so " 15
	 * " is sent as "15". It returns SUCCESS only when the counts array has one entry per id, and
	 * FAILURE otherwise.
	 */
	@Override
	public RequestStatus deleteReferenceColumnValues(final List<String> referenceColumnValueIds)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		int[] delete;
		RequestStatus retRS =RequestStatus.FAILURE;
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumnvalues"));
			for (final String refColumnValueId : referenceColumnValueIds) {
				pstm.setString(1, refColumnValueId.trim());
				pstm.addBatch();
				pstm.clearParameters();
			}
			delete = pstm.executeBatch();
			if (delete.length == referenceColumnValueIds.size()) {
				retRS = RequestStatus.SUCCESS;
			}
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : deleteReferenceColumnValues: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : deleteReferenceColumnValues: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(rs, pstm, con);
		}
		return retRS;
	}

	/**
	 * Runs the column delete and then the column-order update query, both with column id and table
	 * id, on one connection. Success is set when either statement changes at least one row. If
	 * neither does, the default RequestStatus is returned unchanged.
	 */
	@Override
	public RequestStatus deleteReferenceColumn(final ReferenceColumn referenceColumn)
			throws DaoException {
		Connection con = null;
		PreparedStatement pstm = null;
		RequestStatus retRS = new RequestStatus();
		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.deletereferencecolumns"));
			pstm.setInt(1, referenceColumn.getReferenceColumnId());
			pstm.setInt(2, referenceColumn.getReferenceTableId());
			int i = pstm.executeUpdate();
			if (i >0) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} 
			// The first statement is released before pstm is reused, so the finally block has only
			// the second statement left to close.
			ADSConnectionPool.release(pstm);
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.updatereferencecolumnorder"));			
			pstm.setInt(1, referenceColumn.getReferenceColumnId());
			pstm.setInt(2, referenceColumn.getReferenceTableId());
			i = pstm.executeUpdate();
			if (i >0) {
				retRS.setRequestSuccess(true);
				retRS.setStatusMessage("Success");
			} 
		} catch (final SQLException sQLException) {
			logger.error(
					"Exception occured in method : deleteReferenceColumn: ",
					sQLException);
			throw new DaoException(
			"Exception occured in method : deleteReferenceColumn: " + sQLException.getMessage());
		} finally {
			ADSConnectionPool.release(null, pstm, con);
		}
		return retRS;
	}

				/* (non-Javadoc)
				 * @see com.brivonix.referencedataset.dao.ReferenceColumnDAO#getMaxRowOrder(int)
				 */
				@Override
				public int getMaxRowOrder(final int refTableId) {
					// Returns MAX_COL_VALUE_ROW_ORDER for the table, using a query key from the
					// dataset DAO namespace. It falls back to 1 when no row comes back or when an
					// SQLException is logged and swallowed. A SQL NULL maximum read through getInt
					// becomes 0, not 1.
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					int maxRowOrderNo = 1;
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencedatasetdao.sltmaxroworder"));
						pstm.setInt(1, refTableId);
						rs = pstm.executeQuery();
						if (rs.next()) {
							maxRowOrderNo = rs.getInt("MAX_COL_VALUE_ROW_ORDER");
						}
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in getMaxRowOrder ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return maxRowOrderNo;
				}
				
				@Override
				public boolean insertAssociatedCodesets(final List<ReferenceColumn> referenceColumns){
					Connection con = null;
					PreparedStatement pstm = null, pstm2 = null;
					int[] i,d;
					int added = 0;
					try {
						con = ADSConnectionPool.getConnection();
						pstm2 = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.deleteassociatedcodesets"));
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.insertassociatedcodesets"));
						for (final ReferenceColumn referenceColumn : referenceColumns) {
							pstm2.setInt(1, referenceColumn.getReferenceColumnId());
							// A codeset id of 0 or less means the column is only unlinked: its
							// delete is queued but no insert.
							if(referenceColumn.getAssociatedCodesetId()>0){
								pstm.setInt(1, referenceColumn.getReferenceColumnId());
								pstm.setInt(2, referenceColumn.getAssociatedCodesetId());
								pstm.addBatch();
								pstm.clearParameters();
								added++;
							}
							pstm2.addBatch();
							pstm2.clearParameters();
						}
						// The deletes run before the inserts so a column that keeps or changes its
						// codeset has its old link row cleared before the new one is written.
						d = pstm2.executeBatch();
						if(d.length!=referenceColumns.size()){
							return false;
						}
						i = pstm.executeBatch();
						// The insert batch only holds columns with a positive codeset id, so its
						// length is compared with the number of entries added.
						if (i.length!= added) {
							return false;
						} else
							return true;
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in insertAssociatedCodesets ",
								expObj);
					} finally {
						// pstm2 is released on its own, and the insert statement goes with the
						// connection in the second call.
						ADSConnectionPool.release(pstm2);
						ADSConnectionPool.release(null, pstm, con);
					}
					return false;
					}
				
				@Override
				public int retrieveAssociatedCodeset(final int referenceColumnId){
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.selectassociatedcodesetwhrcolid"));
						pstm.setInt(1, referenceColumnId);
						rs = pstm.executeQuery();
						if(rs.next()){
							return rs.getInt("RDM_CODESET_ID");
						}else{
							return 0;
						}
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in retrieveAssociatedCodeset ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return 0;
					}
				
				@Override
				public List<ReferenceColumn> retrieveAssociatedCodesetByTable(final int referenceTableId){
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					List<ReferenceColumn> referenceColumnsList = new ArrayList<>();
					ReferenceColumn referenceColumn = null;
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.selectassociatedcodesetswheretabid"));
						pstm.setInt(1, referenceTableId);
						rs = pstm.executeQuery();
						while(rs.next()){
							referenceColumn = new ReferenceColumn();
							referenceColumn.setReferenceColumnId(rs.getInt("RDM_REF_TAB_COL_ID"));
							referenceColumn.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
							referenceColumn.setAssociatedCodesetId(rs.getInt("CODESET_ID"));
							referenceColumnsList.add(referenceColumn);
						}
					} catch (final SQLException expObj) {
						logger.debug("Exception Occured in retrieveAssociatedCodesetByTable ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return referenceColumnsList;
					}
				
				@Override
				public List<ReferenceColumn> retrieveReferenceColumnSearchResults(final ReferenceColumn refColumn) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					List<ReferenceColumn> referenceColumnsList = new ArrayList<>();
					ReferenceColumn referenceColumn = null;
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.columnsearchresults"));
						pstm.setString(1,refColumn.getSearchString());
						pstm.setString(2,refColumn.getSearchString());
						pstm.setString(3,refColumn.getSearchString());
						pstm.setString(4,refColumn.getSearchString());
						rs=pstm.executeQuery();
						while(rs.next()){
							referenceColumn = new ReferenceColumn();
							referenceColumn.setFolderName(rs.getString("RDM_CATEGORY_NAME"));
							referenceColumn.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
							referenceColumn.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
							referenceColumn.setCreatedBy(rs.getString("CREATED_BY"));
							referenceColumn.setCreatedDate(rs.getString("CREATED_DATE"));
							referenceColumn.setModifiedBy(rs.getString("MODIFIED_BY"));
							referenceColumn.setModifiedDate(rs.getString("MODIFIED_DATE"));
							referenceColumnsList.add(referenceColumn);
						}
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in retrieveReferenceColumnSearchResults ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return referenceColumnsList;
					}
				
				@Override
				public List<ReferenceColumnValue> retrieveReferenceColumnValuesSearchResults(final ReferenceColumnValue rccValue) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					List<ReferenceColumnValue> referenceColumnsList = new ArrayList<>();
					ReferenceColumnValue referenceColumnValue = null;
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.colvaluessearchresults"));
						pstm.setString(1,rccValue.getSearchString());
						pstm.setString(2,rccValue.getSearchString());
						pstm.setString(3,rccValue.getSearchString());
						pstm.setString(4,rccValue.getSearchString());
						pstm.setString(5,rccValue.getSearchString());
						rs=pstm.executeQuery();
						while(rs.next()){
							referenceColumnValue = new ReferenceColumnValue();
							referenceColumnValue.setFolderName(rs.getString("RDM_CATEGORY_NAME"));
							referenceColumnValue.setReferenceTableName(rs.getString("RDM_REF_TABLE_NAME"));
							referenceColumnValue.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
							referenceColumnValue.setReferenceColumnValue(rs.getString("RDM_REF_TAB_COL_VALUE"));
							referenceColumnValue.setCreatedBy(rs.getString("CREATED_BY"));
							referenceColumnValue.setCreatedDate(rs.getString("CREATED_DATE"));
							referenceColumnValue.setModifiedBy(rs.getString("MODIFIED_BY"));
							referenceColumnValue.setModifiedDate(rs.getString("MODIFIED_DATE"));
							referenceColumnsList.add(referenceColumnValue);
						}
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in retrieveReferenceColumnValuesSearchResults ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return referenceColumnsList;
					}
				
				@Override
				public Map<Integer,String> getReferenceColumnsValuesErrorsByDataset(final int tableId) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					Map<Integer, String> rowNumList = new HashMap<>();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement("SELECT RDM_TAB_COL_VAL_ROW_ORDER,RDM_REF_COL_VAL_ERR_MSG FROM RDM_REF_TAB_COL_VAL_ERRORS WHERE RDM_REF_TAB_ID = ?");
						pstm.setInt(1, tableId);
						rs = pstm.executeQuery();
						if(null != rs){
							// The same 1000-row fetch hint as the grid readers, since a table can
							// hold an error record for many rows.
							rs.setFetchSize(1000);
						}
						while(rs.next()){
							rowNumList.put(rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER"), rs.getString("RDM_REF_COL_VAL_ERR_MSG"));
						}
					} catch (final SQLException expObj) {
						logger.error("Exception Occured in retrieveReferenceColumnValuesSearchResults ",
								expObj);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return rowNumList;
				}

				@Override
				public RequestStatus copyColumns(final int sourceTableId,final int targetTableId,
						final UserDetails userDetails) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					RequestStatus requestStatus = RequestStatus.SUCCESS;
					CommonDao commonDao = new CommonDao();
					Timestamp timeStamp = commonDao.getDateTime();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement("");
						pstm.setString(1, userDetails.getUserId());
						pstm.setTimestamp(2, timeStamp);
						pstm.setInt(3, sourceTableId);
						pstm.setInt(4, targetTableId);
						pstm.executeUpdate();
					} catch (final SQLException expObj) {
						requestStatus = RequestStatus.FAILURE;
						logger.error("Exception Occured in copyColumns ",
								expObj);
					} finally {
						ADSConnectionPool.release(null, pstm, con);
					}
					return requestStatus;
				}

				@Override
				public RequestStatus copyColumnValues(final int sourceTableId,final int targetTableId,
						final String loginUser) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					RequestStatus requestStatus = RequestStatus.SUCCESS;
					CommonDao commonDao = new CommonDao();
					Timestamp timeStamp = commonDao.getDateTime();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.copycolumnvalues"));
						pstm.setString(1, loginUser);
						pstm.setTimestamp(2, timeStamp);
						pstm.setInt(3, sourceTableId);
						pstm.setInt(4, targetTableId);
						pstm.executeUpdate();
					} catch (final SQLException expObj) {
						requestStatus = RequestStatus.FAILURE;
						logger.error("Exception Occured in copyColumns ",
								expObj);
					} finally {
						ADSConnectionPool.release(null, pstm, con);
					}
					return requestStatus;
				}

				@Override
				public RequestStatus insertColumnValues(final int sourceTableId, final int targetTableId,
						final String loginUser) throws DaoException{
					Connection con = null;
					PreparedStatement pstm = null;
					RequestStatus requestStatus = RequestStatus.SUCCESS;
					CommonDao commonDao = new CommonDao();
					Timestamp timeStamp = commonDao.getDateTime();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.insertcolumnvalues"));
						pstm.setString(1, loginUser);
						pstm.setTimestamp(2, timeStamp);
						pstm.setString(3, loginUser);
						pstm.setTimestamp(4, timeStamp);
						pstm.setInt(5, sourceTableId);
						pstm.setInt(6, targetTableId);
						pstm.executeUpdate();
					} catch (final SQLException expObj) {
						requestStatus = RequestStatus.FAILURE;
						logger.error("Exception Occured in copyColumns ",
								expObj);
					} finally {
						ADSConnectionPool.release(null, pstm, con);
					}
					return requestStatus;
				}
				
				@Override
				public ReferenceColumn retrieveReferenceColumnDetails(final int referenceColumnId)
						throws DaoException {
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					ReferenceColumn column = new ReferenceColumn();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.selectcolumnbycolid"));
						pstm.setInt(1, referenceColumnId);
						rs = pstm.executeQuery();
						while (rs.next()) {
							column.setReferenceColumnId(rs.getInt("RDM_REF_TAB_COL_ID"));
							column.setReferenceColumnName(rs.getString("RDM_REF_TAB_COL_NAME"));
							column.setReferenceColumnOrder(rs.getInt("RDM_REF_TAB_COL_ORDER"));
							column.setReferenceColumnScrollLocked("Y".equalsIgnoreCase(rs.getString("RDM_REF_TAB_COL_SCROLL_LOCK")));
							column.setReferenceTableId(rs.getInt("RDM_REF_TAB_ID"));
							column.setCreatedBy(rs.getString("CREATED_BY"));
							column.setCreatedDate(rs.getString("CREATED_DATE"));
							column.setModifiedBy(rs.getString("MODIFIED_BY"));
							column.setModifiedDate(rs.getString("MODIFIED_DATE"));
						}
					} catch (final SQLException sQLException) {
						logger.error("Exception occured in method : retrieveReferenceColumnDetails with column id : "+referenceColumnId,
								sQLException);
						throw new DaoException(
						"Exception occured in method : retrieveReferenceColumnDetails with column id : "+referenceColumnId + sQLException.getMessage());
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return column;
				}
				
				@Override
				public List<List<ReferenceColumnValue>> retrieveReferenceColumnValuesToExport(
						final ReferenceDataset referenceDataset,final String rowIds) throws DaoException {
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					boolean hasErrors = false;
					List<List<ReferenceColumnValue>> columnValuesList = new ArrayList<>();
					List<ReferenceColumnValue> columnValueListObj = null;
					ReferenceColumnValue referenceColumnValue = null;
					try {
						con = ADSConnectionPool.getConnection();
						// A null rowIds exports the whole table. Otherwise the whole rowIds string
						// is bound as one parameter, and how it is split into row ids is up to
						// that query's text.
						if(rowIds == null){
							pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvaluestoexport"));
							pstm.setString(1, referenceDataset.getReferenceTableId()+"");
						}
						else{
							pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.retrievereferencecolumnvalueswherrowid"));
							pstm.setString(1, referenceDataset.getReferenceTableId()+"");
							pstm.setString(2, rowIds);
						}
						Map<Integer, String> colValueOrderErrorList = this.getReferenceColumnsValuesErrorsByDataset(referenceDataset.getReferenceTableId());
						Set<Integer> valueKeyset = new HashSet<>();
						if(colValueOrderErrorList.size() > 0){
							valueKeyset = colValueOrderErrorList.keySet();
							hasErrors = true;
						}
						rs = pstm.executeQuery();
						if(null != rs){
							rs.setFetchSize(1000);
						}
						int columnId = 0;
						int tableColumnId,roworder;
						columnValueListObj = new ArrayList<>();
						while (rs.next()) {
							tableColumnId = rs.getInt("RDM_REF_TAB_COL_ID");
							roworder = rs.getInt("RDM_TAB_COL_VAL_ROW_ORDER");
							// Padding happens before the row is added to the result, unlike
							// retrieveReferenceColumnErrors, which adds the row first and pads it
							// afterwards.
							if (columnId == tableColumnId) {
								if (!columnValueListObj.isEmpty()) {
									if(referenceDataset.getColumnsCount() != columnValueListObj.size()){
										for(int i=columnValueListObj.size(); i<referenceDataset.getColumnsCount(); i++){
											referenceColumnValue = new ReferenceColumnValue();
											referenceColumnValue.setReferenceColumnValue("");
											columnValueListObj.add(referenceColumnValue);
										}
									}
									columnValuesList.add(columnValueListObj);
								}
								columnValueListObj = new ArrayList<>();
							}
							referenceColumnValue = new ReferenceColumnValue();
							referenceColumnValue.setReferenceColumnValue(rs.getString("RDM_REF_TAB_COL_VALUE"));
							referenceColumnValue.setReferenceColumnValueId(rs.getInt("RDM_REF_TAB_COL_VALUE_ID"));
							referenceColumnValue.setReferenceColumnId(tableColumnId);
							referenceColumnValue.setReferenceColumnValueRowOrder(roworder);
							if(hasErrors && valueKeyset.contains(roworder)){
								referenceColumnValue.setColorString("#EE8A9E");
								referenceColumnValue.setReferenceColumnErrorMsg(colValueOrderErrorList.get(roworder));
							}
							referenceColumnValue.setCreatedBy(rs.getString("CREATED_BY"));
							referenceColumnValue.setCreatedDate(rs.getString("CREATED_DATE"));
							referenceColumnValue.setModifiedBy(rs.getString("MODIFIED_BY"));
							referenceColumnValue.setModifiedDate(rs.getString("MODIFIED_DATE"));
							columnValueListObj.add(referenceColumnValue);
							if (columnId == 0) {
								columnId = tableColumnId;
							}
						}
						// The last row is padded and added after the loop, since no later
						// first-column cell closes it; an empty result gives an empty grid.
						if (!columnValueListObj.isEmpty()) {
							if(referenceDataset.getColumnsCount() != columnValueListObj.size()){
								for(int i=columnValueListObj.size(); i<referenceDataset.getColumnsCount(); i++){
									referenceColumnValue = new ReferenceColumnValue();
									referenceColumnValue.setReferenceColumnValue("");
									columnValueListObj.add(referenceColumnValue);
								}
							}
							columnValuesList.add(columnValueListObj);
						}
					} catch (final SQLException sQLException) {
						logger.error("Exception occured in method : retrieveReferenceColumnValuesToExport: ",
								sQLException);
						throw new DaoException(
						"Exception occured in method : retrieveReferenceColumnValuesToExport: " + sQLException.getMessage());
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return columnValuesList;
				}
				
				public HashMap<String,Integer> getReferenceTableColumnIds(int referenceTableId){
					// Maps upper-cased column names to their ids for one table, so callers must
					// upper-case their lookup key. Names that differ only in case collapse to one
					// key, holding the id read last. It is not declared on the interface. An
					// SQLException is logged and the map read so far is returned.
					Connection con = null;
					PreparedStatement pstm = null;
					ResultSet rs = null;
					HashMap<String, Integer> referenceTableColumnIdsMap = new HashMap<>();
					try {
						con = ADSConnectionPool.getConnection();
						pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.referencedataset.dao.referencecolumndao.getreferencetablecolumnids"));
						pstm.setInt(1, referenceTableId);
						rs = pstm.executeQuery();
						while(rs.next()){
							referenceTableColumnIdsMap.put(rs.getString("RDM_REF_TAB_COL_NAME").toUpperCase(), rs.getInt("RDM_REF_TAB_COL_ID"));
						}
					}catch (SQLException exception) {
						logger.error("Exception Occured in getReferenceTableColumnIds ",
						exception);
					} finally {
						ADSConnectionPool.release(rs, pstm, con);
					}
					return referenceTableColumnIdsMap;
				}

}
