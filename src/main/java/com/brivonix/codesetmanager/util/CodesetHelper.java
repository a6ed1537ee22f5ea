/*
 * Wraps the codeset data-access objects for the codeset manager. Most methods create a fresh
 * CodesetDao or a related DAO, forward their arguments, and turn a DaoException into a logged
 * error plus a fallback value such as an empty list, an empty string, false, null or a failing
 * RequestStatus. The only state is the optional UserDetails. Some DAO constructors, the
 * version-save, paste and publish-history calls, and the user-defined export titles read it, so it
 * must be set before those paths run. A few methods carry their own logic: duplicate-name checks,
 * system and environment id lists, SQL for bulk codeset deletion and reactivation, codeset
 * assignment after status checks, and the valid-values Excel sheet.
 */
package com.brivonix.codesetmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.CodesetManagerForm;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.sm.dao.IndexDAO;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.dao.CSMEnvironmentDAO;
import com.brivonix.codesetmanager.dao.CodeDao;
import com.brivonix.codesetmanager.dao.CodesetDao;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.codesetmanager.vo.CodesetManagerDAO;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.dao.SystemEnvironmentDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CodesetHelper {
	private static Logger log = LogManager.getLogger(CodesetHelper.class);
	/**
	 * Seven column titles joined by commas; splitting on "," yields them in this order, from
	 * Codeset Name to Active Flag.
	 */
	public static final String HEADERS_STRING ="Codeset Name,Code Name,Code Value,Code Description,System Name,System Env Name,Active Flag";
	/**
	 * Identity of the acting user. It stays null after the no-argument constructor until
	 * setUserDetails is called. getValidValuesExportHeaderTitles dereferences it, so it must be
	 * set before valid values are exported.
	 */
	private UserDetails userDetails = null;

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	public CodesetHelper(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}
	public CodesetHelper()
	{

	}
	/**
	 * Delegates to a DAO built without user details. A DaoException is logged by its message only
	 * and becomes RequestStatus.FAILURE.
	 */
	public RequestStatus addCodeset(CodesetVo codesetDetails,String category_id) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.addCodeset(codesetDetails,category_id);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return RequestStatus.FAILURE;
		}
	}

	/**
	 * Uses the DAO built with userDetails. On a DaoException it returns an empty raw list, so a
	 * caller cannot tell an error from a category with no codesets.
	 */
	public List getAllCodesets() {
		CodesetDao codesetDao = new CodesetDao(userDetails);
		try {
			return codesetDao.getAllCodesets();
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList();
		}
	}
	/**
	 * tempFlag is forwarded unchanged. validateCodeset and isCategoryEligibleForDelete pass
	 * "validation" here.
	 */
	public List<CodesetVo> getAllCodesets(String categeryId,String tempFlag)
	{
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.getAllCodesets(categeryId,tempFlag);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new ArrayList<CodesetVo>();
		}
	}

	/**
	 * Unlike addCodeset, a failure returns a new non-successful status that carries the exception
	 * message, so the caller can show the reason.
	 */
	public RequestStatus editCodeset(CodesetVo codesetVo) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.editCodeset(codesetVo);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new RequestStatus<RequestStatus>(false,e.getMessage());
		}
	}

	/**
	 *
	 * @param codesetId
	 * @return
	 */
	public String getCodesetDetails(String codesetId) {

		// On a DaoException the method falls through to return the empty string, the same value a
		// caller sees when no details text is available.
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.getCodesetDetails(codesetId);
		} catch (DaoException e) {
			log.error(e.getMessage());
		}
		return "";
	}
	/**
	 * Catches any Exception, not only DaoException, and logs it with its stack trace. The caller
	 * then gets a new XSSF workbook with no sheets instead of an exception.
	 */
	public Workbook exportCodeSetsToExcel(String categoryId) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.exportCodeSetsToExcel(categoryId);
		} catch (Exception e) {
			log.error("Error exporting data to Excel", e);
		}
		return new XSSFWorkbook();
	}
	/**
	 * Same fallback as exportCodeSetsToExcel: any exception yields a new empty XSSF workbook.
	 */
	public Workbook exportCategoryCodeSetsToExcel(String categoryId) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.exportCategoryCodeSetsToExcel(categoryId);
		} catch (Exception e) {
			log.error("Error exporting data to Excel", e);
		}
		return new XSSFWorkbook();
	}
	/**
	 * Returns the LinkedList the DAO builds for the given id or name, or an empty raw LinkedList
	 * after any exception.
	 */
	public LinkedList mappingSpec(String idName)
	{
		CodesetDao codesetDao = new CodesetDao();
		try {
			return codesetDao.codesetMappings(idName);
		} catch (Exception e) {
			log.error("Error in method mappingSpec", e);
		}
		return new LinkedList();
	}

	/**
	 * Catches every Exception, not only DaoException, and returns an empty typed list.
	 */
	public List<CodesetVo> getAllCodesets(String categoryId){

		CodesetDao codesetDaoObject=new CodesetDao();

		try{
			return codesetDaoObject.getAllCodesets(categoryId);
		}
		catch(Exception e){
			log.error(e.getMessage());
			return new ArrayList<CodesetVo>();
		}
	}
	/**
	 * searchName is forwarded unchanged to the DAO. Any exception yields an empty list.
	 */
	public List<CodesetVo> getAllSearchCodesets(String categoryId,String searchName){

		CodesetDao codesetDaoObject=new CodesetDao();

		try{
			return codesetDaoObject.getAllSearchCodesets(categoryId,searchName);
		}
		catch(Exception e){
			log.error(e.getMessage());
			return new ArrayList<CodesetVo>();
		}
	}

	/**
	 * Any exception is logged with its message appended and replaced by an empty list.
	 */
	public List<CodesetVo> getCodesets(String categoryId)
	{
		CodesetDao codesetDaoObject=new CodesetDao();
		try{
			return codesetDaoObject.getCodesets(categoryId);
		}
		catch(Exception e){
			log.error("Exception Occured during getAllCodesets(String categoryId)" +e.getMessage());
			return new ArrayList<CodesetVo>();
		}
	}

	/**
	 * This will retrieve the codeset based on the codeset id.
	 * @param codesetId
	 * @return CodesetVo voObj
	 */
	public CodesetVo getCodeset(String codesetId)
	{
		// On a DaoException an empty CodesetVo is returned rather than null, so callers receive a
		// non-null object.
		CodesetDao codesetDao = new CodesetDao();

		try {
			return codesetDao.getCodeset(codesetId);
		} catch (DaoException e) {
			log.error(e.getMessage());
			return new CodesetVo();
		}

	}

	/**
	 * Returns false when newName clashes with an existing codeset name in the category, ignoring
	 * case and surrounding spaces. In "show" mode any match fails. In "edit" mode a match fails
	 * only if it is not the codeset's own old name, so renaming "Gender" to " gender " passes. Any
	 * other mode returns true without checking.
	 */
	public boolean validateCodeset(String newName, String categoryId, String mode,String oldName) {
		List codesetList = getAllCodesets(categoryId,"validation");
		CodesetVo codesetVo=null;
		Object obj=null;
		// Both names are normalised the same way as the existing names below. A null name becomes
		// the empty string, which matches only codesets whose name is null or blank.
		newName = newName!=null?newName.trim().toUpperCase():"";
		oldName = oldName!=null?oldName.trim().toUpperCase():"";
		// mode must not be null: equalsIgnoreCase is called on it directly and would throw
		// NullPointerException.
		if(mode.equalsIgnoreCase("show")){
			for(int i =0;i<codesetList.size();i++){
				obj=codesetList.get(i);
				 codesetVo =(CodesetVo) obj;
				 String existingCSName = codesetVo.getCodesetName();
				 existingCSName = (existingCSName!=null)?existingCSName.trim().toUpperCase():"";
				 if(newName.equals(existingCSName)){
						return false;
				}
			}
		}else if("edit".equalsIgnoreCase(mode)){
			for(int i =0;i<codesetList.size();i++){
				obj=codesetList.get(i);
				codesetVo =(CodesetVo) obj;
				String existingCSName = codesetVo.getCodesetName();
				existingCSName = (existingCSName != null) ? existingCSName.trim().toUpperCase() : "";

				// Example: oldName "age" and newName "AGE" both normalise to "AGE". The existing
				// "AGE" equals oldName, so it is skipped and the loop goes on.
				if (newName.equals(existingCSName) && !oldName.equals(existingCSName)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This function will be used to check whether the given category is eligible for
	 * delete or not. Retrieves all codesets of the category and its sub categories;
	 * if any exist it will return false or else true
	 * @param categoryId
	 * @return boolean value
	 */
	public boolean isCategoryEligibleForDelete(String categoryId) {
		List<CodesetVo> codesetList = getAllCodesets(categoryId,"validation");
		CategoryHelper catHelper = new CategoryHelper();
		// getSubCategories is called with false. If the codeset lookup failed it returned an empty
		// list, so a DAO error counts as "no codesets" here.
		List<CategoryVo> subCatList = catHelper.getSubCategories(categoryId, false);

		if (codesetList.size() > 0 || subCatList.size() > 0) {
			return false;
		} else {
			return true;
		}

	}

/**
	 * this codeset for check whether it eligible for delete or not,some validations
	 * will be checking using this method.
	 * @param codesetId
	 * @return boolean value
	 */
	public boolean isCodesetEligibleForDeletion(String codesetId) {
		// A DaoException leaves flag false and is logged only at debug level, so an error reads as
		// "not eligible".
		CodesetDao codesetDao = new CodesetDao();
		boolean flag =false;
		try {
			flag = codesetDao.isCodesetEligibleForDeletion(codesetId);
		} catch (DaoException e) {
			log.debug("Exception Occured ", e);
		}
		return flag;
	}


	public  List getCodesetsAndEnvironments()
	{
		// Returns a two-element list: index 0 holds codeset entries as "id:name:category", and
		// index 1 holds system and environment entries. If anything throws, the partly filled
		// lists are never added and the result is an empty list.
		List<List<String>> codesetsAndEnvs = new ArrayList<List<String>>();
		List<String> envList = null;
		List<String> codesetList1 = null;

		try
		{
			codesetList1 = new ArrayList<String>();
			envList = new ArrayList<String>();
			CodeHelper codeHelper = new CodeHelper(userDetails);
			Map<String, ArrayList<String>> allCodesList = codeHelper.getAllSystemEnvs();
			String sysId;
			String sysName;
			for(Map.Entry<String, ArrayList<String>> entry : allCodesList.entrySet())
			{
				ArrayList<String> alEnvs;
				String strTmp = entry.getKey();
				String[] temp;
				// Keys of getAllSystemEnvs are split as "id:name". A key without a colon throws
				// ArrayIndexOutOfBoundsException, which the catch below turns into an empty
				// result. Example: key "12:Billing" with environments [DEV, QA] adds
				// "Billing::12", "Billing:DEV:12" and "Billing:QA:12".
				temp = strTmp.split(":");
				sysId = temp[0];
				sysName = temp[1];

				alEnvs = entry.getValue();
				// A null environment list adds nothing for that system, while an empty one adds
				// the bare "name::id" entry.
				if (alEnvs != null)
				{
					if(alEnvs.size()==0)
					{
						envList.add(sysName+ "::"+sysId);
					}
					else
					{
						// The contains checks keep each system and system-environment string once,
						// even when several keys share a name and id.
						if (!envList.contains(sysName + "::"+sysId))
						{
							envList.add(sysName + "::"+sysId);
						}
						for (int j = 0;  j < alEnvs.size();  j++)
						{
							if (!envList.contains(sysName + ":" + alEnvs.get(j) + ":"+sysId))
							{
								envList.add(sysName + ":" + alEnvs.get(j) + ":"+sysId);
							}
						}
					}
				}
			}
			CodesetVo codesetVo;
			// Uses the user-scoped getAllCodesets(), and each element is cast to CodesetVo.
			List codesetList = getAllCodesets();
			for(int i=0;i<codesetList.size();i++) {
				codesetVo = (CodesetVo)codesetList.get(i);
				codesetList1.add(codesetVo.getCodesetId()+":"+codesetVo.getCodesetName()+":"+codesetVo.getCategoryName());
			}

			// The order of these two adds fixes the positions callers read: codesets first,
			// environments second.
			codesetsAndEnvs.add(codesetList1);
			codesetsAndEnvs.add(envList);
		}
		catch(Exception e)
		{
			log.error("Exception Occured in getCodesetsAndEnvironments method", e);
		}


		return codesetsAndEnvs;
	}

	public String getPageSizes(String userId)
	{
		DatabaseUtilDAO daoObj=new DatabaseUtilDAO();
		// Reads the preference stored under CSM_PAGING_SIZES_CV_CM_CMD. insertPageSizeSettings
		// writes the same key, so the two keys must stay identical.
		return daoObj.getUserPreference(userId,"CSM_PAGING_SIZES_CV_CM_CMD");
	}

	public void insertPageSizeSettings(String userId, String pageSizes)
	{
		DatabaseUtilDAO daoObj=new DatabaseUtilDAO();
		daoObj.insertORUpdateUserPreference(userId,"CSM_PAGING_SIZES_CV_CM_CMD",pageSizes);
	}

	/**
	 * Builds a backtick-separated string: name, next version, current version, description and
	 * version label. The current version must parse as a double, because a NumberFormatException
	 * is not caught here.
	 */
	public String getCodesetDetailsforversion(String codesetId) {

		CodesetDao codesetDaoObj = new CodesetDao();
		CodesetVo codesetVoObj = new CodesetVo();
		String version1 = null;
		try {
			codesetVoObj = codesetDaoObj.getCodesetDetailsforversion(codesetId);
			double ver = Double.parseDouble(codesetVoObj.getCodesetversion());
			double ver1 = ver + 0.01;
			// Math.pow(100, 2) is 10000, so this rounds to four decimal places. Example: "1.09"
			// plus 0.01 gives about 1.1, which rounds to 1.1 and prints as "1.1", without a
			// trailing zero.
			ver = Math.round(ver1 * Math.pow(100, 2)) / Math.pow(100, 2);
			version1 = ver + "";


		} catch (DaoException expObj) {
			log.error("Exception Occured in getCodesetDetailsforversion", expObj);
		}
		// If the DAO threw, codesetVoObj is still the empty object created above and version1 is
		// null, which prints as "null".
		return codesetVoObj.getCodesetName() + "`" + version1 + "`" +  codesetVoObj.getCodesetversion() +"`"+ codesetVoObj.getDescription()+"`"+codesetVoObj.getCodesetversionlabel();


	}
	public RequestStatus saveCodesetVersionDetails(CodesetManagerForm codesetManagerFormObj) {
		CodesetDao codesetDaoObj = new CodesetDao();
		try {
			// Passes the helper's userDetails along with the form. A DaoException becomes
			// RequestStatus.FAILURE.
			return codesetDaoObj.insertCodesetVersionDetails(codesetManagerFormObj, userDetails);
		} catch (DaoException expObj) {
			log.error("Exception Occured in saveCodesetVersionDetails", expObj);
		}
		return RequestStatus.FAILURE;

	}


public List<CodesetVo> getCodesetsForVersion(String categoryId,boolean isRetiredCSTree) {

	CodesetDao codesetDaoObject=new CodesetDao();
	try{
		// Any exception yields an empty list. The retired-tree flag is forwarded unchanged.
		return codesetDaoObject.getCodesetsForVersion(categoryId,isRetiredCSTree);
	}
	catch(Exception e){
		log.error("Exception Occured during getCodesetsForVersion" +e.getMessage());
		return new ArrayList<CodesetVo>();
	}
}

public List<CodesetVo> getpassiveCodesets(String categoryId,String codesetId,boolean isRetiredTree) {

	CodesetDao codesetDaoObject=new CodesetDao();
	try{
		// checkForPublishedCodesets and isCodesetEligibleForDeletionAllVer call this with
		// isRetiredTree false. Any exception yields an empty list.
		return codesetDaoObject.getpassiveCodesets(categoryId,codesetId,isRetiredTree);
	}
	catch(Exception e){
		log.error("Exception Occured during getpassiveCodesets" +e.getMessage());
		return new ArrayList<CodesetVo>();
	}
}
/**
 * This Method will retire the codesets given in the form
 *
 * @param codesetManagerForm
 * @return
 */
public RequestStatus retireCodesets(CodesetManagerForm codesetManagerForm) {

	CodesetDao codesetDao = new CodesetDao();
	try {
		// On a DaoException this returns a default-constructed RequestStatus rather than
		// RequestStatus.FAILURE.
		return codesetDao.retireCodesets(codesetManagerForm);
	} catch (DaoException e) {
		log.error(e.getMessage());
	}
	return new RequestStatus();

}

public RequestStatus addPublisheEnvironment(CodesetManagerForm form) {
	CodesetDao codesetDaoObject=new CodesetDao();
	try{
		// Any exception, including unchecked ones from the DAO, becomes RequestStatus.FAILURE.
		return codesetDaoObject.insertPublishEnvironments(form);
	}
	catch(Exception e){
		log.error("Exception Occured during addPublisheEnvironment" +e.getMessage());
		return RequestStatus.FAILURE;
	}
}

public boolean canCodesetPublish(String codesetId) {
	CodesetDao codesetDaoObject=new CodesetDao();
	boolean flag = false;
	try{
		// True only when the codeset has at least one code value. An exception leaves the flag
		// false.
		List codevaluesList = codesetDaoObject.getAllCodesBycodesetId(codesetId);
		if(codevaluesList.size() > 0){
			flag = true;
		}else{
			flag = false;
		}
	}
	catch(Exception e){
		log.error("Exception Occured during canCodesetPublish" +e.getMessage());
	}
	return flag;
}


public List<CsmPublishEnvironments> getAllAvailablePublishEnvironmnets() {
	CodesetDao codesetDaoObj = new CodesetDao();
	// Starts from an empty list, so a DAO failure returns empty rather than null.
	List<CsmPublishEnvironments> envList = new ArrayList<CsmPublishEnvironments>();
	try {
		envList = codesetDaoObj.retriveAllAvailablePublishEnvironmnets();
	} catch (DaoException expObj) {
		log.error("Exception Occured in getAllAvailablePublishEnvironmnets", expObj);
	}
	return envList;
}


/**
 * Copies the form onto a CodesetVo and uses it to find the codeset's most recently published
 * versions. If any are found they are updated first, and the publish history is inserted only if
 * that update returns true. If none are found, the history is inserted directly. The result is the
 * history insert's status, or FAILURE when the update returned false or a DaoException occurred.
 */
public RequestStatus savePublishedCodeset(CodesetManagerForm formObj,String publishedVer) {
	CodesetDao codesetDao = new CodesetDao();
	CSMEnvironmentDAO envDao = new CSMEnvironmentDAO();
	String mapid = null;
	RequestStatus reqStatus = null;
	CodesetVo codeVo = new CodesetVo();
	try {
		// BeanUtils.copyProperties takes the destination first and copies properties with matching
		// names. A copy failure is logged at debug level and the method continues with a partly
		// filled codeVo.
		BeanUtils.copyProperties(codeVo, formObj);
		codeVo.setCreateBy(formObj.getCreatedBy());
		formObj.setLastModifiedBy(formObj.getLastModifiedBy());

	} catch(IllegalAccessException e) {
		log.debug("Exception Occured ", e);
	} catch(InvocationTargetException e) {
		log.debug("Exception Occured ", e);
	}
	boolean isPublishSuccess = false;
	try {
		List<CodesetVo> recentlyPublishedCodeset = envDao.retrieveRecentlyPublishedCodeset(codeVo);
		if (!recentlyPublishedCodeset.isEmpty()) {
			if(envDao.updateNewVersionPublishedCodeset(recentlyPublishedCodeset)){
				isPublishSuccess = true;
			}
		} else {
			isPublishSuccess = true;
		}
		if (isPublishSuccess) {
			reqStatus = codesetDao.insertCodesetPublishHistory(formObj,publishedVer,userDetails);
			if (reqStatus.isRequestSuccess()) {
				isPublishSuccess = true;
			}
		}
		// reqStatus is still null only when updating the earlier published versions returned
		// false.
		return reqStatus != null ? reqStatus : RequestStatus.FAILURE;
	} catch (DaoException expObj) {
		log.error("Exception Occured in savePublishedCodeset", expObj);
	}
	return RequestStatus.FAILURE;
}

public List<CodesetVo> getActivePublishedCodesets(int envId) {
	// Uses the DAO built with userDetails, unlike the archive lookup below.
	CodesetDao codesetDaoObj = new CodesetDao(userDetails);
	List<CodesetVo> codesetsList = new ArrayList<CodesetVo>();
	try {
		codesetsList = codesetDaoObj.retriveActivePublishedCodesetsByEnvId(envId);
	} catch (DaoException expObj) {
		log.error("Exception Occured in getActivePublishedCodesets", expObj);
	}
	return codesetsList;
}


public List<CodesetVo> getPublishedArchiveCodesets(int envId, int catId, int codesetId) {
	CodesetDao codesetDaoObj = new CodesetDao();
	List<CodesetVo> codesetsList = new ArrayList<CodesetVo>();
	try {
		// The three ids are forwarded unchanged. A DaoException returns the initial empty list.
		codesetsList = codesetDaoObj.retrivePublishedArchieveCodesetsByEnvId(envId,catId,codesetId);
	} catch (DaoException expObj) {
		log.error("Exception Occured in getPublishedArchiveCodesets", expObj);
	}
	return codesetsList;
}

public List<Codeset> getPublishedCodesets(int environmentId) {
	CodesetDao codesetDaoObj = new CodesetDao();
	List<Codeset> codesetsList = null;
	try {
		// Unlike most list getters here, a DaoException returns null, so callers must check for
		// null.
		codesetsList = codesetDaoObj.getPublishedCodesets(environmentId);
	} catch (DaoException ex) {
		log.error("Exception Occured during getPublishedCodesets method " +ex.getMessage(), ex);
	}
	return codesetsList;
}



public RequestStatus pasteCodeset(CodesetVo voObj,String codesetId) {
	CodesetDao codesetDaoObj = new CodesetDao();
	try {
		// Passes the helper's userDetails to the paste. Failure gives RequestStatus.FAILURE.
		return codesetDaoObj.pasteCodeset(voObj,codesetId,userDetails);
	} catch (DaoException expObj) {
		log.error("Exception Occured in pasteCodeset", expObj);
	}
	return RequestStatus.FAILURE;
}
public RequestStatus pasteCodesetandCreateVersion(CodesetManagerForm formObj,String codesetId) {
	CodesetDao codesetDaoObj = new CodesetDao();
	try {
		// Same as pasteCodeset, but the DAO receives the whole form and the paste also creates a
		// version.
		return codesetDaoObj.pasteCodesetandCreateVersion(formObj,codesetId,userDetails);
	} catch (DaoException expObj) {
		log.error("Exception Occured in pasteCodesetandCreateVersion", expObj);
	}
	return RequestStatus.FAILURE;
}

/**
 * Follows the same rules as validateCodeset, but the candidates come from
 * getAllActiveCodesetsByCategory and the answer is a RequestStatus. In "show" mode a clash also
 * stores the clashing codeset's id in the status. In "edit" mode only the failure flag is set.
 * categoryId must parse as an int, because NumberFormatException is not caught.
 */
public RequestStatus checkForDuplicates(String newName, String categoryId, String mode, String oldName) {
	CodesetDao codesetDaoObj = new CodesetDao();
	List<CodesetVo> codesetList = new ArrayList<CodesetVo>();
	RequestStatus reqStatus = new RequestStatus();
	try{
		codesetList = codesetDaoObj.getAllActiveCodesetsByCategory(Integer.parseInt(categoryId));
	} catch(DaoException e) { }
	CodesetVo codesetVo=null;
	Object obj=null;
	newName = newName!=null?newName.trim().toUpperCase():"";
	oldName = oldName!=null?oldName.trim().toUpperCase():"";
	if(mode.equalsIgnoreCase("show")){
		for(int i =0;i<codesetList.size();i++){
			obj=codesetList.get(i);
			codesetVo =(CodesetVo) obj;
			String existingCSName = codesetVo.getCodesetName();
			existingCSName = (existingCSName!=null)?existingCSName.trim().toUpperCase():"";
			if(newName.equals(existingCSName)){
				reqStatus.setId(codesetVo.getCodesetId());
				reqStatus.setRequestSuccess(false);
				return reqStatus;
			}
		}
	}else if("edit".equalsIgnoreCase(mode)){
		for(int i =0;i<codesetList.size();i++){
			obj=codesetList.get(i);
			codesetVo =(CodesetVo) obj;
			String existingCSName = codesetVo.getCodesetName();
			existingCSName = (existingCSName != null) ? existingCSName.trim().toUpperCase() : "";

			if (newName.equals(existingCSName) && !oldName.equals(existingCSName)) {
				reqStatus.setRequestSuccess(false);
				return reqStatus;
			}
		}
	}
	reqStatus.setRequestSuccess(true);
	return reqStatus;

}


/**
 * Returns the string "false" when a publish environment with that name exists, ignoring case, and
 * "true" otherwise. Any exception also yields "true". That includes the NullPointerException from
 * a null envName when at least one environment exists.
 */
public String chekForDuplicateEnv(String envName)
{
	CodesetDao codesetDaoObject=new CodesetDao();
	CsmPublishEnvironments envObj = null;
	String flag = "true";
	try{
		List<CsmPublishEnvironments> envList = codesetDaoObject.retriveAllAvailablePublishEnvironmnets();
		for(int i=0;i<envList.size();i++) {
			envObj = (CsmPublishEnvironments)envList.get(i);
			if(envName.equalsIgnoreCase(envObj.getEnvironmentName()) ){
				flag = "false";
				return flag;

			}
		}
	}
	catch(Exception e){
		log.error("Exception Occured during addPublisheEnvironment" +e.getMessage());
		flag = "true";
		return flag;
	}
	return flag;
}

public List<CodesetVo> getCodeSetSearchResults(CodesetVo codesetVo) {
	// Uses the user-scoped DAO. A DaoException is dropped without logging and an empty list is
	// returned.
	CodesetDao codesetDao = new CodesetDao(userDetails);
	try {
		return codesetDao.codesetSearchResults(codesetVo);
	} catch (DaoException daoException) {
	}
	return new ArrayList<CodesetVo>();
}

public boolean checkForPublishedCodesets(String catId, String codesetId) {

	// Returns false as soon as any passive version has publish flag "y" in either case. It returns
	// true otherwise, including for an empty list. A null publish flag throws
	// NullPointerException, which is not caught.
	List<CodesetVo> codesetList = getpassiveCodesets(catId,codesetId,false);
	CodesetVo codeSetVoObj = null;
	boolean flag  = true;

	for(int i=0 ;i< codesetList.size();i++)
	{
		codeSetVoObj  = (CodesetVo)codesetList.get(i);
		if(codeSetVoObj.getCodesetpublishflag().equalsIgnoreCase("y"))
		{
			flag = false;
			return flag;
		}
	}
	return flag;

}
public boolean updateCodesetLock(CodesetVo codesetObj) {
	CodesetDao daoObj = new CodesetDao();
	try {
		// A DaoException is reported simply as false, the same value as an unsuccessful update.
		return daoObj.updateCodesetLock(codesetObj);
	}
	catch(DaoException exp) {
		return false;
	}
}

public String getLockStatus(String codesetId) {
	CodesetDao daoObj = new CodesetDao();
	try {
		// A DaoException yields the empty string instead of lock details.
		return daoObj.getLockDetails(codesetId);
	}
	catch(DaoException exp) {
		return "";
	}
}

public boolean isCodesetEligibleForDeletionAllVer(String catId,  String codesetId ) {

	// Returns true as soon as any passive version either passes isCodesetEligibleForDeletion or
	// gets a result other than "0" from isMapIdPermitToDelete with type "CS". It returns false
	// when none does or when there are no passive versions.
	List<CodesetVo> codesetList = getpassiveCodesets(catId,codesetId,false);
	CodesetVo voObj= null;
	boolean flag1 = false;
	MappingHelper maphelper = new MappingHelper();
	for (int i=0; i<codesetList.size();i++) {
		voObj=(CodesetVo)codesetList.get(i);
		String tempcsId = voObj.getCodesetId();
		flag1 = isCodesetEligibleForDeletion(voObj.getCodesetId());
		String flag2 = maphelper.isMapIdPermitToDelete(tempcsId,"CS");
		if(flag1 || (!flag2.equals("0")))
		{
			return true;
		}
	}
	return false;
}

public RequestStatus unPublishCodeSet(CodesetVo codesetVo){
	CodesetDao codesetDao = new CodesetDao();
	// Starts from a failed status, so any exception returns failure.
	RequestStatus unpulishStatus = new RequestStatus<RequestStatus>(false);
	try {
		unpulishStatus = codesetDao.unPublishCodeset(codesetVo);
	} catch (Exception e) {
		log.error("Exception Occured in unPublishCodeSet method", e);
	}
	return unpulishStatus;
}


/**
 * This will retrieve the Published codesets for the given object.
 * @param objectId
 * @param objectType
 * @return List
 */
public List getPublishedCodesets(String objectId,String objectType)
{
	CodesetDao codesetDaoObject=new CodesetDao();

	try{
		// Any exception is logged with its message and yields an empty list.
		return codesetDaoObject.getPublishedCodesets(objectId,objectType);
	}
	catch(Exception e){
		log.error("Exception Occured during getPublishedCodesets " +e.getMessage());
		return new ArrayList<CodesetVo>();
	}
}

public boolean hasPublishedCodsets(){
	CodesetDao codesetDaoObject=new CodesetDao();
	try{
		// Any exception is logged and reported as false, so an error looks like "no published
		// codesets".
		return codesetDaoObject.hasPublishedCodsets();
	}
	catch(Exception e){
		log.error("Exception Occured during hasPublishedCodsets " +e.getMessage());
		return false;
	}
}

public List<CodesetVo> loadCategoriesWithCodevalueCount(){

	// The DAO is built with userDetails. A DaoException returns an empty list without logging.
	CodesetManagerDAO _codesetManageDAO = new CodesetManagerDAO(userDetails);
	try {
		return _codesetManageDAO.loadCategoriesWithCodevalueCount();
	} catch (DaoException daoException)
	{
		return new ArrayList<CodesetVo>();
	}
}

public List<CodesetVo> getCodesetsByCategoryId(String categoryId) throws DaoException {
	CodesetDao codesetDaoObject = new CodesetDao();
	// Unlike most methods here, a DaoException reaches the caller.
	return codesetDaoObject.getCodesetsByCategoryId(categoryId);
}

/**
 * Both JSON arguments map a category id to an array of codeset names. For allVersionsJson every
 * version of each named codeset is deleted. For currentVersionJson only versions with status
 * 'Active' are deleted, and the highest remaining version of each name is then made Active. Each
 * part builds one OR-joined SELECT of CODESET_ID, resolves the ids, and deletes the code values
 * and then the codesets.
 */
public RequestStatus deleteMultiCodesets(String allVersionsJson, String currentVersionJson)
		throws DaoException, JSONException {
	RequestStatus requestStatus = new RequestStatus<RequestStatus>();
	StringBuilder getAllVersionsCodesetIdsQuery = new StringBuilder();
	StringBuilder getCurrentVersionCodesetIdsQuery = new StringBuilder();
	String allVersionsQuery = "";
	String currentVersionQuery = "";
	try {
		JSONObject allVersionsJsonObj = new JSONObject(allVersionsJson);
		JSONObject currentVersionJsonObj = new JSONObject(currentVersionJson);

		if (allVersionsJsonObj.length() > 0) {
			JSONArray jsonArray = null;
			Iterator<String> keys = allVersionsJsonObj.keys();
			// Each category appends "(...) OR", and the trailing OR is cut off after the loop.
			getAllVersionsCodesetIdsQuery.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
			while (keys.hasNext()) {
				String categoryId = (String) keys.next();
				jsonArray = (JSONArray) allVersionsJsonObj.getJSONArray(categoryId);
				// category id comes from the request, so it is written as an escaped literal
				String categoryIdLiteral = "'" + categoryId.replace("'", "''") + "'";
				String codesetNames = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < jsonArray.length(); i++) {
					// On Oracle the names are plain quoted literals. On other databases an N
					// prefix makes them national-character literals. Single quotes are doubled, so
					// it's becomes 'it''s'.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						sb.append(",'").append(jsonArray.get(i).toString().replaceAll("'", "''")).append("'");
					} else
					{
						sb.append(",N'").append(jsonArray.get(i).toString().replaceAll("'", "''")).append("'");
					}
				}
				codesetNames = sb.toString();
				// Drops the leading comma. If a category's array is empty, sb is empty and
				// substring(1, 0) throws StringIndexOutOfBoundsException, which is not caught in
				// this method.
				codesetNames = codesetNames.substring(1, codesetNames.length());
				getAllVersionsCodesetIdsQuery.append(
						"(CATEGORY_ID = " + categoryIdLiteral + " AND CODESET_NAME in( " + codesetNames + " )) OR");
			}
			// Cuts at the last "OR", the separator appended last. Example: one category "5" with
			// names A and B gives SELECT CODESET_ID FROM CSM_CODESET WHERE (CATEGORY_ID = '5' AND
			// CODESET_NAME in( 'A','B' )).
			allVersionsQuery = getAllVersionsCodesetIdsQuery.substring(0, getAllVersionsCodesetIdsQuery.lastIndexOf("OR"));
		}
		if (currentVersionJsonObj.length() > 0) {
			JSONArray jsonArray = null;
			Iterator<String> keys = currentVersionJsonObj.keys();
			getCurrentVersionCodesetIdsQuery.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
			while (keys.hasNext()) {
				String categoryId = (String) keys.next();
				jsonArray = (JSONArray) currentVersionJsonObj.getJSONArray(categoryId);
				String categoryIdLiteral = "'" + categoryId.replace("'", "''") + "'";
				String codesetNames = "";
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < jsonArray.length(); i++) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						sb.append(",'").append(jsonArray.get(i).toString().replaceAll("'", "''")).append("'");
					} else
					{
						sb.append(",N'").append(jsonArray.get(i).toString().replaceAll("'", "''")).append("'");
					}
				}
				codesetNames = sb.toString();
				codesetNames = codesetNames.substring(1, codesetNames.length());
				// The extra CODESET_STATUS = 'Active' condition limits this part to the active
				// version of each name.
				getCurrentVersionCodesetIdsQuery.append("(CATEGORY_ID = " + categoryIdLiteral + " AND CODESET_NAME in ( "
						+ codesetNames + ") AND CODESET_STATUS = 'Active') OR");
			}
			currentVersionQuery = getCurrentVersionCodesetIdsQuery.substring(0,
					getCurrentVersionCodesetIdsQuery.lastIndexOf("OR"));
		}
		CodesetDao codesetDaoObject = new CodesetDao();
		CodeDao codeDao = new CodeDao();
		// An empty JSON object leaves the query string empty and skips this step.
		if(!"".equals(allVersionsQuery)){
			List<String> allVersionsCodesetIdsList = codesetDaoObject.getCodesetIds(allVersionsQuery);
			if (!allVersionsCodesetIdsList.isEmpty()) {
				// Code values are collected and deleted before the codesets that own them. The
				// status kept is the one from deleting the codesets.
				List<String> allCodeValueIds = codesetDaoObject.getAllCodeValueIds(allVersionsCodesetIdsList);
				codeDao.deleteCodes(allCodeValueIds);
				requestStatus = codesetDaoObject.deleteCodesets(allVersionsCodesetIdsList);
			}
		}
		if(!"".equals(currentVersionQuery)){
			List<String> currentversionCodesetIdsList = codesetDaoObject.getCodesetIds(currentVersionQuery);
			if (!currentversionCodesetIdsList.isEmpty()) {
				codeDao.deleteCodes(codesetDaoObject.getAllCodeValueIds(currentversionCodesetIdsList));
				requestStatus = codesetDaoObject.deleteCodesets(currentversionCodesetIdsList);
				// Overwrites the delete status, so the caller sees only the reactivation result.
				// It runs only when active versions were found and deleted.
				requestStatus = makeLatestCodesetsToActive((JSONObject) currentVersionJsonObj);
			}
		}
	} catch (JSONException ex) {
		log.error("Exception Occured in generateQueries method", ex);
	} 
	return requestStatus;
}

