package com.brivonix.referencedataset.service;

import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.dto.ReferenceValidation;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Table-level operations for reference datasets: create, edit, versioning, publish, copy, delete,
 * export and user or validation links.
 */
public interface ReferenceTableService {

	/**
	 * Method to retrieve the List of Reference Dataset.
	 * 
	 * @return List<ReferenceDataset>
	 */
	public List<ReferenceDataset> getReferenceDatasetsByCategory(int referenceCategoryId,boolean isList,String allRefernceTable);

	/**
	 * Method to add the Reference Dataset.
	 */
	public RequestStatus addReferenceDataset(ReferenceDataset referenceDataset);

	/**
	 * Method to retrieve the Reference Datasets.
	 * 
	 * @param referenceDataset
	 */
	public List<ReferenceDataset> getReferenceDatasets(ReferenceDataset referenceDataset);

	/**
	 * Method to validate the Reference Dataset Name.
	 * 
	 * @param refTabVo
	 */
	public boolean validateReferenceDatasetName(ReferenceDataset refTabVo);

	/**
	 * Method to update the Reference Table Lock.
	 * 
	 * @param refTabVO
	 */
	public boolean updateReferenceTableLock(ReferenceDataset refTabVO);

	/**
	 * Method to get the name and description of the Reference Dataset.
	 * 
	 * @param refTabVO
	 * 
	 * @return referenceDataset
	 */
	public ReferenceDataset getRefernceDatasetNameandDesc(ReferenceDataset refTabVO);

	/**
	 * Method to edit the Reference Dataset.
	 * 
	 * @param refTabVO
	 */
	public boolean editRefenceDataset(ReferenceDataset refTabVO);

	/**
	 * Method to validate the Reference Dataset Name.
	 * 
	 * @param refTabVO
	 * @param oldname
	 */
	public boolean validateReferenceDatasetName(ReferenceDataset refTabVO, String oldname);

	/**
	 * Method to do Versioning Of A Reference Table
	 * 
	 * @param refTabVO
	 */
	public boolean doVersioning(ReferenceDataset refTabVO);

	/**
	 * Method to export the Reference Dataset to excel.
	 * 
	 * @param referenceDataset
	 */
	public Workbook exportTable(ReferenceDataset referenceDataset);

	/**
	 * Method to populate version data to create versions of a table
	 * successfully.
	 * 
	 * @param referenceDataset
	 * 
	 * @return referenceDataset
	 */
	public ReferenceDataset populateVersionData(ReferenceDataset referenceDataset);
	
	/**
	 * Returns nothing, so the PDF output is not handed back to the caller.
	 */
	public void exportTableAsPDF(ReferenceDataset referenceDataset);

	/**
	 * Method to do associate validations to the table
	 * 
	 * @param tabeObj
	 * @param concatedValids
	 */
	public boolean doAssociateValidaions(ReferenceDataset tabeObj, String concatedValids);

	/**
	 * Method to get the reference validations
	 * 
	 * 
	 * @return List<ReferenceValidation>
	 */
	public List<ReferenceValidation> getReferenceValidaions(ReferenceDataset refData);

	/**
	 * Method to get the validations associated to the table
	 * 
	 * @param refData
	 * 
	 * @return List<ReferenceValidation>
	 */
	public List<ReferenceValidation> getTableValidaions(ReferenceDataset refData);

	/**
	 * Method to add users to the table
	 * 
	 * @param tabeObj
	 */
	public boolean addUsertoTable(ReferenceDataset tabeObj);

	/**
	 * Method to get the Name of all users associated to table
	 * 
	 * @param referenceTableId
	 */
	public List<String> getTableUsersById(int referenceTableId);

	/**
	 * Method to get the Name of all users
	 */
	public List<String> getUsers();

	/**
	 * Method to check is table published or not
	 * 
	 * @param refTab
	 */
	public boolean isTablePublished(ReferenceDataset refTab);

	/**
	 * Method to publish the table
	 * 
	 * @param refTabVO
	 */
	public boolean publishTable(ReferenceDataset refTabVO);

	/**
	 * Method to get published table
	 * 
	 * @param referenceDataset
	 * 
	 * @return List<ReferenceDataset>
	 */
	public List<ReferenceDataset> getPublishedTables(ReferenceDataset referenceDataset);

