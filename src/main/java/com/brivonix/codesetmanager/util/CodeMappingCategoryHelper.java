package com.brivonix.codesetmanager.util;

import com.ads.api.beans.csm.Category;
import com.brivonix.codesetmanager.dao.CodeMappingCategoryDAO;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.referencedataset.dao.ReferenceTableDAO;
import com.brivonix.referencedataset.daoImpl.ReferenceDatasetDAOImpl;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;

public class CodeMappingCategoryHelper {
	final private static Logger logger = LogManager.getLogger(CodeMappingCategoryHelper.class);
	private UserDetails userDetails = null;

	public CodeMappingCategoryHelper(final UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public CodeMappingCategoryHelper() {
		// default constructor
	}

	/**
	 * addCategory method adds category<br>
	 * 
	 * @method addCategory
	 * @param category
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO
	 */
	public RequestStatus addCategory(final CodeMappingCategory category) {
		final CodeMappingCategoryDAO coCategoryDAO = new CodeMappingCategoryDAO(this.userDetails);
		try {
			return coCategoryDAO.insertCategory(category);
		} catch (final DaoException daoException) {
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * updateCodemapCategory method update the category<br>
	 *
	 * @method updateCodemapCategory
	 * @param category
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO
	 */
	public RequestStatus updateCodemapCategory(final CodeMappingCategory category) {
		final CodeMappingCategoryDAO coCategoryDAO = new CodeMappingCategoryDAO();
		try {
			return coCategoryDAO.updateCodemapCategory(category);
		} catch (final DaoException daoException) {
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * deleteCodemapCategory method delete the category<br>
	 *
	 * @method deleteCodemapCategory
	 * @param category
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO
	 */
	public RequestStatus deleteCodemapCategory(final CodeMappingCategory category) {
		final CodeMappingCategoryDAO coCategoryDAO = new CodeMappingCategoryDAO();
		try {
			return coCategoryDAO.deleteCodemapCategory(category);
		} catch (final DaoException daoException) {
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * getAllParentCategories method get parent categories<br>
	 *
	 * @method getAllParentCategories
	 * @return List
	 * @see CodeMappingCategoryDAO
	 */
	public List<CodeMappingCategory> getAllParentCategories() {
		final CodeMappingCategoryDAO coCategoryDAO = new CodeMappingCategoryDAO(this.userDetails);
		try {
			return coCategoryDAO.retrieveCategories();
		} catch (final DaoException daoException) {
			return new ArrayList<CodeMappingCategory>();
		}
	}

	/**
	 * getSubCategories method get sub categories<br>
	 *
	 * @method getSubCategories
	 * @param category parent category
	 * @return List
	 * @see CodeMappingCategoryDAO
	 */
	public List<CodeMappingCategory> getSubCategories(final CodeMappingCategory category) {
		final CodeMappingCategoryDAO coCategoryDAO = new CodeMappingCategoryDAO();
		try {
			return coCategoryDAO.retrieveSubCategories(category);
		} catch (final DaoException daoException) {
			return new ArrayList<CodeMappingCategory>();
		}
	}

	/**
	 * validateCodemapCategoryName method validate category name<br>
	 *
	 * @method validateCodemapCategoryName
	 * @param CodeMappingcategory
	 * @return boolean
	 * @see CodeMappingCategoryDAO
	 */
	public boolean validateCodemapCategoryName(final CodeMappingCategory CodeMappingcategory) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		try {
			final List<String> referenceCategoryNamesList = daoObj.retrieveAllCategoryNames(CodeMappingcategory);
			if (!referenceCategoryNamesList.contains(CodeMappingcategory.getCategoryName().toLowerCase())) {
				return false;
			}
		} catch (final DaoException daoexpObj) {
			return true;
		}
		return true;
	}

	/**
	 * this method validate published map category names
	 * 
	 * @param codemapCategory
	 * @param OldName
	 * @return true/false
	 */
	public boolean validateCodemapCategoryName(final CodeMappingCategory codemapCategory, final String OldName) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		try {
			final List<String> codemapCategoryNamesList = daoObj.retrieveAllCategoryNames(codemapCategory);
			final String categoryName = codemapCategory.getCategoryName();
			if (!codemapCategoryNamesList.contains(categoryName.toLowerCase())) {
				return false;
			} else if (!OldName.equalsIgnoreCase(categoryName)) {
				return true;
			} 
			return false;	
		} catch (final DaoException daoexpObj) {
			return true;
		}
	}
	
	/**
	 * getCodemapCategoryNameandDesc method is used to get category name 
	 * @param categoryVo
	 * @return CodeMappingCategory
	 * @see CodeMappingCategoryDAO#retrieveCodemapCategoryNameandDesc(CodeMappingCategory)
	 */
	public CodeMappingCategory getCodemapCategoryNameandDesc(CodeMappingCategory categoryVo) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		try {
			categoryVo = daoObj.retrieveCodemapCategoryNameandDesc(categoryVo);
		} catch (DaoException e) {
		}
		return categoryVo;
	}
	
	/**
	 * getOrphanArchiveCodesetMaps method is used to get orphan archived codeset maps.
	 * @param mappingVo
	 * @return List of CodesetMapVO
	 */
	public List<CodesetMapVO> getOrphanArchiveCodesetMaps(CodesetMapVO mappingVo) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		List<CodesetMapVO> mapList =null;
		try {
			mapList = daoObj.getOrphanArchiveCodesetMaps(mappingVo);
		} catch (DaoException e) {
		}
		return mapList;
	}
	
	/**
	 * getArchiveCodesetMaps method is used to get archived codeset maps.
	 * @param mappingVo
	 * @return List of CodesetMapVO
	 */
	public List<CodesetMapVO> getArchiveCodesetMaps(CodesetMapVO mappingVo) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		List<CodesetMapVO> mapList =null;
		try {
			mapList = daoObj.getArchiveCodesetMaps(mappingVo);
		} catch (DaoException e) {
		}
		return mapList;
	}
	
	/**
	 * moveOrphanCodemaps method is used to move CodeSetMap from Archive Maps to Category .
	 * @param mappingVo
	 * @return RequestStatus
	 * @see CodesetMapDAO#getAllMapsByCategoryId(int)
	 * @see CodeMappingCategoryDAO#updateMovedOrphanMapByCategoryId(CodesetMapVO)
	 */
	public RequestStatus moveOrphanCodemaps(CodesetMapVO mappingVo) {
		final CodeMappingCategoryDAO daoObj = new CodeMappingCategoryDAO();
		final CodesetMapDAO _mapDao = new CodesetMapDAO();
		List<CodesetMapVO> mapList = null;
		final RequestStatus reqStatus = new RequestStatus();
		try {
			mapList = _mapDao.getAllMapsByCategoryId(mappingVo.getCategoryId());
			if(mapList.size()>0) {
				Iterator iterator = mapList.iterator();
				while (iterator.hasNext()) {
					CodesetMapVO mapVo = (CodesetMapVO) iterator.next();
					if (mapVo.getMapName().toUpperCase().equalsIgnoreCase(mappingVo.getMapName().toUpperCase())) {
						reqStatus.setRequestSuccess(false);
						return reqStatus;
					}
				}
			}else {
				reqStatus.setRequestSuccess(true);
				daoObj.updateMovedOrphanMapByCategoryId(mappingVo);
				return reqStatus;
			}
			reqStatus.setRequestSuccess(true);
			daoObj.updateMovedOrphanMapByCategoryId(mappingVo);	
		}catch (final DaoException daoexpObj) {
			reqStatus.setRequestSuccess(false);
			return reqStatus;
		}
		return reqStatus;
	}
	
	/**
	 * uploadLegacyCodeMappingsFromExcel method creates a renamed map for each map name
	 * found in the excel rows and loads the rows of each map into DB
	 * @param mappingDataList
	 * @param userId
	 * @param categoryId
	 * @return Map<String,String>
	 * @see CodesetMapHelper#uploadCodeMappingsFromExcel(ArrayList, String, String)
	 * @see CodesetMapDAO#getAllMapsByCategoryId(int)
	 */
	public Map<String,String> uploadLegacyCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> mappingDataList, String userId,int categoryId) throws DaoException {
		CodesetMapHelper codesetMapHelper = new CodesetMapHelper();
		Map<String, String> mapNameList = new HashMap<String,String>();
		Map<String, String> trackMaps = new HashMap<String,String>();	
		Set<String> mapNamesFromExcel = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);	
		RequestStatus reqStatus = null;
		CodesetMapDAO _codesetMapDao = new CodesetMapDAO();
		Map<String, String> errorExcelResult = null;
		Set<String> mapListToInsert = new HashSet<String>();
		try {
			final Set<String> mapNamesFromDB = getAlreadyExistMapNames(_codesetMapDao, categoryId);	
			for (final Hashtable<String, String> eachRow : mappingDataList) {	
				final String mapNameFromExcel = eachRow.get("MAP_NAME");
				mapNamesFromExcel.add(mapNameFromExcel);	
			}	
			for (String mapName : mapNamesFromExcel) {
				modifyMapName(mapName, mapListToInsert, trackMaps,mapNamesFromDB,mapNamesFromExcel);	
				}
			for (String mapName : mapListToInsert) {
				if(!mapName.equalsIgnoreCase("")) {	
					final CodesetMapVO map = new CodesetMapVO();		
					map.setMapName(mapName);		
					map.setCategoryId(categoryId);		
					map.setDescription("");		
					map.setCreateBy(userId);		
					map.setMapVersion("1.0");		
					map.setLastModifiedBy(userId);			
					mapNamesFromDB.clear();	
					Set<String> mapNamesFromDBLatest = getAlreadyExistMapNames(_codesetMapDao, categoryId);
					mapNamesFromDB.addAll(mapNamesFromDBLatest);				
					reqStatus = _codesetMapDao.addMap(map);	
					mapNameList.put(reqStatus.getId(),mapName);
				}
			}
			for (String key : mapNameList.keySet()) {		
			final ArrayList<Hashtable<String,String>> dataListToInsert = new ArrayList<>();
			for (final Hashtable<String, String> eachRow : mappingDataList) {
				if(trackMaps.size() != 0) {
					if(trackMaps.keySet().contains(eachRow.get("MAP_NAME")) && trackMaps.get(eachRow.get("MAP_NAME")).equalsIgnoreCase(mapNameList.get(key))) {
				    dataListToInsert.add(new Hashtable<String, String>(eachRow));
					}
				}else {
					if(eachRow.get("MAP_NAME").equalsIgnoreCase(mapNameList.get(key))) {
						dataListToInsert.add(new Hashtable<String, String>(eachRow));
					}
				}
			}
				final Map<String, String> mapErrorResult = codesetMapHelper.uploadCodeMappingsFromExcel(dataListToInsert, userId, key);
				if (mapErrorResult != null) {
					if (errorExcelResult == null) {
						errorExcelResult = new LinkedHashMap<String, String>();
					}
					errorExcelResult.putAll(mapErrorResult);
				}
		    }
		}catch(Exception e) {
			logger.error("Exception occured in uploadLegacyCodeMappingsFromExcel in helper ", e);
			throw e;
		}
		return errorExcelResult;
	}

