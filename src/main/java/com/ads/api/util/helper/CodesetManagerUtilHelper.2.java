package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesetManagerUtilHelper {
	
	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
	
	private CodesetManagerUtil _codeSetManagerUtil;
	
	/*
	 * Validating the value fields
	 */
	private RequestStatus validateCodeValue(CodeValue codeValue){
		// Checks run in a fixed order and stop at the first failure, so only one message is ever
		// reported.
		RequestStatus reqstatus = new RequestStatus(true);
		if(codeValue.getName() == null || codeValue.getName().trim().equals("")){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code name is mandatory");
			return reqstatus;
		}
		if(codeValue.getValue() == null || codeValue.getValue().trim().equals("")){
            reqstatus.setRequestSuccess(false);
            reqstatus.setStatusMessage("Code value is mandatory");
            return reqstatus;
        }
		
		//Validate the column size of Code Name, Description and Code Value
		if(codeValue.getName().trim().length()>255){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Name does not allow more than 255 characters");
			return reqstatus;
		}
		if(codeValue.getDescription().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Description does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getValue().trim().length()>255){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Value does not allow more than 255 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField1().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 1 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField2().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 2 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField3().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 3 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField4().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 4 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField5().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 5 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField6().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 6 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField7().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 7 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField8().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 8 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField9().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 9 does not allow more than 4000 characters");
			return reqstatus;
		}
		if(codeValue.getUserDefinedField10().trim().length()>4000){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("User defined field 10 does not allow more than 4000 characters");
			return reqstatus;
		}
		
		//Validating the field "Name" for "~"
		Pattern p = Pattern.compile("[~]");
		Matcher m = p.matcher(codeValue.getName());
		boolean flag = m.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Name should not contain Tilde(~)");
			return reqstatus;
		}
		
		//Validating the field "Value" for "~"
		Matcher codeValueMatcher = p.matcher(codeValue.getValue());
		flag = codeValueMatcher.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Value should not contain Tilde(~)");
			return reqstatus;
		}
		
		//Validating the field "Description" for "~"
		Matcher codeDescMatcher = p.matcher(codeValue.getDescription());
		flag = codeDescMatcher.find();
		if(flag){
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Code Description should not contain Tilde(~)");
			return reqstatus;
		}
		
		// An end date needs a start date. A start date with no end date is accepted.
		if (codeValue.getStartDate() == null && codeValue.getEndDate() != null) {
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Start Date cannot be empty");
			return reqstatus;
		}
		if (codeValue.getStartDate() != null && codeValue.getEndDate() != null) {
			// before() is strict, so an end date equal to the start date passes.
			if (codeValue.getEndDate().before(codeValue.getStartDate())) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("End Date should not be less than Start Date");
				return reqstatus;
			}
		}
		CodeDao codeDao = new CodeDao();
		CodeVo codeVo = null;
		try{
			// The numeric id is turned into a string by concatenation, for example 42 becomes
			// "42".
			codeVo = codeDao.getCodeValue(codeValue.getId()+"");
			// The stored code is looked up by id. Further checks run only when it exists and has a
			// non-empty codeset id, so a new code skips them.
			if(codeVo!=null && !("").equals(codeVo.getCodesetId())){
				// A logically deleted code is rejected before its codeset is looked at, whatever
				// state that codeset is in.
				if ("y".equalsIgnoreCase(codeVo.getDeleteFlag())) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are logically deleted");
				} else {
					List<Integer> codesetIds = new ArrayList<>();
					codesetIds.add(Integer.parseInt(codeVo.getCodesetId()));
					// A successful status from isCodesetEditable is taken to mean the codeset is
					// retired, archived or published, and the update is rejected.
					RequestStatus reqstatus1 = codeDao.isCodesetEditable(codesetIds);
					if (reqstatus1.isRequestSuccess()) {
						reqstatus.setRequestSuccess(false);
						reqstatus.setStatusMessage("You cannot update the given codevalue(s) as some of them are retired/archived/published");
					}
				}
			}
		}catch (DaoException ex) {
			LOGGER.error("Exception Occured validateCodeValue method: ",ex);
		}
		return reqstatus;
	}