	/**
	 * Method to get published table of old Environment
	 * 
	 * @param referenceDataset
	 * 
	 * @return List<ReferenceDataset>
	 */
	public List<ReferenceDataset> getOldPublishedTables(ReferenceDataset referenceDataset);

	/**
	 * Method to check whether the table can be copied
	 * 
	 * @param tabVO
	 * @param destFolId
	 */
	public RequestStatus canCopyReferenceTable(ReferenceDataset tabVO, ReferenceDataset destFolId);

	/**
	 * Method to paste copied table
	 * 
	 * @param tabVO
	 * @param destFolId
	 * 
	 * @return boolean
	 */
	public boolean pasteTable(ReferenceDataset tabVO, ReferenceDataset destFolId);

	/**
	 * Method to do versioning of table
	 * 
	 * @param tabVO
	 * 
	 * @return boolean
	 */
	public boolean doTableVersioning(ReferenceDataset tabVO);
	
	/**
	 * Method to get published table By EnvID
	 * 
	 * @param referenceDataset
	 * 
	 * @return List<ReferenceDataset>
	 */
	public List<ReferenceDataset> getPublishedTablesByEnvId(ReferenceDataset referenceDataset);

	/**
	 * Method to delete the table.
	 * 
	 * @param refTabVO
	 */
	public boolean deleteReferenceDataset(ReferenceDataset refTabVO);

	/**
	 * Method to check whether the table can be deleted.
	 * 
	 * @param refTab
	 * @param userDetails
	 */
	public String canDeleteTable(ReferenceDataset refTab, UserDetails userDetails);

	/**
	 * Method to check whether the table is eligible for deletion.
	 * 
	 * @param referenceDataset
	 * @param userDetails
	 */
	public String isEligibleToDelete(ReferenceDataset referenceDataset, UserDetails userDetails);

	/**
	 * Method to check whether any user is assigned.
	 * 
	 * @param refTab
	 */
	public boolean isUserAssigned(ReferenceDataset refTab);

	/**
	 * Method to check whether the table can be published.
	 * 
	 * @param referenceDataset
	 */
	public String canPublishTable(ReferenceDataset referenceDataset);

	/**
	 * Method to Table search results.
	 * @param referenceDataset
	 */
	public List<ReferenceDataset> getRefereceTableSearchResults(ReferenceDataset referenceDataset);

	/**
	 * Method to get global search results.
	 * @param requestMap
	 */
	public Workbook getGlobalSearchResults(Map<String, Object> requestMap);
	
	/**
	 * Method to validate table data against associated validations
	 * @param referenceDataset	containing table Id
	 */
	public String validateTable(ReferenceDataset referenceDataset);
	/**
	 * validating table and export error
	 * @param refData
	 * @return workbook
	 */
	public Workbook exportReferenceTableErrors(ReferenceDataset refData);
	
	/**
	 * Method to get folder users.
	 * @param folderId
	 */
	public List<String> getFolderUsers(int folderId);
	
	/**
	 * Method to retract selected folder users.
	 * @param referenceDataset
	 */
	public RequestStatus retractUsers(ReferenceDataset referenceDataset);
	
	/**
	 * Method to dissociate dataset validations.
	 * @param referenceDataset
	 */
	public RequestStatus dissociateValidaions(ReferenceDataset referenceDataset);
	
	/**
	 * Method to update user defined fields
	 * @param referenceDataset
	 */
	public RequestStatus updateUserDefinedFields(ReferenceDataset referenceDataset);
	
	/**
	 * Method to Unpublish table.
	 * @param referenceDataset
	 */
	public RequestStatus unPublishTable(ReferenceDataset referenceDataset);
	/**
	 * Method to get HeirarchyPath
	 * @param folderId
	 */
	public String getFolderHeirarchy(Integer folderId);
	
	
	/*
	* compare tables
	* @param tableAName
	* @param tableName
	* @return List<String>
	*/
	public List<String> canCompareTables(String tableAName, String tableName);
	
	/*
	* dropTable
	* @param tableAName
	*/
	public boolean dropTable(String tableAName);
	/*
	* get All published Reference Tables from referenceCategory
	* @param referenceCategory
	* @return List<ReferenceDataSet>
	*/
	public List<ReferenceDataset> loadPublishedReferenceTables(
			String referenceCategory);
	
}