	/**
	 * getAlreadyExistMapNames method is used to get the list of maps 
	 * in  category 
	 * @param _codesetMapDao
	 * @param categoryId
	 * @return Set<String>
	 * @see CodesetMapDAO#getAllMapsByCategoryId(int)
	 * @see CodesetMapVO#getMapName()
	 */
	public Set<String> getAlreadyExistMapNames(CodesetMapDAO _codesetMapDao, int categoryId) {
		Set<String> mapNamesList = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);	
		try {
			List<CodesetMapVO> pMapList = _codesetMapDao.getAllMapsByCategoryId(categoryId);
			for (CodesetMapVO maps : pMapList) {
				mapNamesList.add(maps.getMapName());
			}			
		}catch(DaoException ex) {
			logger.error("Exception occured in getAlreadyExistMapNames in helper ", ex);
		}
		return mapNamesList;
	}

	/**
	 * modifyMapName method builds a new map name by incrementing the numeric
	 * suffix (or appending "_1"), makes it unique against the DB, excel and
	 * already chosen names, and records the old to new name mapping
	 * @param mapName
	 * @param mapListToInsert
	 * @param trackMaps
	 * @param mapNamesFromDB
	 * @param mapNamesFromExcel
	 */
	public void modifyMapName(String mapName, Set<String> mapListToInsert, Map<String,String> trackMaps,Set<String> mapNamesFromDB,Set<String> mapNamesFromExcel) {
			String beforeUnderscoreStr = "";
			String afterUnderscoreStr = "";
			String modefiedMapName = "";
			int index = mapName.lastIndexOf("_");
			if (index != -1) {
				beforeUnderscoreStr = mapName.substring(0, index);
				afterUnderscoreStr = mapName.substring(index + 1, mapName.length());
				if (ApplicationUtil.isNumeric(afterUnderscoreStr)) {
					int number = (Integer.parseInt(afterUnderscoreStr) + 1);
					modefiedMapName = beforeUnderscoreStr.concat("_" + number);
					modefiedMapName = isContainMap(mapNamesFromDB, modefiedMapName);
					modefiedMapName = isContainMapInExcel(mapNamesFromExcel, mapNamesFromDB, modefiedMapName);
					modefiedMapName = isContainMap(mapListToInsert, modefiedMapName);
					mapListToInsert.add(modefiedMapName);
					trackMaps.put(mapName, modefiedMapName);
				} else {
					modefiedMapName = mapName.concat("_1");
					modefiedMapName = isContainMap(mapNamesFromDB, modefiedMapName);
					modefiedMapName = isContainMapInExcel(mapNamesFromExcel, mapNamesFromDB, modefiedMapName);
					modefiedMapName = isContainMap(mapListToInsert, modefiedMapName);
					mapListToInsert.add(modefiedMapName);
					trackMaps.put(mapName, modefiedMapName);
				}
			} else {
				modefiedMapName = mapName.concat("_1");
				modefiedMapName = isContainMap(mapNamesFromDB, modefiedMapName);
				modefiedMapName = isContainMapInExcel(mapNamesFromExcel, mapNamesFromDB, modefiedMapName);
				modefiedMapName = isContainMap(mapListToInsert, modefiedMapName);
				mapListToInsert.add(modefiedMapName);
				trackMaps.put(mapName, modefiedMapName);
			}	
	}
	
	/**
	 * isContainMapInExcel method is used to check map names in excel sheets in category
	 * @param mapNamesFromExcel
	 * @param mapNamesFromDB
	 * @param mapName
	 * @return String
	 */
	public String isContainMapInExcel(Set<String> mapNamesFromExcel,Set<String> mapNamesFromDB,String mapName) {
		if(mapNamesFromExcel.contains(mapName)) {
			String modefiedMapName = isContainMap(mapNamesFromDB,mapName);
			if(modefiedMapName.equalsIgnoreCase(mapName)) {
				return mapName;
			}else {
				return modefiedMapName;
			}
		}else {
			return  mapName;
		}
	}
	
	/**
	 * isContainMap method is used to update map names in category by adding  counter
	 * @param mapNamesList
	 * @param modefiedName
	 * @return String
	 */
	public String isContainMap(Set<String> mapNamesList,String modefiedName) {
		String beforeUnderscoreStr;
		String afterUnderscoreStr;
		String newName = modefiedName;
		int index = newName.lastIndexOf("_");
		while (mapNamesList.contains(newName)) {	
			beforeUnderscoreStr = newName.substring(0, index + 1);
			afterUnderscoreStr = newName.substring(index + 1, newName.length());
			int number1 = (Integer.parseInt(afterUnderscoreStr) + 1);
			newName = beforeUnderscoreStr.concat(number1 + "");	
		}
		return newName;
	}

	/**
	 * downloadCodemappingsExcelResult method is used to download error result report in excel sheet
	 * @param errorExcelData
	 * @param isLegacy
	 * @return Workbook
	 */
	public Workbook downloadCodemappingsExcelResult(Map<String, String> errorExcelData,boolean isLegacy) {
		return new CodeMappingsExcelHandler().exportCodeMappingExcelErrorReport(errorExcelData,isLegacy);
	}	

	/**
	 * canCopyCodemap method is used to get response while checking can we copy codemap or not
	 * @param pasteMap
	 * @param copiedMap
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO
	 */
	public RequestStatus canCopyCodemap(CodesetMapVO pasteMap, CodesetMapVO copiedMap) {
		final CodeMappingCategoryDAO _codeMapDao = new CodeMappingCategoryDAO();
		try {
			return _codeMapDao.canCopyCodemap(pasteMap, copiedMap);
		} catch (Exception e) {
			logger.error("Exception occured in method : canCopyCodemap(helper class): ", e);
		}
		return null;
	}
	
	/**
	 * retrieveCodemapCategoryAssignedUsers method is used to retrieve the codemap category assigned users
	 * @param catId
	 * @return List<String>
	 * @see CodeMappingCategoryDAO
	 */
	public List<String> retrieveCodemapCategoryAssignedUsers(int catId) {
		final CodeMappingCategoryDAO _catDao = new CodeMappingCategoryDAO();
		try { 
			return _catDao.retrieveCodemapCategoryAssignedUsers(catId);
		} catch (Exception expObj) {
			return new ArrayList<>();
		}
	}
	
	/**
	 * getUsers method is used to get user details
	 * @return List<String>
	 * @see ReferenceTableDAO
	 */
	public List<String>getUsers(){
		final ReferenceTableDAO daoObj = new ReferenceDatasetDAOImpl();
		try {
			return daoObj.getUsers();
		} catch (final DaoException expObj) {
			return new ArrayList<>();
		}
	}
	
	/**
	 * addUsersToCodemapCategory method is used to add the users codemap category 
	 * @param voObj
	 * @return boolean
	 * @see CodeMappingCategoryDAO
	 */
	public boolean addUsersToCodemapCategory(CodeMappingCategory voObj) {
		boolean flag = false;
		final CodeMappingCategoryDAO _catDao = new CodeMappingCategoryDAO();
		final StringTokenizer temp = new StringTokenizer(voObj.getAllUsers(), ",");
		List<String> tempselectedUsersList = new ArrayList<String>();
		while (temp.hasMoreTokens()) {
			tempselectedUsersList.add(temp.nextToken());
		}
		voObj.setSelectedUsersList(tempselectedUsersList);
		try {
			flag = _catDao.addUsersToCodemapCategory(voObj);
		} catch (DaoException e) {
		}
		return flag;
	}
	
	 /**
	  * isUserAssigned method is used to know the user is assigned or not
	  * @param category
	  * @return boolean
	  */
	public boolean isUserAssigned(CodeMappingCategory category) {
		List<String> assignedUsersList = retrieveCodemapCategoryAssignedUsers(category.getCategoryId());
		for (String user : assignedUsersList) {
			if (user.equalsIgnoreCase(category.getCreatedBy())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * getCodeMapIdByNameIdVersion method get code map details based on id and version details
	 * @param categoryId
	 * @param mapName
	 * @param version
	 * @return String
	 * @see CodeMappingCategoryDAO#getCodeMapIdByNameIdVersion(String, String, String)
	 */
	public String getCodeMapIdByNameIdVersion(String categoryId,String mapName,String version) {
		final CodeMappingCategoryDAO _codeMapDao = new CodeMappingCategoryDAO();
		try {
			return _codeMapDao.getCodeMapIdByNameIdVersion(categoryId,mapName,version);
		} catch (Exception e) {
			logger.error("Exception occured in method : getCodeMapIdByNameIdVersion: ", e);
		}
		return "";
	}

	/**
	 * getMaxPublishedCodeMapIdVersionByNameId method get max published codemap version based on id
	 * @param categoryId
	 * @param mapName
	 * @return String
	 * @see CodeMappingCategoryDAO#getMaxPublishedCodeMapIdVersionByNameId(String, String)
	 */
	public String getMaxPublishedCodeMapIdVersionByNameId(String categoryId,String mapName) {
		final CodeMappingCategoryDAO _codeMapDao = new CodeMappingCategoryDAO();
		try {
			return _codeMapDao.getMaxPublishedCodeMapIdVersionByNameId(categoryId,mapName);
		} catch (Exception e) {
			logger.error("Exception occured in method : getMaxPublishedCodeMapIdVersionByNameId: ", e);
		}
		return "";
	}
	
	/**
	 * retractUsersFromCodeMapCategory method remove the assigned users from codemap category 
	 * @param categoryId
	 * @return boolean
	 * @see CodeMappingCategoryDAO#retractUsersFromCodeMapCategory(String)
	 */
	public boolean retractUsersFromCodeMapCategory(String categoryId) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		try {
			return codeMapDao.retractUsersFromCodeMapCategory(categoryId);
		} catch (final Exception e) {

		}
		return false;
	}

	/**
	 * addCategories method is used to add multiple categories 
	 * @param categories
	 * @param con
	 * @param useConnection
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO#addCategories(List, Connection, boolean)
	 */
	public RequestStatus addCategories(List<Category> categories, Connection con, boolean useConnection) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		return codeMapDao.addCategories(categories, con, useConnection);
	}

	/**
	 * updateCategories method is used to update multiple categories
	 * @param codesetCategories
	 * @param con
	 * @param useConnection
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO#updateCategories(List, Connection, boolean)
	 */
	public RequestStatus updateCategories(List<Category> codesetCategories, Connection con, boolean useConnection) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		return codeMapDao.updateCategories(codesetCategories, con, useConnection);
	}

	/**
	 * getCategoryId method get category id based on parent category id, category name
	 * @param parentCategoryId
	 * @param categoryName
	 * @return category id
	 * @see CodeMappingCategoryDAO#getCategoryId(int, String)
	 */
	public int getCategoryId(int parentCategoryId, String categoryName) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		return codeMapDao.getCategoryId(parentCategoryId, categoryName);
	}

	/**
	 * deleteCategories method is used to delete multiple categories
	 * @param categoryIds
	 * @return RequestStatus
	 * @see CodeMappingCategoryDAO#deleteCategories(List)
	 */
	public RequestStatus deleteCategories(List<Integer> categoryIds) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		return codeMapDao.deleteCategories(categoryIds);
	}

	/**
	 * getCategories method get multiple categories based on category id.
	 * @param categoryIds
	 * @return List<Category>
	 * @see CodeMappingCategoryDAO#getCategories(List)
	 */
	public List<Category> getCategories(List<Integer> categoryIds) {
		final CodeMappingCategoryDAO codeMapDao = new CodeMappingCategoryDAO();
		return codeMapDao.getCategories(categoryIds);
	}
}