/**
 * For each category and name, selects the id of the row with the highest CODESET_VERSION, then
 * sets CODESET_STATUS to 'Active' for all found ids in one UPDATE. If no ids are found the status
 * is marked successful. An empty JSON object returns a default status without touching the
 * database.
 */
public RequestStatus makeLatestCodesetsToActive(JSONObject currentVersionJsonObj) throws JSONException, DaoException
{
	StringBuilder currentVersionQuery = new StringBuilder();
	RequestStatus requestStatus = new RequestStatus<RequestStatus>();
	String queryToGetPassiveCodesetIds ="";
	String queryToUpdatePassiveCodesets ="";
	if(currentVersionJsonObj.length()>0)
	{
		JSONArray jsonArray = null;
		Iterator<String> keys = currentVersionJsonObj.keys();
		currentVersionQuery.append("SELECT CODESET_ID FROM CSM_CODESET WHERE ");
		while(keys.hasNext()) 
		{
			String categoryId = (String)keys.next();
			jsonArray =(JSONArray) currentVersionJsonObj.getJSONArray(categoryId);
			// category id comes from the request, so it is written as an escaped literal
			String categoryIdLiteral = "'" + categoryId.replace("'", "''") + "'";
			for(int i=0;i<jsonArray.length();i++)
			{
				if(ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE)
				{
					currentVersionQuery.append("(CATEGORY_ID = "+categoryIdLiteral +" AND CODESET_NAME = '"+jsonArray.get(i).toString().replaceAll("'", "''")+"' AND CODESET_VERSION = (select MAX(CODESET_VERSION) from CSM_CODESET where CATEGORY_ID = "+categoryIdLiteral+" AND CODESET_NAME = '"+jsonArray.get(i).toString().replaceAll("'", "''")+"')) OR");
				}else
				{
					currentVersionQuery.append("(CATEGORY_ID = "+categoryIdLiteral +" AND CODESET_NAME = N'"+jsonArray.get(i).toString().replaceAll("'", "''")+"' AND CODESET_VERSION = (select MAX(CODESET_VERSION) from CSM_CODESET where CATEGORY_ID = "+categoryIdLiteral+" AND CODESET_NAME = N'"+jsonArray.get(i).toString().replaceAll("'", "''")+"')) OR");
				}
			}
		}
		// If every array is empty no OR was appended. lastIndexOf then returns -1 and substring
		// throws StringIndexOutOfBoundsException.
		queryToGetPassiveCodesetIds = currentVersionQuery.substring(0,currentVersionQuery.lastIndexOf("OR"));
		if(!"".equals(queryToGetPassiveCodesetIds))
		{
			CodesetDao codesetDaoObject = new CodesetDao();
			List<String> passiveCodesetIdsList = codesetDaoObject.getCodesetIds(queryToGetPassiveCodesetIds);
			if(!passiveCodesetIdsList.isEmpty())
			{
				// List.toString gives "[12, 15]". Removing the brackets and spaces yields "12,15"
				// for the IN list.
				queryToUpdatePassiveCodesets ="UPDATE CSM_CODESET SET CODESET_STATUS='Active' WHERE CODESET_ID IN ("+passiveCodesetIdsList.toString().replaceAll("\\[", "").replaceAll("\\]", "").replace(" ", "")+")";
				requestStatus = codesetDaoObject.updateCodesetsToActive(queryToUpdatePassiveCodesets);
			}else
			{
				requestStatus.setRequestSuccess(true);
			}
		}
	}
	return requestStatus;
}

