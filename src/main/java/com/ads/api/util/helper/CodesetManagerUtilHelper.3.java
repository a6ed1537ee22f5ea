package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.CodesetManagerUtil;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeMappingCategoryHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.util.CodesetMapHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@SuppressWarnings({ "rawtypes","unchecked" })
public class CodesetManagerUtilHelper {

	private CodesetManagerUtil _codeSetManagerUtil;

	public RequestStatus updateCategories(List<Category> categories) {
		RequestStatus reqSt = new RequestStatus();

		String audituserName = _codeSetManagerUtil.getUserDetails().getUserId();
		String permissionName = "";
		// Every input gets a fresh AuditHistory stamped with the calling user before validation,
		// including entries later rejected.
		categories.stream().forEach(category -> {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setLastModifiedBy(audituserName);
			category.setAuditHistory(auditHistory);
		});
		List<Category> validCat = new ArrayList<Category>();
		List<String> invalidCat = new ArrayList<String>();
		List<String> categoryNames = new ArrayList();
		categories.forEach(cat -> categoryNames.add(cat.getName() + ":" + cat.getParentId()));

		for (Category cat : categories) {
			String ammCategoryId = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
			String ammCategory = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";

			// top-level categories are their own root
			int rootCategoryId = cat.getParentId() == 0? cat.getId(): getRootCategoryId(cat.getId(),ammCategoryId);
			permissionName = cat.getCategoryType() == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.edit" : "com.ads.mm.permission.cm.codemaps.cats.edit";
			
		// Access is checked against the root of the category tree, so assignment to a top-level
		// category grants rights to every descendant.
		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
			{
			if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil, permissionName)) 
			   {
				// The id check sits after the permission checks, so an id below 1 is reported as
				// missing only for users who pass both checks.
				if (cat.getId() < 1) {
					invalidCat.add(cat.getName() + "--Category id is mandatory");
					continue;
				}
				reqSt = (RequestStatus) validateCategory(cat);
				if (reqSt.isRequestSuccess()) {
					validCat.add(cat);
					CategoryVo categoryvo = new CategoryHelper().getCategoryDetails(cat.getId() + "");
					// The stored-name uniqueness check runs only when the name actually changes,
					// so resubmitting a category with its current name is not reported as "already
					// exists". That case records an error but leaves the category in validCat.
					if (!categoryvo.getCategoryName().equalsIgnoreCase(cat.getName())) {
						boolean check = new CategoryHelper().validateCategory(cat.getName(), "show", null,cat.getParentId());
						if (!check) invalidCat.add(cat.getName() + "--already exists");
					}
					if (!ApplicationUtil.isNullOrEmpty(cat.getName())) {
						// categoryNames holds every input as name:parentId, so a count above 1
						// means another entry in the same request targets the same name under the
						// same parent. Both duplicates are dropped from validCat, not just the
						// later one.
						int count = Collections.frequency(categoryNames, cat.getName() + ":" + cat.getParentId());
						if (count > 1) {
							invalidCat.add(cat.getName() + "--same category name found in the list");
							// validCat.remove relies on Category equality; the entry was added a
							// few lines above, so it is removed even when the name clash with the
							// stored category was already recorded.
							validCat.remove(cat);
						}
					}
				} 
				else invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
			} 
		else {
			reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
		}
			} else {
				reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				invalidCat.add(cat.getId() + "--" + reqSt.getStatusMessage());
			}
		}

		List<Category> cMapCategories = validCat.stream().filter(x -> x.getCategoryType() == Category.Type.CODESET_MAPPINGS).collect(Collectors.toList());
		List<Category> codesetCategories = validCat.stream().filter(x -> x.getCategoryType() == Category.Type.ENTERPRISE_CODESETS).collect(Collectors.toList());

		CategoryHelper categoryHelper = null;
		CodeMappingCategoryHelper codemapCategoryHelper = null;
		// Starts the overall status as failed so that an empty validCat yields "Failed to update
		// categories" instead of reusing the success flag from the last validateCategory call.
		reqSt.setRequestSuccess(false);

		if (codesetCategories != null && !codesetCategories.isEmpty()) {
			categoryHelper = new CategoryHelper();
			reqSt = (RequestStatus) categoryHelper.updateCategories(codesetCategories, null, false);
		}
		if (cMapCategories != null && !cMapCategories.isEmpty()) {
			codemapCategoryHelper = new CodeMappingCategoryHelper();
			// When both kinds are present, this result overwrites the codeset result, so the
			// returned status reflects only the code map update.
			reqSt = (RequestStatus) codemapCategoryHelper.updateCategories(cMapCategories, null, false);
			if (reqSt.isRequestSuccess())
				reqSt.setStatusMessage("Categories updated successfully");
		}
		// Rejected entries are reported through INVALID_IDS even when the overall request
		// succeeds, so callers must check the user object as well as the flag.
		if (!invalidCat.isEmpty()) {
			HashMap userObj = new HashMap();
			userObj.put("INVALID_IDS", invalidCat);
			reqSt.setUserObject(userObj);
		}

		// Recomputed after the helper calls so the final message matches the final success flag,
		// whichever update ran last.
		if (reqSt.isRequestSuccess())
			reqSt.setStatusMessage("Categories updated successfully");
		if (!reqSt.isRequestSuccess())
			reqSt.setStatusMessage("Failed to update categories");

		return reqSt;
	}
	
	
	public RequestStatus deleteCategory(com.ads.api.beans.csm.Category.Type catType, int categoryId) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		boolean categortyEleigibleToDelete = false;
		boolean result = false;
		int rootCategoryId = 0;;
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		// With categoryId 0 the lookup and root resolution are skipped and rootCategoryId stays 0,
		// so the assignment check runs against "0".
		if(categoryId!=0) {
	     CategoryVo categoryVo = new CategoryHelper().getCategoryDetails(categoryId+"");
	     // An empty name from getCategoryDetails is treated as a nonexistent category and ends the
	     // call before any permission check.
	     if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) return new RequestStatus(false,"Invalid category id");
	     rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		}
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {

		switch (catType) {

		case ENTERPRISE_CODESETS:

			codesetHelper = new CodesetHelper();
			// Deletion is refused while the category still holds codesets or subcategories; the
			// helper decides eligibility from the id string.
			categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage(
						"Category cannot be deleted as it contains codesets or subcategories");

				return reqSt;
			}
			CategoryHelper categoryHelper = new CategoryHelper();
			result = categoryHelper.deleteCategory(categoryId+"");
			if (result) {
				reqSt.setRequestSuccess(true);
				reqSt.setStatusMessage("Category deleted successfully");

			} else {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Failed to delete category");
			}

			break;
		case CODESET_MAPPINGS:

			codesetMapHelper = new CodesetMapHelper();
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage(
						"Category cannot be deleted as it contains codemaps or subcategories");

				return reqSt;
			}
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(categoryId);
			// For code maps the helper's RequestStatus is returned directly, with only the message
			// replaced.
			reqSt = mappingCategoryHelper.deleteCodemapCategory(codeMappingCategory);
			if (reqSt.isRequestSuccess()) {
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setStatusMessage("Failed to delete category");
			}
			
			break;
		}
		
		 } else {
				 reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				}
		  }  else {
			     reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			   }
		return reqSt;
		

	}

	public RequestStatus deleteCategory(com.ads.api.beans.csm.Category.Type catType, int parentCategoryId,
			String categoryName) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		int categoryId = 0;
		boolean categortyEleigibleToDelete = false;

		if (ApplicationUtil.isNullOrEmpty(categoryName)){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("Category name cannot be empty");
			return reqSt;	
		}

		if(parentCategoryId<0){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("Invalid parentCategoryId");
			return reqSt;	
		}
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";

		CategoryHelper categoryHelper = new CategoryHelper();
		// Resolves the id from parent and name through CategoryHelper for both types; this id is
		// used only for the root lookup and the codeset branch.
		categoryId = categoryHelper.getCategoryId(parentCategoryId, categoryName);
		
		// The root is looked up before the id is checked for being positive, so an unknown name
		// reaches the permission checks with whatever root that lookup yields.
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {

		switch (catType) {
		case ENTERPRISE_CODESETS:
			if(categoryId>0){
			codesetHelper = new CodesetHelper();
			categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(categoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Category cannot be deleted as it contains codesets or subcategories");
				return reqSt;

			}
			boolean result = categoryHelper.deleteCategory(categoryId+"");
			if (result) {
				reqSt.setRequestSuccess(true);
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Failed to delete category");

			}
			}else{
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Invalid parentCategoryId or categoryName");
				return reqSt;
			}

			break;
		case CODESET_MAPPINGS:
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			// Code map categories are resolved again through their own helper, so this id can
			// differ from categoryId above.
			int mapCategoryId = mappingCategoryHelper.getCategoryId(parentCategoryId,categoryName);
			if(mapCategoryId>0){
			codesetMapHelper = new CodesetMapHelper();
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(mapCategoryId + "");
			if (!categortyEleigibleToDelete) {
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Category cannot be deleted as it contains codemaps or subcategories");

				return reqSt;
			}
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(mapCategoryId);
			reqSt = mappingCategoryHelper.deleteCodemapCategory(codeMappingCategory);
			if (reqSt.isRequestSuccess()) {
				reqSt.setStatusMessage("Category deleted successfully");
			} else {
				reqSt.setStatusMessage("Failed to delete category");
			}
			}else{
				reqSt.setRequestSuccess(false);
				reqSt.setStatusMessage("Invalid parentCategoryId or categoryName");
				return reqSt;
			}
			break;
		}
		 } else {
				 reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
				}
		 }  else {
			     reqSt = _codeSetManagerUtil.permissionDeniedStatus(permissionName);
			   }
		return reqSt;
	}

	public RequestStatus deleteCategories(com.ads.api.beans.csm.Category.Type catType,
			List<Integer> categoryIds) {
		RequestStatus reqSt = new RequestStatus();
		CodesetHelper codesetHelper = null;
		CodesetMapHelper codesetMapHelper = null;
		boolean categortyEleigibleToDelete = false;
		
		if (ApplicationUtil.isNullOrEmpty(catType)){
			reqSt.setRequestSuccess(false);
			reqSt.setStatusMessage("categoryType is mandatory");
			return reqSt;	
		}
		
		List<Integer> validCategoryIds = new ArrayList<Integer>();
		List<Integer> eligibleIds = new ArrayList<Integer>();
		List<String> invalidCategoryIds = new ArrayList<String>();
		List<String> inEligibleIds = new ArrayList<String>();

		// Ids equal to 0 are skipped silently and appear in neither INVALID_IDS nor FAILED_IDS;
		// forEachOrdered keeps the reported lists in input order.
		categoryIds.stream().filter(x-> x!=0).forEachOrdered(categoryId->{
		
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.delete" : "com.ads.mm.permission.cm.codemaps.cats.delete";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName) ) {
		CategoryVo categoryVo = new CategoryHelper().getCategoryDetails(categoryId+"");
	     // Ids that pass permission but have no stored name are reported as invalid rather than
	     // failed.
	     if(ApplicationUtil.isNullOrEmpty(categoryVo.getCategoryName())) invalidCategoryIds.add(categoryId+"--Please Provide valid Id");
	     else validCategoryIds.add(categoryId);
		 } else {
			 invalidCategoryIds.add(categoryId+"--Don't have permission to delete");
			}
		  }  else {
			  invalidCategoryIds.add(categoryId+"--Don't have permission to delete");
			    }
		});

		switch (catType) {
		case ENTERPRISE_CODESETS:
			// If no id survives validation, reqSt keeps its default state and the call reports
			// "Failed to delete categories".
			if(validCategoryIds.size()>0) {
			CategoryHelper categoryHelper = new CategoryHelper();
			codesetHelper = new CodesetHelper();

			for (int id : validCategoryIds) {

				categortyEleigibleToDelete = codesetHelper.isCategoryEligibleForDelete(id + "");
				
				if(categortyEleigibleToDelete) 
					eligibleIds.add(id);
				else 
					inEligibleIds.add(id+"--Category cannot be deleted either it contains code values or sub categories");
				}
			// Called with eligibleIds even when it is empty, so the result then depends on how the
			// helper treats an empty list.
			reqSt = (RequestStatus) categoryHelper.deleteCategories(eligibleIds);
			}

			break;
		case CODESET_MAPPINGS:
			if(validCategoryIds.size()>0) {
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			codesetMapHelper = new CodesetMapHelper();
			for (int id : validCategoryIds) {
			categortyEleigibleToDelete = codesetMapHelper.isCategoryEligibleForDelete(id + "");
			
			if(categortyEleigibleToDelete) 
				eligibleIds.add(id);
			else 
				inEligibleIds.add(id+"--Category cannot be deleted either it contains code maps or sub categories");
			}
			reqSt = (RequestStatus) mappingCategoryHelper.deleteCategories(eligibleIds);
			}
			break;
		}
		
		// Both lists are attached whenever either one is non-empty, so callers may see an empty
		// INVALID_IDS or FAILED_IDS list.
		if (!(invalidCategoryIds.isEmpty() && inEligibleIds.isEmpty())) {
			Map userObj = new HashMap();
			userObj.put("INVALID_IDS", invalidCategoryIds);
			userObj.put("FAILED_IDS", inEligibleIds);
			reqSt.setUserObject(userObj);
		}

		if (reqSt.isRequestSuccess()) {
			reqSt.setStatusMessage("Categories deleted successfully");
		} 
		else 
			reqSt.setStatusMessage("Failed to delete categories");

		return reqSt;
	}

	public Category getCategory(com.ads.api.beans.csm.Category.Type catType,
			int categoryId, int fillOptions) throws Exception {
		Category category = null;
		// Ids below 1 are rejected before any lookup; a root below 1 means the id did not resolve
		// to a stored category.
		if (categoryId < 1) throw new Exception("Category id is mandatory");
		String ammCategoryId = catType == Category.Type.ENTERPRISE_CODESETS? AMMObjectTypes.CSM_CODESET_CATEGORY_ID : AMMObjectTypes.CSM_CODEMAP_CATEGORY_ID;
		String ammCategory = catType == Category.Type.ENTERPRISE_CODESETS? "CSM_CODESET_CATEGORY" : "CSM_CODEMAP_CATEGORY";
		int rootCategoryId = getRootCategoryId(categoryId,ammCategoryId);
		
		if (rootCategoryId < 1) throw new Exception("Invalid Category Id");
		
		String permissionName = catType == Category.Type.ENTERPRISE_CODESETS? "com.ads.mm.permission.cm.entcds.cats.view" : "com.ads.mm.permission.cm.codemaps.cats.view";

		if(PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil,ammCategory,rootCategoryId+"",_codeSetManagerUtil.getUserDetails().getUserId()))
		   {

		if(PlatformGateKeeper.isPermitted(_codeSetManagerUtil,permissionName)){

		switch (catType) {
		
		
		case ENTERPRISE_CODESETS:
			CategoryHelper categoryHelper = new CategoryHelper();
			CategoryVo categoryVo = categoryHelper.getCategoryDetails(categoryId + "");	
			category = copyCategoryVoToCategory(new com.ads.api.beans.csm.Category(),
					categoryVo);					
			// Codesets are loaded only when the CODE_SETS bit is set in fillOptions; the same
			// flags are passed on to getCodesets.
			boolean fillCodesets = APIConstants.isTypeFound(fillOptions, APIConstants.CSMFillOptions.CODE_SETS.toInt());
			if (fillCodesets) {
				List<Codeset> codesets = getCodesets(categoryId, fillOptions);
				category.setCodesets(codesets);
		       }
			break;
		case CODESET_MAPPINGS:
			CodeMappingCategoryHelper mappingCategoryHelper = new CodeMappingCategoryHelper();
			CodeMappingCategory codeMappingCategory = new CodeMappingCategory();
			codeMappingCategory.setCategoryId(categoryId);
			// Code map categories fill only name and description; fillOptions has no effect for
			// this type.
			CodeMappingCategory codemapCategory = mappingCategoryHelper.getCodemapCategoryNameandDesc(codeMappingCategory);
			category = copyCodeMappingCategoryToCategory(
			new com.ads.api.beans.csm.Category(), codemapCategory);
			break;
		}
		return category;
		 } else {
			 // Denial is raised as an exception here, unlike the update and delete methods, which
			 // return a status.
			 throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
			    }
	         }else {
		         throw new Exception(_codeSetManagerUtil.permissionDeniedMessage(permissionName));
	          }
	}

}
