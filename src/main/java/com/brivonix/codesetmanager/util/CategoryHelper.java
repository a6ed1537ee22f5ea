/*
 * Wraps category operations on CategoryDao and CodesetDao so that callers get default values
 * instead of DAO exceptions: empty lists, false, an empty CategoryVo, null, FAILURE or a new
 * RequestStatus. It also builds the nested tree XML of published codesets. getPublishedCategories
 * fetches flat lists of top categories, subcategories and codesets and links them by parent and
 * category id. getCategoriesTreeXml then walks that nesting recursively and hands each category's
 * codesets to getCategoryCodesetsTreeXml. The UserDetails from the constructor reaches only the
 * DAOs that a few methods build with it, and the last four methods let DAO exceptions through
 * unchanged.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.dao.CategoryDao;
import com.brivonix.codesetmanager.dao.CodesetDao;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class CategoryHelper {
	private static final Logger logger = LogManager.getLogger(CategoryHelper.class.getName());
	/**
	 * Stays null when the no-argument constructor is used, so DAOs built from it then receive
	 * null.
	 */
	private UserDetails userDetails = null;

	public CategoryHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CategoryHelper() {
	}

	/**
	 * A DaoException is turned into RequestStatus.FAILURE; otherwise the DAO's own status is
	 * returned untouched.
	 */
	public RequestStatus addCategory(CategoryVo categoryDetails) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		RequestStatus requestStatus = null;
		try {
			requestStatus = categoryDao.addCategory(categoryDetails);
		} catch (DaoException e) {
			requestStatus = RequestStatus.FAILURE;
			return requestStatus;
		}
		return requestStatus;
	}

	/**
	 * Catches every Exception, not just DaoException, so any failure reads as false, the same as
	 * an unsuccessful edit.
	 */
	public boolean editCategory(CategoryVo editCategory) {
		CategoryDao categoryDao = new CategoryDao();
		boolean res = false;
		try {
			res = categoryDao.editCategory(editCategory);
		} catch (Exception e) {
			return res;
		}
		return res;
	}

	/**
	 * On a DaoException an empty list comes back, so callers can iterate without a failure check.
	 */
	public List<CategoryVo> getAllCategories(boolean isRetiredCSTree) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		List<CategoryVo> categoriesList = null;
		try {
			categoriesList = categoryDao.getAllCategories(isRetiredCSTree);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
		return categoriesList;
	}

	/**
	 * False covers both a DAO refusal and a DaoException; callers cannot tell them apart.
	 */
	public boolean deleteCategory(String category_id) {
		CategoryDao categoryDao = new CategoryDao();
		boolean res = false;
		try {
			res = categoryDao.deleteCategory(category_id);
		} catch (DaoException e) {
			return res;
		}
		return res;
	}

	/**
	 * delete Codeset from category
	 * 
	 * @param codeSetId
	 * @param catId
	 */
	public boolean deleteCodeset(String codeSetId, String catId) {
		CategoryDao categoryDao = new CategoryDao();
		boolean res = false;
		try {
			res = categoryDao.deleteCodeset(codeSetId, catId);
		} catch (DaoException e) {
			return res;
		}
		return res;
	}

	/**
	 * On failure an empty CategoryVo is returned rather than null, so a null check will not detect
	 * the error.
	 */
	public CategoryVo getCategoryDetails(String categoryId) {
		CategoryDao categoryDao = new CategoryDao();
		CategoryVo categoryVo = null;
		try {
			categoryVo = categoryDao.getCategoryDetails(categoryId);
		} catch (DaoException e) {
			return new CategoryVo();
		}
		return categoryVo;
	}
	
	/**
	 * Any exception, not only DaoException, leaves the result null.
	 */
	public Workbook exportCategoriesToExcel(){
		CategoryDao categoryDao = new CategoryDao();
		Workbook exportWorkbook=null;
		try{
			exportWorkbook=categoryDao.exportCategoriesToExcel();
		}catch(Exception e){
			return exportWorkbook;
		}
		return exportWorkbook;
	}

	/**
	 * get sub categories
	 * 
	 * @return
	 */
	public List getSubCategories() {
		// Raw List as returned by the DAO; this no-argument overload queries all subcategories,
		// unlike the parent-id and in-memory overloads further down.
		CategoryDao categoryDao = new CategoryDao();
		List subCategoryList = null;
		try {
			subCategoryList = categoryDao.getSubCategories();
		} catch (DaoException e) {
			return new ArrayList<>();
		}
		return subCategoryList;
	}

	/**
	 * get category and sub category
	 * 
	 * @return
	 */
	public List<CategoryVo> getParentAndSubCategories() {
		CategoryDao categoryDao = new CategoryDao();
		List<CategoryVo> parentcategoryList = null;
		try {
			parentcategoryList = categoryDao.getParentAndSubCategories();
		} catch (DaoException e) {
			return new ArrayList<>();
		}
		return parentcategoryList;
	}
	
	/**
	 * An error gives false, indistinguishable from a category that is simply not eligible.
	 */
	public boolean isCategoryEligibleForCodesetmapMetaTree(String categoryId) {
		CategoryDao categoryDao = new CategoryDao();
		boolean flag = false;
		try {
			flag = categoryDao.isCategoryEligibleForCodesetmapMetaTree(categoryId);
		} catch (DaoException e) {
			return false;
		}
		return flag;
	}	
	
	/* This method to get all sub categories of a selected top category */
	public List<CategoryVo> getSubCategories(String categoryId, boolean isRetiredCSExist) {
		// Asks the DAO for the children of one parent id; the two-argument overload taking a list
		// filters in memory instead.
		CategoryDao categoryDao = new CategoryDao();
		List<CategoryVo> subCategoryList = null;
		try {
			subCategoryList = categoryDao.getSubCategories(categoryId, isRetiredCSExist);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
		return subCategoryList;
	}

	/**
	 * Returns true when categoryName is free under parentCatId, comparing its trimmed, upper-cased
	 * form with the list entries exactly. In show mode the name must be absent. In edit mode the
	 * old name is dropped first, so renaming 'Finance' to ' finance ' passes. Any other mode
	 * passes. Any exception, including one from a null mode, name or oldName, yields false.
	 */
	public boolean validateCategory(String categoryName, String mode, String oldName, int parentCatId) {

		CategoryDao _catDao = new CategoryDao();
		boolean resultFlag = false;
		try {
			List<String> categoryList = _catDao.getCategoriesByParentCatId(parentCatId);
			if (mode.equalsIgnoreCase("show")) {
				if (categoryList.contains(categoryName.trim().toUpperCase()))
					resultFlag = false;
				else
					resultFlag = true;
			} else if ("edit".equalsIgnoreCase(mode)) {
				// List.remove drops only the first matching entry, so if the list held the old
				// name twice the second copy would still block it.
				categoryList.remove(oldName.trim().toUpperCase());
				if (!categoryList.contains(categoryName.trim().toUpperCase())) {
					resultFlag = true;
				} else {
					resultFlag = false;
				}
			} else {
				resultFlag = true;
			}
		} catch (Exception e) {
			return false;
		}
		return resultFlag;
	}

	/**
	 * delete current version of Codeset from category
	 * 
	 * @param codeSetId
	 * @param catId
	 */
	public RequestStatus deleteCodesetCurrentVer(String codeSetId, String catId) {
		// A DaoException yields a fresh RequestStatus rather than FAILURE, unlike addCategory.
		RequestStatus requestStatus = null;
		CategoryDao categoryDao = new CategoryDao();
		try {
			requestStatus = categoryDao.deleteCodesetCurrentVer(codeSetId, catId);
		} catch (DaoException e) {
			return new RequestStatus();
		}
		return requestStatus;
	}

	public List<CategoryVo> getCategorySearchResults(CategoryVo categoryVo) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		List<CategoryVo> categoryVos = null;

		try {
			categoryVos = categoryDao.categorySearchResults(categoryVo);
		} catch (DaoException daoException) {
			return new ArrayList<>();
		}
		return categoryVos;
	}
	
	public List<String> getCategoryUsersById(String categoryId) {
		CategoryDao _catDao = new CategoryDao();
		List<String> eligibleUsers=null;
		try{
			// A null or non-numeric id makes parseInt throw NumberFormatException, which the
			// generic catch turns into an empty list.
			eligibleUsers = _catDao.getCategoryUsersById(Integer.parseInt(categoryId));
		}catch(Exception expObj){
			return new ArrayList<>();
		}
		return eligibleUsers;
	}
	
	public boolean addUsertoCategory(CategoryVo obj) {
		boolean flag = false;
		CategoryDao daoObj = new CategoryDao();
		// Runs outside the try, so a null selected-users string throws from the StringTokenizer
		// constructor to the caller. Empty tokens are skipped and spaces kept: 'a,,b' gives [a,
		// b], and 'a, b' gives [a,  b] with the space before b.
		StringTokenizer temp = new StringTokenizer(obj.getSelectedUsers(), ",");
		List<String> tempselectedUsersList = new ArrayList<String>();
		while (temp.hasMoreTokens()) {
			tempselectedUsersList.add(temp.nextToken());
		}
		obj.setSelectedUsersList(tempselectedUsersList);
		try {
			flag = daoObj.insertUsersToCategory(obj);
		} catch (DaoException expObj) {
			return false;
		}
		return flag;
	}
	
	public boolean isUserAssigned(CategoryVo category) {
		// Checks whether the creator of the category is among its assigned users
		List<String> users = getCategoryUsersById(category.getCategoryId());
		// Matching ignores case; if the user lookup failed it returned an empty list, so the
		// result is false.
		for(String user:users){
			if(user.equalsIgnoreCase(category.getCreateBy())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any exception becomes false, the same value as an unsuccessful retraction.
	 */
	public boolean retractUsersFromCategory(String categoryId) {
		CategoryDao categoryDao = new CategoryDao(); 
		boolean result = false;
		try {
			result = categoryDao.retractUsersFromCategory(categoryId);
		} catch (Exception expObj) {
	        return false;
		}
		return result;
	}
	
	/**
	 * Generates the published codeset category tree xml
	 * 
	 * @return String
	 */
	public String getPublishCodesetCategoryTree(String objectId, String objectType) {
		// The fixed frame is tree, then 'Enterprise Codesets', then 'Codesets' with id -1, and the
		// category items go inside it. If getPublishedCategories returned null,
		// getCategoriesTreeXml adds nothing and only the two fixed nodes remain.
		StringBuilder publishXMLBuilder = new StringBuilder();
		try {
			// fetch all categories and it's sub categories
			List<CategoryVo> categoryVos = getPublishedCategories(objectId, objectType);

			publishXMLBuilder.append("\n<tree id=\"0\">");

			// Start build level 1 codeset nodes
			publishXMLBuilder.append("\n<item text='Enterprise Codesets' id='ENTERPRISECODESETS' call='1' child='1' open='1' ")
					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Codesets'>");
			publishXMLBuilder.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");

			// Level 2 codesets
			publishXMLBuilder.append("\n<item text='Codesets' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='Codesets'>");
			publishXMLBuilder.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");

			// Catagory, Sub catagory and codesets
			publishXMLBuilder.append(getCategoriesTreeXml(categoryVos, true));

			// Closes the Codesets item, then the Enterprise Codesets item, then tree, the reverse
			// of the opening order.
			publishXMLBuilder.append("\n</item>");
			publishXMLBuilder.append("\n</item>");
			publishXMLBuilder.append("\n</tree>");
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishCodesetCategoryTree " + e.getMessage(), e);
		}
		return publishXMLBuilder.toString();
	}

	/**
	 * Generate XML for categories, sub categories and codesets
	 * 
	 * @param categories
	 * @param isCategory
	 * @return
	 */
	public String getCategoriesTreeXml(List<CategoryVo> categories, boolean isCategory) {
		// Recursion ends on a null or empty subcategory list. Only the outermost call passes true,
		// so the first level is tagged CATEGORY with projectIcon.png and every deeper level is
		// SUBCATEGORY with newSubject.png. Each item is closed only after its codeset node and all
		// descendants, which keeps the nesting balanced.
		StringBuilder projectTreeXmlBuilder = new StringBuilder();
		if (categories != null) {
			String itemImg = isCategory ? "projectIcon.png" : "newSubject.png";
			for (CategoryVo category : categories) {
				projectTreeXmlBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("' id='").append(category.getCategoryId())
						.append("' call='1' child='1' ").append(" im0='").append(itemImg).append("' im1='")
						.append(itemImg).append("' im2='").append(itemImg).append("' >");

				projectTreeXmlBuilder.append("\n<userdata name='TYPE'>").append(isCategory ? "CATEGORY" : "SUBCATEGORY").append("</userdata>");
				projectTreeXmlBuilder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("</userdata>");

				// build codesets node
				if (category.getCodesetList() != null && !category.getCodesetList().isEmpty()) {
					// Ids like 'Codesets:12' keep each category's codeset folder unique; the
					// folder is written only when the category has codesets.
					projectTreeXmlBuilder.append("\n<item text='Codesets' id='Codesets:").append(category.getCategoryId()).append("' call='1' child='1' ")
							.append(" im0='cs.png' im1='cs.png' im2='cs.png' tooltip='Codesets'>");
					projectTreeXmlBuilder.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
					projectTreeXmlBuilder.append(getCategoryCodesetsTreeXml(category.getCodesetList(), true));
					projectTreeXmlBuilder.append("\n</item>");
				}

				// Children are written after the codeset folder, so within a category the codesets
				// node comes first.
				projectTreeXmlBuilder.append(getCategoriesTreeXml(category.getSubcategoryslist(), false));

				projectTreeXmlBuilder.append("\n</item>");
			}
		}
		return projectTreeXmlBuilder.toString();
	}
	
	/**
	 * Unlike getCategoriesTreeXml, this always writes a Codesets node, closes it empty straight
	 * away and appends the codesets beside it inside the subcategory item. It does not descend
	 * into deeper subcategories and adds a tooltip with the name.
	 */
	public String getSubCategoriesTreeXml(List<CategoryVo> categories) {
		StringBuilder projectTreeXmlBuilder = new StringBuilder();
		if (categories != null) {
			for (CategoryVo category : categories) {
				projectTreeXmlBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("' id='").append(category.getCategoryId())
						.append("' call='1' child='1' ").append(" im0='newSubject.png' im1='newSubject.png' im2='newSubject.png' tooltip='")
						.append(ApplicationUtil.toValidXML(category.getCategoryName())).append("'>");
				projectTreeXmlBuilder.append("\n<userdata name='TYPE'>SUBCATEGORY</userdata>");
				projectTreeXmlBuilder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(category.getCategoryName())).append("</userdata>");
				
				projectTreeXmlBuilder.append("\n<item text='Codesets' id='Codesets:").append(category.getCategoryId()).append("' call='1' child='1' ")
						.append(" im0='cs.png' im1='cs.png' im2='cs.png' tooltip='Codesets'>");
				projectTreeXmlBuilder.append("\n<userdata name='TYPE'>CODESETNODE</userdata>");
				projectTreeXmlBuilder.append("\n</item>");
				
				projectTreeXmlBuilder.append(getCategoryCodesetsTreeXml(category.getCodesetList(), true));
				projectTreeXmlBuilder.append("\n</item>");
			}
		}
		return projectTreeXmlBuilder.toString();
	}

	/**
	 * Generate XML for codeset
	 * 
	 * @param codesets
	 * @param isActive
	 * @return
	 */
	public String getCategoryCodesetsTreeXml(List<CodesetVo> codesets, boolean isActive) {
		StringBuilder projectTreeXmlBuilder = new StringBuilder();
		if (codesets != null) {
			String itemImg, checkedState, nodeId;
			for (CodesetVo codeset : codesets) {
				// A publish flag of 'Y' in any case gives Publish2.png, otherwise mapping.png. The
				// node is checked whenever a configuration id is present. The id joins category
				// and codeset ids, e.g. category 12 and codeset 40 give '12:40'.
				itemImg = "Y".equalsIgnoreCase(codeset.getCodesetpublishflag()) ? "Publish2.png" : "mapping.png";
				checkedState = codeset.getConfigurationId() != null ? "checked='1'" : "";
				nodeId = codeset.getCategoryId() + ":" + codeset.getCodesetId();

				// Node text shows name and version, e.g. 'Gender(3)'.
				projectTreeXmlBuilder.append("\n<item text='").append(ApplicationUtil.toValidXML(codeset.getCodesetName())).append("(").append(codeset.getCodesetversion()).append(")")
						.append("' id='").append(nodeId).append("' call='1' child='1' ").append(checkedState).append(" im0='").append(itemImg).append("' im1='")
						.append(itemImg).append("' im2='").append(itemImg).append("' >");

				projectTreeXmlBuilder.append("\n<userdata name='TYPE'>").append(isActive ? "ACTIVECODESET" : "PASSIVECODESET").append("</userdata>");
				projectTreeXmlBuilder.append("\n<userdata name='NAME'>").append(ApplicationUtil.toValidXML(codeset.getCodesetName())).append("</userdata>");
				// ISARCHIVE receives the isActive flag, so it reads true on top-level codesets and
				// false on archive entries.
				projectTreeXmlBuilder.append("\n<userdata name='ISARCHIVE'>").append(isActive).append("</userdata>");

				// build archive node
				if (isActive && codeset.getCodesetList() != null && !codeset.getCodesetList().isEmpty()) {
					projectTreeXmlBuilder.append("\n<item text='Archive' id='Archive:").append(nodeId).append("' call='1' child='1' ")
							.append(" im0='archives.png' im1='archives.png' im2='archives.png'>");
					projectTreeXmlBuilder.append("\n<userdata name='TYPE'>ARCHIVENODE</userdata>");
					projectTreeXmlBuilder.append(getCategoryCodesetsTreeXml(codeset.getCodesetList(), false));
					projectTreeXmlBuilder.append("\n</item>");
				}

				projectTreeXmlBuilder.append("\n</item>");
			}
		}
		return projectTreeXmlBuilder.toString();
	}

	/**
	 * Fetch all published categories and sub categories with their codesets
	 * 
	 * @param objectId
	 * @param objectType
	 * @return
	 */
	public List<CategoryVo> getPublishedCategories(String objectId, String objectType) {
		// Expects the DAO map to hold lists under the CATEGORIES and SUBCATEGORIES keys. Each node
		// is linked to its direct children and codesets. The filtered lists hold the same objects,
		// so a top category's subcategory already carries its own children, giving nesting of any
		// depth. Each link scans the full lists. Any exception, such as a missing key, is logged
		// and the result may be null or only partly linked.
		List<CategoryVo> categoriesList = null;
		try {
			CategoryDao categoryDao = new CategoryDao();
			Map<String, Object> categories = categoryDao.getPublishedCategories();
			categoriesList = (List<CategoryVo>) categories.get("CATEGORIES");
			List<CategoryVo> subCategoriesList = (List<CategoryVo>) categories.get("SUBCATEGORIES");

			CodesetDao codesetDao = new CodesetDao();
			List<CodesetVo> codesets = codesetDao.getPublishedCodesets(objectId, objectType);

			subCategoriesList.stream().forEach(subCategory -> {
				subCategory.setSubcategoryslist(getSubCategories(subCategoriesList, subCategory.getCategoryId()));
				subCategory.setCodesetList(getCodesets(codesets, subCategory.getCategoryId()));
			});
			categoriesList.stream().forEach(category -> {
				category.setSubcategoryslist(getSubCategories(subCategoriesList, category.getCategoryId()));
				category.setCodesetList(getCodesets(codesets, category.getCategoryId()));
			});
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishedCategories " + e.getMessage(), e);
		}
		return categoriesList;
	}

	/**
	 * Filter sub category based on category id
	 * 
	 * @param categoriesVo
	 * @param categoryId
	 * @return
	 */
	public List<CategoryVo> getSubCategories(List<CategoryVo> categoriesVo, String categoryId) {
		List<CategoryVo> categories = null;
		try {
			// A null parent id on any item throws inside the filter; the list becomes null, which
			// the XML builders treat as no children.
			categories = categoriesVo.stream().filter(item -> item.getParentCategoryId().equals(categoryId)).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occured in method getSubCategories " + e.getMessage(), e);
		}
		return categories;
	}

	/**
	 * Filter codeset based on categoryId
	 * 
	 * @param codesets
	 * @param categoryId
	 * @return
	 */
	public List<CodesetVo> getCodesets(List<CodesetVo> codesets, String categoryId) {
		List<CodesetVo> matchedCodesets = null;
		try {
			// Same filter for codesets: a null category id on any codeset leaves the result null,
			// so that category shows no codesets.
			matchedCodesets = codesets.stream().filter(item -> item.getCategoryId().equals(categoryId)).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception occured in method getSubCategories " + e.getMessage(), e);
		}
		return matchedCodesets;
	}
	
	/**
	 * Generates the published codeset category tree xml by object type id
	 * 
	 * @return String
	 */
	public String getPublishCodesetCategoryTreeByObjectTypeId(String objectId, String objectTypeId) {
		// Builds the same frame as getPublishCodesetCategoryTree, but the codesets come from the
		// object-type-id lookup.
		StringBuilder publishXMLBuilder = new StringBuilder();
		try {
			// fetch all categories and it's sub categories
			List<CategoryVo> categoryVos = getPublishedCategoriesByObjectTypeId(objectId, objectTypeId);

			publishXMLBuilder.append("\n<tree id=\"0\">");

			// Start build level 1 codeset nodes
			publishXMLBuilder.append("\n<item text='Enterprise Codesets' id='ENTERPRISECODESETS' call='1' child='1' open='1' ")
					.append(" im0='project.png' im1='project.png' im2='project.png' tooltip='Enterprise Codesets'>");
			publishXMLBuilder.append("\n<userdata name='TYPE'>ENTERPRISECODESETSNODE</userdata>");

			// Level 2 codesets
			publishXMLBuilder.append("\n<item text='Codesets' id='-1' call='1' child='1' open='1' im0='project.png' im1='project.png' im2='project.png' tooltip='Codesets'>");
			publishXMLBuilder.append("\n<userdata name='TYPE'>CODESTSNODE</userdata>");

			// Catagory, Sub catagory and codesets
			publishXMLBuilder.append(getCategoriesTreeXml(categoryVos, true));

			publishXMLBuilder.append("\n</item>");
			publishXMLBuilder.append("\n</item>");
			publishXMLBuilder.append("\n</tree>");
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishCodesetCategoryTreeByObjectTypeId " + e.getMessage(), e);
		}
		return publishXMLBuilder.toString();
	}
	
	/**
	 * Fetch all published categories and sub categories with their codesets by object type
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public List<CategoryVo> getPublishedCategoriesByObjectTypeId(String objectId, String objectTypeId) {
		List<CategoryVo> categoriesList = null;
		try {
			// Unlike getPublishedCategories, this DAO carries the stored UserDetails, and codesets
			// come from getPublishedCodesetsByObjectTypeId.
			CategoryDao categoryDao = new CategoryDao(userDetails);
			Map<String, Object> categories = categoryDao.getPublishedCategories();
			categoriesList = (List<CategoryVo>) categories.get("CATEGORIES");
			List<CategoryVo> subCategoriesList = (List<CategoryVo>) categories.get("SUBCATEGORIES");

			CodesetDao codesetDao = new CodesetDao();
			List<CodesetVo> codesets = codesetDao.getPublishedCodesetsByObjectTypeId(objectId, objectTypeId);

			subCategoriesList.stream().forEach(subCategory -> {
				subCategory.setSubcategoryslist(getSubCategories(subCategoriesList, subCategory.getCategoryId()));
				subCategory.setCodesetList(getCodesets(codesets, subCategory.getCategoryId()));
			});
			categoriesList.stream().forEach(category -> {
				category.setSubcategoryslist(getSubCategories(subCategoriesList, category.getCategoryId()));
				category.setCodesetList(getCodesets(codesets, category.getCategoryId()));
			});
		} catch (Exception e) {
			logger.error("Exception occured in method getPublishedCategoriesByObjectTypeId " + e.getMessage(), e);
		}
		return categoriesList;
	}

	/**
	 * The connection and useConnection flag go straight to the DAO. A DaoException is logged only
	 * at debug level and a fresh RequestStatus is returned.
	 */
	public RequestStatus addCategories(List<CategoryVo> categoryDetails,Connection con,boolean useConnection) {
		CategoryDao categoryDao = new CategoryDao(userDetails);
		RequestStatus requestStatus = null;
		try {
			requestStatus = categoryDao.addCategories(categoryDetails,con,useConnection);
		} catch (DaoException e) {
			logger.debug("Exception Occured ", e);
			return new RequestStatus();
		}
		return requestStatus;
	}
	
	/**
	 * Nothing is caught here, so whatever the DAO throws reaches the caller.
	 */
	public RequestStatus updateCategories(List<Category> codesetCategories, Connection con, boolean useConnection){
		CategoryDao categoryDao = new CategoryDao();
    	return categoryDao.updateCategories(codesetCategories,con,useConnection);
	}
	
	/**
	 * The DAO's id comes back unchanged and no exception is caught here.
	 */
	public int getCategoryId(int parentCategoryId, String categoryName){
		CategoryDao categoryDao = new CategoryDao();
    	return categoryDao.getCategoryId(parentCategoryId,categoryName);
	}
	
	/**
	 * Delegates directly; the DAO's status comes back unchanged and exceptions are not caught.
	 */
	public RequestStatus deleteCategories(List<Integer> categoryIds){
		CategoryDao categoryDao = new CategoryDao();
    	return categoryDao.deleteCategories(categoryIds);
	}

	/**
	 * Delegates directly with no error handling; the DAO's list comes back unchanged.
	 */
	public List<Category> getCategories(List<Integer> categoryIds){
		CategoryDao categoryDao = new CategoryDao();
		return categoryDao.getCategories(categoryIds);
	}
}
