/*
 * Declares the operations on reference table columns and their cell values. For columns it covers
 * adding, listing, searching and removing them, creating them from JSON objects, and linking
 * codesets to them. For values it covers inserting, modifying, copying, deleting and searching
 * them, reading them back as nested lists or as one string, and collecting their errors. It also
 * declares adding audit columns and building grid XML from a list of columns. Most inputs are
 * ReferenceColumn and ReferenceColumnValue beans, plain ids, or names. As an interface it fixes
 * only signatures; ordering and error handling belong to its implementations.
 */
package com.brivonix.referencedataset.service;

import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceColumnValue;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ReferenceColumnService {

	public RequestStatus addReferenceColumns(String columnName, String referenceTableName);

	public List<ReferenceColumn> getReferenceColumnsByDataset(int referenceTableId);

	/**
	 * An overload that also takes a table name and a column name alongside the table id.
	 */
	public List<ReferenceColumn> getReferenceColumnsByDataset(int referenceTableId, String referenceTableName, String referenceColumnName);
	
	public JSONArray getReferenceColumns(int referenceDatasetId);

	public ReferenceColumn createReferenceColumn(JSONObject referenceColumnObject, String createdBy);

	public RequestStatus addReferenceColumnValues(ReferenceColumnValue referenceColumnValue, String rowData);

	public ReferenceColumnValue createReferenceColumnValue(JSONObject referenceTableValue, String createdBy);

	public List<List<ReferenceColumnValue>> getReferenceColumnsValues(ReferenceDataset referenceDataset);

	/**
	 * Unlike the overloads returning nested lists, this one returns the values as a single String
	 * built against the given columns.
	 */
	public String getReferenceColumnsValues(ReferenceDataset referenceDataset, List<ReferenceColumn> referenceColumns);

	/**
	 * Returns errors as a map from an Integer key to a String message for the given dataset id.
	 */
	public Map<Integer, String> getReferenceColumnsValuesErrorsByDataset(int referenceDatasetId);

	public RequestStatus modifyReferenceColumnValue(ReferenceColumnValue referenceColumnValue);

	public RequestStatus addReferenceColumns(List<ReferenceColumn> referenceColumns);

	public RequestStatus addReferenceColumnValues(List<ReferenceColumnValue> referenceColumnValueList);

	public RequestStatus deleteReferenceColumnValues(ReferenceColumnValue referenceColumnValue);

	public RequestStatus removeReferenceColumn(String referenceDatasetName, String referenceColumnName);

	public int getMaxRowOrder(int referenceTableId);

	public boolean doAssociateCodesets(String association);
	
	public List<ReferenceColumn> retrieveAssociatedCodesetByTable(int referenceTableId);
	
	/**
	 * A third overload of the values read, which takes a column order string as well.
	 */
	public List<List<ReferenceColumnValue>> getReferenceColumnsValues(ReferenceDataset referenceDataset, String columnOrder);

	public List<ReferenceColumn> getReferenceColumnSearchResults(ReferenceColumn referenceColumn);

	public List<ReferenceColumnValue> getReferenceColumnValuesSearchResults(ReferenceColumnValue referenceColumnValue);
	
	public List<List<ReferenceColumnValue>> retrieveReferenceColumnErrors(ReferenceDataset referenceDataset);
	
	public RequestStatus copyReferenceColumnValues(List<ReferenceColumnValue> referenceColumnValueList);
	
	public List<ReferenceColumn> addAuditColumns(List<ReferenceColumn> referenceColumnsList);
	
	/**
	 * Each row arrives as a LinkedHashMap, whose iteration follows insertion order, so the order
	 * of the row's entries is kept.
	 */
	public RequestStatus processAndInsertColumnValues(ReferenceColumnValue referenceColumnValue, List<LinkedHashMap<String, String>> columnValues, UserDetails currentUser);

	/**
	 * Has no public modifier, but interface methods are implicitly public, so it is as visible as
	 * the rest.
	 */
	RequestStatus doAssociatedCodesets(List<ReferenceColumn> referenceColumnsList);
	
	public RequestStatus processDbscanResult(ReferenceColumnValue referenceColumnValue, UserDetails currentUser, List<String> columnValuesList);
	
	public RequestStatus copyColumnValues(int existingReferenceTableId, int copiedReferenceTableId, String userName);
	
	public RequestStatus insertColumnValues(int referenceTableId, int referenceColumnId, String userName);
	
	public ReferenceColumn getReferenceColumnDetails(int referenceColumnId);
	
	public String getReferenceDataGridXML(List<ReferenceColumn>  columnValuesList);
}
