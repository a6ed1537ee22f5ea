/*
 * Gives callers one entry point for searching, editing, importing, exporting and deleting
 * transformations, and for reading which ETL pseudocode types are switched on. Each data method
 * makes a fresh SearchDao, TransformationDao or DatabaseUtilDAO for the call and passes its
 * arguments straight through. It catches failures, logs them and returns a fallback (an empty list
 * or map, a blank workbook, null, false or ""), so callers get a value instead of an exception.
 * Several methods read the ETL_TRANSFORMATION_SETTINGS preference, a JSON object whose keys are
 * enabled when their value is 1, and rename those keys with the language entries under
 * com.ads.mm.transformations. The only shared state is the UserDetails given at construction,
 * which only loadTransformationImpact uses.
 */
package com.brivonix.mappingmanager.util;

import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.SearchDao;
import com.brivonix.mappingmanager.dao.TransformationDao;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SearchVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TranformationHelper {


	/**
	 * One logger for the class; a few catch blocks fetch a logger by the same class name instead
	 * of using this field.
	 */
	private static final Logger logger = LogManager.getLogger(TranformationHelper.class.getName());
	/**
	 * Column headers of the import template, in order; splitRowValues reads exactly these three
	 * keys from each row.
	 */
	public static final String HEADERS_STRING = "TRANSF_NAME,PSUEDO_CODE,TRANSF_USE_DESCR";
	/**
	 * Stays null when the no-argument constructor is used, and is then passed to SearchDao as null
	 * by loadTransformationImpact.
	 */
	private UserDetails userDetails;

	public TranformationHelper() {
	}

	public TranformationHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * On any failure the caller gets an empty list, so a failed search looks the same as a search
	 * with no matches.
	 */
	public List searchTranformation(SearchVo searchvo) {
		SearchDao searchdao = new SearchDao();
		List list = null;
		try {
			list = searchdao.searchTranformation(searchvo);
		} catch (Exception e) {
			logger.error("Exception occured in method:searchTranformation " + e.getMessage());
			list = new ArrayList();
		}
		return list;
	}

	public List getAllTransformations() {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getAllTransformations();
		} catch (Exception e) {
			logger.error("Exception occured in method:getAllTransformations " + e.getMessage());
			return new ArrayList();
		}
	}

	
	/**
	 * Builds the metadata for the ETL types now enabled in settings, so the columns it returns
	 * follow the comma-separated list from getTransformEtlTool.
	 */
	public HashMap<String, String> getTransformationMetaData() {
		TransformationDao transDao = new TransformationDao();
		try {
			String replacethis = getTransformEtlTool();
			return transDao.getDHTMLXFormatMetaData(replacethis);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return new HashMap<>();
		}
	}

	/**
	 * Returns the enabled ETL types as a comma-separated string, using INFORMATICA_PSEUDOCODE when
	 * the preference is missing or nothing is enabled. For example, settings {"X":1,"Y":0,"Z":1}
	 * give "X,Z" once X and Z have been renamed by the language map. Entries follow the parsed
	 * object's key order, not the order in the stored text.
	 */
	public String getTransformEtlTool() {
		StringBuilder replacethis = new StringBuilder();
		try {
			DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
			String removeString = ddutildao.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			// A missing preference goes straight to the default and skips parsing.
			if (removeString == null) {
				replacethis.append("INFORMATICA_PSEUDOCODE");
			} else {
				Map<String, String> childsForLangKey = LanguageUtil
						.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");

				// Each language key is swapped for its description in the raw JSON text before
				// parsing, so the names collected below are the descriptions. Replacement works on
				// the whole text, in map order.
				for (Entry<String, String> key : childsForLangKey.entrySet()) {
					removeString = removeString.replace(key.getKey(), key.getValue());
				}
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = (JSONObject) jsonParser.parse(removeString);
				jsonObj.keySet().stream().forEach((key) -> {
					String keyStr = (String) key;
					Object keyvalue = jsonObj.get(key);
					// json-simple parses whole numbers as Long, which the cast relies on. A
					// decimal or string value throws ClassCastException, which the catch below
					// does not handle, so it reaches the caller.
					String myString = Long.toString((long) keyvalue);
					if ("1".equals(myString)) {
						// The comma goes in before every entry except the first, so the result has
						// no leading or trailing separator.
						if (replacethis.length() > 0) {
							replacethis.append(",");
						}
						replacethis.append(keyStr);
					}

				});

			}
			// Runs only when no exception was thrown. After a SQLException or ParseException the
			// method returns what was built so far, usually "", and not the default.
			if(replacethis.toString().equals("") || replacethis==null )
				replacethis.append("INFORMATICA_PSEUDOCODE");
		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return replacethis.toString();
	}
	/*
	 * get Key and value
	 * 
	 */
	public Map<String, String> getLangTransformEtlTool() {
		// Maps each enabled setting key to its language value, and drops keys that have no
		// language entry.
		Map<String, String> etls = new HashMap<>();
		try {
			DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
			// The preference is read twice. A missing value becomes "", which selects the single
			// default entry below.
			String removeString = ddutildao.getAppPreferences("ETL_TRANSFORMATION_SETTINGS") == null ? ""
					: ddutildao.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			if ("".equalsIgnoreCase(removeString)) {
				etls.put("com.ads.mm.transformation.pseudocode.informatica", "INFORMATICA_PSEUDOCODE");
			} else {
				Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = (JSONObject) jsonParser.parse(removeString);
				jsonObj.keySet().stream().forEach((key) -> {
					Object keyvalue = jsonObj.get(key);
					String myString = Long.toString((long) keyvalue);
					// A key must be both known to the language map and set to 1; a value of 0 or
					// an unknown key leaves it out.
					if (childsForLangKey.containsKey(key.toString()) && "1".equals(myString)) {
						etls.put(key.toString(), childsForLangKey.get(key));
					}
				});
			}

		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return etls;
	}

/**
 * Works like getTransformEtlTool, except that keys are swapped for language values instead of
 * descriptions before parsing, so the list holds those values.
 */
public String getTransEtlToolWithDefaultName() {
		StringBuilder replacethis = new StringBuilder();
		try {
			DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
			String removeString = ddutildao.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			if (removeString == null) {
				replacethis.append("INFORMATICA_PSEUDOCODE");
			} else {
				Map<String, String> childsForLangKey = LanguageUtil
						.getChildsForLangKeyWithValue("com.ads.mm.transformations");

				// Swapping happens on the raw text, so the keys read after parsing are the
				// replaced values.
				for (Entry<String, String> key : childsForLangKey.entrySet()) {
					removeString = removeString.replace(key.getKey(), key.getValue());
				}
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = (JSONObject) jsonParser.parse(removeString);
				jsonObj.keySet().stream().forEach((key) -> {
					String keyStr = (String) key;
					Object keyvalue = jsonObj.get(key);
					String myString = Long.toString((long) keyvalue);
					if ("1".equals(myString)) {
						if (replacethis.length() > 0) {
							replacethis.append(",");
						}
						replacethis.append(keyStr);
					}

				});

			}
			// As in getTransformEtlTool, the default applies only on the normal path, not after a
			// caught exception.
			if(replacethis.toString().equals("") || replacethis==null )
				replacethis.append("INFORMATICA_PSEUDOCODE");
		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return replacethis.toString();
	}
	
		
		/*
		 * get Key and value
		 * 
		 */ 
	public Map<String, String> getTransformEtlWithdescriptionAndLang() {
		// Keyed by description, with the language value as the value. A null or empty preference
		// gives the single pair INFORMATICA_PSEUDOCODE to INFORMATICA_PSEUDOCODE.
		Map<String, String> etls = new HashMap<>();
		try {
			DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
			String removeString = ddutildao.getAppPreferences("ETL_TRANSFORMATION_SETTINGS");
			if (removeString == null || "".equalsIgnoreCase(removeString)) {
				etls.put("INFORMATICA_PSEUDOCODE", "INFORMATICA_PSEUDOCODE");
			} else {
				Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
				Map<String, String> childsForLangDesKey = LanguageUtil.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");
				JSONParser jsonParser = new JSONParser();
				JSONObject jsonObj = (JSONObject) jsonParser.parse(removeString);
				jsonObj.keySet().stream().forEach((key) -> {
					Object keyvalue = jsonObj.get(key);
					String myString = Long.toString((long) keyvalue);
					if (childsForLangKey.containsKey(key.toString()) && "1".equals(myString)) {
						// If two keys share a description, the later one overwrites the earlier. A
						// key with no description is stored under a null key, which HashMap
						// allows.
						etls.put(childsForLangDesKey.get(key.toString()), childsForLangKey.get(key));
					}
				});
			}

		} catch (SQLException | ParseException e) {
			logger.error(e.getMessage());
		}
		return etls;
	}
	
	
	
	
	/**
	 * Takes the ETL list from the caller, for example a project's own setting, instead of reading
	 * global settings.
	 */
	public HashMap<String, String> getProjectTransformationMetaData(String projectETL) {
		TransformationDao transDao = new TransformationDao();
		try {
			return transDao.getDHTMLXFormatMetaData(projectETL);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return new HashMap<>();
		}
	}

	public ArrayList<String> getDHTMLXFormatData(String query) {
		TransformationDao transDao = new TransformationDao();
		try {
			return transDao.getDHTMLXFormatData(query);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}
        
        /**
         * Same as the single-argument form, with the DAO also given a project name.
         */
        public ArrayList<String> getDHTMLXFormatData(String query,String projName) {
		TransformationDao transDao = new TransformationDao();
		try {
			return transDao.getDHTMLXFormatData(query,projName);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return new ArrayList();
		}
	}


	/**
	 * Failures are only logged, so the caller cannot tell whether the delete happened.
	 */
	public void delete(String tran) {
		TransformationDao transDao = new TransformationDao();
		try {
			transDao.delete(tran);
		} catch (Exception e) {
			logger.error("Exception occured in method:delete " + e.getMessage());
		}
	}

	public List getBusinessRule(String businessrule) {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getBusinessRuleFromTransformation(businessrule);
		} catch (Exception e) {
			logger.error("Exception occured in method:getBusinessRule " + e.getMessage());
			return new ArrayList();
		}
	}

	public List getTransformation(String businessrule) {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getBusinessRule(businessrule);
		} catch (Exception e) {
			logger.error("Exception occured in method:getTransformation " + e.getMessage());
			return new ArrayList();
		}
	}

	/**
	 * Like delete, a failed update is only logged and nothing is reported back.
	 */
	public void update(Map map, String user, SearchVo searchvo) {
		TransformationDao transDao = new TransformationDao();
		try {
			transDao.update(map, user, searchvo);
		} catch (Exception e) {
			logger.error("Exception occured in method:update " + e.getMessage());
		}
	}

	public List getAllBusinessRule(String businessrule) {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getAllBusinessRule(businessrule);
		} catch (Exception e) {
			logger.error("Exception occured in method:getAllBusinessRule " + e.getMessage());
			return new ArrayList();
		}
	}

	public void addTransformation(Map insertData, String user, SearchVo search) {

	}

	

	/**
	 * Unlike most readers here, this returns null on failure, not an empty list.
	 */
	public List getTransformationDetails(List mapSpeclist) {
		TransformationDao transDao = new TransformationDao();
		List list = null;
		try {
			list = transDao.getTransformationDetails(mapSpeclist);
		} catch (Exception e) {
			logger.error("Exception occured in method:getTransformationDetails " + e.getMessage());
		}
		return list;
	}

	/**
	 * Declares throws Exception, but every DAO exception is caught, so a failure shows up as a
	 * null return.
	 */
	public List getTransformationDetails1(String transName, String oldTransfName) throws Exception {
		TransformationDao transDao = new TransformationDao();
		List transHistory = null;
		try {
			transHistory = transDao.getTransformationDetails1(transName, oldTransfName);
		} catch (Exception e) {
			// The message is passed through ApplicationUtil.escapeJava because it holds
			// caller-supplied names.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:getTransformationDetails1 transName: " + transName + " oldTransfName: " + oldTransfName
					+ e.getMessage()));
		}
		return transHistory;
	}

	/**
	 * Turns imported spreadsheet rows into value objects, one per row and in the same order. A
	 * column missing from a row leaves that field null, and every row is stamped with loginuser as
	 * creator.
	 */
	public List<TransformationVo> splitRowValues(ArrayList<Hashtable<String, String>> dataTableList, String loginuser) {
		ArrayList<TransformationVo> templateRowList = new ArrayList();
		for (Hashtable<String, String> dataTable : dataTableList) {
			TransformationVo TransformationVo1 = new TransformationVo();
			TransformationVo1.setTransformationName(dataTable.get("TRANSF_NAME"));
			TransformationVo1.setPseudoCode(dataTable.get("PSUEDO_CODE"));
			TransformationVo1.setIntendedUse(dataTable.get("TRANSF_USE_DESCR"));
			TransformationVo1.setCreatedBy(loginuser);
			templateRowList.add(TransformationVo1);
		}
		return templateRowList;
	}

	public Workbook exportTransformationsToExcel() {
		TransformationDao transformationDao = new TransformationDao();
		try {
			// Passing null for both project and user asks the DAO for its unscoped export.
			return transformationDao.exportTransformationsToExcel(null, null);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
			// A blank workbook is returned on error, so the caller still gets a file with no rows.
			return new XSSFWorkbook();
		}
	}
	
	public Workbook exportTransformationsOnETL(String etlTransformation) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			// Calls the two-argument export with a null project.
			return transformationDao.exportTransformationsOnETL(null, etlTransformation);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
			return new XSSFWorkbook();
		}
	}
	
	public Workbook exportTransformationsOnETL(String ProjectName, String etlTransformation) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.exportTransformationsOnETL(ProjectName, etlTransformation);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel", e);
			return new XSSFWorkbook();
		}
	}

	public Workbook downLoadTransformationsTemplateToExcel() {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.getTransformationsHeaderExcel();
		} catch (DaoException e) {
			logger.error("Exception occured in method:downLoadTransformationsTemplateToExcel " + e.getMessage());
			return new XSSFWorkbook();
		}
	}

	/**
	 * Returns null if the DAO fails, while the Excel template method returns an empty workbook.
	 */
	public String downLoadTransformationTemplate() {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.getTransHeader();
		} catch (DaoException e) {
			logger.error("Exception occured in method:downLoadTransformationTemplate " + e.getMessage());
			return null;
		}

	}

	public MessageVo insertTransformationsFromList(ArrayList<Hashtable<String, String>> mapSpec, String userId) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.insertTransformationsFromList(mapSpec, userId);
		} catch (DaoException e) {
			logger.error("Exception occured in method:insertTransformationsFromList " + e.getMessage());
			// An empty MessageVo is returned on failure, with whatever defaults that class sets.
			return new MessageVo();
		}
	}
	
	public DBOperationHelper insertORUpdateTransformationsFromList(DBTable dbTable, String etlTransformation) {
		TransformationDao transformationDao = new TransformationDao();
		// Created before the call so the catch block can return an explicit unsuccessful status
		// instead of null.
		DBOperationHelper operationStatus= new DBOperationHelper();
		try {
			return transformationDao.insertORUpdateTransformationsFromList(dbTable, etlTransformation);
		} catch (Exception e) {
			logger.error("Exception occured in method:insertORUpdateTransformationsFromList " + e.getMessage(),e);
			operationStatus.setSuccessful(false);
			return operationStatus;
		}
	}

	public List getAllTransformationsByUser(String userName, String projectName) {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getAllTransformationsByUser(userName, projectName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getAllTransformationsByUser userName: " + userName + " projectName: " + projectName+ e.getMessage());
			return new ArrayList();
		}
	}

	
	public Workbook exportProjectTransformationsToExcel(String projectName, String loginUser) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.exportTransformationsToExcel(projectName, loginUser);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel exportProjectTransformationsToExcel method", e);
			return new XSSFWorkbook();
		}
	}

	public String getOldTransfName(String transfName) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.getOldTransfName(transfName);
		} catch (Exception e) {
			logger.error("Error exporting data to Excel exportProjectTransformationsToExcel method", e);
			return null;
		}
	}

	/**
	 * Returns null on failure and logs nothing, so failures here leave no trace.
	 */
	public JSONArray getAllTransformationsAsJSON(String projectName) {

		TransformationDao _transformationDao = new TransformationDao();
		try {
			return _transformationDao.getAllTransformationsAsJSON(projectName);
		} catch (Exception e) {
			return null;
		}
	}

	public JSONArray getAllPsuedocodesAsJSON(String projectName) {

		TransformationDao _transformationDao = new TransformationDao();
		try {
			return _transformationDao.getAllPsuedocodesAsJSON(projectName);
		} catch (Exception e) {
			return null;
		}
	}

	public List loadTransformationImpact(String businessrule, String searchType) {
		// Uses the UserDetails from construction, which is the one place this class passes user
		// context to a DAO.
		SearchDao searchDao = new SearchDao(userDetails);
		try {
			return searchDao.loadTransformationImpact(businessrule, searchType);		
		} catch (Exception e) {
			logger.error("Exception occured in method loadTransformationImpact "+e.getMessage());
			return null;
		}
	}
	
	public TransformationVo editTransformation(String transName){
		
		TransformationDao transdao = new TransformationDao();
		try {
			// A null ETL name is passed. updateTransformation(String, String) is the same call
			// with an ETL name given.
			return transdao.editTransformation(transName, null);
		} catch (DaoException ex) {
			return null;
		}
	}
	
		public TransformationVo updateTransformation(String transName, String etlTrans) {
		TransformationDao transdao = new TransformationDao();
		try {
			return transdao.editTransformation(transName, etlTrans);
		} catch (DaoException ex) {
			return null;
		}
	}

	public String getPseudocodeByTransName(String transName,String etlName) {
		SearchDao searchDao = new SearchDao();
		try {
			return searchDao.getPseudocodeByTransName(transName,etlName);
		} catch (Exception e) {
			logger.error("Exception occured in method:getPseudocodeByTransName " + e.getMessage());
			// An empty string is returned on failure, which can't be told apart from a
			// transformation that has no pseudocode.
			return "";
		}
	}
	
	public List<String> getGlobalTransformations() {
		TransformationDao transdao = new TransformationDao();
		try {
			return transdao.getGlobalTransformations();
		} catch (Exception ex) {
			logger.error("Exception occured in method:getGlobalTransformations " + ex.getMessage());
		}
		// Reached only after a caught exception, because the try block returns on success.
		return new ArrayList<>();
	}
	
	public List<String> getAllTransformationNames() {
		TransformationDao transdao = new TransformationDao();
		try {
			return transdao.getAllTransformationNames();
		} catch (Exception ex) {
			logger.error("Exception occured in method:getAllTransformationNames " + ex.getMessage());
		}
		return new ArrayList<>();
	}
	
	public List<String> projectAssignedTransformations(String projectName) {
		TransformationDao transdao = new TransformationDao();
		try {
			return transdao.projectAssignedTransformations(projectName);
		} catch (Exception ex) {
			logger.error("Exception occured in method:projectAssignedTransformations " + ex.getMessage());
		}
		return new ArrayList<>();
	}

	public List<String> allTransformationNames() {
		TransformationDao transdao = new TransformationDao();
		try {
			return transdao.allTransformationNames();
		} catch (Exception ex) {
			logger.error("Exception occured in method:allTransformationNames " + ex.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Stores a preference under transName. Writing ETL_TRANSFORMATION_SETTINGS changes what the
	 * ETL-list methods above return.
	 */
	public void saveTransETLs(String transName, String transValue) {
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		try {
			ddutildao.setAppPreferences(transName, transValue);
		} catch (SQLException ex) {
			LogManager.getLogger(TranformationHelper.class.getName()).error(ex);
		}
	}
	
	/**
	 * Returns "" on a SQL error. Callers that test for null, as getTransformEtlTool does, will not
	 * treat this as missing.
	 */
	public String getTransETLs(String transName) {
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		try {
			return ddutildao.getAppPreferences(transName);
		} catch (SQLException e) {
			LogManager.getLogger(TranformationHelper.class.getName()).error(e);
			return "";
		}
	}
	
	/**
	 * The ETL name arrives as a display description and is turned back into its key before the DAO
	 * update. A name with no match becomes null.
	 */
	public boolean updateTransformation(String transName,String ETLTransName,String psuedoCode) {
            TransformationDao transformationDao = new TransformationDao();
            //To get actual name
            ETLTransName=getActualTransName(ETLTransName);
            try {
                return transformationDao.updateTransformation(transName, ETLTransName, psuedoCode);
            } catch (Exception e) {
                    logger.error("Error exporting data to Excel updateTransformation method", e);
                    return false;
            }
    }
	
	/**
	 * Reverse lookup from description to key, ignoring case and stopping at the first match in map
	 * order. Null input comes back as null, an unmatched name gives null, and any exception
	 * returns the input unchanged.
	 */
	public String getActualTransName(String ETLTransName){
            String actualETLName=null;
            try {
                if(ETLTransName!=null){
                    Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations");
                     
                    for (Entry<String, String> key : childsForLangKey.entrySet()) {
                        if(key.getValue().equalsIgnoreCase(ETLTransName)){
                            actualETLName=key.getKey();
                            break;
                        }
                    }
                }
                else
                    return ETLTransName;
            } catch (Exception e) {
                logger.error("Error exporting data to Excel getActualTransName method", e);
                return ETLTransName;
            }
             return actualETLName;
   }
	
       /**
        * Replaces every language key in the text with its value, one key after another. A later
        * key can therefore match text produced by an earlier replacement, and null input throws
        * NullPointerException.
        */
       public String getActualLangNameWithKey(String replaceValues){
                
		Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithValue("com.ads.mm.transformations");
                 
                for (Entry<String, String> key : childsForLangKey.entrySet()) {
                    replaceValues = replaceValues.replace(key.getKey(),key.getValue());
                }
                
		return replaceValues;
   }
        
       /**
        * Same replace-each-key approach as getActualLangNameWithKey, but it writes descriptions
        * from the description-and-language map.
        */
       public String getActualLangNameDescriptionWithKey(String replaceValues){
                
            Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithDescriptionandLang("com.ads.mm.transformations");
            for (Entry<String, String> key : childsForLangKey.entrySet()) {
                replaceValues = replaceValues.replace(key.getKey(),key.getValue());
            }
            
            return replaceValues;

       }
	
	public List<String> getETLAssignedProjects(String transName) {
		TransformationDao transformationDao = new TransformationDao();
		// Stays null when the DAO fails, so callers get null instead of an empty list.
		List<String> projList = null;
		try {
			projList = transformationDao.getETLAssignedProjects(transName);
		} catch (Exception ex) {
			LogManager.getLogger(TranformationHelper.class.getName()).error(ex);
		}
		return projList;
	}
	
	public boolean updateProjectEtl(String transName) {
		TransformationDao transformationDao = new TransformationDao();
		try {
			return transformationDao.updateProjectEtl(transName);
		} catch (Exception ex) {
			LogManager.getLogger(TranformationHelper.class.getName()).error(ex);
		}
		// Reached only after a caught exception, which is reported as false.
		return false;
	}
	
	/**
	 * Uses the same enabled-ETL list as getTransformationMetaData, then narrows it by the search
	 * text and option.
	 */
	public HashMap<String, String> getTransformationMetaDataForGlobalSearch(String searchString, String searchOption) {
		TransformationDao transDao = new TransformationDao();
		try {
			String replacethis = getTransformEtlTool();
			return transDao.getDHTMLXFormatMetaDataForGlobalSearch(replacethis, searchString, searchOption);

		} catch (Exception e) {
			logger.error(e.getMessage());
			return new HashMap<>();
		}
	}
	
	/**
	 * Splits each row on the arrow separator into a list of cells. For example, "A→B→C" becomes
	 * [A, B, C], and "A→→" becomes just [A] because String.split drops trailing empty strings. Any
	 * exception, such as a null input list, makes the method return null.
	 */
	public List<ArrayList<String>> changeDatatoList(ArrayList<String> transformationSearchData){
		try {
			List<ArrayList<String>> searchResults = new ArrayList<>();
			for (String get : transformationSearchData) {
			    String[] split = get.split("→");
			    ArrayList<String> rowList = new ArrayList<>();
			    for (String split1 : split) {
					rowList.add(split1);
				}
				searchResults.add(rowList);
			}
			return searchResults;
		} catch (Exception e) {
			
		}
		return null;
	}

    /**
     * Replaces every key with its value from the description map, in map order. This is the same
     * map getActualTransName searches in the opposite direction.
     */
    public String getActualLangName(String replaceValues) {
        Map<String, String> childsForLangKey = LanguageUtil.getChildsForLangKeyWithDescription("com.ads.mm.transformations"); 
        for (Entry<String, String> key : childsForLangKey.entrySet()) {
            replaceValues = replaceValues.replace(key.getKey(),key.getValue());
        }
        return replaceValues;
    }	
	
}
