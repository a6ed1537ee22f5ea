/*
 * Routes business glossary requests by object type to the term, policy, rule and custom object
 * helpers and DAOs, and runs catalog import from Excel workbooks. For imports, importCatalogThread
 * checks the sheet header and hands a temporary copy to a pooled worker, while importCatalog
 * checks import permission and dispatches to one of four import*Catalog methods. Those methods
 * collect the distinct hierarchy paths, resolve them to catalog ids through handleCatalogs, write
 * the objects, import associations for newer workbook versions and summarise the outcome in
 * setResponseObject. Policy, rule and custom object imports share one pooled connection with
 * autocommit off, then commit and start workflow triggers on a separate thread. The remaining
 * methods cover user-defined fields, publish status, permissions, dashboard preferences and
 * counts, mostly by building a new DAO or helper per call.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.DAOException;
import com.ads.api.util.TriggerUtil;
import com.ads.association.export.AssociationsImporter;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.dao.CustomObjectDao;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.RelationshipVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.users.permissions.AppSecurity;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.quarazo.app.executors.ErwinAppThreadPool;
import com.quarazo.app.executors.ErwinAppWorkerThread;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.referencedataset.serviceImpl.KeyvalueExcelHandler;
import com.brivonix.resourcemanager.servlets.PermissionServiceImpl;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessGlossaryHelper {
	/**
	 * Version threshold read from the workbook through getImportVersion. Term imports below 10.0
	 * use the DAO's checkAssociate* methods, while 10.0 and above use AssociationsImporter. Rule,
	 * policy and custom object imports have only the 10.0-and-above branch, so older workbooks of
	 * those types import no associations.
	 */
	private static Float NEW_IMPORT_BENCHMARK_VERSION = Float.parseFloat("10.0");
	public BusinessGlossaryHelper() {
	}

	public BusinessGlossaryHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryHelper.class);
	/**
	 * Context user for permission checks, DAO construction and trigger calls. The no-arg
	 * constructor leaves it null, in which case hasPermissionAndAccessToBGMObject returns false
	 * and loadObjectAssociationsCount takes the unfiltered query. callTriggerActions reads this
	 * field rather than the userDetails argument passed to the import methods.
	 */
	private UserDetails userDetails = null;

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * objectType picks the branch, typeId must parse as an int, and userdefinedfields must be a
	 * JSON object holding all ten keys userDefinedField_1 to userDefinedField_10 as strings. A
	 * missing key makes JSONObject.get throw JSONException out of this method. Any objectType
	 * other than the two handled ones returns the freshly built, empty RequestStatus.
	 */
	public RequestStatus updateMiscellaneous(String type, String typeId, String userdefinedfields, String objectType)
			throws JSONException {

		RequestStatus requestStatus = new RequestStatus<>();

		switch (objectType) {
		case "BGM_TERM": {

			// The permission checked is the additional-details edit right for terms, tested
			// against this particular term id and the term object type, not against its catalog.
			String permissionId = PermissionServiceImpl.getPermissionId("BGM_TERM",
					PermissionServiceUtil.OBJECT_ACTION.ADDITIONAL_DETAILS_EDIT,
					APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			boolean hasAccess = ApplicationUtil.isRoleOrUserPermitted(typeId, AMMObjectTypes.BGM_TERM_ID, permissionId,
					userDetails);
			// When access is denied, the status carries only the message and no update helper is
			// called.
			if (!hasAccess) {
				requestStatus.setStatusMessage("User does not have required permission.");
				break;
			}
			BusinessTermForm businessTermForm = new BusinessTermForm();

			businessTermForm.setBusinessTermId(Integer.parseInt(typeId));

			// The casts need string values; a JSON null or a number under one of these keys fails
			// the cast with a ClassCastException, which propagates to the caller.
			JSONObject userDefFields = new JSONObject(userdefinedfields);
			businessTermForm.setUserDefinedField_1((String) userDefFields.get("userDefinedField_1"));
			businessTermForm.setUserDefinedField_2((String) userDefFields.get("userDefinedField_2"));
			businessTermForm.setUserDefinedField_3((String) userDefFields.get("userDefinedField_3"));
			businessTermForm.setUserDefinedField_4((String) userDefFields.get("userDefinedField_4"));
			businessTermForm.setUserDefinedField_5((String) userDefFields.get("userDefinedField_5"));
			businessTermForm.setUserDefinedField_6((String) userDefFields.get("userDefinedField_6"));
			businessTermForm.setUserDefinedField_7((String) userDefFields.get("userDefinedField_7"));
			businessTermForm.setUserDefinedField_8((String) userDefFields.get("userDefinedField_8"));
			businessTermForm.setUserDefinedField_9((String) userDefFields.get("userDefinedField_9"));
			businessTermForm.setUserDefinedField_10((String) userDefFields.get("userDefinedField_10"));

			// The helper's own status replaces the local one, so success and message come from the
			// term update itself.
			requestStatus = new BusinessTermsHelper().updateMiscellaneous(businessTermForm);
			break;
		}

		case "BGM_POLICY": {

			String permissionId = PermissionServiceImpl.getPermissionId("BGM_POLICY",
					PermissionServiceUtil.OBJECT_ACTION.ADDITIONAL_DETAILS_EDIT,
					APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
			boolean hasAccess = ApplicationUtil.isRoleOrUserPermitted(typeId, AMMObjectTypes.BGM_POLICY_ID,
					permissionId, userDetails);
			if (!hasAccess) {
				requestStatus.setStatusMessage("User does not have required permission.");
				break;
			}
			BusinessPolicyForm businessPolicy = new BusinessPolicyForm();
			businessPolicy.setId(Integer.parseInt(typeId));

			JSONObject policyuserDefFields = new JSONObject(userdefinedfields);
			businessPolicy.setUserDefinedField_1((String) policyuserDefFields.get("userDefinedField_1"));
			businessPolicy.setUserDefinedField_2((String) policyuserDefFields.get("userDefinedField_2"));
			businessPolicy.setUserDefinedField_3((String) policyuserDefFields.get("userDefinedField_3"));
			businessPolicy.setUserDefinedField_4((String) policyuserDefFields.get("userDefinedField_4"));
			businessPolicy.setUserDefinedField_5((String) policyuserDefFields.get("userDefinedField_5"));
			businessPolicy.setUserDefinedField_6((String) policyuserDefFields.get("userDefinedField_6"));
			businessPolicy.setUserDefinedField_7((String) policyuserDefFields.get("userDefinedField_7"));
			businessPolicy.setUserDefinedField_8((String) policyuserDefFields.get("userDefinedField_8"));
			businessPolicy.setUserDefinedField_9((String) policyuserDefFields.get("userDefinedField_9"));
			businessPolicy.setUserDefinedField_10((String) policyuserDefFields.get("userDefinedField_10"));
			// This case has no break, but the following default is empty, so control goes straight
			// to the return with the policy helper's status.
			requestStatus = new BusinessPolicyHelper().updateMiscellaneous(businessPolicy);
		}
		default:
		}
		return requestStatus;
	}

	/**
	 * Returns the object as a JSON object, or an empty JSONObject when the type is unsupported,
	 * the id does not parse, loading fails or serialisation fails.
	 */
	public JSONObject getNodeData(String objectId, String objectTypeId) {
		JSONObject jsonObject = new JSONObject();
		ObjectMapper objMapper = new ObjectMapper();
		String objectString = "";
		// The numeric type id is turned into its master name so the switch can match on the names.
		// A null name makes the switch throw NullPointerException, which the generic catch turns
		// into the empty result.
		String objectType = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);

		try {
			switch (objectType) {
			case "BGM_TERM": {
				BusinessTermVo businessTerm = new BusinessTermsHelper().viewBusinessTerm(Integer.parseInt(objectId));
				objectString = objMapper.writeValueAsString(businessTerm);
				break;
			}
			case "BGM_POLICY": {
				BusinessPolicyForm businessPolicy = new BusinessPolicyHelper()
						.getBusinessPolicy(Integer.parseInt(objectId));
				objectString = objMapper.writeValueAsString(businessPolicy);
				break;
			}

			case "BGM_RULE": {
				BusinessRuleForm businesRule = new BusinessRuleHelper().getBusinessRule(Integer.parseInt(objectId));
				objectString = objMapper.writeValueAsString(businesRule);
				break;
			}
			default:
			}

			// The loaded bean is serialised with Jackson and then parsed again as an org.json
			// object. For an unmatched type objectString is still "", and parsing it throws
			// JSONException, so the caller gets the empty object.
			JSONObject jsonObjectResponse = new JSONObject(objectString);
			return jsonObjectResponse;

		} catch (DAOException | IOException | NumberFormatException | JSONException ex) {
			return jsonObject;

		} catch (Exception e) {
			return jsonObject;
		}

	}

	/**
	 * The header is checked here before the import starts, so a workbook with the wrong template
	 * is rejected at once without using a thread. On any exception the error is logged and
	 * responseObj is returned as it stood, which may be empty.
	 */
	public JSONObject importCatalogThread(int categoryId, int categoryTypeId, int objectTypeId, String filePath,
			String parentDirectoryPath, UserDetails userDetails) {
		JSONObject responseObj = new JSONObject();
		try {
			ExecutorService executorPool = ErwinAppThreadPool.getPoolObject();
			// The upload is copied into a new temp file under parentDirectoryPath, and both the
			// Excel handler and the worker read that copy rather than filePath.
			File temp = File.createTempFile("tempFile", ".tmp", new File(parentDirectoryPath));
			FileUtils.copyFile(new SaferFile(filePath), temp);
			BGMExcelHandler excelHandler = new BGMExcelHandler(temp.getAbsolutePath());
			boolean isHeaderMatched = false;
			// Type ids are compared as strings by appending "" to the int. Term, policy and rule
			// catalogs each need their own header. Any other catalog type, for example a custom
			// object catalog, is checked against the custom-objects header. A term catalog whose
			// header does not match does not fall through to the custom check, because the last
			// condition excludes the three built-in ids.
			if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)
					&& excelHandler.isHeaderMatched()) {
				isHeaderMatched = true;
			} else if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)
					&& excelHandler.isBusinessPolicyHeaderMatched()) {
				isHeaderMatched = true;
			} else if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)
					&& excelHandler.isBusinessRuleHeaderMatched()) {
				isHeaderMatched = true;
			} else if (!(categoryTypeId + "").equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)
					&& !(categoryTypeId + "").equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)
					&& !(categoryTypeId + "").equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)
					&& excelHandler.isCustomObjectsHeaderMatched()) {
				isHeaderMatched = true;
			}
			if (isHeaderMatched) {
				// The worker receives the same responseObj, the open handler and the temp path.
				// The "running in the background" text is written after execute, so the caller
				// gets that message whether or not the worker has started.
				executorPool.execute(new ErwinAppWorkerThread(responseObj, excelHandler, categoryId, categoryTypeId,
						objectTypeId, temp.getAbsolutePath(), userDetails));
				responseObj.put("List",
						"Import Operation is running in the background ,You will be notified by an e-mail once it is done");
				responseObj.put("option", "busCatlogImport");
				responseObj.put("flag", "DallelorWin");
			} else {
				responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
				responseObj.put("option", "busCatlogImportFailed");
				responseObj.put("flag", "DallelorWin");
			}
		} catch (IOException | InvalidFormatException | JSONException e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in importCatalogThread() method: " + e.getMessage()), e);
		} catch (Exception ex) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in importCatalogThread() method: " + ex.getMessage()), ex);
		}
		return responseObj;
	}

	/**
	 * Checks permission, then dispatches on categoryTypeId. A caller that already holds a handler,
	 * such as one whose header was checked in importCatalogThread, can pass it in to avoid opening
	 * filePath a second time. Every failure path writes isSuccess false into the returned object.
	 */
	public JSONObject importCatalog(int categoryId, int categoryTypeId, int objectTypeId, String filePath,
			UserDetails userDetails, BGMExcelHandler excelHandler) {
		JSONObject responseObj = new JSONObject();
		try {
			boolean hasAccess = true;
			// A categoryId of -1 means the import targets the root of the catalog type, which
			// needs the IMPORT_ROOT right; any other id needs the IMPORT right on that catalog.
			// Both checks use the categoryId and categoryTypeId as strings.
			if (categoryId == -1) {
				String permissionId = PermissionServiceImpl.getPermissionId(categoryTypeId,
						PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT,
						APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				if (!ApplicationUtil.isRoleOrUserPermitted("" + categoryId, "" + categoryTypeId, permissionId,
						userDetails)) {
					hasAccess = false;
				}
			} else {
				String permissionId = PermissionServiceImpl.getPermissionId(categoryTypeId,
						PermissionServiceUtil.OBJECT_ACTION.IMPORT, APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
				if (!ApplicationUtil.isRoleOrUserPermitted("" + categoryId, "" + categoryTypeId, permissionId,
						userDetails)) {
					hasAccess = false;
				}
			}
			if (!hasAccess) {
				responseObj.put("List", "User does not have required permission.");
				responseObj.put("option", "busCatlogImportFailedWithAccess");
				responseObj.put("flag", "DallelorWin");
				responseObj.put("isSuccess", false);
				return responseObj;
			}
			BGMExcelHandler exHandler = excelHandler == null ? new BGMExcelHandler(filePath) : excelHandler;

			// Term, policy and rule catalogs have their own importers. Every other catalog type is
			// treated as a custom object catalog.
			if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {

				responseObj = importBusinessTermCatalog(responseObj, exHandler, categoryId, categoryTypeId, objectTypeId,
						userDetails);
			} else if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)) {
				responseObj = importBusinessPolicyCatalog(responseObj, exHandler, categoryId, categoryTypeId,
						objectTypeId, userDetails);
			} else if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {

				responseObj = importBusinessRuleCatalog(responseObj, exHandler, categoryId, categoryTypeId, objectTypeId,
						userDetails);
			} else {

				responseObj = importCustomObjectCatalog(responseObj, exHandler, categoryId, categoryTypeId, objectTypeId,
						userDetails);

			}
		} catch (Exception e) {
			// Failures are logged and reported in responseObj as a failed import.
			LOGGER.error("Exception Occured ", e);
			// JSONObject.put declares JSONException, so writing the failure response needs its own
			// try; if that fails too, the error is only logged.
			try {
				responseObj.put("List", "Failed to Import Excel.");
				responseObj.put("option", "busCatlogImportFailed");
				responseObj.put("flag", "DallelorWin");
				responseObj.put("isSuccess", false);
			} catch (JSONException je) {
				LOGGER.error("Exception Occured ", je);
			}
		}
		return responseObj;
	}

	/**
	 * Reads the term sheet, resolves each distinct term hierarchy to a catalog id, lets the DAO
	 * create or match the terms, imports associations by version, and summarises counts. Unlike
	 * the other importers it neither opens its own connection nor starts workflow triggers.
	 */
	public JSONObject importBusinessTermCatalog(JSONObject responseObj, BGMExcelHandler exHandler, int categoryId,
			int categoryTypeId, int objectTypeId, UserDetails userDetails) throws Exception {
		responseObj.put("Module", "Business Terms");
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
		boolean isHeadereMatched = exHandler.isHeaderMatched();

		if (isHeadereMatched) {
			List<BusinessTermForm> dataList = exHandler.getTermSheetData();
			Map<String, String> bgPathids = null;
			List<String> catalogsList = new ArrayList<String>();
			for (BusinessTermForm termForm : dataList) {
				// A null hierarchy counts as "" and is not collected. The list keeps first-seen
				// order without duplicates: rows with paths "A/B", "A/B" and "C" give ["A/B",
				// "C"].
				String path = StringUtils.isEmpty(termForm.getTermHierarchy()) ? "" : termForm.getTermHierarchy();
				if (!StringUtils.isEmpty(path) && !catalogsList.contains(path)) {
					catalogsList.add(path);
				}
			}

			// pathids maps upper-cased catalog paths to catalog ids (see handleCatalogs), and the
			// lookups below upper-case the term hierarchy before using it.
			Map<String, String> pathids = handleCatalogs(businessglossarydao, catalogsList, exHandler, categoryId,
					categoryTypeId, objectTypeId, AMMObjectTypes.BGM_TERM_CATALOGS_ID,
					AMMObjectTypes.BGM_TERM_CATALOG_ID, userDetails);

			// If no path resolves, bgPathids stays null, no association step runs, and
			// setResponseObject sees no successes. That reports failure unless the sheet had zero
			// rows, because 0 successes then equals the input size of 0 and the import is reported
			// as successful.
			if (MapUtils.isNotEmpty(pathids)) {

				if (categoryId == -1) {
					String permissionId = PermissionServiceImpl.getPermissionId("BGM_TERM_CATALOG",
							PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT,
							APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
									// At root level each resolved catalog is kept only if the user
									// holds IMPORT_ROOT on that catalog id. Rows whose catalog is
									// dropped then miss in pathids, and their lookup key below
									// becomes "name:null".
									pathids = pathids.entrySet().stream()
										.filter(x -> ApplicationUtil.isRoleOrUserPermitted(x.getValue(),
												AMMObjectTypes.BGM_TERM_CATALOG_ID, permissionId, userDetails))
										.collect(Collectors.toMap(x -> x.getKey(), x -> x.getValue()));
				}
				// The returned map is keyed by "term name:catalog id" with the object id as the
				// value. A value of "0" marks a row that was not written, as both the lookup below
				// and setResponseObject assume.
				bgPathids = businessglossarydao.checkCatlogTermNames(categoryId, dataList, pathids, userDetails);
			}
			if (bgPathids != null && bgPathids.size() > 0
					&& exHandler.getImportVersion() < NEW_IMPORT_BENCHMARK_VERSION) {
				businessglossarydao.checkAssociateTerms(dataList, bgPathids, categoryId);
				businessglossarydao.checkAssociateMetadata(dataList, bgPathids, categoryId);
				businessglossarydao.checkAssociatePolicies(dataList, bgPathids, categoryId);
			}
			// Builds objectIdMap for AssociationsImporter, keyed by name and original hierarchy.
			// For a term "Revenue" under "Finance/Sales", catalogKey is "FINANCE/SALES". If that
			// resolves to "12", the term key is "Revenue:12". If bgPathids maps that key to "340",
			// objectIdMap gets "Revenue:Finance/Sales" -> "340". Rows with no id or with "0" are
			// left out.
			if (bgPathids != null && bgPathids.size() > 0
					&& exHandler.getImportVersion() >= NEW_IMPORT_BENCHMARK_VERSION) {
				Map<String, String> objectIdMap = new HashMap<>();
				for (Object object : dataList) {
					BusinessTermForm businessTermForm = (BusinessTermForm) object;
					String catalogKey = businessTermForm.getTermHierarchy().trim().toUpperCase();
					String catalogId = pathids.get(catalogKey);
					String businessTermKey = businessTermForm.getBusinessTermName().trim() + ":" + catalogId;
					String objectId = bgPathids.get(businessTermKey);
					if (!StringUtils.isEmpty(objectId) && !"0".equals(objectId)) {
						String objectIdKey = businessTermForm.getBusinessTermName().trim() + ":"
								+ businessTermForm.getTermHierarchy().trim();
						objectIdMap.put(objectIdKey, objectId);
					}
				}
				AssociationsImporter associationsImporter = new AssociationsImporter(userDetails, exHandler,
						objectIdMap, AMMObjectTypes.BGM_TERM_ID);
				associationsImporter.importAssociations(AMMObjectTypes.BGM_TERM_ID);
			}
			// Success is judged against the number of sheet rows, not against the number of
			// catalogs.
			setResponseObject(responseObj, dataList.size(), bgPathids);
		} else {
			responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
			responseObj.put("option", "busCatlogImportFailed");
			responseObj.put("flag", "DallelorWin");
			responseObj.put("isSuccess", false);
		}
		return responseObj;

	}

	/**
	 * Resolves the distinct paths to catalog ids through checkCatlogNames and returns that map.
	 * The keys are upper-cased paths, as the containsKey lookup below relies on. When the workbook
	 * also has a "Catalog Extended Properties" sheet, it imports those catalog key-values as a
	 * side step that does not change the returned map.
	 */
	public Map<String, String> handleCatalogs(BusinessGlossaryDao businessglossarydao, List<String> catalogsList,
			BGMExcelHandler exHandler, int categoryId, int categoryTypeId, int objectTypeId, String kvObjectTypeId,
			String kvParentObjectTypeId, UserDetails userDetails) {
		Map<String, Object> catalogExtraOptions = new HashMap<>();
		// Passed to the DAO as the catalogDescription option used for catalogs created by this
		// import.
		catalogExtraOptions.put("catalogDescription", " is imported from excel");
		Map<String, String> pathids = businessglossarydao.checkCatlogNames(catalogsList, categoryId, categoryTypeId,
				userDetails, catalogExtraOptions);

		// The sheet is only looked for when the workbook has more than one sheet, so a
		// single-sheet workbook skips extended properties even if that one sheet has the name.
		if (exHandler.getSheetsCount() > 1 && exHandler.isSheetWithNameExists("Catalog Extended Properties")) {
			int catalogExtPrpSheetNumber = exHandler.getSheetIndex("Catalog Extended Properties");
			List<BGMCategoryForm> catalogDataList = exHandler.getCatalogSheetData(catalogExtPrpSheetNumber);
			if (!catalogDataList.isEmpty()) {

				// Rows whose upper-cased path has no resolved catalog keep their default
				// categoryId, and the DAO receives them unchanged.
				for (BGMCategoryForm bGMCategoryForm : catalogDataList) {
					String path = bGMCategoryForm.getTermHierarchy().toUpperCase();
					if (pathids.containsKey(path)) {
						bGMCategoryForm.setCategoryId(Integer.parseInt(pathids.get(path)));
					}
				}

				KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
				KeyValue kv = new KeyValue();
				// This KeyValue is a query template for getKeyValueConfig, built from the
				// kvObjectTypeId and kvParentObjectTypeId passed in. Each importer passes the
				// catalogs and catalog type ids that match its object type.
				kv.setObjectId("-1");
				kv.setObjectTypeId(kvObjectTypeId);
				kv.setParentObjectTypeId(kvParentObjectTypeId);
				kv.setHtml(false);
				kv.setFromParent(false);
				kv.setVisibility(1);

				List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);

				// Indexed by key so the DAO can look up the configured definition for each
				// imported field; if two configs share a key, the later one in the list wins.
				HashMap<String, KeyValue> configKeyValues = new HashMap();

				for (KeyValue keyValue : keyValues) {
					configKeyValues.put(keyValue.getKey(), keyValue);
				}

				businessglossarydao.checkAndImportCatalogKeyValues(categoryTypeId, catalogDataList, pathids,
						configKeyValues, userDetails);
			}
		}

		return pathids;
	}

	/**
	 * Same flow as the term import, but the object writes run on one connection with autocommit
	 * off, inside a try that rolls back on any exception. When the sheet has no rows, only
	 * "Module" is set in the response and no connection is taken.
	 */
	public JSONObject importCustomObjectCatalog(JSONObject responseObj, BGMExcelHandler excelHandler, int categoryId,
			int categoryTypeId, int objectTypeId, UserDetails userDetails) throws Exception {
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		CustomTypeForm customTypeForm = new CustomTypeHelper(userDetails).getCustomTypeByObjectTypeId(objectTypeId);
		// The module label is the custom type's name with "s" appended, for example "Dataset"
		// becomes "Datasets".
		responseObj.put("Module", customTypeForm.getName() + "s");
		if (excelHandler.isCustomObjectsHeaderMatched()) {

			List<CustomObjectForm> customObjectsList = excelHandler.getCustomObjectsList(objectTypeId);
			if (!customObjectsList.isEmpty()) {
				List<String> catalogsList = new ArrayList<String>();
				for (CustomObjectForm termForm : customObjectsList) {
					// Each form is stamped with the object and catalog type ids before the DAO
					// sees it, since the sheet rows do not carry them.
					termForm.setObjectTypeId(objectTypeId);
					termForm.setCatalogTypeId(categoryTypeId);
					String path = StringUtils.isEmpty(termForm.getParentPath()) ? "" : termForm.getParentPath();
					if (!StringUtils.isEmpty(path) && !catalogsList.contains(path)) {
						catalogsList.add(path);
					}
				}
				HashMap<String, List<Integer>> objectIdsByAction = new HashMap<String, List<Integer>>();
				// The DAO writes through this connection, so committing or rolling it back settles
				// the whole batch of custom objects at once.
				Connection con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);

				boolean useConnection = true;
				boolean errorOccured = false;
				try {

					String kvObjectTypeId = customTypeForm.getCatalogsTypeId() + "";
					String kvParentObjectTypeId = customTypeForm.getCatalogTypeId() + "";

					Map<String, String> pathids = handleCatalogs(businessglossarydao, catalogsList, excelHandler,
							categoryId, categoryTypeId, objectTypeId, kvObjectTypeId, kvParentObjectTypeId, userDetails);
					// When no catalog resolved (or, at root, none survived the permission filter),
					// the response reuses the header-mismatch text with the access-failure option,
					// and the finally block still commits and runs triggers because no exception
					// occurred.
					if (pathids.size() > 0) {
						if (categoryId == -1) {
							String permissionId = PermissionServiceImpl.getPermissionId(categoryTypeId,
									PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT,
									APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
							pathids = pathids.entrySet().stream()
									.filter(x -> ApplicationUtil.isRoleOrUserPermitted(x.getValue(),
											categoryTypeId+"", permissionId, userDetails))
									.collect(Collectors.toMap(x -> x.getKey(), x -> x.getValue()));
						}

						// Returns "name:catalog id" -> object id, with "0" for rows not written.
						// objectIdsByAction is the map that callTriggerActions later reads under
						// the "CREATE" and "UPDATED" keys.
						Map<String, String> coPathids = businessglossarydao.checkCatlogCustomObjectNames(con,
								useConnection, customObjectsList, pathids, categoryId, customTypeForm, userDetails,
								objectIdsByAction);
						if (excelHandler.getImportVersion() >= NEW_IMPORT_BENCHMARK_VERSION) {
							Map<String, String> objectIdMap = new HashMap<>();
							for (Object object : customObjectsList) {
								CustomObjectForm customObjectForm = (CustomObjectForm) object;
								// Custom objects prefer their own object hierarchy and fall back
								// to the parent path when it is empty, so the objectIdMap key is
								// "name:" plus whichever path was used.
								String objectPath = customObjectForm.getObjectHierarchy().trim();
								if (objectPath == null | objectPath.isEmpty()) {
									objectPath = customObjectForm.getParentPath().trim();
								}
								String catalogKey = objectPath.toUpperCase();
								String catalogId = pathids.get(catalogKey);
								String customObjectKey = customObjectForm.getName().trim() + ":" + catalogId;
								String objectId = coPathids.get(customObjectKey);
								if (!StringUtils.isEmpty(objectId) && !"0".equals(objectId)) {
									String objectIdKey = customObjectForm.getName().trim() + ":" + objectPath;
									objectIdMap.put(objectIdKey, objectId);
								}
							}
							AssociationsImporter associationsImporter = new AssociationsImporter(userDetails, excelHandler,
									objectIdMap, String.valueOf(objectTypeId));
							associationsImporter.importAssociations(String.valueOf(objectTypeId));
						}
						setResponseObject(responseObj, customObjectsList.size(), coPathids);
					} else {
						responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
						responseObj.put("option", "busCatlogImportFailedWithAccess");
						responseObj.put("flag", "DallelorWin");
						responseObj.put("isSuccess", false);
					}

				} catch (Exception e) {
					// errorOccured stops the finally block from committing after the rollback. If
					// rollback itself throws, the exception leaves this method and importCatalog
					// writes its generic failure response.
					errorOccured = true;
					con.rollback();
					LOGGER.debug("Exception Occured ", e);
					responseObj.put("List", "Failed to Import Excel.");
					responseObj.put("option", "busCatlogImportFailed");
					responseObj.put("flag", "DallelorWin");
					responseObj.put("isSuccess", false);
				} finally {
					// Commit happens before the triggers are started, so the trigger thread works
					// on committed rows. The connection goes back to the pool on both success and
					// failure.
					if (!errorOccured) {
						con.commit();
						callTriggerActions(objectIdsByAction, objectTypeId);
					}
					ADSConnectionPool.release(con);
				}

			}
		} else {
			responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
			responseObj.put("option", "busCatlogImportFailed");
			responseObj.put("flag", "DallelorWin");
			responseObj.put("isSuccess", false);
		}
		return responseObj;

	}

	/**
	 * Mirrors importCustomObjectCatalog for rules. The custom type lookup happens inside the
	 * transactional try, so a failure there also rolls back and reports "Failed to Import.". Empty
	 * rule sheets leave only "Module" set.
	 */
	public JSONObject importBusinessRuleCatalog(JSONObject responseObj, BGMExcelHandler excelHandler, int categoryId,
			int categoryTypeId, int objectTypeId, UserDetails userDetails) throws Exception {
		responseObj.put("Module", "Business Rules");
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		if (excelHandler.isBusinessRuleHeaderMatched()) {

			List<BusinessRuleForm> businessRulesList = excelHandler.getBusinessRulesList();
			if (!businessRulesList.isEmpty()) {
				List<String> catalogsList = new ArrayList<String>();
				for (BusinessRuleForm businessRule : businessRulesList) {
					String path = StringUtils.isEmpty(businessRule.getRuleHierarchy()) ? ""
							: businessRule.getRuleHierarchy();
					if (!StringUtils.isEmpty(path) && !catalogsList.contains(path)) {
						catalogsList.add(path);
					}
				}
				HashMap<String, List<Integer>> objectIdsByAction = new HashMap<String, List<Integer>>();
				Connection con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);

				boolean useConnection = true;
				boolean errorOccured = false;

				try {
					CustomTypeForm customTypeForm = new CustomTypeHelper(userDetails)
							.getCustomTypeByObjectTypeId(objectTypeId);
					String kvObjectTypeId = customTypeForm.getCatalogsTypeId() + "";
					String kvParentObjectTypeId = customTypeForm.getCatalogTypeId() + "";

					Map<String, String> pathids = handleCatalogs(businessglossarydao, catalogsList, excelHandler,
							categoryId, categoryTypeId, objectTypeId, kvObjectTypeId, kvParentObjectTypeId, userDetails);
					// Here an empty catalog map reports insufficient privileges or invalid data,
					// not a header mismatch, and still reaches the commit in the finally block.
					if (pathids.size() > 0) {
						if (categoryId == -1) {
							String permissionId = PermissionServiceImpl.getPermissionId("BGM_RULE_CATALOG",
									PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT,
									APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
									pathids = pathids.entrySet().stream()
										.filter(x -> ApplicationUtil.isRoleOrUserPermitted(x.getValue(),
												AMMObjectTypes.BGM_RULE_CATALOG_ID, permissionId, userDetails))
										.collect(Collectors.toMap(x -> x.getKey(), x -> x.getValue()));
						}
						Map<String, String> coPathids = businessglossarydao.checkCatlogBusinessRuleNames(con,
								useConnection, businessRulesList, pathids, categoryId, customTypeForm, userDetails,
								objectIdsByAction);
						if (excelHandler.getImportVersion() >= NEW_IMPORT_BENCHMARK_VERSION) {
							Map<String, String> objectIdMap = new HashMap<>();
							for (Object object : businessRulesList) {
								BusinessRuleForm businessRule = (BusinessRuleForm) object;
								// Rules key their catalog lookup on the rule hierarchy only; a
								// rule with a null hierarchy makes trim throw, and the whole batch
								// rolls back.
								String catalogKey = businessRule.getRuleHierarchy().trim().toUpperCase();
								String catalogId = pathids.get(catalogKey);
								String businessRuleKey = businessRule.getName().trim() + ":" + catalogId;
								String objectId = coPathids.get(businessRuleKey);
								if (!StringUtils.isEmpty(objectId) && !"0".equals(objectId)) {
									String objectIdKey = businessRule.getName().trim() + ":"
											+ businessRule.getRuleHierarchy().trim();
									objectIdMap.put(objectIdKey, objectId);
								}
							}
							AssociationsImporter associationsImporter = new AssociationsImporter(userDetails, excelHandler,
									objectIdMap, AMMObjectTypes.BGM_RULE_ID);
							associationsImporter.importAssociations(AMMObjectTypes.BGM_RULE_ID);
						}
						setResponseObject(responseObj, businessRulesList.size(), coPathids);
					} else {
						responseObj.put("List", "Failed to Import: Insufficient privileges or Invalid Data");
						responseObj.put("option", "busCatlogImportFailedWithAccess");
						responseObj.put("flag", "DallelorWin");
						responseObj.put("isSuccess", false);
					}

				} catch (Exception e) {
					errorOccured = true;
					con.rollback();
					LOGGER.debug("Exception Occured ", e);
					responseObj.put("List", "Failed to Import.");
					responseObj.put("option", "busCatlogImportFailed");
					responseObj.put("flag", "DallelorWin");
					responseObj.put("isSuccess", false);
				} finally {
					if (!errorOccured) {
						con.commit();
						callTriggerActions(objectIdsByAction, objectTypeId);
					}
					ADSConnectionPool.release(con);
				}

			}
		} else {
			responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
			responseObj.put("option", "busCatlogImportFailed");
			responseObj.put("flag", "DallelorWin");
			responseObj.put("isSuccess", false);
		}
		return responseObj;

	}

	/**
	 * Mirrors the rule import for policies. The list variable keeps the name customObjectsList
	 * even though it holds BusinessPolicyForm rows.
	 */
	public JSONObject importBusinessPolicyCatalog(JSONObject responseObj, BGMExcelHandler excelHandler, int categoryId,
			int categoryTypeId, int objectTypeId, UserDetails userDetails) throws Exception {
		responseObj.put("Module", "Business Policies");
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		if (excelHandler.isBusinessPolicyHeaderMatched()) {

			List<BusinessPolicyForm> customObjectsList = excelHandler.getBusinessPoliciesList();
			if (!customObjectsList.isEmpty()) {
				List<String> catalogsList = new ArrayList<String>();
				for (BusinessPolicyForm termForm : customObjectsList) {
					String path = StringUtils.isEmpty(termForm.getPolicyHierarchy()) ? ""
							: termForm.getPolicyHierarchy();
					if (!StringUtils.isEmpty(path) && !catalogsList.contains(path)) {
						catalogsList.add(path);
					}
				}

				HashMap<String, List<Integer>> objectIdsByAction = new HashMap<String, List<Integer>>();

				Connection con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);

				boolean useConnection = true;
				boolean errorOccured = false;
				try {
					CustomTypeForm customTypeForm = new CustomTypeHelper(userDetails)
							.getCustomTypeByObjectTypeId(objectTypeId);
					String kvObjectTypeId = customTypeForm.getCatalogsTypeId() + "";
					String kvParentObjectTypeId = customTypeForm.getCatalogTypeId() + "";

					Map<String, String> pathids = handleCatalogs(businessglossarydao, catalogsList, excelHandler,
							categoryId, categoryTypeId, objectTypeId, kvObjectTypeId, kvParentObjectTypeId, userDetails);

					if (pathids.size() > 0) {
						if (categoryId == -1) {
							String permissionId = PermissionServiceImpl.getPermissionId("BGM_POLICY_CATALOG",
									PermissionServiceUtil.OBJECT_ACTION.IMPORT_ROOT,
									APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
									pathids = pathids.entrySet().stream()
										.filter(x -> ApplicationUtil.isRoleOrUserPermitted(x.getValue(),
												AMMObjectTypes.BGM_POLICY_CATALOG_ID, permissionId, userDetails))
										.collect(Collectors.toMap(x -> x.getKey(), x -> x.getValue()));
						}
						Map<String, String> coPathids = businessglossarydao.checkCatlogBusinessPolicyNames(con,
								useConnection, customObjectsList, pathids, categoryId, customTypeForm, userDetails,
								objectIdsByAction);
						if (excelHandler.getImportVersion() >= NEW_IMPORT_BENCHMARK_VERSION) {
							Map<String, String> objectIdMap = new HashMap<>();
							for (Object object : customObjectsList) {
								BusinessPolicyForm businessPolicy = (BusinessPolicyForm) object;
								String catalogKey = businessPolicy.getPolicyHierarchy().trim().toUpperCase();
								String catalogId = pathids.get(catalogKey);
								String businessPolicyKey = businessPolicy.getName().trim() + ":" + catalogId;
								String objectId = coPathids.get(businessPolicyKey);
								if (!StringUtils.isEmpty(objectId) && !"0".equals(objectId)) {
									String objectIdKey = businessPolicy.getName().trim() + ":"
											+ businessPolicy.getPolicyHierarchy().trim();
									objectIdMap.put(objectIdKey, objectId);
								}
							}
							AssociationsImporter associationsImporter = new AssociationsImporter(userDetails, excelHandler,
									objectIdMap, AMMObjectTypes.BGM_POLICY_ID);
							associationsImporter.importAssociations(AMMObjectTypes.BGM_POLICY_ID);
						}
						setResponseObject(responseObj, customObjectsList.size(), coPathids);
					} else {
						responseObj.put("List", "Failed to Import: Insufficient privileges or Invalid Data");
						responseObj.put("option", "busCatlogImportFailedWithAccess");
						responseObj.put("flag", "DallelorWin");
						responseObj.put("isSuccess", false);
					}

				} catch (Exception e) {
					errorOccured = true;
					con.rollback();
					LOGGER.debug("Exception Occured ", e);
					responseObj.put("List", "Failed to Import.");
					responseObj.put("option", "busCatlogImportFailed");
					responseObj.put("flag", "DallelorWin");
					responseObj.put("isSuccess", false);
				} finally {
					if (!errorOccured) {
						con.commit();
						callTriggerActions(objectIdsByAction, objectTypeId);
					}
					ADSConnectionPool.release(con);
				}

			}
		} else {
			responseObj.put("List", "Excel Header Does Not Match With Default Template, Use The Correct Template");
			responseObj.put("option", "busCatlogImportFailed");
			responseObj.put("flag", "DallelorWin");
			// Only the policy importer adds objectTypeId to the header-mismatch response.
			responseObj.put("objectTypeId", objectTypeId);
			responseObj.put("isSuccess", false);
		}
		return responseObj;

	}

	/**
	 * Runs after a successful commit on a new, unpooled thread, so the import returns without
	 * waiting. Newly created ids get the ON_CREATE trigger under the user id from the userDetails
	 * field. Updated ids have their workflow status deleted with action UPDATED. Failures are only
	 * logged, and the import response never reflects them.
	 */
	private void callTriggerActions(HashMap<String, List<Integer>> objectIdsByAction, int objectTypeId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (objectIdsByAction != null && !objectIdsByAction.isEmpty()) {
						if (objectIdsByAction.containsKey("CREATE")) {
							List<Integer> ids = objectIdsByAction.get("CREATE");
							if (ids != null) {
								TriggerUtil.onTrigger(ids, objectTypeId, WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
										userDetails.getUserId());
							}
						}
						if (objectIdsByAction.containsKey("UPDATED")) {
							List<Integer> ids = objectIdsByAction.get("UPDATED");
							if (ids != null) {
								WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
								workFlowNodeHelper.deleteWorkFlowStatus(ids, objectTypeId,
										WorkflowNode.ActionPerformed.UPDATED, null, false);
							}
						}
					}
				} catch (Exception e) {
					LOGGER.error(ApplicationUtil
							.escapeJava("Exception occured in callTriggerActions() method: " + e.getMessage()), e);
				}
			}
		}).start();
	}

	/**
	 * Imports extended properties from one named sheet for objects already written. pathids maps a
	 * path or a name to the object id, and the caller's map is changed in the single-object case.
	 * A missing sheet, a sheet with no rows, or rows that match no object all count as success. A
	 * header in neither format gives a message without success. Exceptions are logged at debug
	 * level and return the status as it stood.
	 */
	public RequestStatus handleKeyValues(Connection con, boolean useConnection, UserDetails userDetails, String filePath,
			String sheetName, Map<String, String> pathids, int objectTypeId, int catalogsTypeId) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			// map<object_path key>
			KeyValueHelper kvh = new KeyValueHelper(userDetails);
			KeyvalueExcelHandler kvHandler = new KeyvalueExcelHandler(filePath);
			// A negative index means the sheet is absent, which is treated as nothing to import
			// rather than as an error.
			int sheetNumber = kvHandler.getSheetIndex(sheetName);
			if (sheetNumber > -1) {
				String singleObjectName = "";
				boolean isSingleObjectHandler = kvHandler.isBGMSingleObjectHeaderMatched(sheetNumber);
				if (kvHandler.isBGMObjectsHeaderMatched(sheetNumber) || isSingleObjectHandler) {

					List<LinkedHashMap<String, String>> dataList = kvHandler.getSheetDataAsList(sheetNumber);
					if (!dataList.isEmpty()) {
						LinkedList<String> keyValuesHeader = new LinkedList<String>();

						KeyValueHelper keyValueHelper = new KeyValueHelper(userDetails);
						KeyValue kv = new KeyValue();
						kv.setObjectId("-1");
						kv.setObjectTypeId(catalogsTypeId + "");
						kv.setParentObjectTypeId(objectTypeId + "");
						kv.setHtml(false);
						kv.setFromParent(false);
						kv.setVisibility(1);

						// Only fields configured for this type are importable; the keys are
						// collected once without duplicates so each row can be checked against
						// them.
						List<KeyValue> keyValues = keyValueHelper.getKeyValueConfig(kv);

						for (KeyValue keyValue : keyValues) {
							if (!keyValuesHeader.contains(keyValue.getKey())) {
								keyValuesHeader.add(keyValue.getKey());
							}
						}

						// Rows are grouped by resolved path so each object's properties go out in
						// a single upload.
						HashMap<String, JSONArray> extendedPropsByPathName = new HashMap<String, JSONArray>();

						for (LinkedHashMap<String, String> linkedHashMap : dataList) {
							String objectPath = linkedHashMap.containsKey("OBJECT_PATH")
									? linkedHashMap.get("OBJECT_PATH")
									: "";
							String objectName = linkedHashMap.containsKey("OBJECT_NAME")
									? linkedHashMap.get("OBJECT_NAME")
									: "";
							// A single-object sheet may leave OBJECT_NAME empty. The name then
							// comes from the first pathids key split on ":". With {":Revenue" ->
							// "340"} the split gives ["", "Revenue"], so the name is "Revenue" and
							// "Revenue" -> "340" is added to pathids. Later rows reuse the cached
							// name. A key that does not split into exactly two parts leaves the
							// name empty, and the row is skipped.
							if (isSingleObjectHandler && StringUtils.isEmpty(objectName) && !pathids.isEmpty()) {
								if (!StringUtils.isEmpty(singleObjectName)) {
									objectName = singleObjectName;
								} else {
									Map.Entry<String, String> entry = pathids.entrySet().iterator().next();
									String key = entry.getKey();
									String value = entry.getValue();
									String[] keys = key.split(":");
									objectName = keys.length == 2 ? keys[1] : singleObjectName;
									singleObjectName = objectName;
									pathids.put(objectName, value);
								}
							}
							if (!StringUtils.isEmpty(objectName)) {
								// The path joins OBJECT_PATH and OBJECT_NAME with "/" on the
								// catalog sheet and with ":" otherwise, so "Finance" plus
								// "Revenue" gives "Finance/Revenue" or "Finance:Revenue". With no
								// OBJECT_PATH the bare name is used.
								String path = StringUtils.isEmpty(objectPath) ? objectName
										: objectPath
												+ (("Catalog Extended Properties".equals(sheetName)) ? "/" : ":")
												+ objectName;
								String pathId = pathids.get(path);
								// Rows whose path resolves to no id or to "0" are skipped
								// silently, as are rows whose FIELD is not a configured key.
								if (!StringUtils.isEmpty(pathId) && !"0".equals(pathId)) {
									if (keyValuesHeader.contains(
											linkedHashMap.containsKey("FIELD") ? linkedHashMap.get("FIELD") : "")) {
										JSONArray reqstkeyValArray = extendedPropsByPathName.containsKey(path)
												? extendedPropsByPathName.get(path)
												: new JSONArray();
										JSONObject jsonObj = new JSONObject();
										jsonObj.put("id", "0");
										jsonObj.put("key",
												linkedHashMap.containsKey("FIELD") ? linkedHashMap.get("FIELD") : "");
										jsonObj.put("value",
												linkedHashMap.containsKey("VALUE") ? linkedHashMap.get("VALUE") : "");
										jsonObj.put("type",
												linkedHashMap.containsKey("TYPE") ? linkedHashMap.get("TYPE") : "");
										jsonObj.put("parentkey",
												linkedHashMap.containsKey("PARENTFIELD")
														? linkedHashMap.get("PARENTFIELD")
														: "");
										jsonObj.put("combovalues", "");
										reqstkeyValArray.put(jsonObj);
										extendedPropsByPathName.put(path, reqstkeyValArray);
									}
								}
							}
						}

						// Each path's group is uploaded on its own, and requestStatus is
						// overwritten each time. With groups for two objects where the first
						// upload fails and the second succeeds, the method reports success.
						if (!extendedPropsByPathName.isEmpty()) {
							for (Map.Entry<String, JSONArray> entry : extendedPropsByPathName.entrySet()) {
								String pathValue = entry.getKey();
								JSONArray reqstkeyValArray = extendedPropsByPathName.get(pathValue);

								KeyValue keyValue = new KeyValue();
								keyValue.setObjectId(pathids.get(pathValue));
								keyValue.setObjectTypeId(objectTypeId + "");

								List<KeyValue> addKeyValues = kvh.uploadKeyValuesJsontoVo(reqstkeyValArray.toString(),
										pathids.get(pathValue), objectTypeId + "");
								for (KeyValue addKeyValue : addKeyValues) {
									// Imported values are marked published before upload.
									addKeyValue.setPublished(true);
								}
								requestStatus = kvh.uploadKeyValues(keyValue, addKeyValues);
							}
						} else {
							requestStatus.setRequestSuccess(true);
						}

					} else {
						requestStatus.setRequestSuccess(true);
					}
				} else {
					requestStatus.setStatusMessage("Extended Properties Header not Matched");
				}
			} else {
				requestStatus.setRequestSuccess(true);
			}

		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}
		return requestStatus;
	}

	/**
	 * Imports one object from a workbook. For term catalogs it saves the term, then its extended
	 * properties and, for version 10.0 and above, its associations. The returned status always
	 * carries the response JSON as its user object, and exceptions are logged at debug level and
	 * return the status as it stood.
	 */
	public RequestStatus importSingleObject(String saveFilePath, int categoryId, int categoryTypeId, int objectTypeId) {
		RequestStatus requestStatus = new RequestStatus();
		JSONObject jsonObject = new JSONObject();
		requestStatus.setUserObject(jsonObject);

		try {
			BGMExcelHandler exHandler = new BGMExcelHandler(saveFilePath);

			if ((categoryTypeId + "").equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)) {
				boolean isHeadereMatched = exHandler.isTermHeaderMatched();
				if (isHeadereMatched) {

					// The sheet is read as a single field-name-to-value map, and the "Business
					// Term" entry holds the term name.
					Map<String, String> dataList = exHandler.getTermSheetDataAsList();

					if (dataList.get("Business Term").trim() != null
							&& !"".equals(dataList.get("Business Term").trim())
							&& !dataList.get("Business Term").trim().isEmpty()) {
						// A name in which this pattern finds a match is rejected with the generic
						// failure message, before anything is saved.
						Pattern pattern = Pattern.compile("[^\\p{L}\\p{M}\\p{N}&&[^@#$%&*+()\\]\\[{}'\\s/_-]]");
						Matcher matcher = pattern.matcher(dataList.get("Business Term").trim());
						boolean isMatched = matcher.find();
						if (!isMatched) {

							BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
							businessTermsHelper.setUserDetails(userDetails);
							requestStatus = businessTermsHelper.saveImportedBusinessTerm(categoryId, dataList,
									exHandler);

							// After a save the user object holds the new term id; a null user
							// object gives 0.
							int objectId = requestStatus.getUserObject() == null ? 0
									: (int) requestStatus.getUserObject();
							if (requestStatus.isRequestSuccess()) {
								HashMap<String, String> coPathids = new HashMap<String, String>();
								// The ":" prefix produces the "name" half that handleKeyValues
								// recovers by splitting on ":" when the sheet leaves OBJECT_NAME
								// blank.
								coPathids.put(":" + dataList.get("Business Term").trim(), objectId + "");
								// The status is replaced by the extended-property result, so a
								// property upload failure turns a saved term into a reported
								// failure. The association import that follows does not change the
								// status.
								requestStatus = handleKeyValues(null, false, userDetails, saveFilePath,
										"Entity Extended Properties", coPathids, objectTypeId, 
										Integer.parseInt(AMMObjectTypes.BGM_TERM_CATALOGS_ID) );
								if (exHandler.getImportVersion() >= NEW_IMPORT_BENCHMARK_VERSION) {
									AssociationsImporter associationsImporter = new AssociationsImporter(userDetails, exHandler,
											AMMObjectTypes.BGM_TERM_ID, String.valueOf(objectId));
									associationsImporter.importAssociations(AMMObjectTypes.BGM_TERM_ID);
								}
							}

							// The save result that held the term id is replaced by the response
							// JSON, which is filled in below according to the final status.
							requestStatus.setUserObject(jsonObject);
							if (requestStatus.isRequestSuccess()) {
								jsonObject.put("option", "busCatlogImport");
								jsonObject.put("List", "Excel Imported Sucessfully.");
							} else {

								jsonObject.put("List", requestStatus.getStatusMessage());
								jsonObject.put("option", "busTermImportFailed");
								jsonObject.put("flag", "DallelorWin");

							}
						} else {
							jsonObject.put("List", "Failed to Import Excel");
							jsonObject.put("option", "busTermImportFailed");
							jsonObject.put("flag", "DallelorWin");
						}
					} else {
						jsonObject.put("List", "Failed to Import Excel");
						jsonObject.put("option", "busCatlogImportFailed");
						jsonObject.put("flag", "DallelorWin");
					}

				} else {

					jsonObject.put("List", "Excel header does not match with default Template, For Correct Template ");
					jsonObject.put("option", "busTermImportFailed");
					jsonObject.put("flag", "DallelorWin");

				}
			} else if (!(categoryTypeId + "").equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID)
					&& !(categoryTypeId + "").equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)) {

				boolean isHeadereMatched = exHandler.isSignleCustomObjHeaderMatched(0, 0);
				if (isHeadereMatched) {
					Connection con = ADSConnectionPool.getConnection();
					con.setAutoCommit(false);

					boolean useConnection = true;
					boolean errorOccured = false;

					if (!errorOccured) {
						con.commit();
					}
					ADSConnectionPool.release(con);

				} else {

					jsonObject.put("List", "Excel header does not match with default Template, For Correct Template ");
					jsonObject.put("option", "busTermImportFailed");
					jsonObject.put("flag", "DallelorWin");

				}

			}

		} catch (Exception e) {
			LOGGER.debug("Exception Occured ", e);
		}

		return requestStatus;

	}

	/**
	 * Builds one form per id carrying only the id and the publish flag. Policy and rule type ids
	 * get "Y" or "N", and every other type id goes to the custom object DAO with a boolean. An
	 * empty id list still calls the DAO with an empty list.
	 */
	public RequestStatus updatePublishStatus(String objectTypeId, List<Integer> ids, boolean publish) {
		RequestStatus requestStatus = new RequestStatus<>();
		if (objectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {

			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();

			BusinessPolicyForm businessPolicy = null;
			List<BusinessPolicyForm> busPoliciesList = new ArrayList<BusinessPolicyForm>();
			for (int i = 0; i < ids.size(); i++) {
				businessPolicy = new BusinessPolicyForm();
				businessPolicy.setPublish(publish ? "Y" : "N");
				businessPolicy.setId(ids.get(i));
				busPoliciesList.add(businessPolicy);
			}

			requestStatus = businessPolicyDao.updatePublishStatus(busPoliciesList);
		}

		else if (objectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
			BusinessRuleDao businessPolicyDao = new BusinessRuleDao();
			BusinessRuleForm businessRule = null;
			List<BusinessRuleForm> busRulesList = new ArrayList<BusinessRuleForm>();

			for (int i = 0; i < ids.size(); i++) {
				businessRule = new BusinessRuleForm();
				businessRule.setPublish(publish ? "Y" : "N");
				businessRule.setId(ids.get(i));
				busRulesList.add(businessRule);
			}

			requestStatus = businessPolicyDao.updatePublishStatus(busRulesList);
		} else {

			CustomObjectDao customObjectDao = new CustomObjectDao();

			CustomObjectForm customObject = null;
			List<CustomObjectForm> customObjectsList = new ArrayList<CustomObjectForm>();

			for (int i = 0; i < ids.size(); i++) {
				customObject = new CustomObjectForm();
				customObject.setPublish(publish ? true : false);
				customObject.setId(ids.get(i));
				customObjectsList.add(customObject);
			}

			requestStatus = customObjectDao.updatePublishStatus(customObjectsList);

		}

		return requestStatus;
	}

	public List<RelationshipVo> getRelationships(final long id) {
		return new BusinessGlossaryDao(this.userDetails).getRelationships(id);
	}

	/**
	 * 
	 * @param objectId
	 * @param objectTypeId this can be any BGM Object Type ID.
	 * @param permissionCategory this can be any value of OBJECT_ACTION
	 * @return returns true if the BGM object is accessible for the current logged in user
	 */
	public boolean hasPermissionAndAccessToBGMObject(String objectId, String objectTypeId, ApplicationUtil.OBJECT_ACTION permissionCategory) {
		// Defaults to false, so a null user or an exception (which is swallowed) denies access.
		// Object types that are not BGM types return true without a permission check.
		boolean returnResponse = false;
		try {
			if (!Objects.isNull(userDetails)) { 
				if (ApplicationUtil.isBGMObject(objectTypeId)) {			
					String permissionId = ApplicationUtil.getPermissionIdByObjectTypeId(objectTypeId, permissionCategory);
					BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper(userDetails);
					if(bgmCategoryHelper.hasPermissionAndAccess(objectId, objectTypeId, permissionId, userDetails)) {
						returnResponse = true;
					}				
				} else {
					returnResponse = true;
				}
			}
		} catch (Exception e) {
			//Ignoring exception
		}

		return returnResponse;
	}

	/**
	 * Counts output entries whose id is not "0" and compares the count with the number of input
	 * rows. With 5 rows and output {a:"11", b:"0", c:"12"}, 2 succeeded, so the result is partial
	 * with isSuccess true. Equal counts mean full success, and zero means failure. Rows that
	 * produce the same key count only once, so such a sheet cannot reach full success.
	 */
	private void setResponseObject(JSONObject responseObj, int inputSize, Map<String, String> output)
			throws JSONException {
		List<String> objectsSuccessfullyCreateOrEdited = new ArrayList<String>();
		if (output != null) {
			output.keySet().forEach(key -> {
				if (!"0".equals(output.get(key))) {
					objectsSuccessfullyCreateOrEdited.add(key);
				}
			});
		}

		if (objectsSuccessfullyCreateOrEdited.size() == inputSize) {
			responseObj.put("option", "busCatlogImport");
			responseObj.put("List", "Imported Successfully.");
			responseObj.put("isSuccess", true);
		} else if (objectsSuccessfullyCreateOrEdited.size() > 0) {
			responseObj.put("List", "Partially Imported : Insufficient privileges or Invalid Data");
			responseObj.put("option", "busCatlogImportFailedWithAccess");
			responseObj.put("flag", "DallelorWin");
			responseObj.put("isSuccess", true);
		} else {
			responseObj.put("List", "Failed to Import : Insufficient privileges or Invalid Data");
			responseObj.put("option", "busCatlogImportFailedWithAccess");
			responseObj.put("flag", "DallelorWin");
			responseObj.put("isSuccess", false);
		}
	}

	public RequestStatus updateRoleGroup(JSONArray array, List<Integer> objectIds, String objectTypeId,
			String updateMode) {
		return new BusinessGlossaryDao(this.userDetails).updateRoleGroup(array, objectIds, objectTypeId, updateMode);
	}

	public List<Integer> getObjectIdsByCatlogId(String categoryId, String objectTypeId, JSONObject unCheckedRows,
			JSONObject searchJson) {
		return new BusinessGlossaryDao(userDetails).getObjectIdsByCatlogId(categoryId, objectTypeId, unCheckedRows,
				searchJson);
	}
	
	/**
	 * Loads the enabled custom types, fetches the categories for all their catalog type ids in one
	 * DAO call, then attaches to each type the categories whose object type id equals its catalog
	 * type id. Matching scans the whole category list once per type.
	 */
	public List<CustomTypeForm> getAllBGMRootCatgories() {
		CustomTypeHelper nodesHelper = new CustomTypeHelper();

		String nodesType = "ENABLED";
		List<CustomTypeForm> bGMRootCatgories = nodesHelper.getCustomNodes(false, nodesType);
		
		List<Integer> bGMObjectCatalogTypeIds = bGMRootCatgories.stream().map(CustomTypeForm::getCatalogTypeId).collect(Collectors.toList());
		
		List<CategoryVo> bGMCategories = getAllBGMCategories(bGMObjectCatalogTypeIds);
		
		bGMRootCatgories.stream().forEach(ct -> ct.setBGMCategoryList(bGMCategories.stream().filter(bgc -> bgc.getObjectTypeId() == ct.getCatalogTypeId()).collect(Collectors.toList())));
		
		return bGMRootCatgories;
	}
	
	public List<CategoryVo> getAllBGMCategories(List<Integer> allCustomTypes) {
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		return businessglossarydao.getAllBGMCatgories(allCustomTypes);
	}
	
	/**
	 * Enforcement of user assignment follows the BGM setting; any failure is logged and gives an
	 * empty array rather than an exception.
	 */
	public JSONArray loadObjectCatagoriesByDomain(String objectTypeId, long posFrom, long posTo) {
		try {
			BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
			return businessglossarydao.loadObjectCatagoriesByDomain(objectTypeId, posFrom, posTo, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in loadObjectCatagoriesByDomain() method: " + e.getMessage()), e);
		}
			
		return new JSONArray();
	}

	public JSONArray loadDashboardObjectStatisitcsCount(String objectTypeId) {
		try {
			BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
			return businessglossarydao.loadDashboardObjectStatisitcsCount(objectTypeId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in loadDashboardObjectStatisitcsCount() method: " + e.getMessage()), e);
		}
		
		return new JSONArray();
	}


	/**
	 * For the four system-manager object types, the system-manager enforcement flag replaces the
	 * BGM one. Unfiltered counts are returned when there is no user, when enforcement is off, or
	 * when the user holds the com.ads.master permission; otherwise counts are limited to the user.
	 */
	public JSONArray loadObjectAssociationsCount(String objectTypeId, long posFrom, long posTo) {
		try {
			boolean enforceUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM;
			
			BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
			if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_SYSTEM_ID)
					|| objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)
					|| objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)
					|| objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
				enforceUserAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
			}
			
			if(Objects.isNull(userDetails) || 
					(!enforceUserAssignment || AppSecurity.isPermitted("com.ads.master", userDetails))) {
				return  businessglossarydao.loadObjectAssociationsCount(objectTypeId, posFrom, posTo);
			} else {
				return businessglossarydao.loadObjectAssociationsCountByUser(objectTypeId, posFrom, posTo);
			}
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in loadObjectAssociationsCount() method: " + e.getMessage()), e);
		}
		
		return new JSONArray();
	}


	/**
	 * Reads the user's stored dashboard preference. If none exists, it builds a default for term,
	 * policy and rule types with p 1 to 3 and rc 5, saves it, and uses it. The tId -> rc pairs
	 * keep their stored order in a LinkedHashMap for the DAO. A stored value lacking
	 * "dashboardObjectTypes" or an "rc" makes the JSON getters throw JSONException to the caller.
	 */
	public JSONObject getBGMDashboardprefernces(String userId, String preferenceName) throws JSONException {
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String prefernceData = dbUtilDAO.getUserPreference(userId, preferenceName);
		
		Map<String, Integer> objectsMap = new LinkedHashMap<String, Integer>();
		JSONObject jsonprefrenceValue = null;
		
		if (ApplicationUtil.isNullOrEmpty(prefernceData)) {
			String preferenceValue = "{\"dashboardObjectTypes\":[{\"tId\":"
			+ AMMObjectTypes.BGM_TERM_ID + ",\"p\":1,\"rc\":5},{\"tId\":"
			+ AMMObjectTypes.BGM_POLICY_ID + ",\"p\":2,\"rc\":5},{\"tId\":"
			+ AMMObjectTypes.BGM_RULE_ID + ",\"p\":3,\"rc\":5}],"
			+ "\"contributors\":{\"rc\":5,\"hc\":\"#ff5722\"},"
			+ "\"responsibilities\":{\"rc\":5,\"hc\":\"#ff5722\"},"
			+ "\"myGovAssets\":{\"hc\":\"#ff5722\"},"
			+ "\"myTags\":{\"hc\":\"#ff5722\",\"rc\":5}}"; 
			
			dbUtilDAO.insertORUpdateUserPreference(userId, preferenceName, preferenceValue);
			jsonprefrenceValue = new JSONObject(preferenceValue);
		}

		else {
			jsonprefrenceValue = new JSONObject(prefernceData);
		}
		
		JSONArray dashboardObjectTypes = jsonprefrenceValue.getJSONArray("dashboardObjectTypes");
		for (int i = 0; i < dashboardObjectTypes.length(); i++) {
			JSONObject obj = (JSONObject) dashboardObjectTypes.getJSONObject(i);
			objectsMap.put(String.valueOf(obj.get("tId")), obj.getInt("rc"));
		}
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		JSONObject dashboardPrefernces = businessglossarydao.getAssetTypesforBGMDashboard(objectsMap);
		// Each of the four sections is copied from the stored preference when present, otherwise
		// from a default, so older stored values without them still produce a full response.
		dashboardPrefernces.put("contributors", jsonprefrenceValue.has("contributors") ? jsonprefrenceValue.getJSONObject("contributors") : new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));
		dashboardPrefernces.put("responsibilities", jsonprefrenceValue.has("responsibilities") ? jsonprefrenceValue.getJSONObject("responsibilities") : new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));
		dashboardPrefernces.put("myGovAssets", jsonprefrenceValue.has("myGovAssets") ? jsonprefrenceValue.getJSONObject("myGovAssets"): new JSONObject("{\"hc\":\"#ff5722\"}"));
		dashboardPrefernces.put("myTags", jsonprefrenceValue.has("myTags") ? jsonprefrenceValue.getJSONObject("myTags") : new JSONObject("{\"rc\":5,\"hc\":\"#ff5722\"}"));
		return dashboardPrefernces;
		
	}


	/**
	 * Stores the value as given without parsing it; errors are logged and not reported to the
	 * caller.
	 */
	public void setBGMDashboardpreferences(String userId, String prefName, String prefValue) {
		try {
			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			dbUtilDAO.insertORUpdateUserPreference(userId, prefName, prefValue);
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in setBGMDashboardpreferences() method: " + e.getMessage()), e);
		}
		
	}
	
	public JSONArray getBgmAssetsCountByUserId(String userId) {
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
		return businessglossarydao.getBgmAssetsCountByUserId(userId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);		
	}

	/**
	 * To get Tagged To Object Count by Tag ID 
	 * @param userId
	 * @param userDetails
	 * @return
	 */
	public JSONArray getBgmAssetsCountByTagId(String userId, UserDetails userDetails) {
		// Unlike getBgmAssetsCountByUserId, this passes the userDetails argument to the DAO method
		// instead of using the field.
		BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao();
		return businessglossarydao.getBgmAssetsCountByTagId(userId, userDetails);		
	}
	
	public JSONArray getAssetTypeCountForGovResUsers(String userId, String dgRoleId  ) {
		try {
			BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
			return businessglossarydao.getAssetTypeCountForGovResUsers(userId, dgRoleId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in getAssetTypeCountForGovResUsers() method: " + e.getMessage()), e);
		}
		
		return new JSONArray();
	}


	public JSONArray getRolesGroupsCountForGovResUsers(String userId) {
		try {
			BusinessGlossaryDao businessglossarydao = new BusinessGlossaryDao(userDetails);
			return businessglossarydao.getRolesGroupsCountForGovResUsers(userId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_BGM);
		} catch (Exception e) {
			LOGGER.error(ApplicationUtil
					.escapeJava("Exception occured in getRolesGroupsCountForGovResUsers() method: " + e.getMessage()), e);
		}
		
		return new JSONArray();
	}

	/**
	 * Returns a JSON object keyed by the view id strings exactly as split, untrimmed, with object
	 * counts as values. For "3, 7" the keys are "3" and " 7". Term counts take the trimmed id as a
	 * string; the other types parse it, so a non-numeric id throws NumberFormatException. An
	 * object type matching none of the branches returns an empty object.
	 */
	public JSONObject getBGMCustomViewsObjCountByIds(String viewIds, String objectTypeId, String catalogTypeId) throws Exception {
		

		String[] viewIdsArray = viewIds.split(",");
		
		JSONObject criteria = new JSONObject();
		JSONObject loadingOptions = new JSONObject();
		JSONObject viewsCount = new JSONObject();
		
		for(String viewId: viewIdsArray) {
			if(AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(objectTypeId)) {
				BusinessTermsHelper btHelper = new BusinessTermsHelper(this.getUserDetails());
				int objCount = btHelper.getAllHeirarchyBusinessTermsCountWithCriteria(null, false, viewId.trim(), criteria, loadingOptions);
				viewsCount.put(viewId, objCount);
				
			} else if(AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(objectTypeId)) {	
				BusinessPolicyHelper bpHelper = new BusinessPolicyHelper(this.getUserDetails());
				int objCount = bpHelper.getAllHeirarchyBusinessPoliciesCountWithCriteria(null, true, Integer.parseInt(viewId.trim()), criteria, loadingOptions);
				viewsCount.put(viewId, objCount);
			} else if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(objectTypeId)) {
				BusinessRuleHelper brHelper = new BusinessRuleHelper(this.getUserDetails());
				int objCount = brHelper.getAllHeirarchyBusinessRulesCountWithCriteria(null, false, Integer.parseInt(viewId.trim()), criteria, loadingOptions);
				viewsCount.put(viewId, objCount);
			} else if (ApplicationUtil.isBGMCustomObject(objectTypeId)) {
				CustomObjectHelper customObjHelper = new CustomObjectHelper(this.getUserDetails());
				// Custom object counts need a fresh criteria object carrying the object and
				// catalog type ids for each view; the other branches reuse one empty criteria
				// object across all views.
				criteria = new JSONObject();
				criteria.put("objectTypeId", objectTypeId);
				criteria.put("catalogTypeId", catalogTypeId);
				int objCount = customObjHelper.getAllHeirarchyCustomObjectsCountWithCriteria(null, true, Integer.parseInt(viewId.trim()), criteria, loadingOptions);
				viewsCount.put(viewId, objCount);
			}
		}
		
		return viewsCount;
		
	}
	
	/**
	 * @return the average rating for particular Business Asset i.e. (Term | Policy | Rule | Custom Object)
	 * by objectId and objectTypeId.
	 */
	public double getBusinessAssetRating(int objectId, int objectTypeId) {
		// When ratings are not available this returns -1.00 without querying, so callers must
		// treat negative values as "no rating" rather than as an average.
		return ApplicationConstants.BGM_IS_DI_RATINGS_AVAILABLE ? new BusinessGlossaryDao().getBusinessAssetRating(objectId, objectTypeId) : -1.00;
	}
}
