/*
 * Manages reference tables in categories (folders) on top of the reference table DAO and the
 * column, category and validation services, and records an audit history entry for each change.
 * Each method builds its own DAO or service objects, and the class holds no state except the
 * logger, so calls may come in any order. Most DAO failures are turned into neutral results such
 * as an empty list, false, FAILURE, "0" or an empty string instead of being thrown. Versioning and
 * paste insert a new table row through addReferenceDataset and then copy the source's validations,
 * users, columns, values and codeset links onto the id that insert returns. canCompareTables
 * builds a set-difference query over two temporary tables and returns the query and the table
 * names for the caller to run and drop.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceTableDAO;
import com.brivonix.referencedataset.daoImpl.ReferenceDatasetDAOImpl;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceColumn;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.referencedataset.service.ReferenceCategoryService;
import com.brivonix.referencedataset.service.ReferenceColumnService;
import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.referencedataset.service.ReferenceValidationService;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections.ListUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The Class ReferenceTableServiceImpl.
 */
public class ReferenceTableServiceImpl implements ReferenceTableService {

	/** The Constant logger. */
	private static final Logger logger = LogManager.getLogger(ReferenceTableServiceImpl.class);

	/**
	 * Gets the reference datasets of a category.
	 *
	 * @param referenceCategoryId the reference category id
	 * @param isArchiveLoad       whether archived tables are loaded
	 * @param referenceTableName  the reference table name
	 * @return the reference datasets
	 */
	@Override
	public List<ReferenceDataset> getReferenceDatasetsByCategory(int referenceCategoryId, boolean isArchiveLoad,
			String referenceTableName) {

		// A fresh DAO is made for every call, as in every method here.
		ReferenceTableDAO datasetDAO = new ReferenceDatasetDAOImpl();

		try {
			return datasetDAO.retrieveReferenceDatasetsByCategory(referenceCategoryId, isArchiveLoad,
					referenceTableName);
		} catch (DaoException daoException) {
			// A DAO failure gives an empty list, so callers cannot tell an error from a category
			// with no tables.
			return new ArrayList<ReferenceDataset>();

		}
	}

	/**
	 * Adds the reference dataset.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the request status
	 */
	@Override
	public RequestStatus addReferenceDataset(ReferenceDataset referenceDataset) {

		ReferenceTableDAO datasetDAO = new ReferenceDatasetDAOImpl();

		try {
			// The DAO's status is returned unchanged. On success its id holds the new table's id,
			// which doVersioning and pasteTable parse to attach validations, users and columns to
			// the new row.
			RequestStatus reqSt = datasetDAO.insertReferenceDataset(referenceDataset);

			if (reqSt.isRequestSuccess()) {
				RDMHelper historyHelper = new RDMHelper();

				RDMHistory history = new RDMHistory();
				// Created and modified fields both take the creation values, because a new table
				// has no later edit yet.
				history.setCreatedDate(referenceDataset.getCreatedDate());
				history.setModifiedDate(referenceDataset.getCreatedDate());
				history.setCreatedBy(referenceDataset.getCreatedBy());
				history.setModifiedBy(referenceDataset.getCreatedBy());
				history.setHierarchy(getFolderHeirarchy(referenceDataset.getReferenceTableCategoryId()));
				// The history name joins name and version. A table Countries at version "1.0" is
				// recorded as Countries(1.0).
				history.setNewName(
						referenceDataset.getReferenceTableName() + "(" + referenceDataset.getReferenceTableVersion()
								+ ")");

				history.setChangeDescription("TABLE CREATED");

				historyHelper.trackRdmHistory(history);
			}
			return reqSt;
		} catch (DaoException daoException) {
			// A DAO failure maps to the shared FAILURE status, and no history entry is written.
			return RequestStatus.FAILURE;

		}
	}

