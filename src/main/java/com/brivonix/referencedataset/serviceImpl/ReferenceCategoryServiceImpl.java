/*
 * Service layer for reference-data folders (categories). Each method creates its own DAO,
 * delegates the call to it, and on a DaoException logs it and returns a fallback value: FAILURE,
 * an empty list or object, an empty string or a boolean. Add, edit and delete write an RDMHistory
 * entry through RDMHelper only after the DAO reports success. Edit and delete read the stored
 * category first, so its old name and creation data can still go into that entry.
 * assignUsersToFolder and isUserAssigned both build on getFolderUsers. No state is kept between
 * calls.
 */
package com.brivonix.referencedataset.serviceImpl;

import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.daoImpl.ReferenceCategoryDAOImpl;
import com.brivonix.referencedataset.daoImpl.ReferenceDatasetDAOImpl;
import com.brivonix.referencedataset.dto.RDMHistory;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.referencedataset.dto.ReferenceDataset;
import com.brivonix.referencedataset.service.ReferenceCategoryService;
import com.brivonix.referencedataset.service.ReferenceTableService;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReferenceCategoryServiceImpl implements ReferenceCategoryService{

	/**
	 * LOGGER to log errors, warnings, info's, debug statements for this
	 * class.
	 */
	private static final Logger LOGGER = LogManager
			.getLogger(ReferenceCategoryServiceImpl.class);

	/**
	 * Inserts the reference category and records its creation in the history.
	 * 
	 * @param referenceCategory
	 *            the referenceCategory to insert
	 * 
	 * @return returns the status of the insert
	 */
	@Override
	public RequestStatus addReferenceCategory(ReferenceCategory referenceCategory) {
		RequestStatus reqSt;
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		ReferenceTableService tableService = new ReferenceTableServiceImpl();
		try {	
			
			// The history entry is written only when the insert succeeds; a failed insert returns
			// the DAO's status as it is.
			reqSt = rdmDaoObj.insertReferenceCategory(referenceCategory);
			if(reqSt.isRequestSuccess()){
				//call the helper method to insert the history				
				RDMHelper historyHelper = new RDMHelper();		
				RDMHistory history = new RDMHistory();
				history.setCreatedDate(referenceCategory.getCreatedDate());
				history.setCreatedBy(referenceCategory.getCreatedBy());
				// A new folder has not been modified yet, so the modified fields reuse the creator
				// and creation date.
				history.setModifiedBy(referenceCategory.getCreatedBy());
				history.setModifiedDate(referenceCategory.getCreatedDate());
				history.setNewName(referenceCategory.getReferenceCategoryName());
				// A parent id of 0 marks a top-level folder, whose hierarchy is the root "/". Any
				// other id is resolved to the parent's path through the table service.
				if (referenceCategory.getReferenceParentCategoryId()== 0){
					history.setChangeDescription("FOLDER CREATED");					
					history.setHierarchy("/");	
				}else{
					history.setHierarchy(tableService.getFolderHeirarchy(referenceCategory.getReferenceParentCategoryId()));
					history.setChangeDescription("SUB FOLDER CREATED");
				}					
				historyHelper.trackRdmHistory(history);
			}
			return reqSt;

		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return RequestStatus.FAILURE;
		}

	}

	/**
	 * Fetch all referenceCategories
	 * 
	 * @return returns the list of referenceCategories, empty on failure
	 */

	@Override
	public List<ReferenceCategory> getReferenceCategories() {
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		try {
			return rdmDaoObj.getReferenceCategories();
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return new ArrayList<>();
		}
	}

	/**
	 * Returns the sub-categories the DAO finds for the given parent id, or an empty list when the
	 * lookup fails.
	 */
	@Override
	public List<ReferenceCategory> loadReferenceSubCategories(
			int parentReferenceCategoryId) {
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		try {
			return rdmDaoObj.retrieveReferenceSubCategories(parentReferenceCategoryId);
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return new ArrayList<>();
		}
	}

	/**
	 * Returns true when the name is already taken. The name is lowercased before the lookup and
	 * List.contains is exact, so only names the DAO returns in lower case can match. A DAO failure
	 * also returns true, so the name is treated as taken.
	 */
	@Override
	public boolean validateReferenceCategoryName(ReferenceCategory referenceCategory) {

		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();

		try {
			List<String> referenceCategoryNamesList=daoObj.retrieveAllCategoryNames(referenceCategory);
			if(referenceCategoryNamesList.contains(referenceCategory.getReferenceCategoryName().toLowerCase())){
				return true;
			}
			return false;
		} catch (DaoException daoexpObj) {
			LOGGER.debug("Exception Occured ", daoexpObj);
			return true;
		}

	}

	@Override
	public ReferenceCategory getRefernceCategoryNameandDesc(ReferenceCategory refCategoryVo) {
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		try {
			// On a DAO failure the argument is returned as passed in.
			refCategoryVo = daoObj.retrieveCategoryNameandDesc(refCategoryVo);
			
		} catch (DaoException daoexpObj) {
			LOGGER.debug("Exception Occured ", daoexpObj);
		}
		return refCategoryVo;

	}
	
	@Override
	public boolean editRefenceCategory(ReferenceCategory refCategoryObj){
		
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		boolean flag = false;
					
		try {
			
			// Read before the update so the stored name, creator and creation date are still known
			// for the history entry. If the update returns false, no history is written.
			ReferenceCategory tempReferenceCategoryObj = daoObj.retrieveCategoryNameandDesc(refCategoryObj);
			flag = daoObj.updateReferenceCategory(refCategoryObj);
			
			if(flag){
				//call the helper method to update the history			
				RDMHelper historyHelper = new RDMHelper();		
				RDMHistory history = new RDMHistory();
				history.setCreatedBy(tempReferenceCategoryObj.getCreatedBy());
				history.setCreatedDate(tempReferenceCategoryObj.getCreatedDate());
				history.setModifiedBy(refCategoryObj.getModifiedBy());
				history.setNewName(refCategoryObj.getReferenceCategoryName());		
				history.setChangeDescription("FOLDER EDITED");
				history.setOldName(tempReferenceCategoryObj.getReferenceCategoryName());
				historyHelper.trackRdmHistory(history);
			}			
			
			return flag;
		} catch (DaoException expObj) {
			LOGGER.debug("Exception Occured ", expObj);
			return false;
		}
		
	}	

	/**
	 * Returns true only when the new name exists and differs from OldName, ignoring case. For
	 * example, renaming "Sales" to "SALES" finds "sales" in the list, but it matches the old name,
	 * so the result is false. A DAO failure returns true.
	 */
	@Override
	public boolean validateReferenceCategoryName(ReferenceCategory referenceCategory, String OldName) {
		
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
	
		try {
			List<String> referenceCategoryNamesList=daoObj.retrieveAllCategoryNames(referenceCategory);
			String refCategoryName=referenceCategory.getReferenceCategoryName();
			if(referenceCategoryNamesList.contains(refCategoryName.toLowerCase())){
				
				if(!(OldName.equalsIgnoreCase(refCategoryName) )) {
					return true;
						}else{
							return false;
						}
				
			
				
			}else{
			return false;
			}
		} catch (DaoException daoexpObj) {
			LOGGER.debug("Exception Occured ", daoexpObj);
			return true;
		}
		
	}
	
	@Override
	public RequestStatus deleteReferenceCategory(ReferenceCategory refCategoryObj) {
		
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		// Starts from a new status so the catch block has an object to mark as failed.
		RequestStatus reqStatus = new RequestStatus();
			
		try {
			
			// Fetched before the delete so the stored creation date can go into the history entry.
			ReferenceCategory tempReferenceCategoryObj = daoObj.retrieveCategoryNameandDesc(refCategoryObj);
			reqStatus = daoObj.deleteReferenceCategory(refCategoryObj);
			
			if(reqStatus.isRequestSuccess()){
				//call the helper method to update the history				
				RDMHelper historyHelper = new RDMHelper();		
				RDMHistory history = new RDMHistory();
				history.setCreatedDate(tempReferenceCategoryObj.getCreatedDate());
				// Creator and modifier both come from the caller's object here, while the creation
				// date comes from the stored record.
				history.setCreatedBy(refCategoryObj.getCreatedBy());
				history.setModifiedBy(refCategoryObj.getCreatedBy());
				history.setNewName(refCategoryObj.getReferenceCategoryName());			
				history.setChangeDescription("FOLDER DELETED");				
				historyHelper.trackRdmHistory(history);
			}
			
			
		} catch (DaoException expObj) {
			LOGGER.debug("Exception Occured ", expObj);
			reqStatus.setRequestSuccess(false);
		}		
		return reqStatus;
	}
	@Override
	public boolean isReferenceCategoryEligibleToDelete(ReferenceCategory refCatObj) {
		
		ReferenceDatasetDAOImpl daoObj = new ReferenceDatasetDAOImpl();
	
		try {
			
			// Only datasets with status "Active" in this category are looked up. The folder is
			// eligible when none are found, and a lookup failure reports it as not eligible.
			ReferenceDataset referenceDataset =  new ReferenceDataset();
			referenceDataset.setTableStatus("Active");
			referenceDataset.setReferenceTableCategoryId(refCatObj.getReferenceCategoryId());
			List <ReferenceDataset> datasetsList=daoObj.retrieveReferenceDatasets(referenceDataset);			
			
			if(datasetsList.size() <= 0){			 
				return true;				
			}
			else{
				return false;
			}
		} catch (DaoException expObj) {
			LOGGER.debug("Exception Occured ", expObj);
			return false;
		}
			
	}
	@Override
	public ReferenceCategory getFolderUsers(ReferenceCategory referenceCategory) {
		
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		try {
			return daoObj.retrieveFolderUsers(referenceCategory); 
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return new ReferenceCategory();
		}
	}
	/**
	 * Splits all users into available and selected lists. For example, users [a, b, c] with folder
	 * users [b] gives available [a, c] and selected [b]. The list from getUsers is changed in
	 * place, and the argument itself is updated and returned.
	 */
	@Override
	public ReferenceCategory assignUsersToFolder(ReferenceCategory referenceCategory) {
		
		ReferenceTableService tableService = new ReferenceTableServiceImpl();
		List<String> assignedUsersList = getFolderUsers(referenceCategory).getSelectedUsersList();
		List<String> usersList = tableService.getUsers();
		for (String tableUsrId : assignedUsersList) {			
			if(usersList.contains(tableUsrId)){
				usersList.remove(tableUsrId);}}
	
		referenceCategory.setAvailableUsersList(usersList);
		referenceCategory.setSelectedUsersList(assignedUsersList); 
		return referenceCategory;
	}

	@Override
	public RequestStatus doAssingUsersToFolder(ReferenceCategory referenceCategory) {
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		try {
			
			// getAllUsers holds comma-separated ids. StringTokenizer skips empty tokens, so
			// "u1,,u2" yields [u1, u2], but spaces around names are kept. The parsed list replaces
			// the selected users before the DAO insert.
			StringTokenizer temp = new StringTokenizer(referenceCategory.getAllUsers(),",");
			List<String> tempselectedUsersList = new ArrayList<>();
			while(temp.hasMoreTokens()){
				tempselectedUsersList.add(temp.nextToken());
			}
			
			referenceCategory.setSelectedUsersList(tempselectedUsersList); 			
			return daoObj.insertFolderUsers(referenceCategory);
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return RequestStatus.FAILURE;
		}
	}
	/**
	 * RequestStatus serves as a yes/no answer here: SUCCESS when getCreatedBy equals any folder
	 * user ignoring case, otherwise FAILURE.
	 */
	@Override
	public RequestStatus isUserAssigned(ReferenceCategory referenceCategory) {
		for (String user : getFolderUsers(referenceCategory).getSelectedUsersList()) {
			if (user.equalsIgnoreCase(referenceCategory.getCreatedBy())) {
				return RequestStatus.SUCCESS;
			}
		}		
		return RequestStatus.FAILURE;
	}
	
	@Override
	public RequestStatus retractUsers(ReferenceCategory referenceCategory) {
		ReferenceCategoryDAOImpl  daoObj = new ReferenceCategoryDAOImpl ();
		
        // Catches every Exception, not only DaoException, and returns FAILURE without logging.
        try{
        	return daoObj.deleteFolderUsers(referenceCategory);
        }catch(Exception exception) {
        return RequestStatus.FAILURE;
        }
	}
	
	@Override
	public ReferenceCategory getFolderTablesUsers(ReferenceCategory referenceCategory) {
		
		ReferenceCategoryDAOImpl daoObj = new ReferenceCategoryDAOImpl();
		try {
			// Falls back to an empty ReferenceCategory when the DAO fails.
			return daoObj.retrieveFolderTablesUsers(referenceCategory); 
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return new ReferenceCategory();
		}
	}
	
	@Override
	public String getReferenceDatasetId(String path) {
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		try {
			// Returns an empty string when the lookup fails.
			return rdmDaoObj.getReferenceDatasetId(path);
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);			
			return "";
		}
	}
	
	@Override
	public List<ReferenceCategory> getPublishedTablesReferenceCategories() {
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		try {
			// Returns an empty list when the lookup fails.
			return rdmDaoObj.getPublishedTablesReferenceCategories();
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return new ArrayList<>();
		}
	}
	
	@Override
	public String getHierarchyPathByTableId(String tableId) {
		ReferenceCategoryDAOImpl rdmDaoObj = new ReferenceCategoryDAOImpl();
		try {
			// Returns an empty string when the lookup fails.
			return rdmDaoObj.getHierarchyPathByTableId(tableId);
		} catch (DaoException daoException) {
			LOGGER.debug("Exception Occured ", daoException);
			return "";
		}
	}

	
}
