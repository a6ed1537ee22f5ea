/*
 * Declares the operations offered on reference categories, which the method names also call
 * folders: creating and listing them, listing the children of a parent id, checking and editing
 * names, deleting after an eligibility check, assigning, listing and retracting users, and
 * resolving a dataset id from its name or a hierarchy path from a table id. It holds only
 * signatures, so behaviour and failure handling belong to implementations. Results come back as
 * RequestStatus, booleans, strings or filled ReferenceCategory objects.
 */
package com.brivonix.referencedataset.service;

import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.util.RequestStatus;

import java.util.List;

public interface ReferenceCategoryService {

	public RequestStatus addReferenceCategory(ReferenceCategory referenceCategory);

	public List<ReferenceCategory> getReferenceCategories();

	public List<ReferenceCategory> loadReferenceSubCategories(int parentId);

	public boolean validateReferenceCategoryName(ReferenceCategory referenceCategory);

	public ReferenceCategory getRefernceCategoryNameandDesc(ReferenceCategory referenceCategory);

	public boolean editRefenceCategory(ReferenceCategory referenceCategory);

	/**
	 * An overload that takes an old name as well as the category, separate from the
	 * single-argument name check above.
	 */
	public boolean validateReferenceCategoryName(ReferenceCategory referenceCategory, String oldName);

	public RequestStatus deleteReferenceCategory(ReferenceCategory referenceCategory);

	public boolean isReferenceCategoryEligibleToDelete(ReferenceCategory referenceCategory);
	
	public ReferenceCategory assignUsersToFolder(ReferenceCategory referenceCategory);
	
	public RequestStatus doAssingUsersToFolder(ReferenceCategory referenceCategory);
	
	public ReferenceCategory getFolderUsers(ReferenceCategory r );
	
	public RequestStatus isUserAssigned(ReferenceCategory r);
	
	public RequestStatus retractUsers(ReferenceCategory r);
	
	public ReferenceCategory getFolderTablesUsers(ReferenceCategory r );
	
	public List<ReferenceCategory> getPublishedTablesReferenceCategories();
	
	public String getReferenceDatasetId(String referenceDatasetName);
	
	public String getHierarchyPathByTableId(String tableId);
}
