/*
 * Declares persistence for reference datasets. It covers creating, dropping and deleting them,
 * reading them by category, search or publish state, locking, versioning, and attaching
 * validations and users. It also covers publishing and unpublishing per environment, and running
 * validation queries that collect errors in an Integer-to-String map. Every method declares
 * DaoException. Outcomes come back in three styles, RequestStatus, boolean, and String in the case
 * of canPublishTable, so callers must check each method's result in its own way.
 */
package com.brivonix.referencedataset.dao;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

public interface ReferenceTableDAO {

	public RequestStatus insertReferenceDataset(ReferenceDataset referenceDataset) throws DaoException;

	/**
	 * Combines a category id, a flag for including deleted datasets and a search string in a
	 * single lookup.
	 */
	public List<ReferenceDataset> retrieveReferenceDatasetsByCategory(int referenceCategoryId, boolean includeDeleted,
			String searchString) throws DaoException;

	public List<ReferenceDataset> retrieveReferenceDatasets(ReferenceDataset referenceDataset) throws DaoException;

	public List<String> retrieveAllDatasetNames(int referenceCategoryId) throws DaoException;

	/**
	 * Takes the lock state from the dataset itself, while updateLockStatus below takes it as an
	 * explicit int.
	 */
	public void updateReferenceTableLock(ReferenceDataset referenceDataset) throws DaoException;

	public ReferenceDataset retrieveDatasetNameandDesc(ReferenceDataset referenceDataset) throws DaoException;

	public boolean updateReferenceTable(ReferenceDataset referenceDataset) throws DaoException;

	public boolean doTableVersioning(ReferenceDataset referenceDataset) throws DaoException;

	/**
	 * Validation ids are passed as strings alongside the dataset they are attached to.
	 */
	public boolean insertTableValidations(ReferenceDataset referenceDataset, List<String> validationIds)
			throws DaoException;

	public List<ReferenceValidation> retrieveTableValidations(ReferenceDataset referenceDataset) throws DaoException;

	public List<ReferenceValidation> retrieveValidationsNotAssociatedWithTable(ReferenceDataset referenceDataset)
			throws DaoException;

	public boolean insertUsersToTable(ReferenceDataset referenceDataset) throws DaoException;

	public List<String> retrieveTableAssignedUsers(int referenceTableId) throws DaoException;

	public List<String> getUsers() throws DaoException;

	public boolean publishTable(ReferenceDataset referenceDataset) throws DaoException;

	public List<ReferenceDataset> retrieveRecentlyPublishedTable(ReferenceDataset referenceTable) throws DaoException;

	public boolean updateNewVersionPublished(List<ReferenceDataset> referenceDatasets) throws DaoException;

	public boolean trackPublishHistory(ReferenceDataset referenceDataset) throws DaoException;

	public List<ReferenceDataset> retrievePublishedTables(ReferenceDataset referenceDataset) throws DaoException;

	public List<ReferenceDataset> retrieveOldPublishedTables(ReferenceDataset referenceDataset) throws DaoException;

	/**
	 * Takes the target dataset first and the source second, and returns a RequestStatus rather
	 * than a boolean.
	 */
	public RequestStatus canCopyReferenceTable(ReferenceDataset referenceDataset, ReferenceDataset sourceDataset)
			throws DaoException;

	public List<String> retrieveAllColumnNamesByTableId(int sourceReferenceTableId) throws DaoException;

	/**
	 * The int lockStatus is passed through as given, and this interface assigns no meaning to its
	 * values.
	 */
	public void updateLockStatus(ReferenceDataset referenceDataset, int lockStatus) throws DaoException;

	public List<ReferenceDataset> retrievePublishedTablesByEnvId(ReferenceDataset referenceDataset) throws DaoException;

	public boolean deleteReferenceDataset(ReferenceDataset referenceDataset) throws DaoException;

	public boolean retriveTableData(ReferenceDataset referenceTable) throws DaoException;

	public boolean isArchiveTablePublished(ReferenceDataset referenceDataset) throws DaoException;

	public boolean activateLatestTable(String tableName, int environmentId) throws DaoException;

	/**
	 * Returns a String rather than a boolean, so the answer depends on how the implementation
	 * encodes it.
	 */
	public String canPublishTable(ReferenceDataset referenceDataset) throws DaoException;

	public List<ReferenceDataset> retrieveReferenceTableSearchResults(ReferenceDataset referenceDataset)
			throws DaoException;

	public boolean validateTable(ReferenceDataset referenceDataset) throws DaoException;

	/**
	 * Returns nothing, so its results come back through the map or the dataset passed in; the map
	 * has the same Integer-to-String type that insertValidationErrors stores.
	 */
	public void runValidateQuery(String query2, ReferenceDataset referenceDataset, Map<Integer, String> errrorMap)
			throws DaoException;

	public void insertValidationErrors(ReferenceDataset dataset, Map<Integer, String> errorMap) throws DaoException;

	public RequestStatus deleteTableUsers(ReferenceDataset referenceDataset) throws DaoException;

	public RequestStatus dissociateValidaions(ReferenceDataset referenceDataset) throws DaoException;

	public RequestStatus updateUserDefinedFields(ReferenceDataset referenceDataset) throws DaoException;

	public RequestStatus unPublishTable(ReferenceDataset referenceDataset) throws DaoException;

	/**
	 * Takes a boxed Integer category id, unlike the int ids used elsewhere in this interface, so
	 * null can be passed.
	 */
	public String getFolderHeirarchy(Integer categoryId) throws DaoException;

	public boolean createReferenceTable(ReferenceDataset referenceDataset) throws DaoException;

	public boolean dropTable(String publishedTableName) throws DaoException;

	/**
	 * Answers through an int rather than a boolean.
	 */
	public int isMasterAccessEnabled(UserDetails userDetails) throws DaoException;

	public int getRootFolderIdByChildId(int categoryId) throws DaoException;

	/**
	 * Takes a single String whose meaning is set by the implementation.
	 */
	public List<ReferenceDataset> loadPublishedReferenceTables(String string) throws DaoException;

}