//	========================================== Categories ==============================================================================================


	/**
	 * Add a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param category Category bean
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus addCategory(Category category) {
		/*
		 * 1. validate permissions to perform category add operation 
		 * 2. validate the mandatory fields of category type bean 
		 * 3. delegate the call to appropriate library methods
		 */
		Category.Type categoryType = category.getCategoryType();

		RequestStatus requestStatus = new RequestStatus<>();
		// A parent id of 0 means a top-level category. Negative ids are rejected before any
		// permission lookup.
		if (category.getParentId() < 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid parent category id");
			return requestStatus;
		}
		// Top-level and sub-category creation need different permissions, and the choice also
		// depends on whether the tree holds codesets or code maps.
		String permissionName = categoryType == Category.Type.ENTERPRISE_CODESETS ?
				(category.getParentId() != 0 ? "com.ads.mm.permission.cm.entcds.cats.subcat" :
						"com.ads.mm.permission.cm.entcds.cats.add") :
				(category.getParentId() != 0 ? "com.ads.mm.permission.cm.codemaps.cats.subcat" :
						"com.ads.mm.permission.cm.codemaps.cats.add");
		
		String ammCategoryId = categoryType == Category.Type.ENTERPRISE_CODESETS ? 
				AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		
		String ammCategory = categoryType == Category.Type.ENTERPRISE_CODESETS ?
				"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// A top-level category has no tree to belong to yet, so the root lookup only happens for
		// sub-categories.
		int rootCategoryId = category.getParentId() == 0 ? 0 : 
			getRootCategoryId(category.getParentId(), ammCategoryId);
		
		// Assignment to the root category is checked only for sub-categories. A top-level add
		// needs just the named permission.
		if((category.getParentId() != 0 && !PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
				ammCategory, rootCategoryId+"", 
				this._codeSetManagerUtil.getUserDetails().getUserId())) ||
				!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
			return _codeSetManagerUtil.permissionDeniedStatus(permissionName);
		}

		// Validation runs only after permission is granted, so an unauthorised caller gets the
		// permission-denied status, not a validation message.
		requestStatus = this.validateCategory(category);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper(this._codeSetManagerUtil.getUserDetails());
				CategoryVo categoryVo = copyCategoryToCategoryVo(category, new CategoryVo());
				requestStatus = categoryHelper.addCategory(categoryVo);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category added successfully");
				}
				break;
			case CODESET_MAPPINGS:
				CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper(this._codeSetManagerUtil.getUserDetails());
				CodeMappingCategory codeMappingCategory = copyCategoryToCategoryMappingVo(category, new CodeMappingCategory());
				requestStatus = mappingCategoryHelper.addCategory(codeMappingCategory);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category added successfully");
				}
				break;
		}
		return requestStatus;
	}
	
	/**
	 * Add a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param categoryType Type.ENTERPRISE_CODESETS or Type.CODESET_MAPPINGS
	 * @param parentCategoryId parent category id to add child
	 * @param categoryName Category name 
	 * @return RequestStatus
	 */
	public RequestStatus addCategory(Category.Type categoryType,int parentCategoryId, String categoryName) {
		Category category = new Category();
		category.setParentId(parentCategoryId);
		category.setName(categoryName);
		category.setCategoryType(categoryType);
		category.setDescription("");
		return addCategory(category);
	}
	
	/**
	 * Add categories for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param categories List of Category bean
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus addCategories(List<Category> categories) {
		RequestStatus requestStatus = new RequestStatus<>();
		
		String userId = this._codeSetManagerUtil.getUserDetails().getUserId();
		// Every category gets audit data for the current user before any checks, including ones
		// rejected later.
		categories.stream().forEach(category -> {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(userId);
			auditHistory.setLastModifiedBy(userId);
			category.setAuditHistory(auditHistory);
		});
		
		List<Category> validCategories = new ArrayList<>();
		List<String> invalidCategories = new ArrayList<>();
		List<String> categoryNames = new ArrayList<>();
		// Duplicates are keyed on name plus parent id, so the same name under different parents is
		// allowed. For example, "Region:3" and "Region:5" are both accepted.
		categories.forEach(category -> categoryNames.add(category.getName()+":"+category.getParentId()));
		for(Category category: categories) {
			String ammCategoryId = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ? 
					AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			
			String ammCategory = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
					"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
			
			int rootCategoryId = category.getParentId() == 0 ? 0 : 
				getRootCategoryId(category.getParentId(), ammCategoryId);
			
			String permissionName = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
					(category.getParentId()!=0 ? "com.ads.mm.permission.cm.entcds.cats.subcat" :
							"com.ads.mm.permission.cm.entcds.cats.add") :
					(category.getParentId() != 0 ? "com.ads.mm.permission.cm.codemaps.cats.subcat" :
							"com.ads.mm.permission.cm.codemaps.cats.add");
			
			// Permission is checked per category. One denied entry is recorded as invalid and does
			// not stop the others.
			if((category.getParentId() != 0 && !PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
					ammCategory, rootCategoryId+"", 
					this._codeSetManagerUtil.getUserDetails().getUserId())) ||
					!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
				requestStatus = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				invalidCategories.add(category.getName()+"--"+requestStatus.getStatusMessage());
			} else {
				requestStatus = this.validateCategory(category);
				if (requestStatus.isRequestSuccess()) {
					validCategories.add(category);
				} else {
					invalidCategories.add(category.getName()+"--"+requestStatus.getStatusMessage());
				}
				
				// Collections.frequency counts every occurrence, so all copies of a duplicate are
				// rejected, not just the later ones. Two "Region:3" entries drop both.
				if(!ApplicationUtil.isNullOrEmpty(category.getName()) 
						&& Collections.frequency(categoryNames, category.getName()+":"+category.getParentId()) > 1) {
					invalidCategories.add(category.getName()+"--same category name found in the list");
					// A duplicate that failed validation was never in the valid list, so the
					// remove has no effect, but a second message is still added for it.
					validCategories.remove(category);
				}
			}
		}
		List<Category> codeMapCategories = validCategories.stream().filter(category -> category.getCategoryType() == Category.Type.CODESET_MAPPINGS).collect(Collectors.toList());
		List<Category> codesetCategories = validCategories.stream().filter(category -> category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS).collect(Collectors.toList());
		// Starting from failure means a batch with no valid categories reports "Failed to add
		// categories".
		requestStatus.setRequestSuccess(false);
		if (codesetCategories != null && !codesetCategories.isEmpty()) {
			CategoryHelper categoryHelper = new CategoryHelper(this._codeSetManagerUtil.getUserDetails());
			List<CategoryVo> categoryVosList = copyCategorysToCategoryVos(codesetCategories, new ArrayList<>());
			requestStatus = categoryHelper.addCategories(categoryVosList, null, false);
		}
		// When both types are present, the code map result replaces the codeset result, so the
		// final message reflects the code map add only.
		if (codeMapCategories != null && !codeMapCategories.isEmpty()) {
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			requestStatus = mappingCategoryHelper.addCategories(codeMapCategories, null, false);
		}
		
		// The invalid list is attached whenever it is non-empty, so a successful status can still
		// carry rejected entries under INVALID_IDS.
		if (!invalidCategories.isEmpty()) {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			HashMap userObj = new HashMap<>();
			userObj.put("INVALID_IDS", invalidCategories);
			requestStatus.setUserObject(userObj);
		}
		
		if (requestStatus.isRequestSuccess()) {
			requestStatus.setStatusMessage("Categories added successfully");
		} else {
			requestStatus.setStatusMessage("Failed to add categories");
		}
		return requestStatus;
	}
	
	/**
	 * Update a category for provided category data like parent category,category
	 * name and its description
	 * 
	 * @param category Category bean
	 * @return RequestStatus  
	 */
	public RequestStatus updateCategory(Category category) {
		RequestStatus requestStatus = new RequestStatus<>();
		// Ids start at 1, so 0 or a negative id means no category was given.
		if (category.getId() < 1) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Category id is mandatory");
			return requestStatus;
		}
		if (category.getParentId() < 0) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Invalid parent category id");
			return requestStatus;
		}
		String ammCategoryId = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ? 
				AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		
		String ammCategory = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
				"CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// For a top-level category the category itself is the root. Otherwise the root is looked
		// up from the category's own id, not from the parent id.
		int rootCategoryId = category.getParentId() == 0 ? category.getId() : 
			getRootCategoryId(category.getId(), ammCategoryId);
		
		String permissionName = category.getCategoryType() == Category.Type.ENTERPRISE_CODESETS ?
				"com.ads.mm.permission.cm.entcds.cats.edit" : "com.ads.mm.permission.cm.codemaps.cats.edit";
		
		// Unlike add, update always checks that the user is assigned to the root category.
		if(!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, 
				ammCategory, rootCategoryId+"", 
				this._codeSetManagerUtil.getUserDetails().getUserId()) ||
				!PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)) {
			return _codeSetManagerUtil.permissionDeniedStatus(permissionName);
		}
		requestStatus = this.validateCategory(category);
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		//validated whether the name already exists.
		CategoryVo categoryvo = new CategoryHelper().getCategoryDetails(category.getId()+"");
		// The uniqueness lookup runs only when the name differs from the stored one, ignoring
		// case. Renaming "Abc" to "ABC" skips it.
		if(!(categoryvo.getCategoryName().equalsIgnoreCase(category.getName())) && 
				!(new CategoryHelper().validateCategory(category.getName(), "show", null,category.getParentId()))){
			return new RequestStatus<>(false, category.getName() + " already exists");
		}
		Category.Type categoryType = category.getCategoryType();
		// The codeset helper returns a boolean, which is mapped to a status here. The code map
		// helper returns its own status, and only its message is replaced.
		switch (categoryType) {
			case ENTERPRISE_CODESETS:
				CategoryHelper categoryHelper = new CategoryHelper();
				CategoryVo categoryVo = copyCategoryToCategoryVo(category, new CategoryVo());
				boolean result = categoryHelper.editCategory(categoryVo);
				if (result) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setStatusMessage("Category updated successfully");
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusMessage("Failed to update category");
				}
				break;
			case CODESET_MAPPINGS:
				CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
				CodeMappingCategory codeMappingCategory = copyCategoryToCategoryMappingVo(category, new CodeMappingCategory());
				requestStatus = mappingCategoryHelper.updateCodemapCategory(codeMappingCategory);
				if (requestStatus.isRequestSuccess()) {
					requestStatus.setStatusMessage("Category updated successfully");
				} else {
					requestStatus.setStatusMessage("Failed to update category");
				}
				break;
		}
	 return requestStatus; 
	}
	
}