public List<CodeVo> loadValidValues(String objectId, String objectTypeId) {
	CodesetDao codesetDao = new CodesetDao();
	// There is no try block here, so anything the DAO throws reaches the caller.
	return codesetDao.loadValidValues(objectId, objectTypeId);
}

public List<CodesetVo> loadRetiredCategorySummaryGrid(){

	CodesetManagerDAO _codesetManageDAO = new CodesetManagerDAO(userDetails);
	try {
		// The DAO is built with userDetails. A DaoException returns an empty list without logging.
		return _codesetManageDAO.loadRetiredCategorySummaryGrid();
	} catch (DaoException daoException)
	{
		return new ArrayList<CodesetVo>();
	}
}

public RequestStatus isExistinRetireCodesets(List<Integer> codesetIds,String status) {
	CodesetDao codesetDao = new CodesetDao();
	try {
		// The ids and status are forwarded unchanged. A DaoException returns a default-constructed
		// status.
		return codesetDao.isExistinRetireCodesets(codesetIds,status);
	} catch (DaoException e) {
		log.error(e.getMessage());
	}
	return new RequestStatus<RequestStatus>();
}

public List<CodesetVo> getCodeSets(String categoryIds,boolean fillCodevos,Connection con, boolean useConnection)
{
	CodesetDao codesetDao = new CodesetDao();
	try {
		// The connection and the useConnection flag are forwarded unchanged, and the DAO decides
		// how to use them. A DaoException yields an empty list.
		return codesetDao.getCodeSets(categoryIds,fillCodevos, con, useConnection);
	} catch (DaoException e) {
		log.error(e.getMessage());
	}
	return new ArrayList<CodesetVo>();
}

