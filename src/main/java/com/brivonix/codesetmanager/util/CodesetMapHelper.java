package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.dao.CSMEnvironmentDAO;
import com.brivonix.codesetmanager.dao.CodesetMapDAO;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeMappingCategory;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CodesetMappingSpecVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This class is responsible for performing all business operations on Codeset
 * Map tab in Codeset Manager module
 */

public class CodesetMapHelper {
	private static Logger log = LogManager.getLogger(CodesetMapHelper.class);
	// Constants for Export/Import Code Mappings
	public static final String HEADERS_STRING = "SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
	/**
	 * This header set is the same as HEADERS_STRING with a leading MAP_NAME column.
	 */
	public static final String LEGACY_CODEMAPS_HEADERS_STRING = "MAP_NAME,SOURCE_SYSTEM,SOURCE_ENVIRONMENT,SOURCE_CATEGORY,SOURCE_CODESET,SOURCE_CODE_DESCRIPTION,SOURCE_CODE_NAME,SOURCE_CODE_VALUE,TARGET_CODE_NAME,TARGET_CODE_VALUE,TARGET_CODE_DESCRIPTION,TARGET_CODESET,TARGET_CATEGORY,TARGET_SYSTEM,TARGET_ENVIRONMENT,PUBLISH_FLAG";
	
	private UserDetails userDetails;
	
	/**
	 * The user details are used only by the methods that build a DAO or helper with them. Objects
	 * created with the no-argument constructor leave the field null.
	 */
	public CodesetMapHelper(UserDetails userDetails) {
		super();
		this.userDetails = userDetails;
	}
	
	public CodesetMapHelper() {
	}

	/**
	 * This method adds the Code Map to the database
	 * 
	 * @param codesetMapVO
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus addMap(CodesetMapVO codesetMapVO) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.addMap(codesetMapVO);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
	}
	
	/**
	 * This method adds the New Version Code Map to the database
	 * 
	 * @param codesetMapVO
	 * @return String, id of the new map version or null on failure
	 */
	public String addMapVersion(CodesetMapVO codesetMapVO) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.addMapVersion(codesetMapVO);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * This method adds the New Version Specifications of the Map to the database
	 * 
	 * @param codesetMapVO
	 * @param mapId
	 * @param loginUser
	 * 
	 * @return boolean
	 */
	
	public boolean addMapSpecifications(List codesetMapVO, String mapId,String loginUser) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.addMapSpecifications(codesetMapVO, mapId,loginUser);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method adds the Specifications of the map with selectAndInsert Approach to the database
	 * 
	 * @param oldMapId
	 * @param newMapId
	 * @param loginUser
	 * 
	 * @return boolean
	 */
	
	public boolean doSelectAndInsertCSMMappingSpec(String oldMapId, String newMapId,String loginUser) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.doSelectAndInsertCSMMappingSpec(oldMapId, newMapId,loginUser);
			
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method gets the codeset map name from the database map Id
	 * 
	 * @param mapId
	 * 
	 * @return String
	 */

	public String getMapName(String mapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			// A non-numeric mapId throws NumberFormatException. It is not a DaoException, so it
			// reaches the caller.
			return codesetMapDao.getMapName(Integer.parseInt(mapId));
		} catch (DaoException e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * This method used to get list of all codeset maps from a particular codeset
	 * 
	 * @param codesetId
	 * 
	 * @return List of Codeset Maps
	 */
	
	public List getCodesetMaps(String codesetId, List<CodeVo> codeVOsList) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCodesetMaps(codesetId,codeVOsList);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * This method used to get list of all codeset maps 
	 * 
	 * @return List of Codeset Maps
	 */
	
	public List getAllMaps() {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMaps();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * This method used to get list of all codeset maps grouped by their categories
	 * 
	 * @return Map of Codeset Maps with key of the map as category name
	 */
	public Map<String, String> getAllMapsByCatName(){
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMapsByCatName();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new HashMap<String, String>();
		}
	}
	
	/**
	 * This method used to get list of all codeset maps under the given category
	 * 
	 * @param categoryId
	 * 
	 * @return List of CodesetMapVO objects
	 */
	public List<CodesetMapVO> getAllMapsByCategoryId(int categoryId){
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMapsByCategoryId(categoryId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}
	}
	
	/**
	 * This method used to get complete details of the Codeset Map
	 * 
	 * @param mapId
	 * @param categoryId 
	 * 
	 * @return CodesetMapVO Object
	 */
	
	public CodesetMapVO getCodesetMapDetails(String mapId, int categoryId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCodesetMapDetails(mapId, categoryId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			// Returns an empty CodesetMapVO on failure, never null. Callers that read its fields
			// may still get nulls.
			return new CodesetMapVO();
		}
	}


	/**
	 * This method edits the exiting codesetMap values using the passed
	 * codesetMap Vo
	 * 
	 * @param codesetMapVO
	 * 
	 * @return boolean , whether updated or not
	 */

	public boolean editCodesetMap(CodesetMapVO codesetMapVO) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.editCodesetMap(codesetMapVO);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}

