/*
 * Declares data access for reference table columns and their values. It covers inserting,
 * updating, deleting and reading columns by table id, reading values as nested lists, searching,
 * copying columns and values between tables, and codeset associations. Most methods throw
 * DaoException. However, getMaxRowOrder, insertAssociatedCodesets, retrieveAssociatedCodeset and
 * retrieveAssociatedCodesetByTable declare no checked exception, so implementations of those four
 * can report failure only through return values or unchecked exceptions.
 */
package com.brivonix.referencedataset.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

public interface ReferenceColumnDAO {

	public RequestStatus insertReferenceColumns(List<ReferenceColumn> referenceColumns) throws DaoException;

	public RequestStatus updateReferenceColumns(List<ReferenceColumn> referenceColumns) throws DaoException;

	public List<ReferenceColumn> retrieveReferenceColumnsByDataset(int referenceTableId) throws DaoException;
	/**
	 * This overload adds an includeDeleted flag, while the one-argument form leaves that choice to
	 * the implementation.
	 */
	public List<ReferenceColumn> retrieveReferenceColumnsByDataset(int referenceTableId, boolean includeDeleted) throws DaoException;

	/**
	 * The result is a list of lists, and the interface does not fix what each inner list groups
	 * together.
	 */
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnValues(ReferenceDataset referenceDataset)
			throws DaoException;
	
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnErrors(ReferenceDataset referenceDataset)
			throws DaoException;

	/**
	 * The header value is passed separately from the list of values being inserted.
	 */
	public RequestStatus insertReferenceColumnValues(List<ReferenceColumnValue> referenceColumnValues,
			ReferenceColumnValue header) throws DaoException;

	public RequestStatus updateReferenceColumnValue(ReferenceColumnValue referenceColumnValue) throws DaoException;

	public RequestStatus updateReferenceColumnValues(List<ReferenceColumnValue> referenceColumnValues)
			throws DaoException;

	public RequestStatus deleteReferenceColumns(List<ReferenceColumn> referenceColumns) throws DaoException;

	/**
	 * Ids are passed here as strings, although the other id parameters in this interface are ints.
	 */
	public RequestStatus deleteReferenceColumnValues(List<String> referenceColumnValueIds) throws DaoException;

	public RequestStatus deleteReferenceColumn(ReferenceColumn referenceColumn) throws DaoException;

	public int getMaxRowOrder(int referenceColumnId);

	public boolean insertAssociatedCodesets(List<ReferenceColumn> associateCodesetColumn);

	public int retrieveAssociatedCodeset(int referenceColumnId);

	public List<ReferenceColumn> retrieveAssociatedCodesetByTable(int referenceTableId);

	public List<ReferenceColumn> retrieveReferenceColumnSearchResults(ReferenceColumn referenceColumn)
			throws DaoException;

	public List<ReferenceColumnValue> retrieveReferenceColumnValuesSearchResults(
			ReferenceColumnValue referenceColumnValue) throws DaoException;

	/**
	 * Returns error text for a whole table as a map from Integer keys to String messages.
	 */
	public Map<Integer, String> getReferenceColumnsValuesErrorsByDataset(int referenceTableId) throws DaoException;

	public RequestStatus copyReferenceColumnValues(List<ReferenceColumnValue> referenceColumnValues) throws DaoException;

	/**
	 * Only this copy method takes the user's details; copyColumnValues and insertColumnValues take
	 * a columnNames string instead.
	 */
	public RequestStatus copyColumns(int sourceTableId, int targetTableId, UserDetails userDetails)
			throws DaoException;
	
	public RequestStatus copyColumnValues(int sourceTableId, int targetTableId, String columnNames)
			throws DaoException;
	
	public RequestStatus insertColumnValues(int sourceTableId, int targetTableId, String columnNames) throws DaoException;

	public ReferenceColumn retrieveReferenceColumnDetails(int referenceColumnId) throws DaoException;
	
	/**
	 * Works like retrieveReferenceColumnValues with an added errorRow string; its meaning is
	 * defined by the implementation.
	 */
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnValuesToExport(ReferenceDataset referenceDataset, String errorRow)
			throws DaoException;

}