	/**
	 * Gets the reference datasets.
	 *
	 * @param reDatasetObj the re dataset obj
	 * @return the reference datasets
	 */
	@Override
	public List<ReferenceDataset> getReferenceDatasets(ReferenceDataset reDatasetObj) {
		ReferenceTableDAO datasetDAOObj = new ReferenceDatasetDAOImpl();
		try {
			// The DAO filters on the fields set on reDatasetObj. A failure gives an empty list.
			return datasetDAOObj.retrieveReferenceDatasets(reDatasetObj);
		} catch (DaoException ex) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Validate reference dataset name.
	 *
	 * @param referenceDatasetObj the reference dataset obj
	 * @return true, if successful
	 */
	@Override
	public boolean validateReferenceDatasetName(ReferenceDataset referenceDatasetObj) {
		try {
			List<String> referenceDatasetNamesList;
			ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
			// Names are fetched for the dataset's own category only, so the same name may exist in
			// another category.
			referenceDatasetNamesList = daoObj
					.retrieveAllDatasetNames(referenceDatasetObj.getReferenceTableCategoryId());
			// The candidate is lower-cased, but contains is case-sensitive, so a match depends on
			// the DAO list holding lower-case names. A result of true means the name is taken.
			if (!referenceDatasetNamesList.contains(referenceDatasetObj.getReferenceTableName().toLowerCase())) {
				return false;
			} else {
				return true;
			}
		} catch (DaoException daoexpObj) {
			// A failed lookup reports the name as taken, so a caller that rejects taken names
			// rejects this one too.
			return true;

		}
	}

	/**
	 * Update reference table lock.
	 *
	 * @param reDatasetObj the re dataset obj
	 * @return true, if successful
	 */
	@Override
	public boolean updateReferenceTableLock(ReferenceDataset reDatasetObj) {
		try {
			ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
			// The DAO reads the lock flag and the lock owner from reDatasetObj. validateTable
			// calls this both to set and to clear the lock.
			daoObj.updateReferenceTableLock(reDatasetObj);
			return true;
		} catch (DaoException expObj) {
			return false;

		}

	}

	/**
	 * Gets the refernce dataset nameand desc.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @return the refernce dataset nameand desc
	 */
	@Override
	public ReferenceDataset getRefernceDatasetNameandDesc(ReferenceDataset refDatasetObj) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			refDatasetObj = daoObj.retrieveDatasetNameandDesc(refDatasetObj);
			return refDatasetObj;
		} catch (DaoException daoexpObj) {
			// A DaoException becomes an unchecked IllegalStateException. Callers that catch only
			// DaoException, such as deleteReferenceDataset and unPublishTable, let it propagate.
			// canDeleteTable catches Exception and turns it into an empty string.
			throw new IllegalStateException(daoexpObj);
		}

	}

	/**
	 * Edits the refence dataset.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @return true, if successful
	 */
	@Override
	public boolean editRefenceDataset(ReferenceDataset refDatasetObj) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		boolean flag = false;
		try {
			// The stored row is read before the update, so the old name and the original creator
			// and date are still available for the history entry.
			ReferenceDataset tempdatasetObj = daoObj.retrieveDatasetNameandDesc(refDatasetObj);
			flag = daoObj.updateReferenceTable(refDatasetObj);
			// History is written only when the DAO reports that the update was applied.
			if (flag) {
				RDMHelper historyHelper = new RDMHelper();
				RDMHistory history = new RDMHistory();
				history.setModifiedBy(refDatasetObj.getModifiedBy());
				history.setCreatedBy(tempdatasetObj.getCreatedBy());
				history.setCreatedDate(tempdatasetObj.getCreatedDate());
				history.setHierarchy(getFolderHeirarchy(refDatasetObj.getReferenceTableCategoryId()));
				history.setNewName(
						refDatasetObj.getReferenceTableName() + "(" + refDatasetObj.getReferenceTableVersion() + ")");
				history.setChangeDescription("TABLE EDITED");
				history.setOldName(tempdatasetObj.getReferenceTableName());
				historyHelper.trackRdmHistory(history);
			}
			return flag;
		} catch (DaoException expObj) {
			return false;
		}
	}

	/**
	 * Validate reference dataset name.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @param oldName       the old name
	 * @return true, if successful
	 */
	@Override
	public boolean validateReferenceDatasetName(ReferenceDataset refDatasetObj, String oldName) {
		try {
			List<String> referenceDatasetNamesList;
			ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
			referenceDatasetNamesList = daoObj
					.retrieveAllDatasetNames(refDatasetObj.getReferenceTableCategoryId());
			// Returns true only when the new name exists in the category and also differs,
			// ignoring case, from oldName. Renaming Rates to RATES finds rates in the list but
			// equals oldName, so the result is false and the rename is allowed.
			if (!referenceDatasetNamesList.contains(refDatasetObj.getReferenceTableName().toLowerCase())) {
				return false;
			} else if (!oldName.equalsIgnoreCase(refDatasetObj.getReferenceTableName())) {
				return true;
			} else {
				return false;
			}
		} catch (DaoException daoexpObj) {
			// As in the one-argument form, a failed lookup reports the name as taken.
			return true;

		}
	}

	/**
	 * Do versioning.
	 *
	 * @param referenceDataset the reference dataset
	 * @return true, if successful
	 */
	@Override
	public boolean doVersioning(ReferenceDataset referenceDataset) {

		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		// Two column service instances are used. columnService handles codeset links, and
		// referenceColumnHelper handles columns and values.
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();

		try {
			boolean isVersioned = false;
			RequestStatus addColumnValuesStatus = new RequestStatus();

			ReferenceColumnService referenceColumnHelper = new ReferenceColumnServiceImpl();

			// existingDataset is the stored copy of the source table and becomes the template for
			// the new version row. Only the creator, version and version label come from the
			// request.
			ReferenceDataset existingDataset = referenceDatasetDAO.retrieveDatasetNameandDesc(referenceDataset);

			existingDataset.setCreatedBy(referenceDataset.getCreatedBy());
			existingDataset.setReferenceTableVersion(referenceDataset.getReferenceTableVersion());
			existingDataset.setReferenceTableVersionLable(referenceDataset.getReferenceTableVersionLable());

			// A publish request first marks the source through the DAO's publishTable. Otherwise
			// doTableVersioning runs and the new row is flagged unpublished. In the publish branch
			// the new row keeps the published flag read from storage.
			if (referenceDataset.isReferenceTablePublished()) {
				isVersioned = referenceDatasetDAO.publishTable(referenceDataset);
			} else {

				existingDataset.setReferenceTablePublished(false);
				isVersioned = referenceDatasetDAO.doTableVersioning(referenceDataset);
			}

			// Nothing has been inserted yet, so failing here leaves only the DAO step's own
			// effect.
			if (!isVersioned) {
				return false;
			}

			// Inserting through addReferenceDataset also records a TABLE CREATED history entry for
			// the new version.
			RequestStatus requestStatus = addReferenceDataset(existingDataset);

			if (!requestStatus.isRequestSuccess()) {
				return false;
			}

			// validations rules of the dataset
			List<ReferenceValidation> oldValidations = referenceDatasetDAO.retrieveTableValidations(referenceDataset);

			List<String> validationRuleIds = new ArrayList<String>();
			for (ReferenceValidation referenceValidation : oldValidations) {
				// Rule ids are turned into strings because insertTableValidations takes the same
				// string list that doAssociateValidaions builds from comma-separated input.
				validationRuleIds.add(referenceValidation.getRdmValidationRuleId() + "");
			}

			// The new table's id is parsed from the insert status and set before validations and
			// users are attached. This makes them point at the new version rather than the source.
			existingDataset.setReferenceTableId(Integer.parseInt(requestStatus.getId()));

			referenceDatasetDAO.insertTableValidations(existingDataset, validationRuleIds);

			// copy the assigned users to the new version
			List<String> usersList = referenceDatasetDAO.retrieveTableAssignedUsers(referenceDataset.getReferenceTableId());
			// The source's assigned users are copied unchanged. pasteTable, by contrast, filters
			// them by folder.
			existingDataset.setSelectedUsersList(usersList);
			referenceDatasetDAO.insertUsersToTable(existingDataset);

			// columns of the dataset
			List<ReferenceColumn> columnList = referenceColumnHelper
					.getReferenceColumnsByDataset(referenceDataset.getReferenceTableId());

			// Column definitions are read from the source and re-pointed to the new table id
			// before insertion. Their creator becomes the requester.
			for (ReferenceColumn referenceColumn : columnList) {
				referenceColumn.setCreatedBy(referenceDataset.getCreatedBy());
				referenceColumn.setReferenceTableId(Integer.parseInt(requestStatus.getId()));
			}

			if (!referenceColumnHelper.addReferenceColumns(columnList).isRequestSuccess()) {
				return false;
			}

			// Published versions copy values with copyColumnValues and unpublished ones with
			// insertColumnValues. Both go from the source id to the new id.
			if (referenceDataset.isReferenceTablePublished()) {
				addColumnValuesStatus = referenceColumnHelper.copyColumnValues(referenceDataset.getReferenceTableId(),
						Integer.parseInt(requestStatus.getId()), referenceDataset.getCreatedBy());
			} else {
				addColumnValuesStatus = referenceColumnHelper.insertColumnValues(referenceDataset.getReferenceTableId(),
						Integer.parseInt(requestStatus.getId()), referenceDataset.getCreatedBy());
			}

			if (!addColumnValuesStatus.isRequestSuccess()) {
				return false;
			}

			// Columns are read back from the new table to learn the ids the insert assigned.
			List<ReferenceColumn> columnsList = referenceColumnHelper
					.getReferenceColumnsByDataset(Integer.parseInt(requestStatus.getId()));

			// Maps each column name to its new id. Because the name is the key, two columns
			// sharing a name keep only the last id.
			Map<String, Integer> colNameIds = new HashMap<String, Integer>();

			for (ReferenceColumn column : columnsList) {
				colNameIds.put(column.getReferenceColumnName(), column.getReferenceColumnId());
			}

			List<ReferenceColumn> colList = columnService
					.retrieveAssociatedCodesetByTable(referenceDataset.getReferenceTableId());

			// Codeset links read from the source carry the source column ids. Each is rewritten to
			// the new id of the column with the same name: a link on CODE with old id 11 gets the
			// id that CODE received in the new table.
			for (ReferenceColumn column : colList) {
				column.setReferenceColumnId(colNameIds.get(column.getReferenceColumnName()));
			}

			columnService.doAssociatedCodesets(colList);

			// An early return above leaves the steps already completed in place, since nothing in
			// this method removes them.
			return true;

		} catch (DaoException exception) {
			// Only DaoException maps to false here. A NumberFormatException from parsing a
			// non-numeric id propagates.
			return false;
		}
	}

	/**
	 * Export table.
	 *
	 * @param referenceDataset the ref dataset obj
	 * @return the workbook
	 */
	@Override
	public Workbook exportTable(ReferenceDataset referenceDataset) {
		ReferenceColumnServiceImpl columnHelper = new ReferenceColumnServiceImpl();
		RDMExcelHelper rdmExcelHelper = new RDMExcelHelper();
		try {
			// The table's columns are fetched first, so the count covers only user columns, before
			// addAuditColumns appends the audit columns.
			List<ReferenceColumn> columnsList = columnHelper
					.getReferenceColumnsByDataset(referenceDataset.getReferenceTableId());

			referenceDataset.setColumnsCount(columnsList.size());
			// The export flag and column count travel on referenceDataset into
			// getReferenceColumnsValues.
			referenceDataset.setExcelExport(true);
			List<ReferenceColumn> refinedcolumnsList = columnHelper.addAuditColumns(columnsList);
			// Values are limited to the row ids in getFilterdRowIds and are written under the
			// audit-extended column list.
			return rdmExcelHelper.exportTable(referenceDataset.getReferenceTableName(),
					columnHelper.getReferenceColumnsValues(referenceDataset, referenceDataset.getFilterdRowIds()),
					refinedcolumnsList);
		} catch (Exception e) {
			logger.error("Error exporting Reference Table data to Excel", e);
			// Any failure, not only a DAO one, gives an empty workbook, which callers receive in
			// place of an error.
			return new XSSFWorkbook();
		}
	}

	/**
	 * Exporttable as PDF.
	 *
	 * @param referenceDataset the ref dataset obj
	 */
	@Override
	public void exportTableAsPDF(ReferenceDataset referenceDataset) {

	}

	/**
	 * Populate newly created version data.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @return the reference dataset
	 */
	@Override
	public ReferenceDataset populateVersionData(ReferenceDataset refDatasetObj) {
		// The stored version must parse as a double. A DAO failure surfaces here as
		// IllegalStateException.
		ReferenceDataset referenceDataset = getRefernceDatasetNameandDesc(refDatasetObj);
		double version = Double.parseDouble(referenceDataset.getReferenceTableVersion());
		// The stored version is kept as the current version before the version field is replaced
		// with the next one.
		referenceDataset.setReferenceTableCurrentVersion(referenceDataset.getReferenceTableVersion());
		double version1 = version + 0.01;
		// Adds 0.01 and rounds to four decimals, since Math.pow(100, 2) is 10000, to absorb binary
		// rounding error. So 1.0 becomes 1.01 and 1.09 becomes 1.1. The value is then printed with
		// Double.toString, so 1.99 becomes "2.0".
		version = Math.round(version1 * Math.pow(100, 2)) / Math.pow(100, 2);
		referenceDataset.setReferenceTableVersion(version + "");
		return referenceDataset;
	}

	/**
	 * Do associate validaions.
	 *
	 * @param referenceDataset the reference dataset
	 * @param validationRules  the validation rules
	 * @return true, if successful
	 */
	@Override
	public boolean doAssociateValidaions(ReferenceDataset referenceDataset, String validationRules) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// split drops trailing empty strings, so "1,2," gives [1, 2]. An empty input gives one
			// empty id.
			List<String> validationRuleIds = Arrays.asList(validationRules.split(","));
			return daoObj.insertTableValidations(referenceDataset, validationRuleIds);
		} catch (DaoException expObj) {
			return false;

		}
	}

	/**
	 * Gets the reference validaions.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the reference validaions
	 */
	@Override
	public List<ReferenceValidation> getReferenceValidaions(ReferenceDataset referenceDataset) {

		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();

		try {
			// Returns the rules not yet linked to the table. A failure gives an empty list.
			return referenceDatasetDAO.retrieveValidationsNotAssociatedWithTable(referenceDataset);
		} catch (DaoException expObj) {
			return new ArrayList<ReferenceValidation>();

		}
	}

	/**
	 * Gets the table validaions.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the table validaions
	 */
	@Override
	public List<ReferenceValidation> getTableValidaions(ReferenceDataset referenceDataset) {

		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();

		try {
			// Returns the rules already linked. doVersioning and pasteTable call the DAO form of
			// this directly to copy links.
			return referenceDatasetDAO.retrieveTableValidations(referenceDataset);
		} catch (DaoException expObj) {
			return new ArrayList<ReferenceValidation>();

		}
	}

	/**
	 * Adds the usertotable.
	 *
	 * @param voObj the vo obj
	 * @return true, if successful
	 */
	@Override
	public boolean addUsertoTable(ReferenceDataset voObj) {
		boolean flag = false;
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		// StringTokenizer skips empty tokens, so "a,,b" gives [a, b] and an empty string gives no
		// users. A null getAllUsers throws before the try.
		StringTokenizer temp = new StringTokenizer(voObj.getAllUsers(), ",");
		List<String> tempselectedUsersList = new ArrayList<String>();

		while (temp.hasMoreTokens()) {
			tempselectedUsersList.add(temp.nextToken());
		}
		// The parsed list replaces any selected users on voObj, because insertUsersToTable reads
		// that list.
		voObj.setSelectedUsersList(tempselectedUsersList);

		try {
			// A DaoException is swallowed, and flag stays false.
			flag = daoObj.insertUsersToTable(voObj);
		} catch (DaoException e) {

		}
		return flag;
	}

	/**
	 * Gets the table users by id.
	 *
	 * @param datasetId the dataset id
	 * @return the table users by id
	 */
	@Override
	public List<String> getTableUsersById(int datasetId) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// These are user ids assigned directly to the table. isEligibleToDelete and
			// isUserAssigned compare them ignoring case.
			return daoObj.retrieveTableAssignedUsers(datasetId);
		} catch (DaoException expObj) {
			return new ArrayList<String>();

		}
	}

	/**
	 * Gets the users.
	 *
	 * @return the users
	 */
	@Override
	public List<String> getUsers() {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			return daoObj.getUsers();
		} catch (DaoException expObj) {
			return new ArrayList<String>();

		}
	}

	/**
	 * Gets the folders users.
	 *
	 * @param referenceCategoryId the reference category id
	 * @return the folders users
	 */
	@Override
	public List<String> getFolderUsers(int referenceCategoryId) {

		ReferenceCategory referenceCategory = new ReferenceCategory();

		referenceCategory.setReferenceCategoryId(referenceCategoryId);

		ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();

		// Only the category id is set on the lookup object. The folder's users come back in
		// getSelectedUsersList.
		return categoryService.getFolderUsers(referenceCategory).getSelectedUsersList();
	}

	/**
	 * Checks if is table published.
	 *
	 * @param referenceDataset the reference dataset
	 * @return true, if is table published
	 */
	@Override
	public boolean isTablePublished(ReferenceDataset referenceDataset) {
		// Reads the stored row, so the answer reflects storage and not the flag on the argument. A
		// DAO failure propagates as IllegalStateException.
		return getRefernceDatasetNameandDesc(referenceDataset).isReferenceTablePublished();
	}

	/**
	 * Publish table.
	 *
	 * @param referenceDataset the reference dataset
	 * @return true, if successful
	 */
	@Override
	public boolean publishTable(ReferenceDataset referenceDataset) {

		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();

		try {

			boolean isPublishSuccess = false;

			// The recently published table is read before doVersioning runs, so it reflects the
			// state from before this publish.
			List<ReferenceDataset> recentlyPublishedTable = referenceDatasetDAO
					.retrieveRecentlyPublishedTable(referenceDataset);

			// doVersioning takes its publish branch only when the argument's published flag is
			// set. Otherwise it creates an unpublished version.
			if (doVersioning(referenceDataset)) {

				// With no earlier published table there is nothing to update, so success rests on
				// versioning alone.
				if (!recentlyPublishedTable.isEmpty()) {

					if (referenceDatasetDAO.updateNewVersionPublished(recentlyPublishedTable)) {
						isPublishSuccess = true;
					}

				} else {
					isPublishSuccess = true;
				}
			}

			// trackPublishHistory runs only after a successful publish, because && short-circuits.
			// If it returns false, the result stays true and no RDM history entry is written.
			if (isPublishSuccess && referenceDatasetDAO.trackPublishHistory(referenceDataset)) {

				RDMHelper historyHelper = new RDMHelper();
				RDMHistory history = new RDMHistory();
				history.setModifiedBy(referenceDataset.getCreatedBy());
				history.setCreatedBy(referenceDataset.getCreatedBy());
				history.setCreatedDate(referenceDataset.getCreatedDate());
				history.setModifiedDate(referenceDataset.getCreatedDate());
				history.setHierarchy(getFolderHeirarchy(referenceDataset.getReferenceTableCategoryId()));
				// The history names the current version, for example Rates(1.0), not the next
				// version number.
				history.setNewName(referenceDataset.getReferenceTableName() + "("
						+ referenceDataset.getReferenceTableCurrentVersion() + ")");
				history.setChangeDescription("TABLE PUBLISHED");
				history.setOldName("");
				historyHelper.trackRdmHistory(history);

				isPublishSuccess = true;

			}
			return isPublishSuccess;

		} catch (DaoException exception) {
			return false;
		}
	}

	/**
	 * Gets the published tables by env id.
	 *
	 * @param referenceDataset the env obj
	 * @return the published tables by env id
	 */
	@Override
	public List<ReferenceDataset> getPublishedTablesByEnvId(ReferenceDataset referenceDataset) {
		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		try {
			// Filters by the environment held in the argument. A failure gives an empty list.
			return referenceDatasetDAO.retrievePublishedTablesByEnvId(referenceDataset);
		} catch (DaoException e) {
			return new ArrayList<ReferenceDataset>();
		}

	}

	/**
	 * Lists the published tables matching the argument's fields. A DAO failure gives an empty
	 * list.
	 */
	@Override
	public List<ReferenceDataset> getPublishedTables(ReferenceDataset referenceDataset) {
		ReferenceTableDAO reDatasetDAO = new ReferenceDatasetDAOImpl();
		try {
			return reDatasetDAO.retrievePublishedTables(referenceDataset);
		} catch (DaoException daoException) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Lists the older published tables for the argument. A DAO failure gives an empty list.
	 */
	@Override
	public List<ReferenceDataset> getOldPublishedTables(ReferenceDataset referenceDataset) {
		ReferenceTableDAO reDatasetDAO = new ReferenceDatasetDAOImpl();
		try {
			return reDatasetDAO.retrieveOldPublishedTables(referenceDataset);
		} catch (DaoException daoException) {
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Checks whether the copied reference table can be pasted.
	 *
	 * @param pasteRefDataset  the target reference dataset
	 * @param copiedRefDataset the copied reference dataset
	 * @return the request status
	 */
	@Override
	public RequestStatus canCopyReferenceTable(ReferenceDataset pasteRefDataset, ReferenceDataset copiedRefDataset) {
		ReferenceTableDAO _datasetDAO = new ReferenceDatasetDAOImpl();
		try {
			// The DAO decides whether the copy may be pasted into the target. On failure the error
			// is logged and a default RequestStatus is returned.
			return _datasetDAO.canCopyReferenceTable(pasteRefDataset, copiedRefDataset);
		} catch (DaoException e) {
			logger.error("Exception occured in method : doTableVersioning(helper class): ", e);
			return new RequestStatus();
		}
	}

	/**
	 * Paste table
	 *
	 * @param copiedRefDataset the reference dataset to copy to new table
	 * @param pasteTempDataSet the reference dataset to create the new table
	 * @return true, if successful
	 */
	@Override
	public boolean pasteTable(ReferenceDataset copiedRefDataset, ReferenceDataset pasteTempDataSet) {
		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		ReferenceDataset pasteRefDataset = null;
		try {
			ReferenceColumnServiceImpl referenceColumnHelper = new ReferenceColumnServiceImpl();

			// An empty target name keeps the copied table's version, label and description.
			// Otherwise those three come from pasteTempDataSet. Both branches clear the lock, so
			// the pasted table starts unlocked.
			if ("".equalsIgnoreCase(pasteTempDataSet.getReferenceTableName())) {
				pasteRefDataset = referenceDatasetDAO.retrieveDatasetNameandDesc(copiedRefDataset);
				pasteRefDataset.setReferenceTableLocked(false);
				pasteRefDataset.setReferenceTableLockedBy("");
			} else {
				pasteRefDataset = referenceDatasetDAO.retrieveDatasetNameandDesc(copiedRefDataset);
				pasteRefDataset.setReferenceTableVersion(pasteTempDataSet.getReferenceTableVersion());
				pasteRefDataset.setReferenceTableVersionLable(pasteTempDataSet.getReferenceTableVersionLable());
				pasteRefDataset.setReferenceTableVersionDesc(pasteTempDataSet.getReferenceTableVersionDesc());
				pasteRefDataset.setReferenceTableLocked(false);
				pasteRefDataset.setReferenceTableLockedBy("");
			}
			// The creator comes from copiedRefDataset and the category from pasteTempDataSet,
			// whose id ApplicationUtil.parseInt converts.
			pasteRefDataset.setCreatedBy(copiedRefDataset.getCreatedBy());
			pasteRefDataset.setReferenceTableCategoryId(
					ApplicationUtil.parseInt(pasteTempDataSet.getReferenceTableCategoryId()));
			// A pasted table always starts unpublished.
			pasteRefDataset.setReferenceTablePublished(false);
			// The insert also records a TABLE CREATED history entry for the pasted table.
			final RequestStatus requestStatus = addReferenceDataset(pasteRefDataset);
			if (pasteRefDataset.isReferenceTableLocked()) {
				pasteRefDataset.setReferenceTableLockedBy(copiedRefDataset.getCreatedBy());
				referenceDatasetDAO.updateLockStatus(pasteRefDataset, ApplicationUtil.parseInt(requestStatus.getId()));
			}

			// A failed insert stops the paste before any validations, users or columns are
			// attached.
			if (!requestStatus.isRequestSuccess()) {
				return false;
			}

			// validations rules of the dataset
			pasteRefDataset.setReferenceTableId(Integer.parseInt(requestStatus.getId()));
			final List<ReferenceValidation> oldValidations = referenceDatasetDAO
					.retrieveTableValidations(copiedRefDataset);
			final List<String> validationRuleIds = new ArrayList<String>();
			// Validations are inserted only when the source has some, so an empty list never
			// reaches the DAO.
			if (!oldValidations.isEmpty()) {
				for (ReferenceValidation referenceValidation : oldValidations) {
					validationRuleIds.add(String.valueOf(referenceValidation.getRdmValidationRuleId()));
				}

				referenceDatasetDAO.insertTableValidations(pasteRefDataset, validationRuleIds);
			}
			// copy the assigned users too
			List<String> usersList = referenceDatasetDAO.retrieveTableAssignedUsers(copiedRefDataset.getReferenceTableId());

			// keep only the users assigned to the root folder of the target category
			ReferenceCategoryServiceImpl referenceCategoryServiceImpl = new ReferenceCategoryServiceImpl();
			ReferenceCategory refCatObj = new ReferenceCategory();
			int pastedCategoryId = ApplicationUtil.parseInt(pasteTempDataSet.getReferenceTableCategoryId());
			// getRootFolderIdByChildId gives the top folder above the target. A result of 0 means
			// none was found, and the target category itself is used: pasting into top-level
			// folder 7 checks folder 7's users.
			int rootCategoryId = referenceDatasetDAO.getRootFolderIdByChildId(pastedCategoryId);
			rootCategoryId = rootCategoryId == 0 ? pastedCategoryId : rootCategoryId;
			refCatObj.setReferenceCategoryId(rootCategoryId);
			final List<String> folderAssignedUsersList = referenceCategoryServiceImpl.getFolderUsers(refCatObj).getSelectedUsersList();

			// Iterating over a copy lets usersList be changed inside the loop without a
			// ConcurrentModificationException.
			final List copyUsersList = new ArrayList<>(usersList);
			// When the root folder has no users, every copied user is dropped. Otherwise only
			// users also assigned to the root folder stay, so table users [a, b, c] with folder
			// users [b] leave [b].
			if (folderAssignedUsersList.size() == 0) {
				usersList.removeAll(copyUsersList);
			} else {
				for (final Object userObject : copyUsersList) {
					final String user = (String) userObject;
					if (!folderAssignedUsersList.contains(user)) {
						usersList.remove(user);
					}
				}
			}

			pasteRefDataset.setSelectedUsersList(usersList);
			// insertUsersToTable runs even when the filtered list is empty.
			referenceDatasetDAO.insertUsersToTable(pasteRefDataset);
			List<ReferenceColumn> columnList = referenceColumnHelper
					.getReferenceColumnsByDataset(copiedRefDataset.getReferenceTableId());
			// Source column definitions are re-pointed to the new table id, and their creator
			// becomes the copying user.
			for (ReferenceColumn referenceColumn : columnList) {
				referenceColumn.setCreatedBy(copiedRefDataset.getCreatedBy());
				referenceColumn.setReferenceTableId(Integer.parseInt(requestStatus.getId()));
			}
			if (!referenceColumnHelper.addReferenceColumns(columnList).isRequestSuccess()) {
				return false;
			}
			final List<ReferenceColumn> columnsList = referenceColumnHelper
					.getReferenceColumnsByDataset(Integer.parseInt(requestStatus.getId()));
			// Values are always copied with copyColumnValues, unlike doVersioning, which chooses
			// by the published flag.
			final RequestStatus addColumnValuesStatus = referenceColumnHelper.copyColumnValues(
					copiedRefDataset.getReferenceTableId(), Integer.parseInt(requestStatus.getId()),
					copiedRefDataset.getCreatedBy());
			if (!addColumnValuesStatus.isRequestSuccess()) {
				return false;
			}

			// New column ids are keyed by name so the source's codeset links can be moved to the
			// matching columns.
			final Map<String, Integer> colNameIds = new HashMap<String, Integer>();
			for (ReferenceColumn column : columnsList) {
				colNameIds.put(column.getReferenceColumnName(), column.getReferenceColumnId());
			}
			final List<ReferenceColumn> colList = columnService
					.retrieveAssociatedCodesetByTable(copiedRefDataset.getReferenceTableId());
			for (ReferenceColumn column : colList) {
				column.setReferenceColumnId(colNameIds.get(column.getReferenceColumnName()));
			}
			columnService.doAssociatedCodesets(colList);
			return true;
		} catch (Exception exception) {
			logger.error("Exception occured in method : pasteTable(helper class): ", exception);
			return false;
		}
	}

	/**
	 * Do table versioning.
	 *
	 * @param referenceDataset the reference dataset
	 * @return true, if successful
	 */
	@Override
	public boolean doTableVersioning(ReferenceDataset referenceDataset) {
		ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		try {
			// Passes straight to the DAO's doTableVersioning, without the column, user and
			// validation copying that doVersioning does.
			return referenceDatasetDAO.doTableVersioning(referenceDataset);
		} catch (DaoException e) {
			logger.error("Exception occured in method : doTableVersioning(helper class): ", e);
			return false;
		}
	}

	/**
	 * Delete reference dataset.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @return true, if successful
	 */
	@Override
	public boolean deleteReferenceDataset(ReferenceDataset refDatasetObj) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// Table details are read before deletion, so the history can still name the table and
			// its category afterwards.
			ReferenceDataset refTableDetails = getRefernceDatasetNameandDesc(refDatasetObj);
			List<ReferenceDataset> tablesList = null;
			// For any flag other than CURRENT, every table of the same name in the category,
			// archived ones included, is listed before the delete. This allows one history entry
			// per table.
			if (!"CURRENT".equalsIgnoreCase(refDatasetObj.getDeleteFlag())) {
				tablesList = getReferenceDatasetsByCategory(refTableDetails.getReferenceTableCategoryId(), true,
						refTableDetails.getReferenceTableName());
			}

			// The DAO receives the whole object, deleteFlag included.
			final boolean isTableDeleted = daoObj.deleteReferenceDataset(refDatasetObj);

			if (isTableDeleted) {

				RDMHistory history = null;
				RDMHelper historyHelper = new RDMHelper();
				history = new RDMHistory();
				history.setCreatedDate(refTableDetails.getCreatedDate());
				history.setCreatedBy(refDatasetObj.getCreatedBy());
				history.setModifiedBy(refDatasetObj.getCreatedBy());
				history.setHierarchy(getFolderHeirarchy(refTableDetails.getReferenceTableCategoryId()));
				history.setNewName(refTableDetails.getReferenceTableName() + "("
						+ refTableDetails.getReferenceTableVersion() + ")");
				history.setChangeDescription("TABLE DELETED");

				// CURRENT writes a single entry. Otherwise the list holds the entry for the table
				// plus one per listed table, all sent together, so two listed versions give three
				// entries.
				if ("CURRENT".equalsIgnoreCase(refDatasetObj.getDeleteFlag())) {
					historyHelper.trackRdmHistory(history);
				} else {
					final List<RDMHistory> historyList = new ArrayList<RDMHistory>();
					historyList.add(history);

					for (ReferenceDataset table : tablesList) {
						history = new RDMHistory();
						history.setCreatedDate(refTableDetails.getCreatedDate());
						history.setCreatedBy(refDatasetObj.getCreatedBy());
						history.setModifiedBy(refDatasetObj.getCreatedBy());
						// Each entry uses the listed table's own category for its hierarchy.
						history.setHierarchy(getFolderHeirarchy(table.getReferenceTableCategoryId()));
						history.setNewName(
								table.getReferenceTableName() + "(" + table.getReferenceTableVersion() + ")");
						history.setChangeDescription("TABLE DELETED");

						historyList.add(history);
					}
					historyHelper.trackRdmHistory(historyList);
				}
			}
			// An IllegalStateException from the detail lookup is not caught here and propagates.
			return isTableDeleted;
		} catch (DaoException expObj) {
			return false;
		}
	}

	/**
	 * Can delete table.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @param userVO        the user VO
	 * @return the string
	 */
	@Override
	public String canDeleteTable(ReferenceDataset refDatasetObj, UserDetails userVO) {
		try {
			// A DAO failure in this lookup becomes IllegalStateException, which is caught below
			// and returned as an empty string.
			ReferenceDataset tableDetails = getRefernceDatasetNameandDesc(refDatasetObj);
			// Lock rules apply only when the table is locked and the role is not a super user. A
			// lock held by another user blocks deletion with a message naming the holder, and the
			// holder may delete only an unpublished table.
			if (tableDetails.isReferenceTableLocked() && !isSuperUserLoggedIn(userVO.getRoleId())) {
				if (!refDatasetObj.getCreatedBy().equalsIgnoreCase(tableDetails.getReferenceTableLockedBy())) {
					return "Table cannot be deleted as it is locked by " + tableDetails.getReferenceTableLockedBy();
				} else if (tableDetails.isReferenceTablePublished()) {
					return "Table cannot be deleted as it is published";
				} else {
					return "yes";
				}

			}
			// Unlocked tables, and all tables for super users, are blocked only by publication.
			// The answer "yes" means deletion may go ahead.
			if (!tableDetails.isReferenceTablePublished()) {
				return "yes";
			} else {
				return "Table cannot be deleted as it is published";
			}
		} catch (Exception expObj) {
			return "";
		}
	}

	/**
	 * Checks if is eligible to delete.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @param userVO        the user VO
	 * @return the string
	 */
	@Override
	public String isEligibleToDelete(ReferenceDataset refDatasetObj, UserDetails userVO) {
		final ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			boolean isAssignedUser = false;
			boolean isArchivePublished = false;

			// Super users, and users for whom isMasterAccessEnabled returns 1, count as assigned.
			// Others must appear in the table's user list, compared ignoring case.
			if (isSuperUserLoggedIn(userVO.getRoleId())) {
				isAssignedUser = true;
			} else if (daoObj.isMasterAccessEnabled(userVO) == 1) {
				isAssignedUser = true;
			} else {
				for (final String userId : getTableUsersById(refDatasetObj.getReferenceTableId())) {
					if (userId.equalsIgnoreCase(refDatasetObj.getCreatedBy())) {
						isAssignedUser = true;
						break;
					}
				}
			}

			// The archive check runs only for an ALL delete by an assigned user.
			if (isAssignedUser && "ALL".equalsIgnoreCase(refDatasetObj.getDeleteFlag())) {
				isArchivePublished = daoObj.isArchiveTablePublished(refDatasetObj);
			}
			// Two flags are joined by a backtick. An assigned user whose archive is not published
			// gets "true`false", and a DAO failure gives an empty string.
			return isAssignedUser + "`" + isArchivePublished;
		} catch (DaoException expObj) {
			logger.debug("Exception Occured ", expObj);
			return "";
		}
	}

	/**
	 * Checks if is user assigned.
	 *
	 * @param referenceDataset the reference table
	 * @return true, if is user assigned
	 */
	@Override
	public boolean isUserAssigned(ReferenceDataset referenceDataset) {
		final ReferenceCategoryService categoryService = new ReferenceCategoryServiceImpl();
		ReferenceCategory referenceCategory = new ReferenceCategory();
		referenceCategory.setReferenceCategoryId(referenceDataset.getReferenceTableCategoryId());
		referenceCategory.setCreatedBy(referenceDataset.getCreatedBy());
		// Requires assignment at both levels: the category service must accept the user, and the
		// user must also be in the table's own list.
		if (categoryService.isUserAssigned(referenceCategory).isRequestSuccess()) {
			for (final String user : getTableUsersById(referenceDataset.getReferenceTableId())) {
				if (user.equalsIgnoreCase(referenceDataset.getCreatedBy())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Can publish table.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the string
	 */
	@Override
	public String canPublishTable(ReferenceDataset referenceDataset) {
		final ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// The DAO's answer is passed back as text. A failure returns "0".
			return daoObj.canPublishTable(referenceDataset);
		} catch (DaoException exception) {
			logger.debug("Exception Occured ", exception);
			return "0";
		}
	}

	/**
	 * Gets the refereceTable Search Results.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the Refereceable Search Results
	 */
	@Override
	public List<ReferenceDataset> getRefereceTableSearchResults(ReferenceDataset referenceDataset) {
		final ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		try {
			// Search criteria come from the argument's fields. A failure is logged at debug level
			// and gives an empty list.
			return referenceDatasetDAO.retrieveReferenceTableSearchResults(referenceDataset);
		} catch (DaoException daoException) {
			logger.debug("Exception Occured ", daoException);
			return new ArrayList<ReferenceDataset>();
		}
	}

	/**
	 * Exports the global search results.
	 *
	 * @param searchData the searchData
	 * @return the workbook
	 */
	@Override
	public org.apache.poi.ss.usermodel.Workbook getGlobalSearchResults(Map<String, Object> searchData) {
		final RDMExcelHelper rdmExcelHelper = new RDMExcelHelper();
		try {
			// Any failure is logged and gives an empty workbook.
			return rdmExcelHelper.exportGlobalSearchResults(searchData);
		} catch (Exception exception) {
			logger.error("Error exporting Global Search Data to Excel", exception);
			return new XSSFWorkbook();
		}
	}

	/**
	 * Checks if is super user logged in.
	 *
	 * @param loginUser the login user
	 * @return true, if is super user logged in
	 */
	public boolean isSuperUserLoggedIn(String loginUser) {
		// Callers pass the role id here. It is matched, ignoring case, against three fixed role
		// names, and null gives false.
		return ("Administrator".equalsIgnoreCase(loginUser) || "Power User".equalsIgnoreCase(loginUser)
				|| "Admin".equalsIgnoreCase(loginUser));
	}

	/**
	 * Retract users.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the request status
	 */
	@Override
	public RequestStatus retractUsers(ReferenceDataset referenceDataset) {
		final ReferenceTableDAO tableDAO = new ReferenceDatasetDAOImpl();
		try {
			// Any exception, not only a DAO one, becomes FAILURE.
			return tableDAO.deleteTableUsers(referenceDataset);
		} catch (Exception exception) {
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Dissociates validations from the table.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the request status
	 */
	@Override
	public RequestStatus dissociateValidaions(ReferenceDataset referenceDataset) {
		final ReferenceTableDAO tableDAO = new ReferenceDatasetDAOImpl();
		try {
			// Any exception becomes FAILURE, and nothing is logged.
			return tableDAO.dissociateValidaions(referenceDataset);
		} catch (Exception exception) {
			return RequestStatus.FAILURE;
		}

	}

	/**
	 * Update user defined fields.
	 *
	 * @param refDatasetObj the ref dataset obj
	 * @return the request status
	 */
	@Override
	public RequestStatus updateUserDefinedFields(ReferenceDataset refDatasetObj) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// A DAO failure becomes FAILURE.
			return daoObj.updateUserDefinedFields(refDatasetObj);
		} catch (DaoException expObj) {
			return RequestStatus.FAILURE;

		}
	}

	/**
	 * Un publish table.
	 *
	 * @param referenceDataset the reference dataset
	 * @return the request status
	 */
	@Override
	public RequestStatus unPublishTable(ReferenceDataset referenceDataset) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		// Starts as a failed status, so the DaoException path returns failure. An
		// IllegalStateException from the lookup is not caught here.
		RequestStatus unpulishStatus = new RequestStatus(false);

		try {
			// The stored row supplies the name, version, creator and category recorded in the
			// history.
			ReferenceDataset referenceTable = getRefernceDatasetNameandDesc(referenceDataset);
			unpulishStatus = daoObj.unPublishTable(referenceTable);
			if (unpulishStatus.isRequestSuccess()) {
				RDMHelper historyHelper = new RDMHelper();
				RDMHistory history = new RDMHistory();
				history.setCreatedBy(referenceTable.getCreatedBy());
				// The modifier comes from the request and the creator from storage.
				history.setModifiedBy(referenceDataset.getModifiedBy());
				history.setCreatedDate(referenceTable.getCreatedDate());
				history.setHierarchy(getFolderHeirarchy(referenceTable.getReferenceTableCategoryId()));
				history.setNewName(referenceTable.getReferenceTableName() + "("
						+ referenceTable.getReferenceTableVersion() + ")");
				history.setChangeDescription("TABLE UNPUBLISHED");

				historyHelper.trackRdmHistory(history);
			}
			return unpulishStatus;
		} catch (DaoException expObj) {
			return unpulishStatus;
		}
	}

	/**
	 * Gets the folder heirarchy.
	 * 
	 * @param folderId the folder id
	 * @return the folder hierarchy, or an empty string on error
	 */
	@Override
	public String getFolderHeirarchy(Integer folderId) {
		ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// Every history entry here uses this. On failure the entry gets an empty hierarchy
			// instead of stopping the change.
			return daoObj.getFolderHeirarchy(folderId);
		} catch (DaoException expObj) {
			return "";
		}
	}

	/**
	 * To compare tables.
	 * 
	 * @param tableIdOne table 1
	 * @param tableIdTwo table 2
	 * @return "true" with the compare query and both temp table names, "false" when there are no common
	 *         columns, or the error message
	 */
	@Override
	public List<String> canCompareTables(String tableIdOne, String tableIdTwo) {
		final List<String> resultList = new ArrayList<String>();
		final ReferenceColumnService columnService = new ReferenceColumnServiceImpl();
		final ReferenceTableDAO tableDAO = new ReferenceDatasetDAOImpl();
		ReferenceDataset referenceDataset1 = new ReferenceDataset();
		// Both ids must be numeric. These parses and the lookups below run outside the try, so
		// their exceptions propagate instead of reaching the result list.
		referenceDataset1.setReferenceTableId(Integer.parseInt(tableIdOne));

		ReferenceDataset referenceDataset2 = new ReferenceDataset();
		referenceDataset2.setReferenceTableId(Integer.parseInt(tableIdTwo));

		referenceDataset1 = getRefernceDatasetNameandDesc(referenceDataset1);
		referenceDataset2 = getRefernceDatasetNameandDesc(referenceDataset2);

		final List<ReferenceColumn> tableOneColumnsList = columnService
				.getReferenceColumnsByDataset(Integer.parseInt(tableIdOne));
		final List<ReferenceColumn> tableTwoColumnsList = columnService
				.getReferenceColumnsByDataset(Integer.parseInt(tableIdTwo));
		try {

			// If either table has no columns, the result is [false].
			if (!tableOneColumnsList.isEmpty() && !tableTwoColumnsList.isEmpty()) {
				List<String> columnNamesList1 = new ArrayList<String>();
				List<String> columnNamesList2 = new ArrayList<String>();
				for (ReferenceColumn column : tableOneColumnsList) {
					// Names are lower-cased so the intersection matches columns whatever their
					// case.
					columnNamesList1.add(column.getReferenceColumnName().toLowerCase());
				}
				for (ReferenceColumn column : tableTwoColumnsList) {
					columnNamesList2.add(column.getReferenceColumnName().toLowerCase());
				}

				final List<String> commonColumnsList = (List) ListUtils.intersection(columnNamesList1,
						columnNamesList2);
				if (commonColumnsList.isEmpty()) {
					resultList.add("false");
				} else {
					// Each common name is upper-cased and double-quoted, and all but the last get
					// a trailing comma. Common columns code and name give select "CODE", "NAME"
					// followed by the from clause.
					final StringBuilder tableOneSelectQuery = new StringBuilder("select ");
					final StringBuilder tableTwoSelectQuery = new StringBuilder("select ");
					final StringBuilder outerQueryColumnsOne = new StringBuilder();
					final StringBuilder outerQueryColumnsTwo = new StringBuilder();
					for (int i = 0; i < commonColumnsList.size(); i++) {
						if ((i + 1) == commonColumnsList.size()) {
							tableOneSelectQuery.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\" ");
							outerQueryColumnsOne.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\" ");
							tableTwoSelectQuery.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\" ");
							outerQueryColumnsTwo.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\" ");
						} else {
							tableOneSelectQuery.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\", ");
							outerQueryColumnsOne.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\", ");
							tableTwoSelectQuery.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\", ");
							outerQueryColumnsTwo.append("\"").append(commonColumnsList.get(i).toUpperCase()).append("\",");
						}
					}
					// The temp table name joins TEMP_, the category id, the table id and the
					// version without dots. Category 3, table 42 and version 1.01 give
					// TEMP_342101.
					tableOneSelectQuery.append(" from TEMP_" + referenceDataset1.getReferenceTableCategoryId() + ""
							+ referenceDataset1.getReferenceTableId() + ""
							+ referenceDataset1.getReferenceTableVersion().replace(".", ""));
					tableTwoSelectQuery.append(" from TEMP_" + referenceDataset2.getReferenceTableCategoryId() + ""
							+ referenceDataset2.getReferenceTableId() + ""
							+ referenceDataset2.getReferenceTableVersion().replace(".", ""));

					// Both temp tables are created before the query is returned. A DaoException
					// here makes its message the only element of the result.
					tableDAO.createReferenceTable(referenceDataset1);
					tableDAO.createReferenceTable(referenceDataset2);
					String query = "";
					// SQL Server syntax uses EXCEPT and the other branch uses MINUS. Each side
					// keeps rows found only in one table, tags them TABLE1 or TABLE2 in a Legend
					// column, and the union is ordered by the common columns.
					if (DBProperties.DatabaseType.SQLSERVER == ADSConnectionPool.getDatabaseType()) {
						// SQL server SYNTAX
						query = "SELECT * FROM (SELECT 'TABLE1' Legend, * FROM( " + tableOneSelectQuery.toString()
								+ " EXCEPT " + tableTwoSelectQuery.toString()
								+ ") T1 union SELECT 'TABLE2' Legend,* FROM(" + tableTwoSelectQuery.toString()
								+ " EXCEPT " + tableOneSelectQuery.toString() + ") T2 ) T3 ORDER BY "
								+ outerQueryColumnsOne.toString();
					} else {
						// ORACLE SYNTAX
						query = "(SELECT * FROM (SELECT 'TABLE1' Legend, " + outerQueryColumnsOne.toString() + " FROM( "
								+ tableOneSelectQuery.toString() + " minus " + tableTwoSelectQuery.toString()
								+ ") union SELECT 'TABLE2' Legend," + outerQueryColumnsTwo.toString() + " FROM("
								+ tableTwoSelectQuery.toString() + " minus " + tableOneSelectQuery.toString() + "))) "
								+ "ORDER BY " + outerQueryColumnsOne.toString();
					}
					// The result holds true, then the query, then the two temp table names, which
					// dropTable accepts to remove them.
					resultList.add("true");
					resultList.add(query);
					resultList.add("TEMP_" + referenceDataset1.getReferenceTableCategoryId() + ""
							+ referenceDataset1.getReferenceTableId() + ""
							+ referenceDataset1.getReferenceTableVersion().replace(".", ""));
					resultList.add("TEMP_" + referenceDataset2.getReferenceTableCategoryId() + ""
							+ referenceDataset2.getReferenceTableId() + ""
							+ referenceDataset2.getReferenceTableVersion().replace(".", ""));

				}
			} else {
				resultList.add("false");
			}
		} catch (DaoException exception) {
			// The error message is the only element, so callers tell the three outcomes apart by
			// the first element.
			resultList.add(exception.getMessage());
		}
		return resultList;
	}

	/**
	 * To drop temp created table.
	 * 
	 * @param tableName table to be dropped
	 * @return true, if successful
	 */
	@Override
	public boolean dropTable(String tableName) {
		final ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			// A DAO failure gives false.
			return daoObj.dropTable(tableName);
		} catch (DaoException expObj) {
			return false;
		}
	}

	/**
	 * Validate the reference table.
	 *
	 * @param referenceDataset the reference dataset
	 * @return "false" when done, otherwise the error message
	 */
	@Override
	public String validateTable(ReferenceDataset referenceDataset) {

		// The table is locked for the requester before validation, through
		// updateReferenceTableLock, whose result is ignored.
		referenceDataset.setReferenceTableLocked(true);
		referenceDataset.setReferenceTableLockedBy(referenceDataset.getCreatedBy());
		updateReferenceTableLock(referenceDataset);

		final ReferenceTableDAO referenceDatasetDAO = new ReferenceDatasetDAOImpl();
		final ReferenceValidationService validationService = new ReferenceValidationServiceImpl();

		ReferenceValidation referenceValidation = null;
		PublishEnvironment environment = null;
		final PublishEnvironmentHelper pHelper = new PublishEnvironmentHelper();
		final Map<Integer, String> errorsList = new HashMap<Integer, String>();

		try {

			// Rules run only when the DAO's validateTable returns false.
			if( ! referenceDatasetDAO.validateTable(referenceDataset) ){
				
				// getAssociatedEnvironemts must hold one numeric environment id. That
				// environment's schema replaces the placeholder in each rule.
				environment = pHelper
						.getPublishEnvironment(Integer.parseInt(referenceDataset.getAssociatedEnvironemts()));
	
				String schemaName = environment.getEnvironmentSchema();
	
				String validationRunQuery = "";
	
				// Rule ids arrive comma-separated, and an id with no matching rule is skipped.
				for (String ruleId : referenceDataset.getValidationRules().split(",")) {
					referenceValidation = validationService.getValidationRuleById(ruleId);
					if (referenceValidation != null) {
						validationRunQuery = referenceValidation.getRdmValidationRule();
						// (?i) makes the placeholder match in any case, such as schema_name or
						// SCHEMA_NAME. replaceAll treats $ and backslash in schemaName as special
						// replacement characters.
						validationRunQuery = validationRunQuery.replaceAll("(?i)" + "SCHEMA_NAME", schemaName);
						// Each run adds its failures to errorsList, a single map keyed by integer
						// and shared across all rules.
						referenceDatasetDAO.runValidateQuery(validationRunQuery, referenceDataset, errorsList);
					}
				}
	
				// The name is refreshed from storage before the errors are saved with it.
				final ReferenceDataset referenceDataset2 = getRefernceDatasetNameandDesc(referenceDataset);
	
				referenceDataset.setReferenceTableName(referenceDataset2.getReferenceTableName());
				referenceDatasetDAO.insertValidationErrors(referenceDataset, errorsList);
			}
			
			// The lock is cleared on both the success path and the exception path.
			referenceDataset.setReferenceTableLocked(false);
			updateReferenceTableLock(referenceDataset);
			// The result "false" means validation finished. The exception path returns the error
			// message instead.
			return "false";

		} catch (Exception exception) {
			referenceDataset.setReferenceTableLocked(false);
			updateReferenceTableLock(referenceDataset);
			logger.error("Error in validateTable", exception);

			return exception.getMessage();
		}

	}

	/**
	 * Exports the table's validation errors with user columns, then an Error Message column, then
	 * audit columns. Any failure gives an empty workbook.
	 */
	@Override
	public Workbook exportReferenceTableErrors(ReferenceDataset referenceDataset) {
		ReferenceColumnService columnHelper = new ReferenceColumnServiceImpl();
		RDMExcelHelper rdmExcelHelper = new RDMExcelHelper();
		try {
			ReferenceColumn errorMessage = new ReferenceColumn();
			errorMessage.setReferenceColumnName("Error Message");

			List<ReferenceColumn> columnsList = columnHelper
					.getReferenceColumnsByDataset(referenceDataset.getReferenceTableId());

			// The count is taken before the Error Message and audit columns are added, so it
			// covers user columns only.
			referenceDataset.setColumnsCount(columnsList.size());

			if (columnsList != null) {
				columnsList.add(errorMessage);
				columnsList = columnHelper.addAuditColumns(columnsList);
			}
			// Rows come from retrieveReferenceColumnErrors, not from the table's values.
			return rdmExcelHelper.exportTable(referenceDataset.getReferenceTableName(),
					columnHelper.retrieveReferenceColumnErrors(referenceDataset), columnsList);
		} catch (Exception e) {
			logger.error("Error exporting Reference Table Errors to Excel", e);
			return new XSSFWorkbook();
		}
	}

	/**
	 * To save excel import table columns data to database
	 * 
	 * @param columnsArrayList  the column names
	 * @param tableColumnsSheet the sheet holding the column data
	 * @param referenceTableId  the reference table id
	 * @param loginUser         the login user
	 * @return the request status
	 */
	public RequestStatus saveTableColumnsExcelData(LinkedList<String> columnsArrayList, final Sheet tableColumnsSheet,
			final String referenceTableId, final String loginUser) {
		// referenceTableId must be numeric. The column service saves both the column names and the
		// sheet's data.
		final ReferenceColumnServiceImpl columnService = new ReferenceColumnServiceImpl();
		return columnService.addReferenceColumnswithData(columnsArrayList, tableColumnsSheet,
				Integer.parseInt(referenceTableId), loginUser);
	}
	/**
	 * To Load Published Reference Tables
	 * @param categoryId the category id
	 * @return the published reference tables
	 */
	@Override
	public List<ReferenceDataset> loadPublishedReferenceTables(String categoryId) {
		final ReferenceTableDAO datasetDAO = new ReferenceDatasetDAOImpl();
		try {
			// A failure is logged at debug level and gives an empty list.
			return datasetDAO.loadPublishedReferenceTables(categoryId);
		} catch (DaoException daoException) {
			logger.debug("Exception Occured ", daoException);
			return new ArrayList<ReferenceDataset>();
		}
	}
}