public RequestStatus addCodeSets(List<CodesetVo> codeSetsNeedToCreate,Connection con, boolean useConnection)
{
	CodesetDao codesetDao = new CodesetDao();
	try {
		// Same connection forwarding as getCodeSets. A DaoException yields a default-constructed
		// status.
		return codesetDao.addCodeSets(codeSetsNeedToCreate,con, useConnection);
	} catch (DaoException e) {
		log.error(e.getMessage());
	}
	return new RequestStatus<RequestStatus>();
}
/**
 * Adds a sheet to the given workbook and returns that same workbook. The sheet has one header row
 * and one row per valid value of the object, and each cell is read from the value map by the same
 * id used to look up its title. With no values, row 1 instead holds a red, bold, centred "No
 * records found".
 */
public Workbook exportValidValues(String fileName, String sheetName, String objectId, String objectType, 
		Workbook workbook) {
	Sheet validValuesSheet = workbook.createSheet(sheetName);
	validValuesSheet.setDefaultColumnWidth(30);
	// These 24 ids fix the column order. They must match both the keys of
	// getValidValuesExportHeaderTitles and the keys of the maps from loadValidValuesAsMap, because
	// a missing key passes null to setCellValue.
	String[] validValuesSheetHeaderIds = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate".split(",");
	
	Map<String,String> validValuesTitlesMap = getValidValuesExportHeaderTitles();

	Row validValuesSheetHeaderRow = validValuesSheet.createRow(0);
	Cell validValuesHeaderCell = null;
	for (int titleCount = 0; titleCount < validValuesSheetHeaderIds.length; titleCount++) {
		validValuesHeaderCell = validValuesSheetHeaderRow.createCell((short) titleCount);
		validValuesHeaderCell.setCellType(CellType.STRING);
		validValuesHeaderCell.setCellValue(validValuesTitlesMap.get(validValuesSheetHeaderIds[titleCount]));
	}
	
	CodesetDao codesetDao = new CodesetDao();
	// The DAO takes objectType first and objectId second, the reverse of this method's parameters.
	List<Map<String,String>> validValuesList = codesetDao.loadValidValuesAsMap(objectType, objectId);
	
	if(0 == validValuesList.size()){
		Row row = validValuesSheet.createRow(1);
		Cell cell = row.createCell(0);
		cell.setCellType(CellType.STRING);
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		style.setAlignment(HorizontalAlignment.CENTER);
		Font font = workbook.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.RED.getIndex());
		style.setFont(font);
		cell.setCellStyle(style);
		cell.setCellValue("No records found");
		// CellRangeAddress takes firstRow, lastRow, firstCol and lastCol, so this merges row 1
		// across columns A to G.
		validValuesSheet.addMergedRegion(new CellRangeAddress(1, 1, 0, 6));
		return workbook;
	}
	// Data starts at row 1 because row 0 holds the headers. Each map adds one row.
	int rowCount=1;
	Row dataRow =null;
	Cell validValuesDataCell = null;
	
	for (Map<String, String> codeMap : validValuesList) {
		dataRow = validValuesSheet.createRow(rowCount++);
	
		for (int titleCount = 0; titleCount < validValuesSheetHeaderIds.length; titleCount++) {
			validValuesDataCell = dataRow.createCell((short) titleCount);
			validValuesDataCell.setCellType(CellType.STRING);
			validValuesDataCell.setCellValue(codeMap.get(validValuesSheetHeaderIds[titleCount]));
		}
	}
	return workbook;
}