	/**
	 * This method deletes the selected codesetMap from the DB
	 * 
	 * @param codesetMapId
	 * 
	 * @return boolean, whether deleted or not
	 */

	public boolean deleteMap(String codesetMapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.deleteMap(codesetMapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method saves the target codeset Mapping values selected 
	 * for the source code, with publish flag Y or N
	 * 
	 * @param sourceCodeIds, targetCodeIds, seqIds, activeFlags, mapId
	 * 
	 * @return boolean, whether created or not
	 */

	public boolean saveCodesetMappings(List sourceCodeIds,
			List targetCodeIds, List seqIds, List actifFlags, String mapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.saveCodesetMappings(sourceCodeIds, targetCodeIds, seqIds,
					actifFlags, mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method updates the exiting published flag of source and target codeset mapped values
	 * 
	 * @param sourceCodeIds, targetCodeIds, seqIds, activeFlags, mapId
	 * 
	 * @return boolean, whether updated or not
	 */
	
	public boolean updateCodesetMappings(List sourceCodeIds,
			List targetCodeIds, List seqIds, List actifFlags, String mapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.updateCodesetMappings(sourceCodeIds, targetCodeIds, seqIds,
					actifFlags, mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}

	/**
	 * This method retrieves the all mapping specification from DB.
	 * 
	 * @return List, containing details of mapping specification
	 */

	public List getAllMappingSpecifications(String mapid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMappingSpecifications(mapid);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * This method/Function retrieves max sequence number from the database
	 * which is used when creating new codeset mappings
	 * 
	 * @return int,Max sequence number exist in the database
	 */
	
	public int getMaxSeqIdForCodesetMapSpecification() {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getMaxSeqIdForCodesetMapSpecification();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return 0;
		}
	}
	
	/**
	 * This method generates a data set and exports the data to an Excel file.
	 *
	 * @return A Workbook object representing the Excel file.
	 */
	
	public Workbook exportCodeSetMapToExcel(String mapId,String isArchiveMap, String isPublishedMap) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return  codesetMapDao.exportCodeSetMapToExcel(mapId, isArchiveMap,isPublishedMap);
		} catch (Exception e) {
			log.error("Error exporting data to Excel", e);
			// An exception produces an empty workbook with no sheets, not a failure signal.
			return new XSSFWorkbook();
		}
	}

	/**
	 * This method retrieves the all mapping specification from Mapping and Mapping Spec table.
	 * 
	 * @return List, containing details of mapping specification
	 */

	public List getAllMappingSpecDetails() {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMappingSpecDetails();
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * This method used to get list of all archive codeset maps
	 * 
	 * @return List of Codeset Maps
	 */
	public List getArchiveCodesetMaps(String mapName) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getArchiveCodesetMaps(mapName);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}

	}

	/**
	 * This method retrieves the specified map using the map id and checks whether to delete the 
	 * specified other map versions or not
	 * 
	 * @param mapId
	 * @param categoryId 
	 * @param loginUser 
	 * @param versionTobeDeleted
	 * 
	 * @return boolean
	 */
	public boolean deleteCodesetMap(String mapId, String categoryId, String loginUser, String versionTobeDeleted){
		// Deletes the map. When the "Current Version" option is chosen, it then activates the
		// latest remaining version of the same name in the category. The return value reflects
		// only the DAO delete, not the reactivation.
		CodesetMapDAO codesetMapDAOObj=new CodesetMapDAO();
		String radiovalue = versionTobeDeleted;
		String mapName = null;
		boolean deleteFlag =false;
		try{
			 // The name is read before the delete, because after the row is removed the name can
			 // no longer be looked up by id.
			 mapName=getMapName(mapId);			//Retrieves Name of the mapping
			 boolean deleteMap=  codesetMapDAOObj.deleteCodesetMap(mapId, mapName, categoryId, loginUser, radiovalue);
			
			// Any value other than "Current Version", compared without regard to case, skips
			// reactivation. A null versionTobeDeleted throws here and the method returns false.
			if (radiovalue.equalsIgnoreCase("Current Version")) {
				 String newMapId = activateLatestMap(mapName, categoryId);
				 // activateLatestMap can return null on failure, or an empty string or a lone "`".
				 // These values are treated as "no version to activate".
				 if(newMapId!=null && !"".equals(newMapId) && !"`".equalsIgnoreCase(newMapId)) {
					 codesetMapDAOObj.deleteActiveAndRestoreAcriveMap(newMapId);
				 }
			}
			if (deleteMap) {
				deleteFlag = true;
			} else {
				deleteFlag =  false;
			}

		
		}catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
		return deleteFlag;
	}

	public String activateLatestMap(String mapName, String categoryId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.activateLatestMap(mapName, categoryId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	/**
	 * This method retrieves all the Target and Source codeset Ids from code_mapping table
	 * 
	 * @return List containing CodesetIds
	 */
	
	public List getAllTargetAndSourceIds() {
		
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllTargetAndSourceIds();
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
		
		
	}
	
	/**
	 * This method is to get associated Maps for the Code
	 * @param codeid
	 * @return List
	 */

	public List<CodesetMapVO> getAssociatedMapNamesForCode(String codeid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAssociatedMapNamesForCode(codeid);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}
	}

	/**
	 * This method gets all the target codes of the map
	 * 
	 * @param mapid
	 * @param flag
	 * 
	 * @return List. Contains all the target codes
	 */
	public List getTargetCodes(String mapid, String flag) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getTargetCodes(mapid, flag);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}

	public boolean saveCodesetMappings(List<String> targetCodesList,List<String> publishFlagList, List<String> deleteFlagList, String loginuser,String mapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.saveCodesetMappings(targetCodesList,publishFlagList,deleteFlagList,loginuser,mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	public boolean isCodeMappingEligibleToPublish(String mapid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.isCodeMappingEligibleToPublish(mapid);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	
	public void unPublishCodeMapping(String mapid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			codesetMapDao.unPublishCodeMapping(mapid);
		} catch (Exception e) {
			log.error(e.getMessage());
			
		}
	}
	
	/**
	 * This method checks whether the codemap is published or not
	 * @param mapid
	 * @param categoryId
	 * @return boolean
	 */
	
	public boolean checkPublish(String mapid, int categoryId) {
		boolean flag = false;
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			CodesetMapVO codesetMapVo= codesetMapDao.getCodesetMapDetails(mapid, categoryId);
			// A null publish flag throws here. The exception is caught and the method reports the
			// map as not published.
			if(codesetMapVo.getPublishFlag().equalsIgnoreCase("Y")){
				flag = true;
			}
		} catch (Exception e) {
			log.error("Exception in checkPublish()", e);
			
		}
		return flag;
	}

	/**
	 * This method retrieves the all mapping specification from Mapping and Mapping Spec table based on search string.
	 * 
	 * @return List, containing details of mapping specification
	 */
	
	public List<CodesetMapVO> getAllSearchMappingSpecDetails(String searchName){
	
		boolean flag = false;
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllSearchMappingSpecDetails(searchName);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<CodesetMapVO>();
		}
		
	}
	
	public void updateCodesetMappingSpec(List mapidList, String loginuser) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			codesetMapDao.updateCodesetMappingSpec(mapidList,loginuser);
		} catch (Exception e) {
			log.error(e.getMessage());
			
		}
	}
	
	
	public void updateDeleteFlagForSpec(String seqid, String loginuser) {
		boolean flag = false;
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			codesetMapDao.updateDeleteFlagForSpec(seqid,loginuser);
		} catch (Exception e) {
			log.error(e.getMessage());
			
		}
	}
	
	public boolean updateCodesetMapDetails(CodesetMapVO codesetMapVO) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.updateCodesetMapDetails(codesetMapVO);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}

	
	public boolean insertCodesetsAndEnvsNewVersion(String oldMapId, String newMapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.insertCodesetsAndEnvsNewVersion(oldMapId,newMapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	public boolean doSelectAndinsertCodesetsAndEnvs(String oldMapId, String newMapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.doSelectAndinsertCodesetsAndEnvs(oldMapId,newMapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	public CodesetMapVO getCsmMapDetails(String mapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCsmMapDetails(mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	
	public List getMappedTargetCodes(List<String> retainedCodesets,List<String> deletedCodesets, List<String> retainedEnvs, List<String> deletedEnvs, String mapid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getMappedTargetCodes(retainedCodesets, deletedCodesets, retainedEnvs, deletedEnvs, mapid);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList();
		}
	}

	
	public boolean deleteTargetMapping(String mapid, List targetcodesets) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.deleteTargetMapping(mapid, targetcodesets);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method checks whether the code is eligible to delete or not
	 * @param codeId
	 * @return boolean
	 */
	
	public boolean isEligibleToDelete(String codeId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.isEligibleToDelete(codeId);
		} catch (Exception e) {
			log.error(e.getMessage());
			// If the eligibility check fails with an exception, deletion is allowed.
			return true;
		}
	}
	
	public Map<String, String> uploadCodeMappingsFromExcel(ArrayList<Hashtable<String, String>> dataList, String userId, String mapId){
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.uploadCodeMappingsFromExcel(dataList, userId, mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			// Returns null on failure, unlike most lookups here, so callers must check for null.
			return null;
		}
	}
	
	/**
	 * This method is to download the Excel template containing the grid values
	 */
	
	public String downloadCodeMappingsExcelTemplate(){
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCodeMappingsGridHeader();
		} catch (Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}
	public boolean deleteTarget(String mapid, List targetcodesets, String loginUser) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.deleteTarget(mapid, targetcodesets, loginUser);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	public boolean addTaregetCodesetAndEnvitonmentDetails(String mapid, List targetcodesets, List targetEnvs) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.addTaregetCodesetAndEnvitonmentDetails(mapid, targetcodesets, targetEnvs);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method generates a data set and exports the data to an Excel file.
	 *
	 * @return A Workbook object representing the Excel file.
	 */
	
	public Workbook exportCodeSetMapImportResultToExcel(List list) {
		try {
			return  new CodeMappingsExcelHandler().exportCodeSetMapImportResultToExcel(list);
		} catch (Exception e) {
			log.error("Error exporting data to Excel", e);
			return new XSSFWorkbook();
		}
	}
	
	/**
	 * This method updates the exiting Codeset Mapping Spec details
	 * 
	 * @param codesetId, insertedList, loginuser
	 */

	public void updateCodesetMappingSpec(String codesetId, List<Hashtable<String, String>> insertedList, String loginuser) {
		
		// Builds code objects from imported rows. A missing key gives a null field, and the
		// equalsIgnoreCase calls below do not accept a null argument as a match.
		List<CodeVo> codeVosList = new ArrayList<>();
		
		for(Hashtable<String, String> hashtable : insertedList) {
			CodeVo codeVo = new CodeVo();
			codeVo.setCodesetName(hashtable.get("CODESET_NAME"));
			codeVo.setCodeName(hashtable.get("CODE_NAME"));
			codeVo.setCodeValue(hashtable.get("CODE_STND_VALUE"));
			codeVo.setDescription(hashtable.get("CODE_DESC"));
			codeVo.setSystemName(hashtable.get("SYSTEM_NAME"));
			codeVo.setSystemEnvName(hashtable.get("SYSTEM_ENV_NAME"));
			codeVo.setSystemId(hashtable.get("SYSTEM_ID"));
			codeVo.setActiveFlag(hashtable.get("ACTIVE_FLAG"));
			codeVo.setStartDate(hashtable.get("START_DATE"));
			codeVo.setEndDate(hashtable.get("END_DATE"));
			codeVo.setUserDefinedField1(hashtable.get("USER_DEFINED_FIELD1"));
			codeVo.setUserDefinedField2(hashtable.get("USER_DEFINED_FIELD2"));
			codeVo.setUserDefinedField3(hashtable.get("USER_DEFINED_FIELD3"));
			codeVo.setUserDefinedField4(hashtable.get("USER_DEFINED_FIELD4"));
			codeVo.setUserDefinedField5(hashtable.get("USER_DEFINED_FIELD5"));
			codeVo.setUserDefinedField6(hashtable.get("USER_DEFINED_FIELD6"));
			codeVo.setUserDefinedField7(hashtable.get("USER_DEFINED_FIELD7"));
			codeVo.setUserDefinedField8(hashtable.get("USER_DEFINED_FIELD8"));
			codeVo.setUserDefinedField9(hashtable.get("USER_DEFINED_FIELD9"));
			codeVo.setUserDefinedField10(hashtable.get("USER_DEFINED_FIELD10"));
			codeVosList.add(codeVo);
		}
		
		List<CodeVo> codeIdsList = new ArrayList<>();
		
		CodeHelper codeHelper = new CodeHelper();
		
		List<CodeVo> codeVos = codeHelper.getCodesList(codesetId);
		
		// Matches imported codes to stored codes in the codeset by value, system, environment and
		// name, ignoring case. A stored code that matches several imported rows is added once for
		// each match.
		for(CodeVo codeVo : codeVosList) {
			for(CodeVo vo : codeVos) {
				if(vo.getCodeValue().equalsIgnoreCase(codeVo.getCodeValue()) && vo.getSystemName().equalsIgnoreCase(codeVo.getSystemName())
						&& vo.getSystemEnvName().equalsIgnoreCase(codeVo.getSystemEnvName()) && vo.getCodeName().equalsIgnoreCase(codeVo.getCodeName())) {
					codeIdsList.add(vo);
				}
			}
		}
		
		
		// Finds the maps that use the matched codes. Their specifications are updated only when at
		// least one map is found.
		List csmMapIdList = getCodesetMaps(codesetId, codeIdsList);
		
		if(csmMapIdList.size() > 0) {
			updateCodesetMappingSpec(csmMapIdList, loginuser);
		}
	}
	
	/**
	 * This method retrieves the versions of CodesetMap
	 * @param mapId
	 * @return
	 */
	public List<String> getCodesetMapVersions(String mapId){
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCodesetMapVersions(mapId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<>();
		}
	}
	
	public boolean updateLogicalDeleteForCodeMappings(List<String> logicalDeleteList) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.updateLogicalDeleteForCodeMappings(logicalDeleteList);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	
	/**
	 * This method retrieves the all mapping from Mapping and Mapping Spec table.
	 * 
	 * @return List, containing details of mapping specification
	 */

	public List getAllMappings(String mapid) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllMappings(mapid);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * This method is used to check whether codeset map is eligible to be deleted or not
	 * @param mapId
	 * @param categoryId
	 * @return Returns the maps that are in use, otherwise empty
	 */
	public StringBuilder isCodesetMapEligibleForDeletion(String mapId, int categoryId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.isCodesetMapEligibleForDeletion(mapId, categoryId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new StringBuilder();
		}
	}

	public List<String> getLogicallyDeletedMaps(String codeId) {
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
		try {
			return codesetMapDAO.getLogicallyDeletedMaps(codeId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<>();
		}
	}

	public void deleteCodemappingsFromAssociatedMaps(String codeID) {
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
		try {
			codesetMapDAO.deleteCodemappingsFromAssociatedMaps(codeID);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		
	}
	
	public boolean deleteCodeMappings(List<String> deleteList) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.deleteCodeMappings(deleteList);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	public boolean isEligibleToBeInActive(String codeId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.isEligibleToBeInActive(codeId);
		} catch (Exception e) {
			log.error(e.getMessage());
			// If the check fails with an exception, the code is treated as eligible to become
			// inactive.
			return true;
		}
	}
	
	public boolean isValidCodeMapping(String mapId, String isArchivedMap) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.isValidCodeMapping(mapId, isArchivedMap);
		} catch (Exception e) {
			log.error(e.getMessage());
			// If validation fails with an exception, the mapping is reported as valid.
			return true;
		}
	}
	
	/**
	 * This method used to get list of all codesets and environments to populate in drop-downs
	 * 
	 * @param mapId 
	 * @param categoryId 
	 * 
	 * @return CodesetMapVo object having codeset list and envrionment list
	 */
	public CodesetMapVO loadCodesetMapDetails(String mapId, int categoryId) {
		Map<String, String> tempList = null;
		Map<String, String> restList = null;
		List<String> tempList2 = null;
		// getCodesetMapDetails returns an empty CodesetMapVO on a DaoException. Each selected-list
		// getter below must then be non-null, or the equalsIgnoreCase checks throw.
		CodesetMapVO codesetMapVO = getCodesetMapDetails(mapId, categoryId);
		CodesetHelper codesetHelper = new CodesetHelper(userDetails);
		// Index 0 holds every codeset entry and index 1 holds every system/environment entry, in
		// the same colon-separated format as the stored selections.
		List<List<String>> allCodesetsAndEnvsList = codesetHelper.getCodesetsAndEnvironments();
		
		/**
		 * Logic: 1. If the Source Codeset list is empty, then we place all the available codesets in the restSourceCodesetList, else 
		 * we put the selected codeset in the csmSourceCodesetList and the restSourceCodesetList has all the available codeset
		 * excluding the already selected codesets.
		 */
		
		if (!codesetMapVO.getCsmSourceCodeset().equalsIgnoreCase("")) {
			tempList = new LinkedHashMap<>();
			restList = new LinkedHashMap<>();
			// Here "`" is a separator character that has info about names of Category, Codeset and environment
			tempList2 = Arrays.asList(codesetMapVO.getCsmSourceCodeset().split("`"));
			for (String tempString : tempList2) {
				String[] tempArray = tempString.split(":");
				// If two entries produce the same key, the later one overwrites the earlier,
				// because LinkedHashMap keeps one value per key in insertion order.
				tempList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
			}
			
			for(String codeset : allCodesetsAndEnvsList.get(0)) {
				// Exclusion is an exact, case-sensitive string match on the whole entry. A
				// selected entry formatted differently from the master list appears in both maps.
				if(!tempList2.contains(codeset)) {
					String[] tempArray = codeset.split(":");
					restList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
				}
			}
			
			codesetMapVO.setCsmSourceCodesetList(tempList);
			codesetMapVO.setRestSourceCodesetList(restList);
		} else {	// Else part handles the case if there are no selected codesets
			// put all the codesets in restList 
			codesetMapVO.setCsmSourceCodesetList(new LinkedHashMap<>());
			
			restList = new LinkedHashMap<>();

			for (String codeset : allCodesetsAndEnvsList.get(0)) {
				String[] tempArray = codeset.split(":");
				restList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
			}
			codesetMapVO.setRestSourceCodesetList(restList);
		}

		/**
		 * Logic: Same as Source codeset list.
		 */
		
		if (!codesetMapVO.getCsmTargetCodeset().equalsIgnoreCase("")) {
			tempList = new LinkedHashMap<>();
			restList = new LinkedHashMap<>();
			tempList2 = Arrays.asList(codesetMapVO.getCsmTargetCodeset().split("`"));
			for (String tempString : tempList2) {
				String[] tempArray = tempString.split(":");
				tempList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
			}
			
			for(String codeset : allCodesetsAndEnvsList.get(0)) {
				if(!tempList2.contains(codeset)) {
					String[] tempArray = codeset.split(":");
					restList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
				}
			}
			
			codesetMapVO.setCsmTargetCodesetList(tempList);
			codesetMapVO.setRestTargetCodesetList(restList);
		} else {
			codesetMapVO.setCsmTargetCodesetList(new LinkedHashMap<>());
			
			restList = new LinkedHashMap<>();

			for (String codeset : allCodesetsAndEnvsList.get(0)) {
				String[] tempArray = codeset.split(":");
				restList.put(tempArray[2] + "." + tempArray[1], tempArray[0]);
			}
			codesetMapVO.setRestTargetCodesetList(restList);
		}

		/**
		 * Logic: Same as Source codeset list. 
		 */
		
		if (!codesetMapVO.getCsmSourceSystemEnv().equalsIgnoreCase("")) {
			tempList = new LinkedHashMap<>();
			restList = new LinkedHashMap<>();
			tempList2 = Arrays.asList(codesetMapVO.getCsmSourceSystemEnv().split("`"));
			for (String tempString : tempList2) {
				String[] tempArray = tempString.split(":");
				// When the second part is empty, the key is the first part alone; for example
				// "SYS::x" is keyed "SYS". The value is always the whole original entry. An entry
				// with no colon throws here.
				if("".equals(tempArray[1])){
					tempList.put(tempArray[0], tempString);
				}else {
					tempList.put(tempArray[0] + "." + tempArray[1], tempString);
				}
			}
			
			for(String system : allCodesetsAndEnvsList.get(1)) {
				if(!tempList2.contains(system)) {
					String[] tempArray = system.split(":");
					if("".equals(tempArray[1])){
						restList.put(tempArray[0], system);
					}else {
						restList.put(tempArray[0] + "." + tempArray[1], system);
					}
				}
			}
			
			codesetMapVO.setCsmSourceSystemEnvList(tempList);
			codesetMapVO.setRestSourceSystemEnvList(restList);
		} else {
			codesetMapVO.setCsmSourceSystemEnvList(new LinkedHashMap<>());
			
			restList = new LinkedHashMap<>();

			for (String system : allCodesetsAndEnvsList.get(1)) {
				String[] tempArray = system.split(":");
				if("".equals(tempArray[1])){
					restList.put(tempArray[0], system);
				}else {
					restList.put(tempArray[0] + "." + tempArray[1], system);
				}
			}
			codesetMapVO.setRestSourceSystemEnvList(restList);
		}

		/**
		 * Logic: Same as Source codeset list. 
		 */
		
		if (!codesetMapVO.getCsmTargetSystemEnv().equalsIgnoreCase("")) {
			tempList = new LinkedHashMap<>();
			restList = new LinkedHashMap<>();
			tempList2 = Arrays.asList(codesetMapVO.getCsmTargetSystemEnv().split("`"));
			for (String tempString : tempList2) {
				String[] tempArray = tempString.split(":");
				if("".equals(tempArray[1])){
					tempList.put(tempArray[0], tempString);
				}else {
					tempList.put(tempArray[0] + "." + tempArray[1], tempString);
				}
			}
			
			for(String system : allCodesetsAndEnvsList.get(1)) {
				if(!tempList2.contains(system)) {
					String[] tempArray = system.split(":");
					if("".equals(tempArray[1])){
						restList.put(tempArray[0], system);
					}else {
						restList.put(tempArray[0] + "." + tempArray[1], system);
					}
				}
			}
			
			codesetMapVO.setCsmTargetSystemEnvList(tempList);
			codesetMapVO.setRestTargetSystemEnvList(restList);
		} else {
			codesetMapVO.setCsmTargetSystemEnvList(new LinkedHashMap<>());
			restList = new LinkedHashMap<>();

			for (String system : allCodesetsAndEnvsList.get(1)) {
				String[] tempArray = system.split(":");
				if("".equals(tempArray[1])){
					restList.put(tempArray[0], system);
				}else {
					restList.put(tempArray[0] + "." + tempArray[1], system);
				}
			}
			codesetMapVO.setRestTargetSystemEnvList(restList);
		}
		return codesetMapVO;
	}
	
	/**
	 * This method retrieves codemap status wheter its new or editing
	 * @param mapId
	 * @param categoryId
	 * @return CodesetMapVO which contains the codemap status
	 */
	public CodesetMapVO getCodesetMapStatus(String mapId, int categoryId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getCodesetMapStatus(mapId, categoryId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new CodesetMapVO();
		}
		
	}
	
	public List getAllCodeMaps(int releaseId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.getAllCodeMaps(releaseId);
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<String>();
		}
	}
	
	/**
	 * 
	 * This method publishes the given codemap as a new version
	 * @param mappingVo
	 * @param userId
	 * @return publish result and new map id, separated by "`"
	 */
	public String publishCodemap(CodesetMapVO mappingVo, String userId) {
		// Publishes the map as a new version. Returns "<publishSuccess>`<newMapId>", for example
		// "true`42", or "false`null" when an exception is thrown before addMapVersion returns. The
		// new version is created even when the publish-history steps fail, so the boolean does not
		// gate version creation.
		CSMEnvironmentDAO _envDao = new CSMEnvironmentDAO();
		// initializing all required variables
		String newMapId = null;
		RequestStatus reqStatus = null;
		CodesetMapVO mapVo = null;
		boolean isPublishSuccess = false;
		String oldMapId = mappingVo.getMapId();
		try {
			// The publish flag on the current map is updated first, before its details and
			// mappings are read, so the copied rows carry the updated flag.
			updateCodeMappingPublishFlag(mappingVo.getMapId());
			mapVo = getCodesetMapDetails(mappingVo.getMapId(), mappingVo.getCategoryId());
			// Mappings are read from the old map id before the new version exists; they are copied
			// to the new version further down.
			List mapSpeclist = getAllMappings(oldMapId);
			mapVo.setMapId(mappingVo.getMapId());
			mapVo.setCategoryId(mappingVo.getCategoryId());
			mapVo.setMapName(mappingVo.getMapName());
			mapVo.setDescription(mappingVo.getDescription());
			mapVo.setStatus("Active");
			mapVo.setVersionLabel(mappingVo.getVersionLabel());
			mapVo.setCreateBy(userId);
			mapVo.setChangedDesc(mappingVo.getChangedDesc());
			mapVo.setAssociatedEnvironemts(mappingVo.getAssociatedEnvironemts());
			List<CodesetMapVO> recentlyPublishedCodemap = _envDao.retrieveRecentlyPublishedCodemap(mapVo);
			// When no earlier published version exists there is nothing to supersede, so
			// publishing counts as successful at this point.
			if (!recentlyPublishedCodemap.isEmpty()) {
				if (_envDao.updateNewVersionPublished(recentlyPublishedCodemap)) {
					isPublishSuccess = true;
				}
			} else {
				isPublishSuccess = true;
			}
			if (isPublishSuccess) {
				reqStatus = _envDao.insertCodemapPublishHistoryDetails(mapVo);
				// isPublishSuccess is already true to reach this check, so a failed history insert
				// does not turn it back to false.
				if (reqStatus.isRequestSuccess()) {
					isPublishSuccess = true;
				}
			}
			
			// The version number is set only after the history insert, so the history row is
			// written before mapVo carries the caller's map version.
			mapVo.setMapVersion(mappingVo.getMapVersion());
			newMapId = addMapVersion( mapVo );
			// A null id means addMapVersion caught a DaoException. In that case no specifications,
			// codesets or environments are copied, and the old map's specifications are left in
			// place.
			if(newMapId != null) {
				addMapSpecifications(mapSpeclist, newMapId, userId);
				insertCodesetsAndEnvsNewVersion(oldMapId, newMapId);
				// This must run last: it moves the old map's specifications to the read-only store
				// and deletes them, and addMapSpecifications above has already copied them to the
				// new version.
				insertMapSpecReadOnlyAndDeletefromMapSpec(oldMapId);
			}
		} catch (Exception e) {
			// mapVo stays null if the exception comes from the first two calls, so an empty name
			// is logged instead.
			String mapName = mapVo != null ? mapVo.getMapName() : "";
			log.error(ApplicationUtil.escapeJava("Exception Occured in addMapVersion method,for mapName:" + mapName), e);
		}
		return isPublishSuccess + "`" + newMapId;
	}
	
	public List<CodesetMappingSpecVo> getCodeMappingsSearchResults(CodesetMappingSpecVo codesetMapVO) {
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO(userDetails);
		try {
			return codesetMapDAO.codesMappingSearchResults(codesetMapVO);
		} catch (DaoException daoException) {
			// The exception is neither logged nor rethrown; an empty result is all the caller
			// sees.
			return new ArrayList<CodesetMappingSpecVo>();
		}
	}
	
	/**
	 * This method retrieves lock details of the CodesetMapping
	 * @param mapId
	 * @return
	 */
	public String getLockStatus(String mapId) {
		
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
		
		try {
			return codesetMapDAO.getLockDetails(mapId);

		} catch (DaoException exp) {
			// An empty string is returned when the lock details cannot be read.
			return "";
		}
	}
	
	/**
	 * This method unpublishes the given codeset mapping
	 * @param codesetMapVO
	 * @return
	 */
	public RequestStatus unPublishCodesetMapping(CodesetMapVO codesetMapVO) {
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
		RequestStatus unpulishStatus =  new RequestStatus<>(false);
		
		try {
			unpulishStatus = codesetMapDAO.unPublishCodesetMapping(codesetMapVO);
		} catch (Exception e) {
			log.error("Exception Occured in unPublishCodesetMapping method",e);
		}
		
		return unpulishStatus;
	}
	
	public RequestStatus resetMapSpecPublishFlag(String codeMapId) {
		RequestStatus requestStatus = new RequestStatus<> (false);
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			requestStatus = codesetMapDao.resetMapSpecPublishFlag(codeMapId);
		} catch (DaoException e) {
			log.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * This method checks wheather the category is eligible for delete or not
	 * @param categoryId
	 * @return
	 */
	public boolean isCategoryEligibleForDelete(String categoryId) {
		// A category can be deleted only when it holds no maps and no subcategories. A non-numeric
		// id throws NumberFormatException, and this method does not catch it.
		List<CodesetMapVO> mapList = getAllMapsByCategoryId(Integer.parseInt(categoryId.trim()));
		CodeMappingCategoryHelper categoryHelper = new CodeMappingCategoryHelper();
		CodeMappingCategory codeMapCatObj = new CodeMappingCategory();
		codeMapCatObj.setCategoryId(Integer.parseInt(categoryId.trim()));
		List<CodeMappingCategory> codemapCategoryList = categoryHelper.getSubCategories(codeMapCatObj);
		if (mapList.isEmpty() && codemapCategoryList.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
	
	public RequestStatus insertMapSpecReadOnlyAndDeletefromMapSpec(String oldMapId) {
		RequestStatus requestStatus = new RequestStatus<> (false);
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			// On success the DAO's status is returned directly. On DaoException the status created
			// above, set to false, is returned.
			return codesetMapDao.insertMapSpecReadOnlyAndDeletefromMapSpec(oldMapId);
		} catch (DaoException e) {
			requestStatus.setRequestSuccess(false);
			log.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * This method copy the Mapping_Spec_ReadOnly records into
	 * CSM_MAPPING_SPECENTIFICATION table.
	 * 
	 * @return RequestStatus
	 */
	public RequestStatus insertCSMMappingSpecFromReadOnly(String copiedCodemapId, String newMapId) {
		RequestStatus requestStatus = new RequestStatus<> (false);
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.insertCSMMappingSpecFromReadOnly(copiedCodemapId, newMapId);
		} catch (DaoException e) {
			requestStatus.setRequestSuccess(false);
			log.error(e.getMessage());
		}
		return requestStatus;
	}
	
	public RequestStatus insertCodesetsAndEnvsFromReadOnly(String copiedCodemapId, String newMapId) {
		RequestStatus requestStatus = new RequestStatus<> (false);
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		try {
			return codesetMapDao.insertCodesetsAndEnvsFromReadOnly(copiedCodemapId, newMapId);
		} catch (DaoException e) {
			requestStatus.setRequestSuccess(false);
			log.error(e.getMessage());
		}
		return requestStatus;
	}
	
	/**
	 * This method gets the Codeset List from database
	 * 
	 * @return List of Category VOs
	 */
	public List<CategoryVo> getCodesetTreeList(int releaseId) {
		CodesetManagerDAO codesetMapDao = new CodesetManagerDAO(userDetails);
		try {
			return codesetMapDao.getCodesetTreeList(releaseId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<CategoryVo>();
		}
	}
	
	public List<CategoryVo> getCodeMappingsTreeList(int releaseId) {
		CodesetManagerDAO codesetMapDao = new CodesetManagerDAO(userDetails);
		try {
			return codesetMapDao.getCodeMappingsTreeList(releaseId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<CategoryVo>();
		}
	}
	
	public boolean updateCodeMappingPublishFlag(String mapId) {
		CodesetMapDAO codesetMapDAO = new CodesetMapDAO();
		try {
			 return codesetMapDAO.updateCodeMappingPublishFlag(mapId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return false;
		}
	}
	
	/**
	 * This method gets the list of published folder names
	 * @param parCatId 
	 * 
	 * @return map, which contains the list of published categories
	 */
	public Map<String, String> getPublishedCategoryNames(String parCatId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO(userDetails);
		try {
			return codesetMapDao.getPublishedCategoryNames(parCatId);
		} catch (DaoException e) {
			log.error(ApplicationUtil.escapeJava("Exception occured in method getPublishedCategoryNames() with parCatId " + parCatId + " " + e.getMessage()));
			return new HashMap<String, String>();
		}
	}
	
	public Map<String, String> getCategoryMapsList(String categoryId, String loginUser) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		Map<String, String> categoryMappings = null;
		try {
			 categoryMappings = codesetMapDao.getCategoryMapsList(categoryId, loginUser);
		} catch (Exception e) {
			log.error("Exception occured in getCategoryMapsList of SystemHelper" + e.getMessage(), e);
		}
		// Returns null when the DAO throws.
		return categoryMappings;
	}
	
	public String getActiveVersionCsmMapUsingMapName(String codesetMapId) {
		CodesetMapDAO codesetMapDao = new CodesetMapDAO();
		// There is no exception handling here, unlike the other methods; any runtime exception
		// reaches the caller.
		String csmmapname = codesetMapDao.getCSMPublishedMaps(codesetMapId);
       return csmmapname;
	}	
}
