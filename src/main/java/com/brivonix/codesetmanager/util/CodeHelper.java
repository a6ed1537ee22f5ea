/*
 * Manages code values inside codesets by delegating to CodeDao and adding light processing around
 * the calls. Most methods build a new CodeDao for the call, forward their arguments, and turn
 * exceptions into a fallback such as an empty list, an empty workbook, null, RequestStatus.FAILURE
 * or a default RequestStatus. The UserDetails given to the constructor reaches CodeDao only in the
 * role-based lookups, the search and the bulk CodeValue update. The remaining logic builds
 * system/environment option maps from the DAO's "id:name" keyed map, checks a codeset's code list
 * for duplicates, spreads scanned database rows into per-column lists for saving, and converts
 * between CodeVo and the API CodeValue bean. The bulk updateCodeValues chains these steps:
 * convert, drop unknown ids, drop locked codesets, drop duplicates, then update.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.dao.CodesetDao;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class CodeHelper {
	private static Logger log = LogManager.getLogger(CodeHelper.class);
	/**
	 * Twenty comma-separated column headers: ten fixed code fields (codeset, name, value,
	 * description, system, environment, active, delete, start and end date) followed by ten
	 * user-defined field columns.
	 */
	public static final String HEADERS_STRING= "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,USER_DEFINED_FIELD1,USER_DEFINED_FIELD2,USER_DEFINED_FIELD3,USER_DEFINED_FIELD4,USER_DEFINED_FIELD5,USER_DEFINED_FIELD6,USER_DEFINED_FIELD7,USER_DEFINED_FIELD8,USER_DEFINED_FIELD9,USER_DEFINED_FIELD10";
	/**
	 * Same first ten columns as HEADERS_STRING, but the ten user-defined columns are given as
	 * dotted keys instead of literal header names.
	 */
	public static final String HEADERS_STRING_UDFS_FROM_LANG= "CODESET_NAME,CODE_NAME,CODE_VALUE,CODE_DESCRIPTION,SYSTEM_NAME,SYSTEM_ENV_NAME,ACTIVE_FLAG,DELETE_FLAG,START_DATE,END_DATE,com.ads.cm.userdefinedfield1,com.ads.cm.userdefinedfield2,com.ads.cm.userdefinedfield3,com.ads.cm.userdefinedfield4,com.ads.cm.userdefinedfield5,com.ads.cm.userdefinedfield6,com.ads.cm.userdefinedfield7,com.ads.cm.userdefinedfield8,com.ads.cm.userdefinedfield9,com.ads.cm.userdefinedfield10";
	/**
	 * Passed to CodeDao by the role-based calls; stays null when the no-arg constructor is used,
	 * as checkDuplicateCodevalues does.
	 */
	private UserDetails userDetails;

	public CodeHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}


	public CodeHelper() {
	}

	/**
	 * A DaoException yields an empty list with nothing logged, so a caller cannot tell a failed
	 * read from a codeset without codes.
	 */
	public List getAllCodes(){
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getAllCodes();
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	/**
	 * Uses the DAO's two-argument overload with an empty second argument, the same call
	 * getAllCodes(codeSetId, "") makes.
	 */
	public List getAllCodes(String codesetId){
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getAllCodes(codesetId, "");
		} catch (DaoException e) {
			return new ArrayList();
		}
	}


	/**
	 * This method is used to upload the Code values which are read from an Excel file to the database
	 * @param codeList -ArrayList of Hashtables
	 * @param userId-User Id of the logged user
	 * @param codesetId
	 * @param isFreshImport
	 * @return returns MessageVo object
	 */
	public MessageVo uploadCodesFromExcel(ArrayList<Hashtable<String,String>> codeList, String userId, String codesetId, boolean isFreshImport){
		// Any exception is logged by message only and null is returned, so callers must check for
		// null before reading the MessageVo.
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.uploadCodesFromExcel(codeList,userId, codesetId, isFreshImport);
		}catch (Exception e) {
			log.error(e.getMessage());
			return null;
		}
	}

	/**
	 * This method returns the CodeValue HeaderString which is used to download a CodeValue template
	 *
	 */
	public String downloadCodeValuesExcelTemplate(){
		// Returns null when the DAO throws, not an empty header string.
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getCodeValueGridHeader();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return null;
		}		
	}

	/**
	 * This method returns the HeaderDetails which consists of CodeValue Attributes.
	 * @param request
	 * @return Returns the Workbook object which contains the template Columns. 
	 */
	public Workbook  downLoadCodeValuesTemplateToExcel(HttpServletRequest request){
		// The fallback is an empty HSSFWorkbook (.xls), while the export and import-result methods
		// fall back to an empty XSSFWorkbook (.xlsx).
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getCodeValueHeaderExcel(request);
		} catch (DaoException e) {
			return new HSSFWorkbook();
		}
	}

	/**
	 * Every exception is swallowed without logging, and the caller gets an empty list.
	 */
	public List executeCodeQuery(String query,String systemId,String sysEnvName){
	CodeDao codeDao=new CodeDao();
	try {
	return codeDao.executeCodeQuery(query,systemId,sysEnvName);
	}catch (Exception e) {
	return new ArrayList();
	}
	}
	
	/**
	 * This method is used to export CodeValues Data to Excel File.
	 * @param codesetId
	 * @return Workbook
	 */
	public Workbook exportCodeValuesToExcel(String codesetId) {
		// The failure is logged with its stack trace, and an empty .xlsx workbook is returned so
		// the caller can still write a response.
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.exportCodeValuesToExcel(codesetId);
		} catch (Exception e) {
			log.error("Error exporting data to Excel",e);
			return new XSSFWorkbook();
		}
	}


	/**
	 * This method returns the system environments visible to the current user.
	 */
	public Map<String, ArrayList<String>> getSystemEnvs(){
		// Role-based lookup through the user's DAO. The map keys are split on ':' by the callers
		// below, which read index 0 as the system id and index 1 as the system name; each value
		// lists that system's environment names.
		CodeDao codeDao=new CodeDao(userDetails);
		try {
			return codeDao.getSystemEnvs();
		} catch (Exception e) {
			log.error(e.getMessage());
			return new LinkedHashMap();
		}
	}
	
	/**
	 * This method is used to update SystemName to blank in all the CodeValues that are part of a System which has already been deleted from the System Manager
	 * @param codeId
	 */
	public void updateCodeSystemName(String codeId){
		// Failures are logged but not rethrown, so the caller gets no signal that the update did
		// not happen.
		CodeDao codeDao=new CodeDao();
		try{
			codeDao.updateCodeSystemName(codeId);
		}catch (Exception e) {
			log.error("Error in updateCodeSystemName",e);
		}
	}

	/**
	 * This method is used for getting the list of code values 
	 * @param codesetId-CodeSet Id
	 * @return List
	 */
	public List<CodeVo> getCodesList(String codesetId){
		// The duplicate checks in this class scan this list. If the read fails, the empty list
		// makes every duplicate check report no match.
		CodeDao codeDao = new CodeDao();
		try {
			return codeDao.getCodesList(codesetId);
		}catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * This method is used to download import summary report of codevalues
	 * @param importResultList
	 * @param importFlag
	 * @return Workbook containing Import summary report of CodeValues in Success (or) Failed import records at Code Manager
	 */
	public Workbook  downLoadCodeValuesImportResultToExcel(List<CodeVo> importResultList, String importFlag){
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.downLoadCodeValuesImportResultToExcel(importResultList, importFlag);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new XSSFWorkbook();
		}
	}	
	
	 /**
	  * Unlike uploadCodesFromExcel, a failure returns a new empty MessageVo instead of null.
	  */
	 public MessageVo uploadCodesetsFromExcel(ArrayList<Hashtable<String, String>> codeList, String userId, String catId, String parentCatId, boolean isFreshImport){
		CodeDao codeDao = new CodeDao();
		MessageVo messageVo;
		try{ 
			messageVo = codeDao.uploadCodesetsFromExcel(codeList, userId, catId, parentCatId, isFreshImport);
		}catch(Exception exception){
			messageVo = new MessageVo();
			log.error("Exception Occured during uploadCodesetsFromExcel",exception);
		}
		return messageVo;
	 }

		/**
		 * This method is used for Retrieving the CodeValue Details belongs to CodeId
		 * @param codeId-codeId
		 * @return CodeVo
		 */
	public CodeVo getCodeDetails(String codeId){
		// A DaoException yields an empty CodeVo, whose getters checkDuplicateCodevalues then
		// compares against the codeset's codes.
		CodeDao codeDao = new CodeDao();
		try {
			return codeDao.getCodeDetails(codeId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new CodeVo();
		}
	}

	/**
	 * This method is used for getting the list of code values which are related to a particular CodeSet
	 * @param codesetId-CodeSet Id
	 * @param systemEnvs
	 * @return List
	 */
	public List<CodeVo> getCodeDetailsRelatedToACodeset(String codesetId, String[] systemEnvs){
		// systemEnvs is forwarded as given to narrow the codes to those environments. On failure
		// the list is empty.
		CodeDao codeDao = new CodeDao();
		try {
			return codeDao.getCodeDetailsRelatedToACodeset(codesetId, systemEnvs);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList();
		}
	}

	public List<CodeVo> getLogicalDeletedCodes(String codesetId) {
		CodeDao codeDaoObj = new CodeDao();
		try {
			return codeDaoObj.getLogicalDeletedCodes(codesetId);			
		} catch (Exception e) {
			log.error(e.getMessage());
			return new ArrayList<CodeVo>();
		}
	}

	/**
	 * Any exception is logged and reported as false, the same result as an unsuccessful restore.
	 */
	public boolean restoreLogicallyDeletedCodes(List<String> codeIdsList,String codesetId, String loginUser) {
		CodeDao codeDAO=new CodeDao();
		try {
			return codeDAO.restoreLogicallyDeletedCodes(codeIdsList, codesetId,loginUser);
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}
	}

	/**
	 * Exceptions are logged only, so the caller cannot tell whether the codes were deleted.
	 */
	public void deleteCodes(List<String> codeIdsList) {
		CodeDao codeDAO=new CodeDao();
		try {
			codeDAO.deleteCodes(codeIdsList);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * If the DAO throws, the default-constructed RequestStatus is returned, not
	 * RequestStatus.FAILURE as addNewCode returns.
	 */
	public RequestStatus deleteCode(int codeValueId, APIConstants.DeleteMode deleteMode) {
		RequestStatus rqStatus= new RequestStatus();
		CodeDao codeDAO=new CodeDao();
		try {
			rqStatus=codeDAO.deleteCodeValue(codeValueId, deleteMode);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return rqStatus;
	}

	/**
	 * Same fallback as deleteCode: on an exception the caller receives the default-constructed
	 * RequestStatus.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeIds, APIConstants.DeleteMode deleteMode) {
		RequestStatus  rqStatus= new RequestStatus();
		CodeDao codeDAO=new CodeDao();
		try {
			rqStatus=codeDAO.deleteCodeValues(codeIds, deleteMode);
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		return rqStatus;
	}

	/**
	 * This method is used to check whether the CodeValue attributes are valid or not
	 * @param codeAttribute -value of codevalue attribute
	 * @param attName- name of codevalue attribute
	 * @return Returns true when CodeValue attributes are valid.
	 */
	public boolean validateCode(String codeAttribute, String attName ) {
		// codeAttribute must be non-null because it is dereferenced here first. A '~' anywhere
		// makes any attribute invalid; it is the same character saveCodes uses to split row
		// fields.
		if(codeAttribute.indexOf('~') != -1)
			return false;
		// Example: a 256-character CodeName fails, and a 255-character one passes on to the later
		// checks.
		if("CodeName".equalsIgnoreCase(attName)){
			if(codeAttribute.length() > 255)
				return false;
		}			
		// Date attributes return at this point. An empty value is accepted, and a non-empty value
		// is valid only if ApplicationUtil.isValidDate accepts it; the length checks never apply
		// to dates.
		if("StartDate".equalsIgnoreCase(attName) || "EndDate".equalsIgnoreCase(attName)){
			return (codeAttribute != null && !"".equals(codeAttribute))?ApplicationUtil.isValidDate(codeAttribute):true;
		}			
		if("CodeValue".equalsIgnoreCase(attName)){
			if(codeAttribute.length() > 255)
				return false;
		}	
		return true;
	}

	/**
	 * This method is used to add new code value
	 * @param systemInfo - it is in the form of  'systemName:systemEnvName:systemId'
	 * @param codeVo
	 * @return RequestStatus
	 */
	public RequestStatus addNewCode(String systemInfo, CodeVo codeVo) {
		// systemInfo must be empty or hold at least three ':'-separated tokens. For example,
		// "CRM:PROD:12" gives name CRM, environment PROD and id 12, and "CRM::12" gives an empty
		// environment. Fewer tokens raise ArrayIndexOutOfBoundsException, which the DaoException
		// catch does not handle.
		CodeDao codeDao = new CodeDao();
		// An empty systemInfo clears only the system name; the environment and id keep whatever
		// the caller put in codeVo.
		if("".equals(systemInfo)) {
			codeVo.setSystemName("");
		} else {
			String sysDetails[] = systemInfo.split(":");
			codeVo.setSystemName(sysDetails[0]);
			codeVo.setSystemEnvName(sysDetails[1]);
			codeVo.setSystemId(sysDetails[2]);
		}
		// New codes are forced active and not deleted, whatever flags the caller set.
		codeVo.setActiveFlag("Y");
		codeVo.setDeleteFlag("N");
		try {
			return codeDao.addNewCode(codeVo);
		} catch (DaoException exception) {
			log.error("Exception occured when inserting new code" +exception.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * This method used to get all system names and environments in the form of Map.
	 * @return Map of system/environment keys to their display names
	 */
	public LinkedHashMap<String,String> getSystemEnvsForCodevalueGrid(){
		// Builds the option map for the code value grid, with entries of the form key → label. For
		// a DAO entry "7:CRM" with environments [DEV, PROD], it yields "CRM:7"→"CRM",
		// "CRM:DEV:7"→"CRM.DEV" and "CRM:PROD:7"→"CRM.PROD".
		CodeDao codeDao = new CodeDao(userDetails); // Role Based
		// get SystemEnvs
		LinkedHashMap<String,String> envList = new LinkedHashMap<String,String>();
		try{
			Map<String,ArrayList<String>> systemEnvsList = codeDao.getSystemEnvs();
			Iterator<Entry<String, ArrayList<String>>> it = systemEnvsList.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>)it.next();
				String strTmp = entry.getKey();
				// Each key must contain a ':' so that temp[1] exists. A key without one throws,
				// and the catch then returns an empty map.
				String[] temp = strTmp.split(":");
				String sysId = temp[0];
				String sysName = temp[1];
				ArrayList<String> alEnvs = entry.getValue();
				if(sysId != null){

				} else{
					sysId = "";
				}
				if(sysName != null){

				} else{
					sysName = "";
				}
				// A system whose environment list is null contributes no entries; one with an
				// empty list gets only its system-level entry.
				if(alEnvs!= null){
					if(alEnvs.isEmpty()){
						envList.put(sysName+":"+sysId,sysName);
					}else{
						envList.put(sysName+":"+sysId,sysName);
						for(String alEnv:alEnvs){
							envList.put(sysName+":"+alEnv+":"+sysId,sysName+"."+alEnv);
						}
					}
				}
			}
			// Appended last, so in this LinkedHashMap the "clear selection" option follows every
			// system option and maps to an empty label.
			envList.put("clear selection","");
			return envList;
		}catch (Exception e) {
			return new LinkedHashMap();
		}
	}

	/**
	 * This method is used to get codes for a specific Code set
	 * @param codesetId 
	 * @param isRequestFromAPI 
	 * @return codes list
	 */
	public List getCodes(String codesetId, boolean isRequestFromAPI) {
		// isRequestFromAPI selects the DAO's boolean overload of getAllCodes. Failures give an
		// empty list without logging.
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getAllCodes(codesetId, isRequestFromAPI);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	public List getAllCodes(String codeSetId, String tempCode) {
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getAllCodes(codeSetId,tempCode);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	/**
	 * This method is used to get the system details like system_name,env_name, system_id
	 * @return Returns the  systems which is in the the format
	 */
	public Map<String, String> getSystems() {
		// Uses the role-based getAllSystemEnvs, whereas getSystemEnvironments uses getSystemEnvs.
		// The system-level key is "name::id", so splitting it on ':' gives three tokens with an
		// empty environment, the form addNewCode and updateCodeValue expect. For example, "7:CRM"
		// with [DEV] gives "CRM::7"→"CRM" and "CRM:DEV:7"→"CRM.DEV".
		Map<String, String> systems = new LinkedHashMap<String, String>();
		List envList = new ArrayList();
		Map<String, ArrayList<String>> allCodesList = getAllSystemEnvs();
		Iterator<Entry<String, ArrayList<String>>> it = allCodesList.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>)it.next();
			String strTmp = entry.getKey();
			String[] temp = strTmp.split(":");
			String sysId = temp[0];
			String sysName = temp[1];
			ArrayList<String> alEnvs = entry.getValue();
			if(alEnvs!= null){
				if(alEnvs.isEmpty()){
					envList.add(sysName+"::"+sysId);
					systems.put(sysName+"::"+sysId, sysName);
				}else{
					// envList records the keys already emitted, so a key produced by several DAO
					// entries is put only once.
					if(!envList.contains(sysName+"::"+sysId)){
						envList.add(sysName+"::"+sysId);
						systems.put(sysName+"::"+sysId, sysName);
					}
					for(int j=0;j<alEnvs.size();j++){
						if(!envList.contains(sysName+":"+alEnvs.get(j)+":"+sysId)){
							envList.add(sysName+":"+alEnvs.get(j)+":"+sysId);
							systems.put(sysName+":"+alEnvs.get(j)+":"+sysId, sysName+"."+alEnvs.get(j));
						}
					}
				}
			}
		}
		return systems;
	}

	/**
	 * This method is used to decide whether the given CodeValue details are duplicate or not
	 * @param codesetId - CodeSet Id
	 * @param codeValue - Code Standard Value
	 * @param systemInfo - System Information
	 * @param CodeName - Code Name
	 * @return Returns true if the code values details are not duplicate
	 */
	public boolean validateCode(String codesetId, String codeValue, String systemInfo,  String CodeName) {
		// Returns false when the codeset already has a code that matches on system name,
		// environment, value and name, all compared case-insensitively against trimmed inputs. For
		// example, an existing (CRM, PROD, "01", "Male") makes ("crm:prod:5", " 01 ", "MALE")
		// false.
		boolean flag = true;
		List<CodeVo> codeVos = getCodesList(codesetId.trim());
		String  systemTokens[], sysName = "", envName = "";
		systemTokens = null;
		// With an empty systemInfo, sysName and envName stay "", so the input matches only codes
		// that have no system and no environment.
		if(!"".equals(systemInfo)) {
			systemTokens =  systemInfo.split(":");
			sysName = systemTokens[0].trim();
			envName = systemTokens[1].trim();
		}
		for(CodeVo vo : codeVos) {
			if((vo.getSystemName().equalsIgnoreCase(sysName)) && 
					(vo.getSystemEnvName().equalsIgnoreCase(envName)) && 
						(vo.getCodeValue().equalsIgnoreCase(codeValue.trim())) && 
									 (vo.getCodeName().equalsIgnoreCase(CodeName.trim()))) {
				flag = false;		
				break;
			}
		}
		return flag;
	}

	/**
	 * This method is used to get the system details like system_name,env_name
	 * @return Returns the  systems which is in the the format system_name.environment_name
	 */
	public Map<String, String> getSystemEnvironments(){
		// Same key and label scheme as getSystems, but the data comes from getSystemEnvs.
		Map<String, String> systems = new LinkedHashMap<String, String>();
		List envList = new ArrayList();
		Map<String, ArrayList<String>> allCodesList = getSystemEnvs();
		Iterator<Entry<String, ArrayList<String>>> it = allCodesList
				.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = (Map.Entry<String, ArrayList<String>>) it.next();
			String strTmp = entry.getKey();
			String[] temp = strTmp.split(":");
			String sysId = temp[0];
			String sysName = temp[1];
			ArrayList<String> alEnvs = entry.getValue();
			if (alEnvs != null) {
				if (alEnvs.isEmpty()) {
					envList.add(sysName + "::" + sysId);
					systems.put(sysName + "::" + sysId, sysName);
				} else {
					if (!envList.contains(sysName + "::" + sysId)) {
						envList.add(sysName + "::" + sysId);
						systems.put(sysName + "::" + sysId, sysName);
					}
					for (int j = 0; j < alEnvs.size(); j++) {
						if (!envList.contains(sysName+ ":" + alEnvs.get(j) + ":"+ sysId)) {
							envList.add(sysName + ":" + alEnvs.get(j) + ":" + sysId);
							systems.put(sysName + ":" + alEnvs.get(j) + ":" + sysId, sysName + "." + alEnvs.get(j));
						}
					}
				}
			}
		}
		return systems;
	}

	/**
	 * An exception yields an empty LinkedHashMap, so getSystems then returns an empty map.
	 */
	public Map<String, ArrayList<String>> getAllSystemEnvs() {
		CodeDao codeDao = new CodeDao(userDetails); // Role Based
		try {
			return codeDao.getAllSystemEnvs();
		} catch (Exception e) {
			log.error(e.getMessage());
			return new LinkedHashMap();
		}
	}



	/**
	 * This method retrieves the Code objects which has the search value(CodeVo object parameters)
	 * @param codeVo
	 * @return List
	 */
	public List<CodeVo> getCodeValueSearchResults(CodeVo codeVo) {
		// The populated fields of codeVo act as the search criteria, filtered through the user's
		// role-based DAO. A DaoException yields an empty list.
		CodeDao codeDao = new CodeDao(userDetails);
        
		try {
			return codeDao.codesValueSearchResults(codeVo);
		} catch (DaoException daoException) {
			return new ArrayList();
		}
	}

	/**
	 * This method is used to get scanned DB data and mapped column configuration to 
	 * save codes to data base
	 * @param scannedDBData
	 * @param dbScanHeaderOrder
	 * @param codesetId
	 * @param codesSystemName
	 * @param codesSystemId
	 * @param userId
	 * @param isFreshImport
	 * @return saving ignored report string
	 */

	public String saveCodes(HashMap<String, List<String>> scannedDBData, String dbScanHeaderOrder, String codesetId, String codesSystemName, String codesSystemId, String userId, boolean isFreshImport) {
		// Each entry of the "DB_SCAN_DATA" list is one scanned row whose fields are joined by '~'.
		// dbScanHeaderOrder is a JSON array of {excelcolumn, columnId} objects that binds a field
		// index to a target column.
		List<String> data = scannedDBData.get("DB_SCAN_DATA");

		Map<Integer, String> mappedColumns = new HashMap<Integer, String>();
		List<String> codeNamesList = new ArrayList<String>();
		List<String> codeValuesList =new ArrayList<String>();
		List<String> codeSysEnvsList = new ArrayList<String>();
		List<String> codeStartDateList = new ArrayList<String>();
		List<String> codeEndDateList = new ArrayList<String>();
		List<String> codeUdf1List = new ArrayList<String>();
		List<String> codeUdf2List = new ArrayList<String>();
		List<String> codeUdf3List = new ArrayList<String>();
		List<String> codeUdf4List = new ArrayList<String>();
		List<String> codeUdf5List = new ArrayList<String>();
		List<String> codeUdf6List = new ArrayList<String>();
		List<String> codeUdf7List = new ArrayList<String>();
		List<String> codeUdf8List = new ArrayList<String>();
		List<String> codeUdf9List = new ArrayList<String>();
		List<String> codeUdf10List = new ArrayList<String>();
		HashMap<String,List> udfsMap = new HashMap<String, List>();
		List codeActiveFlagsList = new ArrayList();
		List codeDescriptionsList = new ArrayList();
		List<String> codeSysNameList = new ArrayList<String>();
		List<String> codeSysIdList = new ArrayList<String>();

		CodeDao codeDao = new CodeDao();
		String result=  "true";
		try {



			// Entries with an empty excelcolumn are left unmapped. For example,
			// [{"excelcolumn":"0","columnId":"Code Name"},{"excelcolumn":"2","columnId":"Code
			// Value"}] maps field 0 to the name and field 2 to the value.
			JSONArray tableDataArray = new JSONArray(dbScanHeaderOrder);
			for(int i=0; i < tableDataArray.length(); i++){
				JSONObject mappedColumnJSONobj = tableDataArray.getJSONObject(i);
				if (!"".equals(mappedColumnJSONobj.getString("excelcolumn"))) {
					mappedColumns.put(mappedColumnJSONobj.getInt("excelcolumn"), mappedColumnJSONobj.getString("columnId"));
				}
			}
			int count=0;
			// Worked example using the mapping above: the row "A~x~B" adds A to the name list and
			// B to the value list. String.split drops trailing empty fields, so for "A~x~" the
			// lists receive nothing at index 2 and that row adds no value.
			for(String rowdata : data) {
				List<String>rowdataList = Arrays.asList(rowdata.split("~"));
				for(int i=0;i<rowdataList.size();i++){
					// Each mapped field is appended to its column's list, so the lists stay
					// aligned row by row only when every row supplies every mapped field. Column
					// ids outside the names below are ignored.
					if(mappedColumns.containsKey(i)){
						String columnId =mappedColumns.get(i);
						if(columnId.equalsIgnoreCase("Code Name")) {
							codeNamesList.add(rowdataList.get(i));
							// count becomes the number of code names collected, which sets how
							// many system, id and active-flag entries are created later.
							count++;
						} else if(columnId.equalsIgnoreCase("Code Value")) {
							codeValuesList.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("Code Description")) {
							codeDescriptionsList.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("System Environment Name")) {
							codeSysEnvsList.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("Start Date")) {
							codeStartDateList.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("End Date")) {
							codeEndDateList.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field1")) {
							codeUdf1List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field2")) {
							codeUdf2List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field3")) {
							codeUdf3List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field4")) {
							codeUdf4List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field5")) {
							codeUdf5List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field6")) {
							codeUdf6List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field7")) {
							codeUdf7List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field8")) {
							codeUdf8List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field9")) {
							codeUdf9List.add(rowdataList.get(i));
						} else if(columnId.equalsIgnoreCase("User Defined Field10")) {
							codeUdf10List.add(rowdataList.get(i));
						}
					}
				}
			}
			// Despite its name, udfsMap also carries the start and end date lists. It is keyed by
			// the same labels the mapping uses.
			udfsMap.put("Start Date", codeStartDateList);
			udfsMap.put("End Date",codeEndDateList );			udfsMap.put("User Defined Field1",codeUdf1List );
			udfsMap.put("User Defined Field2",codeUdf2List );
			udfsMap.put("User Defined Field3",codeUdf3List );
			udfsMap.put("User Defined Field4",codeUdf4List );
			udfsMap.put("User Defined Field5",codeUdf5List );
			udfsMap.put("User Defined Field6",codeUdf6List );
			udfsMap.put("User Defined Field7",codeUdf7List );
			udfsMap.put("User Defined Field8",codeUdf8List );
			udfsMap.put("User Defined Field9",codeUdf9List );
			udfsMap.put("User Defined Field10",codeUdf10List );
			// Each code gets the one system name and id passed in, plus active flag "Y". If no
			// description column was mapped, the list receives a single "" on the first pass and
			// stays at that one element.
			for(int i=0;i<count;i++){
				codeSysNameList.add(codesSystemName);
				codeSysIdList.add(codesSystemId);

				if(codeDescriptionsList.size() == 0) {
					codeDescriptionsList.add("");
				}
				codeActiveFlagsList.add("Y");
			}
			// result is set to "false" if any step before this throws, and the exception is logged
			// as an error.
			result =codeDao.saveCodeValues(codeNamesList,codeValuesList,codeSysEnvsList,codeActiveFlagsList, codeDescriptionsList, userId, codesetId, codeSysNameList, codeSysIdList, isFreshImport,udfsMap);
		}
		catch(Exception e) {
			log.error("Exception Occured ",e);
			result = "false";
		}
		return result;
	}


	/**
	 * Loads the stored code codeId, then returns true when the codeset has a code with that code's
	 * system, environment and value and the name codeName. The stored code is itself part of the
	 * scanned list.
	 */
	public boolean checkDuplicateCodevalues(String codesetId, String codeName, String codeId) {
		boolean flag = false;
		CodeHelper codeHelper = new CodeHelper();
		CodeVo codeVo = codeHelper.getCodeDetails(codeId.trim());
		List<CodeVo> codeVos = codeHelper.getCodesList(codesetId.trim());
		for(CodeVo vo : codeVos) {
			if((vo.getSystemName().equalsIgnoreCase(codeVo.getSystemName())) && 
					(vo.getSystemEnvName().equalsIgnoreCase(codeVo.getSystemEnvName())) &&
						(vo.getCodeValue().equalsIgnoreCase(codeVo.getCodeValue())) && 
									(vo.getCodeName().equalsIgnoreCase(codeName))) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * The opposite sense to validateCode: true means a duplicate was found. systemEnvironment must
	 * contain at least "name:env", and unlike validateCode the inputs are not trimmed.
	 */
	public boolean isDuplicateCode(String codeStandardValue, String systemEnvironment, String codesetId, String codeName) {
		boolean flag = false;
		List<CodeVo> codeVOsList = getCodesList(codesetId);
	    String[] environmentDetails = systemEnvironment.split(":");
		for (CodeVo vo : codeVOsList) {
			if (vo.getCodeValue().equalsIgnoreCase(codeStandardValue)
					&& environmentDetails[0].equalsIgnoreCase(vo
							.getSystemName())
					&& environmentDetails[1].equalsIgnoreCase(vo
							.getSystemEnvName()) && vo.getCodeName().equalsIgnoreCase(codeName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * A DaoException yields an empty list without logging.
	 */
	public List<CodeVo> getSortedCodes(String codesetId){
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getSortedCodes(codesetId);
		} catch (DaoException e) {
			return new ArrayList();
		}
	}

	/**
	 * con and useConnection are forwarded so the insert can run on a caller-supplied connection.
	 * Failures are logged at debug level only, and a default RequestStatus is returned.
	 */
	public RequestStatus addCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection) {
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.addCodeValues(codeVos, con, useConnection);
		}
		catch(DaoException e) {
			log.debug("Exception Occured ",e);
			return new RequestStatus();
		}
	}

	/**
	 * Same contract as addCodeValues, for updates on an optional caller-supplied connection.
	 */
	public RequestStatus updateCodeValues(List<CodeVo> codeVos, Connection con, boolean useConnection) {
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.updateCodeValues(codeVos, con, useConnection);
		}
		catch(DaoException e) {
			log.debug("Exception Occured ",e);
			return new RequestStatus();
		}
	}

	/**
	 * Builds one import-report row from an uploaded row and appends it to the caller's list. Keys
	 * missing from the Hashtable set the field to null. The value is read from "CODE_STND_VALUE",
	 * not "CODE_VALUE", and the description and delete flag are not carried over.
	 */
	public void appendReturnResults(List<CodeVo> resultCodeVosList, Hashtable<String,String> eachRow, boolean isCodesetRetired,String remark){

		CodeVo codeVo = new CodeVo();

		codeVo.setCodesetName(eachRow.get("CODESET_NAME"));
		codeVo.setCodeName(eachRow.get("CODE_NAME"));
		codeVo.setCodeValue(eachRow.get("CODE_STND_VALUE"));
		codeVo.setSystemName(eachRow.get("SYSTEM_NAME"));
		codeVo.setSystemEnvName(eachRow.get("SYSTEM_ENV_NAME"));
		codeVo.setActiveFlag(eachRow.get("ACTIVE_FLAG"));
		
		codeVo.setCodesetRetired(isCodesetRetired);	
		codeVo.setStartDate(eachRow.get("START_DATE"));
		codeVo.setEndDate(eachRow.get("END_DATE"));
		codeVo.setUserDefinedField1(eachRow.get("USER_DEFINED_FIELD1"));
		codeVo.setUserDefinedField2(eachRow.get("USER_DEFINED_FIELD2"));
		codeVo.setUserDefinedField3(eachRow.get("USER_DEFINED_FIELD3"));
		codeVo.setUserDefinedField4(eachRow.get("USER_DEFINED_FIELD4"));
		codeVo.setUserDefinedField5(eachRow.get("USER_DEFINED_FIELD5"));
		codeVo.setUserDefinedField6(eachRow.get("USER_DEFINED_FIELD6"));
		codeVo.setUserDefinedField7(eachRow.get("USER_DEFINED_FIELD7"));
		codeVo.setUserDefinedField8(eachRow.get("USER_DEFINED_FIELD8"));
		codeVo.setUserDefinedField9(eachRow.get("USER_DEFINED_FIELD9"));
		codeVo.setUserDefinedField10(eachRow.get("USER_DEFINED_FIELD10"));
		codeVo.setResultOfImport(remark);	

		resultCodeVosList.add(codeVo);
	}

	// Edit a code value - Start

	/**
	 * This method is used to get the LockStatus Details of the CodeValue
	 * @param codeId 
	 * @return CodeVo
	 */
	public CodeVo getCodeValue(String codeId){
		// A DaoException yields an empty CodeVo, not null.
		CodeDao codeDao=new CodeDao();
		try {
			return codeDao.getCodeValue(codeId);
		} catch (DaoException exception) {
			return new CodeVo();
		}
	}

	/**
	 * Unlike addNewCode, an empty systemInfo clears the name and environment and sets the system
	 * id to "0", and the active and delete flags are left as given. "CRM::7" gives name CRM, an
	 * empty environment and id 7.
	 */
	public RequestStatus updateCodeValue(String systemInfo, CodeVo codeVo) {
		CodeDao codeDao = new CodeDao();
		if ("".equals(systemInfo)) {
			codeVo.setSystemName("");
			codeVo.setSystemEnvName("");
			codeVo.setSystemId("0");
		} else {
			String sysDetails[] = systemInfo.split(":");
			codeVo.setSystemName(sysDetails[0]);
			codeVo.setSystemEnvName(sysDetails[1]);
			codeVo.setSystemId(sysDetails[2]);
		}
		
		try{
			return codeDao.updateCodeValue(codeVo);
		} catch (DaoException exception){
			log.error("Exception occured when updating code value" +exception.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	// Edit a code value - End

	// Validate a code on edit - Start
	public boolean validateCodeOnEdit(String codesetId, String codeValue, String systemInfo, String CodeName, String codeId) {
		// Same match rule as validateCode, but a matching row whose id equals codeId is skipped.
		// This lets a code be saved with its own unchanged name, value and system.
		boolean flag = true;
		List<CodeVo> codeVos = getCodesList(codesetId.trim());
		String sysName = "";
		String envName = "";

		if (!"".equals(systemInfo)) {
			String systemTokens[] = systemInfo.split(":");
			sysName = systemTokens[0].trim();
			envName = systemTokens[1].trim();
		}

		for (CodeVo vo : codeVos) {
			if (vo.getSystemName().equalsIgnoreCase(sysName)
					&& vo.getSystemEnvName().equalsIgnoreCase(envName)
					&& vo.getCodeValue().equalsIgnoreCase(codeValue.trim())) 
			{	
				if(vo.getCodeName().equalsIgnoreCase(CodeName.trim())
					&& ! vo.getCodeId().equals(codeId)){  
				flag = false;
				break;
				}
			}
		}
		return flag;
	}

	/**
	 * This method is used to validate all code values for the given code set before the code set deletion
	 * @param codeSetId
	 * @return boolean whether the codeset is used in valid values or not
	 */
	public boolean isCodesetUsedInValidValues(String codeSetId){
		// Nothing is caught here, so any unchecked exception from the DAO reaches the caller.
		return new CodeDao().isCodesetUsedInValidValues(codeSetId);
	}
	
	/**
	 * This method is used to copy the properties from CodeVo to CodeValue.
	 * @param codevo
	 * @param codeValue
	 * @return CodeValue
	 */
	public static CodeValue copyCodeVoToCodeValue(CodeVo codevo,CodeValue codeValue,boolean fillExtendedProps){
		// Ids are converted with ApplicationUtil.parseInteger (a code without a system gets system id 0), and active is true only for the
		// flag "y" in any case.
		codeValue.setId(ApplicationUtil.parseInteger(codevo.getCodeId()));
		codeValue.setName(codevo.getCodeName());
		codeValue.setValue(codevo.getCodeValue());
		codeValue.setCodesetId(ApplicationUtil.parseInteger(codevo.getCodesetId()));
		codeValue.setDescription(codevo.getDescription());
		codeValue.setSystemEnvironmentName(codevo.getSystemEnvName());
		codeValue.setSystemName(codevo.getSystemName());
		codeValue.setSystemId(ApplicationUtil.parseInt(codevo.getSystemId()));
		codeValue.setUserDefinedField1(codevo.getUserDefinedField1());
		codeValue.setUserDefinedField2(codevo.getUserDefinedField2());
		codeValue.setUserDefinedField3(codevo.getUserDefinedField3());
		codeValue.setUserDefinedField4(codevo.getUserDefinedField4());
		codeValue.setUserDefinedField5(codevo.getUserDefinedField5());
		codeValue.setUserDefinedField6(codevo.getUserDefinedField6());
		codeValue.setUserDefinedField7(codevo.getUserDefinedField7());
		codeValue.setUserDefinedField8(codevo.getUserDefinedField8());
		codeValue.setUserDefinedField9(codevo.getUserDefinedField9());
		codeValue.setUserDefinedField10(codevo.getUserDefinedField10());
		codeValue.setActive("y".equalsIgnoreCase(codevo.getActiveFlag()));
		AuditHistory auditHistory = new AuditHistory();
		auditHistory.setCreatedBy(codevo.getCreatedBy());

		// The audit date format is chosen by its characters: '/' means "MM/dd/yyyy HH:mm:ss", '-'
		// means "yyyy-MM-dd hh:mm:ss.SSS" (12-hour hh), and anything else is read as epoch
		// milliseconds. Non-numeric text there makes Long.parseLong throw NumberFormatException.
		if(codevo.getCreatedDate()!=null && !codevo.getCreatedDate().trim().equals("")){
			if(codevo.getCreatedDate().contains("/")){
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codevo.getCreatedDate(), "MM/dd/yyyy HH:mm:ss"));
			}else if(codevo.getCreatedDate().contains("-")){
				auditHistory.setCreatedDate(ApplicationUtil.parseStringDate(codevo.getCreatedDate(), "yyyy-MM-dd hh:mm:ss.SSS"));
			}else{
				auditHistory.setCreatedDate(new Date(Long.parseLong(codevo.getCreatedDate().trim())));
			}
		}
		auditHistory.setLastModifiedBy(codevo.getLastModifiedBy());
		if(codevo.getLastModifiedDate()!=null && !codevo.getLastModifiedDate().trim().equals("")){
			if(codevo.getLastModifiedDate().contains("/")){
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codevo.getLastModifiedDate(), "MM/dd/yyyy HH:mm:ss"));
			}else if(codevo.getLastModifiedDate().contains("-")){
				auditHistory.setLastModifiedDate(ApplicationUtil.parseStringDate(codevo.getLastModifiedDate(), "yyyy-MM-dd hh:mm:ss.SSS"));
			}else{
				auditHistory.setLastModifiedDate(new Date(Long.parseLong(codevo.getLastModifiedDate().trim())));
			}
		}
		codeValue.setAuditHistory(auditHistory);
		
		// Start and end dates have only two forms: "MM/dd/yyyy" or epoch milliseconds. Text
		// containing '-' but no '/' therefore goes to Long.parseLong and throws
		// NumberFormatException.
		if(codevo.getStartDate()!=null && !codevo.getStartDate().trim().equals("")){
			if(codevo.getStartDate().contains("/")){
				codeValue.setStartDate(ApplicationUtil.parseStringDate(codevo.getStartDate(), "MM/dd/yyyy"));
			}else{
				codeValue.setStartDate(new Date(Long.parseLong(codevo.getStartDate().trim())));
			}
		}
		if(codevo.getEndDate()!=null && !codevo.getEndDate().trim().equals("")){
			if(codevo.getEndDate().contains("/")){
				codeValue.setEndDate(ApplicationUtil.parseStringDate(codevo.getEndDate(), "MM/dd/yyyy"));
			}else{
				codeValue.setEndDate(new Date(Long.parseLong(codevo.getEndDate().trim())));
			}
		}

		// Extended properties are set only on request; otherwise the target keeps whatever it
		// already had.
		if(fillExtendedProps){
			codeValue.setExtendedProperties(codevo.getExtendedProperties());
		}

		return codeValue;
	}
	/**
	 * This method is used to copy the properties from CodeValue to CodeVo.
	 * @param codevalue
	 * @param codevo
	 * @return Copied CodeVo object including the extended properties
	 */
	public static CodeVo copyCodeValueToCodeVo(CodeValue codevalue,CodeVo codevo,boolean fillExtendedProps){		
		// Numeric ids and the codeset id are turned into text by string concatenation.
		codevo.setCodeId(codevalue.getId()+"");
		codevo.setCodeName(codevalue.getName());
		codevo.setCodeValue(codevalue.getValue());
		codevo.setCodesetId(codevalue.getCodesetId()+"");
		codevo.setDescription(codevalue.getDescription());
		codevo.setSystemEnvName(codevalue.getSystemEnvironmentName());

		// Booleans map to "Y" and "N". copyCodeVoToCodeValue reads the active flag back
		// case-insensitively as "y", so the flag survives a round trip.
		codevo.setActiveFlag(String.valueOf(codevalue.isActive()).equalsIgnoreCase("true")?"Y":"N");
		codevo.setDeleteFlag(String.valueOf(codevalue.isDeleteFlag()).equalsIgnoreCase("true")?"Y":"N");
		codevo.setSystemId(codevalue.getSystemId()+"");
		codevo.setUserDefinedField1(codevalue.getUserDefinedField1());
		codevo.setUserDefinedField2(codevalue.getUserDefinedField2());
		codevo.setUserDefinedField3(codevalue.getUserDefinedField3());
		codevo.setUserDefinedField4(codevalue.getUserDefinedField4());
		codevo.setUserDefinedField5(codevalue.getUserDefinedField5());
		codevo.setUserDefinedField6(codevalue.getUserDefinedField6());
		codevo.setUserDefinedField7(codevalue.getUserDefinedField7());
		codevo.setUserDefinedField8(codevalue.getUserDefinedField8());
		codevo.setUserDefinedField9(codevalue.getUserDefinedField9());
		codevo.setUserDefinedField10(codevalue.getUserDefinedField10());
		
		// Audit fields are copied only when the bean has an AuditHistory, and each date only when
		// it is set, so the vo keeps its previous values otherwise.
		AuditHistory auditHistory = codevalue.getAuditHistory();
		if(auditHistory != null){
			codevo.setCreatedBy(auditHistory.getCreatedBy());
			if(auditHistory.getCreatedDate()!=null){
				codevo.setCreatedDate(ApplicationUtil.getAuditDateTime(auditHistory.getCreatedDate()));
			}

			codevo.setLastModifiedBy(auditHistory.getLastModifiedBy());
			if(auditHistory.getLastModifiedDate()!=null){
				codevo.setLastModifiedDate(ApplicationUtil.getAuditDateTime(auditHistory.getLastModifiedDate()));
			}
		}
		// Dates are formatted as "MM/dd/yyyy", the same pattern copyCodeVoToCodeValue parses when
		// it sees '/'. A missing date becomes "" and is then skipped on the reverse copy.
		SimpleDateFormat FORMATTER=new SimpleDateFormat("MM/dd/yyyy");
		codevo.setStartDate(codevalue.getStartDate()!=null?FORMATTER.format(codevalue.getStartDate()):"");
		codevo.setEndDate(codevalue.getEndDate()!=null?FORMATTER.format(codevalue.getEndDate()):"");
		if(fillExtendedProps){
			codevo.setExtendedProperties(codevalue.getExtendedProperties());
		}
		// The vo's system name is set only when the name is non-empty and
		// SystemHelper.validateSystemName returns false for it. In every other case the vo's
		// system name is left untouched.
		String systemName = codevalue.getSystemName();
		boolean flag = true;
		if(systemName != null && !systemName.equals("")){
			SystemHelper systemHelper = new SystemHelper();
			flag = systemHelper.validateSystemName(systemName);
		}
		if (!flag) {
			codevo.setSystemName(codevalue.getSystemName());
		}

		return codevo;
	}

	/**
	 * <p>This method is used to get valid values of any Node or column who has invalid values associated</p>
	 * @param nodeType
	 * @param objectIds
	 * @return Map of object id to its list of CodeValues
	 */
	public Map<Integer, List<CodeValue>> getValidValues(Node.NodeType nodeType, List<Integer> objectIds) {

		// Any node type other than BGM_TERM or SM_COLUMN sends an empty type id to the DAO.
		// Extended properties are not requested here.
		String objectTypeId = "";
		if(nodeType==Node.NodeType.BGM_TERM){
			objectTypeId=AMMObjectTypes.BGM_TERM_ID;
		}else if(nodeType==Node.NodeType.SM_COLUMN){
			objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
		}
		
		CodeDao codeDao=new CodeDao();
		return codeDao.getValidValues(objectTypeId,objectIds, false);
	}

	/**
	 * <p>This method is used to update CodeValues along with ExtendedProperties for the input CodeValue List</p>
	 * @param codeValues
	 * @param updateExtendedProperties
	 * @return {@link RequestStatus}
	 */
	public RequestStatus updateCodeValues(List<CodeValue> codeValues, boolean updateExtendedProperties) {
		// userObject collects the outcome for the caller: INVALID_IDS (unknown ids and
		// duplicates), LOCKED_CODESET_IDS and any keys the DAO returns. It is attached to the
		// RequestStatus that is returned.
		HashMap userObject=new HashMap();
		CodeDao codeDao=new CodeDao(userDetails);
		// A CopyOnWriteArrayList is used because the input is later removed from while it is being
		// iterated and streamed, including from parallel streams. Its snapshot iterators do not
		// throw ConcurrentModificationException.
		List<CodeVo> codeVosList=new CopyOnWriteArrayList<CodeVo>();
		List lockedCodesetIds=new ArrayList();
		codeValues.stream().forEach(codeValue -> codeVosList.add(copyCodeValueToCodeVo(codeValue, new CodeVo(), updateExtendedProperties)));
		List<String> codeIds=codeVosList.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
		try {
			List<CodeVo> validCodeVos=codeDao.getCodeValues(codeIds);
			if(validCodeVos!=null){
				List<String> validCodeIds=validCodeVos.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
				// Inputs whose ids the DAO did not return are recorded as the list's toString, for
				// example "[12, 15]", and removed before any further checks.
				if(validCodeVos.size() != codeVosList.size()){
					List<CodeVo> inValidCodeVos=new CopyOnWriteArrayList<CodeVo>(codeVosList);
					inValidCodeVos=inValidCodeVos.stream().filter(inValidCodeVo -> !validCodeIds.contains(inValidCodeVo.getCodeId())).collect(Collectors.toList());
					List<String> invalidCodeIds=inValidCodeVos.stream().map(CodeVo::getCodeId).collect(Collectors.toList());
					userObject.put("INVALID_IDS", invalidCodeIds.toString());
					codeVosList.removeAll(inValidCodeVos);
				}
				// Each remaining input takes the codeset id of its stored code, so the lock and
				// duplicate checks below use the stored codeset rather than the one the caller
				// sent.
				codeVosList.forEach(codeObj->{
					if(codeObj.getCodeId()!=null){
						validCodeVos.stream().filter(validCode->validCode.getCodeId()!=null&&validCode.getCodeId().equals(codeObj.getCodeId())).forEach(validCode->codeObj.setCodesetId(validCode.getCodesetId()));
					}
				});
			}
			if(!codeVosList.isEmpty()){
				List<String> codesetIds=codeVosList.stream().map(CodeVo::getCodesetId).collect(Collectors.toList());
				CodesetDao codesetDao= new CodesetDao();
				// Each lock entry maps a codeset id to "flag:info". A "Y" flag drops every input
				// in that codeset. For example, {4 → "Y:abc"} removes the inputs with codeset "4"
				// and adds "4:abc" once for each removed input.
				HashMap<Integer, String> lockStausMap= codesetDao.getLockDetails(codesetIds);
				if(!lockStausMap.isEmpty()){
					lockStausMap.entrySet().stream().map(entry->entry.getKey()).forEach(codesetId->{
						String codesetLockSatus=lockStausMap.get(codesetId);
						String[] lockStatus=codesetLockSatus.split(":");
						if(lockStatus[0].equalsIgnoreCase("Y")){
							codeVosList.stream().filter(inputCode -> inputCode.getCodesetId()!=null && inputCode.getCodesetId().equals(codesetId+"")).forEach(inputCode->{
								codeVosList.remove(inputCode);
								lockedCodesetIds.add(codesetId+":"+lockStatus[1]);
							});
						}
					});
				}

				// An input is dropped as a duplicate when another code with a different id in the
				// same codeset, either stored or in this batch, matches it on name, value, system
				// and environment. Stored codes are compared by their standard value.
				Map<String,List<CodeVo>> allCodesBycodesetIds =codesetDao.getAllCodesBycodesetIds(codesetIds);
				codeVosList.parallelStream().forEach(codeValue->{
					List<CodeVo> CodeValues = allCodesBycodesetIds.get(codeValue.getCodesetId());
					CodeVo codeVoObj=CodeValues.parallelStream().filter(validCode-> 
                    validCode.getCodeName().equalsIgnoreCase(codeValue.getCodeName())
                    && validCode.getCodeStndValue().equalsIgnoreCase(codeValue.getCodeValue())
                    && validCode.getSystemName().equalsIgnoreCase(codeValue.getSystemName())
                    && validCode.getSystemEnvName().equalsIgnoreCase(codeValue.getSystemEnvName())
                    && ! validCode.getCodeId().equals(codeValue.getCodeId())).findAny().orElse(null);
					CodeVo codeVoObj1=codeVosList.parallelStream().filter(validCode-> 
                    validCode.getCodeName().equalsIgnoreCase(codeValue.getCodeName())
                    && validCode.getCodeValue().equalsIgnoreCase(codeValue.getCodeValue())
                    && validCode.getSystemName().equalsIgnoreCase(codeValue.getSystemName())
                    && validCode.getSystemEnvName().equalsIgnoreCase(codeValue.getSystemEnvName())
                    && ! validCode.getCodeId().equals(codeValue.getCodeId())
                    && validCode.getCodesetId().equals(codeValue.getCodesetId())).findAny().orElse(null);
					if(codeVoObj!=null || codeVoObj1!=null){
						// The parallel stream can update INVALID_IDS from several threads. Locking
						// on userObject keeps the read-append-put sequence whole, and each
						// duplicate adds ", id-> Duplicate Code Value Found".
						synchronized(userObject){
							String invalidIds=(String) userObject.get("INVALID_IDS");
							userObject.put("INVALID_IDS", invalidIds!=null?invalidIds+", "+codeValue.getCodeId()+"-> Duplicate Code Value Found":codeValue.getCodeId()+"-> Duplicate Code Value Found");
						}
						codeVosList.remove(codeValue);
					}
				});
			}
		} catch (DaoException ex) {
			log.error("Exception occured when updating code values" +ex.getMessage());
			return RequestStatus.FAILURE;
		}
		// The update runs on whatever inputs survived the filters, even none. The DAO's own
		// user-object entries are merged last, so they replace same-named keys such as
		// INVALID_IDS.
		RequestStatus requestStatus =codeDao.updateCodeValues(codeVosList, updateExtendedProperties);
		if(!lockedCodesetIds.isEmpty()){
			userObject.put("LOCKED_CODESET_IDS", lockedCodesetIds);
		}
		if(requestStatus.getUserObject()!=null){
			userObject.putAll((Map) requestStatus.getUserObject());
		}
		requestStatus.setUserObject(userObject);
		return requestStatus;
	}


	/**
	 * Single-object form of getValidValues. It returns that object's list from the DAO's map; a
	 * map without the key yields null.
	 */
	public List<CodeValue> getValidValues(Node.NodeType nodeType, int objectId, boolean fillExtendedProps) {
		String objectTypeId = "";
		if(nodeType==Node.NodeType.BGM_TERM){
			objectTypeId=AMMObjectTypes.BGM_TERM_ID;
		}else if(nodeType==Node.NodeType.SM_COLUMN){
			objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
		}
		
		CodeDao codeDao=new CodeDao();
		List<Integer> objectIds=new ArrayList<Integer>();
		objectIds.add(objectId);
		return codeDao.getValidValues(objectTypeId,objectIds, fillExtendedProps).get(objectId);
	}
    
	/**
	 * Unlike the other delete methods, this one lets DaoException propagate to the caller and uses
	 * the DAO's single-argument overload.
	 */
	public RequestStatus deleteCodeValues(List<Integer> codeSetIds) throws DaoException{
	CodeDao codeDao = new CodeDao();
	return codeDao.deleteCodeValues(codeSetIds);
	}
}