/**
 * The standard columns get fixed English titles. The ten user-defined columns take their titles
 * from per-user language properties, so userDetails must be non-null or this throws
 * NullPointerException.
 */
public Map<String,String> getValidValuesExportHeaderTitles(){
	Map<String,String>	validValuesTitlesMap = new HashMap<String,String>();
	validValuesTitlesMap.put("codeName", "Code Name");
	validValuesTitlesMap.put("codeValue", "Code Value");
	validValuesTitlesMap.put("codeDesc", "Code Description");
	validValuesTitlesMap.put("systemEnvName", "System Name/Environment");
	validValuesTitlesMap.put("codesetName", "Codeset Name");
	validValuesTitlesMap.put("codesetVersion", "Version");
	validValuesTitlesMap.put("codesetPublished", "Published Flag");
	validValuesTitlesMap.put("categoryHierarchy", "Category Hierarchy");
	validValuesTitlesMap.put("startDate", "Start Date");
	validValuesTitlesMap.put("endDate", "End Date");
	validValuesTitlesMap.put("userDefinedField1", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"));
	validValuesTitlesMap.put("userDefinedField2", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"));
	validValuesTitlesMap.put("userDefinedField3", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"));
	validValuesTitlesMap.put("userDefinedField4", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"));
	validValuesTitlesMap.put("userDefinedField5", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"));
	validValuesTitlesMap.put("userDefinedField6", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"));
	validValuesTitlesMap.put("userDefinedField7", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"));
	validValuesTitlesMap.put("userDefinedField8", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"));
	validValuesTitlesMap.put("userDefinedField9", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"));
	validValuesTitlesMap.put("userDefinedField10", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10"));
	validValuesTitlesMap.put("createdBy", "Created By");
	validValuesTitlesMap.put("createdate", "Created Date");
	validValuesTitlesMap.put("modifiedby", "Last Modified By");
	validValuesTitlesMap.put("modifieddate", "Modified Date");
	
	return validValuesTitlesMap;
}

	
	/**
	 * This method retrieves the Codesets for a Node Id
	 * @param nodeType 
	 * @param nodeId
	 * @return List
	 */
	public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId) throws DaoException {	
		CodesetDao codesetDao = new CodesetDao();
		try
		{
			// Only BGM_TERM and SM_COLUMN map to an object type id. Any other node type passes the
			// empty string on to the DAO. The single node id is wrapped in a list because the DAO
			// takes several.
			String objectTypeId = "";
			if(nodeType == Node.NodeType.BGM_TERM)
			{
				objectTypeId = AMMObjectTypes.BGM_TERM_ID;
			}else if(nodeType == Node.NodeType.SM_COLUMN)
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			List<Integer> nodeIds = new ArrayList<>();
			nodeIds.add(nodeId);
			return codesetDao.getAssignedCodesets(objectTypeId, nodeIds);
		}catch (DaoException ex) {
			log.error("Exception Occured during getAssignedCodesets method " + ex.getMessage(), ex);
			return new ArrayList<Codeset>();
		}
	}

	/**
	 * This method assigns the Codesets to the Term or Columns.
	 * @param nodeType
	 * @param objectId
	 * @param codesetIds
	 * @param unassignExisting
	 */
	public RequestStatus assignCodesets(Node.NodeType nodeType, int objectId, List<Integer> codesetIds, boolean unassignExisting){
		// Filters the requested codesets before assigning them. Retired ones are rejected, passive
		// unpublished ones are rejected, and for BGM_TERM nodes any unpublished one is rejected.
		// Each rejection is recorded as "id--reason". The remaining ids are checked through a
		// stored query; if fewer rows come back than ids, nothing is assigned. Otherwise the DAO
		// assigns them, optionally unassigning existing ones first.
		if(codesetIds != null && !codesetIds.isEmpty()){
		RequestStatus reqstatus = new RequestStatus();
		List<Codeset> codesets = getCodesets(codesetIds, false, false);
		List<String> failedIds = new ArrayList<String>();
		List<Integer> validIds = new ArrayList<Integer>();
		for(Codeset codeset : codesets){
			// The checks run in order and continue on the first failure, so each codeset
			// contributes at most one failure message.
			if(codeset.getStatus().equals(APIConstants.Status.RETIRE)) {
				failedIds.add(codeset.getId()+ "--You cannot assign the given codeset(s) as some of them are retired");
				continue;
			}
			if(codeset.getStatus().equals(APIConstants.Status.PASSIVE) && !codeset.isPublished()){
				failedIds.add(codeset.getId()+ "--You cannot assign the given codeset(s) as some of them are passive codesets");
				continue;
			}
			if(nodeType == Node.NodeType.BGM_TERM && !codeset.isPublished()){
				failedIds.add(codeset.getId()+ "--You cannot assign the given codeset(s) as some of them are active");
				continue;
			}
			validIds.add(Integer.valueOf(codeset.getId()));
		}
		if(!validIds.isEmpty()){
			String query = QueryReader.getDBQuery("com.ads.codesetmanager.dao.codesetdao.getcodesetids");
			StringBuilder sb = new StringBuilder("");
			// Lists.partition splits the ids into chunks of at most 999. For example, 2,500 ids
			// give chunks of 999, 999 and 502. The first chunk is written bare and each later
			// chunk as " OR CODESET_ID in (...)".
			List<List<Integer>> codesetIdsList = Lists.partition(validIds, 999);
			int i = 0;
			for(List<Integer> csIds : codesetIdsList){
				if (i == 0) {
					sb.append(" ").append(csIds.toString().replace("[", "").replace("]", "")).append("");
				} else {
					sb.append(" OR CODESET_ID in (").append(csIds.toString().replace("[", "").replace("]", "")).append(")");
				}
				i++;
			}
			query = query.replace("%CODESETIDS%",sb.toString());
			CodesetDao codesetDao = new CodesetDao();
			try {
				List<String> codesetIds1 = codesetDao.getCodesetIds(query);
				// Fewer returned ids than valid ids fails the whole request without assigning any.
				// A DaoException here is only logged, and the assignment still goes ahead.
				if(codesetIds1.isEmpty()||codesetIds1.size()<validIds.size()){
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("You cannot assign the given codeset(s) as some of them are invalid codesetId(s)");
					return reqstatus;
				}
			} catch (DaoException ex) {
				log.error("Exception Occured: ", ex);
			}
			String objectTypeId = "";
			if(nodeType == Node.NodeType.BGM_TERM)
			{
				objectTypeId = AMMObjectTypes.BGM_TERM_ID;
			}else if(nodeType == Node.NodeType.SM_COLUMN)
			{
				objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
			}
			// The returned status replaces the local one, and any rejected ids are then added to
			// it below.
			reqstatus = codesetDao.assignCodesets(objectId, objectTypeId, validIds,unassignExisting);
		}else{
			reqstatus.setRequestSuccess(false);
			reqstatus.setStatusMessage("Failed to save codeset(s)");
		}
		// Rejected ids are returned under FAILED_IDS even when the other ids were assigned
		// successfully.
		if(!failedIds.isEmpty()){
		Map userObject = new HashMap();
			userObject.put("FAILED_IDS", failedIds);
			reqstatus.setUserObject(userObject);
		}
		return reqstatus;
	}else{
		// A null or empty id list is rejected before any lookup.
		return new RequestStatus(false,"Codeset Id's List cannot be empty or null");
	}
}
	/**
	 * This method unassigns the existing Codesetids from the node.
	 * @param nodeType
	 * @param nodeId
	 * @param codesetIds
	 * @return
	 */
	
	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType,int nodeId,List<Integer> codesetIds){
		// Validates the node before unassigning. An SM_COLUMN must come back from
		// IndexDAO.validateColumns, an SM_TABLE must exist per isTableExists, BGM_TERM is accepted
		// without a check, and any other type is rejected. An exception in the column check is
		// logged and the unassignment still proceeds. One in the table check leaves tabName false
		// and fails the request.
		RequestStatus reqstatus = new RequestStatus();
		if (nodeType == Node.NodeType.SM_COLUMN){
			try {
				List<Integer> colIds = new ArrayList<Integer>();
				colIds.add(nodeId);
				HashMap<Integer, List<Integer>> validateColumns = new IndexDAO().validateColumns(colIds, null,false);
				if (validateColumns.keySet().isEmpty() ) {
					reqstatus.setRequestSuccess(false);
					reqstatus.setStatusMessage("Invalid Column Id or Passive Column Id");
					return reqstatus;
				}
			} catch (Exception ex) {
				log.error("Exception Occured in class CodesetHelper, method unassignExistingCodesets",ex);
			}
		} else if (nodeType == Node.NodeType.SM_TABLE){
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
			boolean tabName = false;
			try {
				tabName = systemEnvironmentDao.isTableExists(nodeId + "");
			} catch (Exception ex) {
				log.error("Exception Occured during deleteIndexes by nodeType and nodeId method" + ex.getMessage(), ex);
			}
			if (!tabName) {
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Invalid Node Id or Passive Node Id");
				return reqstatus;
			}
		}else if(nodeType != Node.NodeType.BGM_TERM){
				reqstatus.setRequestSuccess(false);
				reqstatus.setStatusMessage("Invalid Node Type");
				return reqstatus;
		}
		CodesetDao codesetDao = new CodesetDao();
		return codesetDao.unassignExistingCodesets(nodeType,nodeId,codesetIds);
	}

	
	public List<Codeset> getAssignedCodesets(Node.NodeType nodeType, int nodeId, List<Integer> codesetIds,boolean fillCodeValues,boolean fillExtendedProps) throws DaoException{
		// Node types other than BGM_TERM and SM_COLUMN leave the object type id empty.
		String objectTypeId = "";
		if(nodeType == Node.NodeType.BGM_TERM) {
			objectTypeId = AMMObjectTypes.BGM_TERM_ID;
		}else if(nodeType == Node.NodeType.SM_COLUMN) {
			objectTypeId = AMMObjectTypes.SM_COLUMN_ID;
		}
		List<Integer> nodeIds = new ArrayList<Integer>();
		nodeIds.add(nodeId);
		CodesetDao codesetDao = new CodesetDao();
		try{
			// The DAO returns a map keyed by node id. get returns null when it has no entry for
			// this node, and that null is passed back.
			return codesetDao.getAssignedCodesets(objectTypeId, nodeIds,codesetIds,fillCodeValues,fillExtendedProps).get(nodeId);
		} catch (DaoException ex) {
			  log.error("Exception Occured during getAssignedCodesets method " +ex.getMessage(), ex);
			 return new ArrayList<Codeset>();
		}
	}

	/**
	 * Returns null, not an empty list, when a DaoException occurs. assignCodesets iterates this
	 * result directly.
	 */
	public List<Codeset> getCodesets(List<Integer> codesetIds, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		List<Codeset> codesetvo = null;
		try {
			codesetvo = codesetDao.getCodesetsByIds(codesetIds,fillCodeValues,fillExtendedProps);
		} catch (DaoException ex) {
			log.error("Exception Occured during getCodesets method " + ex.getMessage(), ex);
		}
		return codesetvo;
	}
	public Codeset getCodesets(int categoryId, String codesetName, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		CodesetDao codesetDao = new CodesetDao();
		// No exception handling: a DaoException from the lookup by category and name reaches the
		// caller.
		return codesetDao.getCodeset(categoryId,codesetName,fillCodeValues,fillExtendedProps);
	}

	public Codeset getCodeset(int categoryId, String codesetName,float version, boolean fillCodeValues, boolean fillExtendedProps) throws DaoException {
		CodesetDao codesetDao = new CodesetDao();
		// Like the method above, but it selects a specific version given as a float. DaoException
		// propagates.
		return codesetDao.getCodeset(categoryId,codesetName, version,fillCodeValues,fillExtendedProps);
	}

	public RequestStatus retireCodesets(List<Integer> codesetIds) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			// On a DaoException this returns a default-constructed status rather than
			// RequestStatus.FAILURE.
			return codesetDao.retireCodesets(codesetIds);
		} catch (DaoException e) {
			log.error(e.getMessage());
		}
		return new RequestStatus();
	}

	public List<Codeset> getRetireCodesets(int categoryId) {

		CodesetDao codesetDao = new CodesetDao();
		List<Codeset> codesetvo = null;
		try {
			// A DaoException leaves the result null rather than an empty list.
			codesetvo = codesetDao.getRetireCodesets(categoryId);
		} catch (DaoException ex) {
			log.error("Exception Occured during getRetireCodesets method " + ex.getMessage(), ex);
		}
		return codesetvo;
	}

	public RequestStatus unPublishCodesets(List<Integer> codeSetIds){
		CodesetDao codesetDao = new CodesetDao();
		// Starts from a failed status, so any exception returns failure.
		RequestStatus unpulishStatus = new RequestStatus<RequestStatus>(false);
		try {
			unpulishStatus = codesetDao.unPublishCodesets(codeSetIds);
		} catch (Exception e) {
			log.error("Exception Occured in unPublishCodeSet method", e);
		}
		return unpulishStatus;
	}
	public RequestStatus updateCodesets(List<CodesetVo> codesetsList) {
		CodesetDao codesetDao = new CodesetDao();
		try {
			// A DaoException becomes a failed status that carries its message.
			return codesetDao.updateCodesets(codesetsList);
		} catch (DaoException ex) {
			log.error("Exception Occured in class CodesetHelper, method updateCodesets",ex);
			return new RequestStatus(false,ex.getMessage());
		}
	}

	public Map<String, Integer> getCodesetIdsMap(List<Codeset> codesets)
	{
		CodesetDao codesetDao = new CodesetDao();
		try {
			// On a DaoException an empty map is returned, so a caller sees no name-to-id entries.
			return codesetDao.getCodesetIdsMap(codesets);
		} catch (DaoException ex) {
			log.error("Exception Occured in class CodesetHelper, method getCodesetIdsMap",ex);
		}
		return new HashMap<String,Integer>();
	}
	
	/**
	 * Loads codesets grouped by category id. When fillCodeValues is set, it loads every code of
	 * each codeset and converts each one to a CodeValue, attaching extended key-value properties
	 * first when fillExtendedProps is set. The flat list holds the same objects as the map, so
	 * filling them fills the returned map. A failure on one codeset is logged and the others are
	 * still filled.
	 */
	public HashMap<Integer,List<Codeset>> getCodesetsByCategoryIds(List<Integer> categoryIds, boolean fillCodeValues, boolean fillExtendedProps) {
		CodesetDao codesetDao = new CodesetDao();
		HashMap<Integer,List<Codeset>> codesetsByCategoryId = null;
		CodeDao codeDao = new CodeDao();
		List<Codeset> codesets= new ArrayList<Codeset>();
		try {
		codesetsByCategoryId = codesetDao.getCodesetsByCategoryIds(categoryIds);
			codesetsByCategoryId.entrySet().stream().forEach(entryset->{
				List<Codeset> codeset = entryset.getValue();
				codeset.forEach(codeset1->{
					
					codesets.add(codeset1);
					
					
				});
				
			});
		if(fillCodeValues){
			codesets.forEach(codeset->{
				try {
				
						// The codeset id is passed as a string and the true flag is forwarded
						// unchanged to getAllCodes.
						List<CodeVo> allCodes = codeDao.getAllCodes(codeset.getId()+"", true);
						List<CodeValue> allCodeValues = new ArrayList<CodeValue>(); 
						allCodes.stream().forEach(codeVo->{
							if(fillExtendedProps){
								KeyValue kv = new KeyValue(); 
								// A new query object and KeyValueHelper are built for each code
								// value, so a codeset with 200 codes makes 200 separate property
								// lookups.
								kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
								KeyValueHelper keyValueHelper = new KeyValueHelper();
								kv.setObjectId(codeVo.getCodeId());
								kv.setFromParent(false);
								List<KeyValue> keyvalue = keyValueHelper.getAllKeyValues(kv);
								codeVo.setExtendedProperties(keyvalue);
								
							}
							allCodeValues.add(CodeHelper.copyCodeVoToCodeValue(codeVo, new CodeValue(), fillExtendedProps));
						});
						// Replaces the codeset's code values with the converted list. A codeset
						// whose code load threw is left unchanged.
						codeset.setCodeValues(allCodeValues);
					} catch (DaoException ex1) {
						log.error("Exception Occured during getCodesetsByCategoryIds method " + ex1.getMessage(), ex1);
					}
				}
			);
			}
		} catch (Exception ex) {
			log.error("Exception Occured during getCodesetsByCategoryIds method " + ex.getMessage(), ex);
		}
		
		// This is null if the grouped lookup threw before the map was assigned.
		return codesetsByCategoryId;
	}
	
}
