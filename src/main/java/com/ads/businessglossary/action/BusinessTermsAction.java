/*
 * Serves the web requests for business glossary terms: creating, viewing and updating a term,
 * changing its status or steward, storing and serving its image, loading term grids, settings
 * lists, spreadsheet reports and dashboard data. Every action except checkSessionAndUser first
 * calls checkSessionAndUser and returns its view name when it is non-null. An action then either
 * puts request attributes and returns a view name, or writes the body straight to the response and
 * returns null. saveBusinessTerm and updateBusinessTermDefinition read the uploaded image path
 * from the session attribute "completePath" and remove it when they finish. Those two methods copy
 * images under the documents base path at Business_Glossary/Terms/<termId>/BG_Images/, and
 * getTermImage reads them back from the same folder.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.dao.BusinessTermsDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.BusinessTermForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.sdi.helper.SDIHelper;
import com.quarazo.sdi.model.SDIAssociation;
import com.quarazo.util.Base64Util;
import com.quarazo.util.TextUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.systemmanager.util.SystemHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SDIClassificationDao;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

public class BusinessTermsAction extends ErwinAction<BusinessTermForm> {

	/**
	 * View names returned to the framework, one per page or fragment. All grid loaders return the
	 * terms grid view.
	 */
	private static final String BUSINESSGLOSSARYTERMSGRID = "bgmtermsgrid";

	private static final String BUSINESSGLOSSARYNEWBUSINESSTERMFORM = "bgnewbusinesstermform";

	private static final String BUSINESSGLOSSARYNEWSETTINGFORM = "bgmsettingform";

	private static final String BUSINESSGLOSSARYCATEGORIESGRID = "bgmcategoriesgrid";
	private static final String ASSOCIATEDBUSINESSTERMS = "associatedbusinesstermsgrid";

	final static Logger logger = LogManager.getLogger(BusinessTermsAction.class.getName());

	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong",
						LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails == null) {
					request.setAttribute("passwordwrong",
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				} else {
					return null;
				}

			}

		} catch (Exception e) {
			return "login";
		}
	}

	/**
	 * Creates a term from the model form, copies its uploaded image into the term's folder, saves
	 * its key values, and assigns data governance users. The result goes to "responsepage" as
	 * text.
	 */
	public String saveBusinessTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// categoryId is parsed with Integer.parseInt further down, so a missing or non-numeric
		// value throws before anything is saved.
		String categoryId = request.getParameter("categoryId");
		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		btHelper.setUserDetails(userDetails);
		// Temporary path of an image uploaded earlier in the session. When it is null, the term is
		// saved without an image.
		String termImagePath = (String) session.getAttribute("completePath");
		String dataStewardsString = request.getParameter("dataGovernance");
		// The "dataGovernance" parameter must parse as a JSON array. Otherwise a JSONException
		// propagates and the method saves nothing.
		JSONArray dataStewards = new JSONArray(dataStewardsString);
		File file = null;
		String fileName = null;
		// Only the file's name is stored on the term. The file itself is copied after the save,
		// once the new term id is known.
		if (termImagePath != null) {
			file = new SaferFile(termImagePath);
			fileName = file.getName();
			model.setTermImage(fileName);
		}
		model.setCatalogId(Integer.parseInt(categoryId));
		String docPath = ApplicationUtil.getDocumentsBasePath();
		// If the form carries no SDI associations, they are built from the form's SDI JSON string
		// so the helper saves them together with the term.
		if (model.getSdiAssociationList() == null || model.getSdiAssociationList().isEmpty()) {
			model.setSdiAssociationList(new SDIHelper(userDetails).getSDIListByJSONString(model.getSdiValuesJSON()));
		}
		// The status's user object holds the new term id. The image folder path and the hierarchy
		// path below are both built from it.
		RequestStatus reqStatus = btHelper.saveBusinessTerm(model);
		if (termImagePath != null) {
			// For term id 42 and upload logo.png, this yields
			// <docs>/Business_Glossary/Terms/42/BG_Images/logo.png. getTermImage later reads that
			// same location.
			String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "Terms" + ApplicationUtil.AMM_FILE_SEPERATOR + reqStatus.getUserObject()
					+ ApplicationUtil.AMM_FILE_SEPERATOR + "BG_Images" + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
			try {
				File file1 = new SaferFile(termImagePath);
				File file2 = new SaferFile(saveFilePath);
				FileUtils.copyFile(file1, file2);
			} catch (IOException e) {

			}
		}
		String path = btHelper.getBusinessTermHierarchyPath(reqStatus.getUserObject().toString());
		if (reqStatus.isRequestSuccess()) {
			String keyValuesJSON = model.getKeyValuesJSON();
			// Key values are written only after a successful save, and only when the JSON is
			// neither empty nor "[]". The key-value result then replaces reqStatus, so the next
			// check reflects both steps.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
				reqStatus = kvHelper.updateOrInsertKeyValues(model.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID, keyValuesJSON,
						userDetails.getUserId());
			}
		}
		if (reqStatus.isRequestSuccess()) {
			List<Integer> termIds = new ArrayList<>();
			termIds.add(model.getBusinessTermId());
			// Runs only when the save and any key-value step succeeded. It links the listed users
			// to this single term id under the term object type.
			RequestStatus dgReqStatus = new DataStewardHelper().updateDataGovernanceWithUsers(termIds,
					Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), dataStewards);
			if (dgReqStatus.isRequestSuccess()) {
				// The client gets "Business Term Added Successfully:<id>:<path>". For example, id
				// 42 gives "Business Term Added Successfully:42:<path>", and the parts can be
				// split on the colons.
				request.setAttribute("responseText", "Business Term Added Successfully:" + model.getBusinessTermId() + ":" + path);
			} else
				request.setAttribute("responseText", "Failed To  Assign Users");
		} else {
			request.setAttribute("responseText", "Business Term Addition Failed");
		}
		// Clears the uploaded image path so a later save or update in the same session does not
		// attach the same image again.
		session.removeAttribute("completePath");
		return "responsepage";
	}

	/**
	 * Writes one term as JSON, with the optional-field enable flags and formatted audit dates,
	 * straight to the response.
	 */
	public String viewBusinessTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String businessTermId = request.getParameter("businessTermId");
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		// bgmTermsIDS must be a JSON object. The helper derives from it the map of which optional
		// term fields are enabled.
		JSONObject jsonObj = new JSONObject(bgmTermsIDS);
		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		btHelper.setUserDetails(userDetails);
		Map<String, String> termEnableStatusMap = btHelper.getBGMTermsEnableStatus(jsonObj);
		BusinessTermVo businessTermForm = btHelper.viewBusinessTerm(Integer.parseInt(businessTermId));
		// Each known key sets one enable flag. The flag is true only for a case-insensitive
		// "true", and keys not listed here are ignored.
		for (Iterator<Entry<String, String>> it = termEnableStatusMap.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			if (entry.getKey().equals("BGM_DATA_CLASSIFICATION_TYPE")) {
				businessTermForm.setIsDataClassificationTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
			} else if (entry.getKey().equals("BGM_DATA_COLLECTION_TYPE")) {
				businessTermForm.setIsDataCollectionTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
			} else if (entry.getKey().equals("BGM_DATA_OBJECT_TYPE")) {
				businessTermForm.setIsDataObjectTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
			} else if (entry.getKey().equals("BGM_MEANING_CATEGORY_TYPE")) {
				businessTermForm.setIsMeaningCategoryTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
			}
		}
		// Serialize the business term to JSON
		ObjectMapper objMapper = new ObjectMapper();
		// Disabling FAIL_ON_EMPTY_BEANS lets nested beans that expose no properties serialize as
		// empty objects instead of throwing.
		objMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		String businessTermFormStr = objMapper.writeValueAsString(businessTermForm);
		AuditHistory auditHistory = businessTermForm.getAuditHistory();
		JSONObject businessTermJson = new JSONObject(businessTermFormStr);
		// The serialized term must contain an "auditHistory" object, and both audit dates must be
		// non-null. Otherwise getJSONObject or toString throws.
		JSONObject auditJson = businessTermJson.getJSONObject("auditHistory");
		CommonDao commonDao = new CommonDao();
		auditJson.put("createdDate", commonDao.getFormatedDateSS(auditHistory.getCreatedDate().toString()));
		auditJson.put("lastModifiedDate", commonDao.getFormatedDateSS(auditHistory.getLastModifiedDate().toString()));
		// The audit object is put back as a string, so the client receives auditHistory as JSON
		// text that it must parse a second time.
		businessTermJson.put("auditHistory", auditJson.toString());
		response.getWriter().write(businessTermJson.toString());
		return null;
	}

	/**
	 * Loads one page of terms for a single category, together with its status counts, and renders
	 * the terms grid.
	 */
	public String loadBusinessTermsGrid() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		JSONObject loadingOptions = new JSONObject();
		// Key values are always loaded here. compactview is false unless the parameter is exactly
		// "true" in any case.
		loadingOptions.put("loadKeyValues", true);
		loadingOptions.put("compactview", Boolean.valueOf(request.getParameter("compactview")).booleanValue());
		// loadCatalogOwnObjects is read with 1 passed as the fallback value.
		loadingOptions.put("loadCatalogOwnObjects", ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"), 1));
		JSONObject searchCriteria = null;
		String criteria = request.getParameter("searchCriteria");
		if (criteria != null) {
			searchCriteria = new JSONObject(criteria);
		} else {
			searchCriteria = new JSONObject();
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
		String pageSizeString = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		// A missing or empty pageSize or rowCount becomes 0. A non-numeric rowCount makes
		// Long.parseLong throw.
		int pageSize = (!Objects.isNull(pageSizeString)) && !(pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
		long rowCount = (!Objects.isNull(rowCountString)) && !(rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0;
		BusinessTermForm businessTermForm = new BusinessTermForm();
		String categoryId = request.getParameter("categoryId");
		businessTermForm.setCatalogId(Integer.parseInt(categoryId));
		List<BusinessTermForm> businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTermsByCategoryId(null, false, pageSize,
				rowCount, businessTermForm, searchCriteria, loadingOptions);
		// Status counts are taken at "Category" level. Their keys feed keysList, which the grid
		// uses for its status legend.
		List<JSONObject> jObjectList = businessTermsHelper.getStatusCountByCategoryid(categoryId, "Category");
		JSONArray keysList = businessTermsHelper.getkeyList(jObjectList);

		request.setAttribute("parentCategoryId", request.getParameter("parentCategoryId"));
		request.setAttribute("businessTermsList", businessTermsList);
		request.setAttribute("keysList", keysList);
		// rowCount is echoed back unchanged so the page can request the next slice.
		request.setAttribute("rowCount", rowCount);
		return BUSINESSGLOSSARYTERMSGRID;
	}

	/**
	 * Loads one page of terms across all categories. It applies the client's search criteria, an
	 * optional saved view, a starting letter and a governance group.
	 */
	public String loadAllBusinessTermsGrid() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
		Integer viewId = null;
		// viewId stays null when the parameter is absent or empty, which means no saved view is
		// applied.
		if ((request.getParameter("viewId") != null) && !request.getParameter("viewId").isEmpty()) {
			viewId = Integer.parseInt(request.getParameter("viewId"));
		}
		String selectedLetter = request.getParameter("SelectedLetter");
		if (!Objects.isNull(selectedLetter)) {
			// Each single quote in the starting letter is doubled. For example, "O'" becomes
			// "O''".
			selectedLetter = selectedLetter.replaceAll("'", "''");
		}
		String pageSizeString = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		String criteria = request.getParameter("searchCriteria");
		int pageSize = (!Objects.isNull(pageSizeString)) && !(pageSizeString.isEmpty()) ? ApplicationUtil.parseInt(pageSizeString) : 0;
		long rowCount = (!Objects.isNull(rowCountString)) && !(rowCountString.isEmpty()) ? Long.parseLong(rowCountString) : 0;
		// A page size of 0 or missing falls back to 50 rows.
		pageSize = pageSize == 0 ? 50 : pageSize;
		JSONObject searchCriteria = null;
		JSONObject loadingOption = new JSONObject();

		if (criteria != null) {
			searchCriteria = new JSONObject(criteria);
		} else {
			searchCriteria = new JSONObject();
		}
		// These values overwrite any keys of the same name sent by the client. Putting a null
		// letter or dgGroupId removes that key from the object.
		searchCriteria.put("pageSize", pageSize);
		searchCriteria.put("rowCount", rowCount);
		searchCriteria.put("SelectedLetter", selectedLetter);
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
		// Key values load by default. They are skipped only when loadKeyValues is sent with a
		// value other than "true".
		if (request.getParameter("loadKeyValues") == null) {
			loadingOption.put("loadKeyValues", true);
		} else {
			loadingOption.put("loadKeyValues", Boolean.valueOf(request.getParameter("loadKeyValues")).booleanValue());
		}
		loadingOption.put("loadWorkflowStatus", true);
		loadingOption.put("compactview", Boolean.valueOf(request.getParameter("compactview")).booleanValue());
		List<BusinessTermForm> businessTermsList = businessTermsHelper.getAllHeirarchyBusinessTerms(null, false, viewId, pageSize, rowCount,
				searchCriteria, loadingOption);
		// optString gives "" when no letter was stored, so the status counts then cover the
		// unfiltered set.
		List<JSONObject> jObjectList = businessTermsHelper.getStatusCountForFilterdGrid(searchCriteria.optString("SelectedLetter"));
		JSONArray keysList = businessTermsHelper.getkeyList(jObjectList);
		// "-1" marks the grid as not tied to any parent category.
		request.setAttribute("parentCategoryId", "-1");
		request.setAttribute("businessTermsList", businessTermsList);
		request.setAttribute("keysList", keysList);
		request.setAttribute("rowCount", rowCount);
		return BUSINESSGLOSSARYTERMSGRID;
	}

	/**
	 * Writes the helper's string of all terms to the response as it is. The try block closes the
	 * writer afterwards.
	 */
	public String getAllBusinessTerms() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String _retArrayStr = businessTermsHelper.getAllBusinessTerms();
		try (PrintWriter printWriterObj = response.getWriter()) {
			printWriterObj.print(_retArrayStr);
		}
		return null;
	}

	/**
	 * Renders the terms grid for one category. The terms are fetched through the category helper,
	 * and the status counts are taken at "BusinessTerm" level.
	 */
	public String loadBusinessTermsGridOnCategoryId() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String categoryId = request.getParameter("categoryId");
		String parentCategoryId = request.getParameter("parentCategoryId");
		JSONArray keysList = null;
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		BusinessTermForm businessTermForm = new BusinessTermForm();
		// The client may send the literal "undefined", which is mapped to category -1. Any other
		// non-numeric value makes parseInt throw.
		if ("undefined".equalsIgnoreCase(categoryId)) {
			categoryId = "-1";
		}
		businessTermForm.setCatalogId(Integer.parseInt(categoryId));
		List businessTermsList = bgmCategoryHelper.getBusinessTerms(businessTermForm);
		List<JSONObject> jObjectList = businessTermsHelper.getStatusCountByCategoryid(categoryId, "BusinessTerm");
		keysList = businessTermsHelper.getkeyList(jObjectList);
		request.setAttribute("parentCategoryId", parentCategoryId);
		request.setAttribute("businessTermsList", businessTermsList);
		request.setAttribute("keysList", keysList);
		return BUSINESSGLOSSARYTERMSGRID;
	}

	/**
	 * Prepares the new or edit term form. It loads the master lookup maps, the enable flags, the
	 * steward names and the SDI classifications, and the field validation JSON that matches the
	 * mode.
	 */
	public String viewBusinessTermDefinition() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String formMode = request.getParameter("formMode");
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsHelper businessTermHelper = new BusinessTermsHelper();
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		request.setAttribute("SDIenabled", request.getParameter("sdiStatus"));

		JSONObject jsonObj = new JSONObject(bgmTermsIDS);
		// Each master map is looked up by the "ID" key type. The form view reads them as request
		// attributes.
		LinkedHashMap<String, String> bgmTermClassificationTypeshm = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_CLASSIFICATION_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermDataCollectionTypeshm = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_DATA_COLLECTION_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermMeaningCategoryTypeshm = MastersBag
				.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_MEANING_CATEGORY_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermObjectTypeshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_OBJECT_TYPES, "ID");
		LinkedHashMap<String, String> bgmTermStatushm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		Map<String, String> termEnableStatusMap = businessTermHelper.getBGMTermsEnableStatus(jsonObj);
		request.setAttribute("bgmTermClassificationTypeshm", bgmTermClassificationTypeshm);
		request.setAttribute("bgmTermDataCollectionTypeshm", bgmTermDataCollectionTypeshm);
		request.setAttribute("bgmTermMeaningCategoryTypeshm", bgmTermMeaningCategoryTypeshm);
		request.setAttribute("bgmTermObjectTypeshm", bgmTermObjectTypeshm);
		request.setAttribute("bgmTermStatushm", bgmTermStatushm);
		request.setAttribute("bgmTermEnableStatusmap", termEnableStatusMap);
		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		HashMap<Integer, String> stewardListhm = dataStewardHelper.getDataStewardNames();
		request.setAttribute("stewardListhm", stewardListhm);
		String validation = "";
		SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
		Map<Integer, SDIAssociation> sdiClassificationMap = sdiClassificationDao.fetchSDIClassifications();
		// formMode must be present, because a null value fails here. Any value other than "new" in
		// any case is treated as edit mode and requires a numeric businessTermId.
		if (formMode.equalsIgnoreCase("new")) {
			request.setAttribute("formMode", formMode);
			request.setAttribute("parentCategoryId", request.getParameter("categoryId"));
			// Field rules for a new term. Only businessTermName is mandatory, with a length of
			// 100. The text fields allow 4000 characters and the others 500. Steward and SDI
			// fields are included only in this mode.
			validation = "{"
					+ "   \"businessTermName\": {"
					+ "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\","
					+ "     \"systemBased\": true,"
					+ "     \"mandatory\": true,"
					+ "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 1,"
					+ "     \"order\": 1,"
					+ "     \"fieldLength\": 100" + "   }," + "   \"dataClassificationType\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 2,"
					+ "     \"order\": 2," + "     \"fieldLength\": 500" + "   }," + "   \"definition\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 3," + "     \"order\": 3," + "     \"fieldLength\": 4000" + "   },"
					+ "   \"description\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 4," + "     \"order\": 4,"
					+ "     \"fieldLength\": 4000" + "   }," + "   \"notes\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 5,"
					+ "     \"order\": 5," + "     \"fieldLength\": 4000" + "   }," + "   \"acronym\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"BOOLEAN\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 6," + "     \"order\": 6," + "     \"fieldLength\": 500" + "   },"
					+ "   \"dataStewardName\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 7," + "     \"order\": 7,"
					+ "     \"fieldLength\": 500" + "   }," + "   \"dataObjectType\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 8,"
					+ "     \"order\": 8," + "     \"fieldLength\": 500" + "   }," + "   \"dataCollectionType\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 9," + "     \"order\": 9," + "     \"fieldLength\": 500" + "   },"
					+ "   \"meaningCategoryType\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 10," + "     \"order\": 10,"
					+ "     \"fieldLength\": 500" + "   }," + "   \"sdiFlag\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"BOOLEAN\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 6,"
					+ "     \"order\": 6," + "     \"fieldLength\": 500" + "   }," + "  \"sdiClass\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 12," + "     \"order\": 12," + "     \"fieldLength\": 500" + "   }, "
					+ "\"sdiDescription\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 13," + "     \"order\": 13,"
					+ "     \"fieldLength\": 500" + "   } " + "}";
			checkSessionAndUser();
		} else {
			request.setAttribute("formMode", formMode);
			// Edit-mode field rules omit dataStewardName and the SDI fields, and renumber the
			// combo fields from 7 to 9. The existing term is loaded for display.
			validation = "{" + "   \"businessTermName\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": true,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 1," + "     \"order\": 1,"
					+ "     \"fieldLength\": 100" + "   }," + "   \"dataClassificationType\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 2,"
					+ "     \"order\": 2," + "     \"fieldLength\": 500" + "   }," + "   \"definition\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 3," + "     \"order\": 3," + "     \"fieldLength\": 4000" + "   },"
					+ "   \"description\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 4," + "     \"order\": 4,"
					+ "     \"fieldLength\": 4000" + "   }," + "   \"notes\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 5,"
					+ "     \"order\": 5," + "     \"fieldLength\": 4000" + "   }," + "   \"acronym\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"BOOLEAN\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 6," + "     \"order\": 6," + "     \"fieldLength\": 500" + "   },"
					+ "   \"dataObjectType\": {" + "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 7," + "     \"order\": 7,"
					+ "     \"fieldLength\": 500" + "   }," + "   \"dataCollectionType\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": false," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 8,"
					+ "     \"order\": 8," + "     \"fieldLength\": 500" + "   }," + "   \"meaningCategoryType\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\"," + "     \"uiType\": \"COMBOBOX\","
					+ "     \"systemBased\": true," + "     \"mandatory\": false," + "     \"fieldType\": \"string\","
					+ "     \"processingOrder\": 9," + "     \"order\": 9," + "     \"fieldLength\": 500" + "   }" + "  }";
			BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
			BusinessTermVo businessTermForm = businessTermsHelper.viewBusinessTerm(Integer.parseInt(businessTermId));
			request.setAttribute("businessTermForm", businessTermForm);
		}
		request.setAttribute("validation", validation);
		request.setAttribute("sdiClassificationMap", sdiClassificationMap);
		// The same SDI classification map is exposed both as an object and as JSON text for
		// scripts on the form page.
		request.setAttribute("sdiClassificationJSON", new ObjectMapper().writeValueAsString(sdiClassificationMap));
		return BUSINESSGLOSSARYNEWBUSINESSTERMFORM;
	}

	/**
	 * Returns the new-term form definition as JSON, built from the enable ids, the SDI status and
	 * the numeric "catalogId" parameter.
	 */
	public String newBusinessTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper businessTermHelper = new BusinessTermsHelper();
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		String sdiStatus = request.getParameter("sdiStatus");
		int categoryId = Integer.parseInt(request.getParameter("catalogId"));
		JSONObject bgmTermsIDSObj = new JSONObject(bgmTermsIDS);
		JSONObject jsonObject = businessTermHelper.getNewBusTermFormJSONObject(bgmTermsIDSObj, sdiStatus, categoryId);
		response.setContentType("text/json");
		response.getWriter().write(jsonObject.toString());
		return null;
	}

	/**
	 * Returns one term's form data as JSON. The SDI status is added to the enable map under
	 * "SDISTATUS" before the helper builds the data.
	 */
	public String viewBusinessTermDetails() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String formMode = request.getParameter("formMode");
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsHelper businessTermHelper = new BusinessTermsHelper();
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		JSONObject jsonObj = new JSONObject(bgmTermsIDS);
		Map<String, String> termEnableStatusMap = businessTermHelper.getBGMTermsEnableStatus(jsonObj);
		termEnableStatusMap.put("SDISTATUS", request.getParameter("sdiStatus"));
		JSONObject jsonData = businessTermHelper.getBusinessTermJSONObject(Integer.parseInt(businessTermId), termEnableStatusMap, formMode);
		response.setContentType("text/json");
		response.getWriter().write(jsonData.toString());
		return null;
	}

	/**
	 * Updates a term. It assigns governance users, replaces the stored image when a new one was
	 * uploaded, saves the definition, clears the workflow status, and saves key values. The result
	 * goes to "responsepage" as text.
	 */
	public String updateBusinessTermDefinition() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermVo businessTerm = new BusinessTermVo();
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		businessTermsHelper.setUserDetails(userDetails);
		String businessTermId = request.getParameter("businessTermId");
		model.setCatalogId(ApplicationUtil.parseInt(request.getParameter("categoryId")));
		model.setBusinessTermId(ApplicationUtil.parseInt(businessTermId));
		String docPath = ApplicationUtil.getDocumentsBasePath();
		String termImagePath = (String) session.getAttribute("completePath");
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		JSONObject jsonObj = new JSONObject(bgmTermsIDS);
		String dataStewardsString = request.getParameter("dataGovernance");
		JSONArray dataStewards = new JSONArray(dataStewardsString);
		List<Integer> termIds = new ArrayList<Integer>();
		termIds.add(Integer.parseInt(businessTermId));
		// The data governance users are updated before the term itself, whatever the term update
		// later returns. This status is kept for the final response.
		RequestStatus dgRequestStatus = new DataStewardHelper().updateDataGovernanceWithUsers(termIds,
				Integer.parseInt(AMMObjectTypes.BGM_TERM_ID), dataStewards);
		if (termImagePath != null) {
			// business term image:
			if (ApplicationUtil.isAllowedFilePaths(termImagePath)) {
				File file = new SaferFile(termImagePath);
				String fileName = file.getName();
				// The folder comes from the raw businessTermId parameter. For id 42 it is
				// <docs>/Business_Glossary/Terms/42/BG_Images/.
				String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "Terms" + ApplicationUtil.AMM_FILE_SEPERATOR + request.getParameter("businessTermId")
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "BG_Images" + ApplicationUtil.AMM_FILE_SEPERATOR;
				String saveAbsoluteFilePath = saveFilePath + fileName;
				try {
					if (ApplicationUtil.isAllowedFilePaths(termImagePath) && ApplicationUtil.isAllowedFilePaths(saveAbsoluteFilePath)
							&& ApplicationUtil.isAllowedFilePaths(saveFilePath)) {
						File srcPath = new SaferFile(FilenameUtils.normalize(termImagePath));
						File tgtPath = new SaferFile(FilenameUtils.normalize(saveAbsoluteFilePath));
						File folderPath = new SaferFile(FilenameUtils.normalize(saveFilePath));
						// An existing BG_Images folder is deleted first, so after the copy it
						// holds only the new image.
						if (folderPath.exists()) {
							ApplicationUtil.deleteFolder(FilenameUtils.normalize(saveFilePath));
						}
						FileUtils.copyFile(srcPath, tgtPath);
						// The new image name is set only when the copy succeeded. On any failure,
						// the model keeps the image name it already had.
						model.setTermImage(fileName);
					} else {
						logger.error("Error Occured in updateBusinessTermDefinition :Invalid File Path");
					}
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			} else {
				logger.error("Error Occured in updateBusinessTermDefinition :Invalid File Path");
			}
		}
		// copyProperties copies from model into businessTerm. It has to run after the ids and
		// image name are set on model, and before the enable flags below, or those flags would be
		// overwritten.
		BeanUtils.copyProperties(businessTerm, model);

		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		btHelper.setUserDetails(userDetails);
		Map<String, String> termEnableStatusMap = btHelper.getBGMTermsEnableStatus(jsonObj);
		for (Iterator<Entry<String, String>> it = termEnableStatusMap.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			// Keys other than the four listed leave the matching flag on businessTerm as it was
			// copied.
			switch (entry.getKey()) {
			case "BGM_DATA_CLASSIFICATION_TYPE":
				businessTerm.setIsDataClassificationTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
				break;
			case "BGM_DATA_COLLECTION_TYPE":
				businessTerm.setIsDataCollectionTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
				break;
			case "BGM_DATA_OBJECT_TYPE":
				businessTerm.setIsDataObjectTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
				break;
			case "BGM_MEANING_CATEGORY_TYPE":
				businessTerm.setIsMeaningCategoryTypeEnabled(entry.getValue().equalsIgnoreCase("true") ? true : false);
				break;

			}
		}
		RequestStatus requestStatus;
		// As in saveBusinessTerm, SDI associations are parsed from the JSON string when the form
		// has none.
		if (businessTerm.getSdiAssociationList() == null || businessTerm.getSdiAssociationList().isEmpty()) {
			businessTerm.setSdiAssociationList(
					new SDIHelper(userDetails).getSDIListByJSONString(businessTerm.getSdiValuesJSON()));
		}
		requestStatus = businessTermsHelper.updateBusinessTermDefinition(businessTerm);
		if (requestStatus.isRequestSuccess()) {
			String fromFlag = request.getParameter("from");
			// Unless the request came from the pending-objects view, the term's workflow status is
			// cleared with action UPDATED after a successful update.
			if (!(StringUtils.equalsIgnoreCase("pendingObjects", fromFlag))) {
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus(model.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
			}
			String keyValuesJSON = model.getKeyValuesJSON();
			// Key values are saved only for non-empty JSON other than "[]", and their status
			// replaces requestStatus.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueHelper kvHelper = new KeyValueHelper(userDetails);
				requestStatus = kvHelper.updateOrInsertKeyValues(businessTerm.getBusinessTermId() + "", AMMObjectTypes.BGM_TERM_ID,
						keyValuesJSON, userDetails.getUserId());
			}
		}
		// The response is "success", or "failure," followed by a message. A failed term or
		// key-value update takes precedence over a failed steward assignment.
		if (requestStatus.isRequestSuccess()) {
			if (dgRequestStatus.isRequestSuccess()) {
				request.setAttribute("responseText", "success");
			} else
				request.setAttribute("responseText", "failure," + dgRequestStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText", "failure," + requestStatus.getStatusMessage());
		}
		session.removeAttribute("completePath");
		return "responsepage";
	}

	/**
	 * Writes the term status master list as a JSON object.
	 */
	public String viewBusinessTermStatus() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		LinkedHashMap<String, String> bgmTermStatushm = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		JSONObject json = new JSONObject(bgmTermStatushm);
		response.getWriter().write(json.toString());
		return null;
	}

	/**
	 * Sets the term's status to the raw "statusValue" parameter and answers "SUCCESS" or
	 * "FAILURE".
	 */
	public String updateBusinessTermStatus() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		model.setBusinessTermId(Integer.parseInt(request.getParameter("businessTermId")));
		model.setStatus(request.getParameter("statusValue"));
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		businessTermsHelper.setUserDetails(userDetails);
		RequestStatus requestStatus = businessTermsHelper.updateBusinessTermStatus(model);
		if (requestStatus.isRequestSuccess())
			request.setAttribute("responseText", "SUCCESS");
		else
			request.setAttribute("responseText", "FAILURE");
		return "responsepage";
	}

	/**
	 * Writes the data steward master list as a JSON object.
	 */
	public String viewBusinessTermDataSteward() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}

		LinkedHashMap<String, String> bgmTermDataStewardshm = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID");
		JSONObject json = new JSONObject(bgmTermDataStewardshm);
		response.getWriter().write(json.toString());
		return null;
	}

	/**
	 * Sets the steward name on the term. The workflow status is cleared unless formType is
	 * "WORKFLOWQUEUE", and this happens whether or not the update succeeded.
	 */
	public String updateDataSteward() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String termId = request.getParameter("businessTermId");
		model.setBusinessTermId(Integer.parseInt(termId));
		model.setDataStewardName(request.getParameter("stewardValue"));
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		businessTermsHelper.setUserDetails(userDetails);
		RequestStatus requestStatus = businessTermsHelper.updateDataSteward(model);
		String formType = request.getParameter("formType");
		// The comparison ignores case, and a null formType counts as not equal, so the workflow
		// status is cleared.
		if (!StringUtils.equalsIgnoreCase("WORKFLOWQUEUE", formType)) {
			WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
			workFlowNodeHelper.deleteWorkFlowStatus(model.getBusinessTermId(), Integer.parseInt(AMMObjectTypes.BGM_TERM_ID),
					WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		if (requestStatus.isRequestSuccess())
			request.setAttribute("responseText", "SUCCESS");
		else
			request.setAttribute("responseText", "FAILURE");
		return "responsepage";
	}

	/**
	 * Streams the term's stored image bytes, or the bundled default image when there is no usable
	 * image.
	 */
	public String getTermImage() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper btHelper = new BusinessTermsHelper();
		byte[] outImageBytes = null;
		String businessTermId = request.getParameter("businessTermId");
		String docPath = ApplicationUtil.getDocumentsBasePath();
		File file;
		String termImage;
		String saveFilePath = docPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Business_Glossary" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "Terms" + ApplicationUtil.AMM_FILE_SEPERATOR + businessTermId + ApplicationUtil.AMM_FILE_SEPERATOR + "BG_Images"
				+ ApplicationUtil.AMM_FILE_SEPERATOR;
		// The default image under the web app's images/bgm_images folder is opened first. Every
		// fallback branch reads from this stream, and the try block closes it.
		try (FileInputStream defaultFin = new FileInputStream(new SaferFile(request.getServletContext()
				.getRealPath(ApplicationUtil.AMM_FILE_SEPERATOR + "images" + ApplicationUtil.AMM_FILE_SEPERATOR + "bgm_images"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + "BGM_Default_Img_1.png")));) {
			// The default image is used when the id is missing, empty or "undefined".
			if ((businessTermId == null) || businessTermId.equals("") || businessTermId.equals("undefined")) {
				outImageBytes = org.apache.commons.io.IOUtils.toByteArray(defaultFin);
			} else {
				termImage = btHelper.getTermImage(Integer.parseInt(businessTermId));
				if (termImage == null || termImage.equalsIgnoreCase("")) {
					outImageBytes = org.apache.commons.io.IOUtils.toByteArray(defaultFin);
				} else {
					// For id 42 with stored name logo.png, this reads
					// <docs>/Business_Glossary/Terms/42/BG_Images/logo.png. If that path is not
					// allowed or the file does not exist, the default image is sent instead.
					termImage = saveFilePath + termImage;
					if (ApplicationUtil.isAllowedFilePaths(termImage)) {
						file = new SaferFile(FilenameUtils.normalize(termImage));
						if (file.exists()) {
							try (FileInputStream fin = new FileInputStream(file)) {
								outImageBytes = org.apache.commons.io.IOUtils.toByteArray(fin);
							}
						} else {
							outImageBytes = org.apache.commons.io.IOUtils.toByteArray(defaultFin);
						}
					} else {
						outImageBytes = org.apache.commons.io.IOUtils.toByteArray(defaultFin);
					}
				}
			}
		}
		try (ServletOutputStream os = response.getOutputStream()) {
			os.write(outImageBytes);
			os.flush();
			os.close();
		}
		return null;
	}

	/**
	 * Fills the settings form with seven key-value lists and the term enable flags, plus the
	 * CRITICALITY preference for the rules section.
	 */
	public String loadBGMSettingsForm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String bgmTermsIDS = request.getParameter("bgmTermsIDS");
		JSONObject jsonObj = new JSONObject(bgmTermsIDS);
		// Each list is read with an id from bgmTermsIDS under the MT_DEFINITION object type.
		// getString throws if any of the seven keys is missing.
		List<KeyValue> bgmTermClassificationTypesList = businessTermsHelper.getKeyValues(jsonObj.getString("dataClassificationTypeId"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> bgmTermObjectTypeList = businessTermsHelper.getKeyValues(jsonObj.getString("dataObjectTypeId"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> bgmTermDataCollectionTypesList = businessTermsHelper.getKeyValues(jsonObj.getString("dataCollectionTypeId"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> bgmTermMeaningCategoryTypesList = businessTermsHelper.getKeyValues(jsonObj.getString("meaningCategoryTypeId"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> glossaryStatusList = businessTermsHelper.getKeyValues(jsonObj.getString("glossaryStatus"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> criticalityList = businessTermsHelper.getKeyValues(jsonObj.getString("criticality"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));
		List<KeyValue> relationshipList = businessTermsHelper.getKeyValues(jsonObj.getString("relationship"),
				MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, "MT_DEFINITION"));

		Map<String, String> termEnableStatusMap = businessTermsHelper.getBGMTermsEnableStatus(jsonObj);
		request.setAttribute("bgmTermClassificationTypesList", bgmTermClassificationTypesList);
		request.setAttribute("bgmTermDataCollectionTypesList", bgmTermDataCollectionTypesList);
		request.setAttribute("bgmTermMeaningCategoryTypesList", bgmTermMeaningCategoryTypesList);
		request.setAttribute("glossaryStatusList", glossaryStatusList);
		request.setAttribute("bgmTermObjectTypeList", bgmTermObjectTypeList);
		request.setAttribute("criticalityList", criticalityList);
		request.setAttribute("relationshipList", relationshipList);
		request.setAttribute("bgmTermEnableStatusmap", termEnableStatusMap);
		// For Rules Module
		HashMap<String, String> ruleENableStatusmap = new HashMap<>();
		// The rules section gets its own map, holding only the CRITICALITY application preference.
		String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY");
		ruleENableStatusmap.put("CRITICALITY", isCriticalityEnabled);
		request.setAttribute("bgmRuleEnableStatusmap", ruleENableStatusmap);
		return BUSINESSGLOSSARYNEWSETTINGFORM;
	}

	/**
	 * Writes the key values of one object as a JSON array. Each entry carries keyvalueId, key,
	 * value, isPublished and isSystemBased.
	 */
	public String getKeyValueByObjIDAndObjTypeID() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		List<KeyValue> bgmTermClassificationTypesList = businessTermsHelper.getKeyValues(objectId, objectTypeId);
		for (Iterator iterator = bgmTermClassificationTypesList.iterator(); iterator.hasNext();) {
			KeyValue temp = (KeyValue) iterator.next();
			jsonObject = new JSONObject();
			jsonObject.put("keyvalueId", temp.getId());
			jsonObject.put("value", temp.getValue());
			jsonObject.put("key", temp.getKey());
			jsonObject.put("isPublished", temp.isPublished());
			jsonObject.put("isSystemBased", temp.isSystemBased());
			jsonArray.put(jsonObject);
		}
		// The JSON text is escaped for a JavaScript context, so the client must unescape it before
		// parsing.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonArray.toString()));
		return null;
	}

	/**
	 * Writes the terms, rules and policies linked to one data steward, given by name, as a single
	 * escaped JSON object.
	 */
	public String getDataStewardAssocterms() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String dataStewardName = request.getParameter("dataStewardName");
		JSONArray jsonArray = businessTermsHelper.getDataStewardAssocterms(dataStewardName);
		BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
		// The steward's id is looked up by name in the master list. An unknown name gives "0",
		// which is then passed to the policy and rule lookups.
		String dataStewardid = (MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName) == null) ? "0"
				: MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, dataStewardName);
		List<BusinessPolicyForm> allBusinessPoliciesBySteward = policyHelper.getAllBusinessPoliciesBySteward(Integer.parseInt(dataStewardid));
		org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
		String opJSON = mapper.writeValueAsString(allBusinessPoliciesBySteward);
		JSONArray policiesjsonArray = new JSONArray(opJSON);

		BusinessRuleHelper ruleHelper = new BusinessRuleHelper();
		List<BusinessRuleForm> allBusinessRulesByStewardId = ruleHelper.getAllBusinessRulesByStewardId(Integer.parseInt(dataStewardid));
		org.codehaus.jackson.map.ObjectMapper mapper2 = new org.codehaus.jackson.map.ObjectMapper();
		String opJSON2 = mapper2.writeValueAsString(allBusinessRulesByStewardId);
		// This array holds the rules list and is placed under "BUSINESSRULES".
		JSONArray termsJsonArray = new JSONArray(opJSON2);
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("BUSINESSTERMS", jsonArray);
		jsonObj.put("BUSINESSRULES", termsJsonArray);
		jsonObj.put("BUSINESSPOLICIES", policiesjsonArray);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonObj.toString()));
		return null;
	}

	/**
	 * Writes the helper's audit history text for one term, escaped for JavaScript.
	 */
	public String loadauditDetailsCellGrid() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String historyDetails = businessTermsHelper.loadauditDetailsCellGrid(businessTermId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(historyDetails));
		return null;
	}

	/**
	 * Stores the posted layout text as the user's preference under "BGM_TERM_LAYOUT_VIEW_".
	 * Nothing is written to the response.
	 */
	public String setBGMlayoutStructure() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		String layoutStructure = request.getParameter("layoutStructure");
		ddutildao.insertORUpdateUserPreference(userName, "BGM_TERM_LAYOUT_VIEW_", layoutStructure);
		return null;
	}

	/**
	 * Reads that same preference and writes it escaped. When none is stored, it writes an empty
	 * string.
	 */
	public String getBGMlayoutStructure() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		String userName = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO ddutildao = new DatabaseUtilDAO();
		String ss = ddutildao.getUserPreference(userName, "BGM_TERM_LAYOUT_VIEW_");
		if (ss == null) {
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(""));
		} else {
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(ss));
		}
		return null;
	}

	/**
	 * Writes the workbook built for one term as an attachment named Business_Term_Report.xlsx.
	 */
	public String downloadBusinesTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsDao businessTDao = new BusinessTermsDao();

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Workbook wb = businessTDao.downloadBusinesTerm(businessTermId, userDetails);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}

	/**
	 * Writes the default term report workbook under the same attachment name as
	 * downloadBusinesTerm.
	 */
	public String downloadDefaultTermReport() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		BusinessTermsDao businessTDao = new BusinessTermsDao();
		Workbook wb = businessTDao.downloadDefaultTermReport();
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Term_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}

	/**
	 * Returns the term's hierarchy path as plain text through "responsepage".
	 */
	public String getBusinessTermHierarchyPath() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.getSession(false);
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		String path = businessTermsHelper.getBusinessTermHierarchyPath(businessTermId);
		request.setAttribute("responseText", path);
		return "responsepage";
	}

	/**
	 * Turns a Base64 image sent by the client into a JPEG download named after the term. Errors
	 * while writing are logged, not rethrown.
	 */
	public String downloadMindmap() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.getSession(false);
		String businessTermName = request.getParameter("businessTermName");
		String base64String = request.getParameter("image");
		byte[] imageBytes = Base64Util.decodeToBytes(base64String);
		response.setContentType("image/jpeg");
		TextUtil.setFileNameToResponse(response, businessTermName, "jpg");
		try (OutputStream outputStream = response.getOutputStream()) {
			outputStream.write(imageBytes, 0, imageBytes.length);
			outputStream.flush();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Deletes one or more terms and answers "SUCCESS" or "FAILURE"; a null result from the helper
	 * counts as failure.
	 */
	public String deleteBusinessTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.getSession(false);
		// The parameter name is "businesstermId", with a lowercase t. It holds comma-separated
		// ids, so "12,15" becomes ["12","15"]. A missing parameter makes split throw.
		String businessTermId = request.getParameter("businesstermId");
		List<String> list = Arrays.asList(businessTermId.split(","));
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		RequestStatus result = businessTermsHelper.deleteBusinessTerm(null, false, list);
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsepage";
	}

	/**
	 * Answers "true" when the helper's check succeeds for the name, category and term id, and
	 * "false" otherwise, including when the result is null.
	 */
	public String isBusinessTermExists() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.getSession(false);
		String name = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String businessTermId = request.getParameter("businessTermId");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		RequestStatus result = businessTermsHelper.isBusinessTermExists(categoryId, name, businessTermId);
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

	/**
	 * Builds status chart data for one term: one entry per glossary status with its colour, plus a
	 * grey "N/A" entry.
	 */
	public String getStatusForBusinessTerm() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		request.getSession(false);
		JSONObject jObject;
		JSONArray keysList = new JSONArray();
		JSONObject obj;
		String businessTermId = request.getParameter("businesstermId");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		jObject = businessTermsHelper.getStatusForBusinessTerm(Integer.parseInt(businessTermId));
		List<KeyValue> projlist = businessTermsHelper.getKeyValuesByCategoryid(AMMObjectTypes.BGM_GLOSSARY_STATUS_ID,
				AMMObjectTypes.MT_DEFINITION_ID);
		for (int i = 0; i < projlist.size(); i++) {
			obj = new JSONObject();
			obj.put("Status", projlist.get(i).getKey());
			obj.put("color", projlist.get(i).getValue());
			obj.put("Percentage", 0);
			// Only the entry whose id equals the term's STATUS, and whose key value is published,
			// gets the COUNT value. For example, STATUS "3" with COUNT "1" gives Percentage "1" on
			// status 3 and 0 on all others.
			if (projlist.get(i).getId() == Integer.parseInt(jObject.getString("STATUS")) && projlist.get(i).isPublished()) {
				obj.put("Percentage", jObject.getString("COUNT"));
			}
			keysList.put(obj);
		}
		obj = new JSONObject();
		obj.put("Status", "N/A");
		obj.put("color", "#dbdbdb");
		obj.put("Percentage", 0);
		// A STATUS of "-1" matches no status id above, so its COUNT is shown on the "N/A" entry
		// instead.
		if (jObject.getString("STATUS").equalsIgnoreCase("-1")) {
			obj.put("Percentage", jObject.getString("COUNT"));
		}
		keysList.put(obj);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(keysList.toString()));

		return null;

	}

	/**
	 * Writes, escaped, the objects assigned to a key value for the given object and object type.
	 */
	public String getKVIDAssignedObjs() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String kvId = request.getParameter("kvId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		JSONArray jsonArary = businessTermsHelper.getKVIDAssignedObjs(kvId, objectId, objectTypeId);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonArary.toString()));

		return null;

	}

	/**
	 * Updates the objects assigned to a key value. Any module other than "BGM", including a
	 * missing one, resets the DQ score for kvId instead. The answer is "true" or "false".
	 */
	public String updateKVIDAssignedObjs() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String kvId = request.getParameter("kvId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String module = request.getParameter("module");
		RequestStatus result;
		if (!"".equals(module) && "BGM".equals(module)) {
			BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
			result = businessTermsHelper.updateKVIDAssignedObjs(kvId, objectId, objectTypeId);
		} else {
			SystemHelper systemHelper = new SystemHelper();
			result = systemHelper.resetDQScore(kvId);
		}
		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

	/**
	 * Renders the grid of terms that use the given source term. The source name is shown, and
	 * gridFlag is set to "AssociationToGrid".
	 */
	public String loadUsedInBusinessTermsById() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjectName = request.getParameter("sourceObjectName");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();
		List<BusinessTermVo> termUsedTerms = businessTermsHelper.getTermUsedTerms(Integer.parseInt(sourceObjectId));
		request.setAttribute("assoBusinessTermList", termUsedTerms);
		request.setAttribute("sourceobjName", sourceObjectName);
		request.setAttribute("gridFlag", "AssociationToGrid");
		return ASSOCIATEDBUSINESSTERMS;
	}

	public String loadTermsGlossaryStatus() throws Exception {

		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}

		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper();

		// The criteria JSON must contain SelectedLetter. getString throws when it is missing,
		// unlike the optString used in loadAllBusinessTermsGrid.
		JSONObject json = new JSONObject(request.getParameter("criteria"));

		List<JSONObject> jObjectList = businessTermsHelper.getStatusCountForFilterdGrid(json.getString("SelectedLetter"));

		JSONArray keysList = businessTermsHelper.getkeyList(jObjectList);
		// Unlike most JSON writers here, this one sends the text without JavaScript escaping.
		response.getWriter().write(keysList.toString());
		return null;
	}

	/**
	 * Writes the helper's top contributor data as JSON for the current user.
	 */
	public String loadContributorsForBGM() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
		JSONArray topContributors = businessTermsHelper.loadContributorsForBGM();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(topContributors);
		writer.flush();
		return null;
	}

	public String loadCreationTrendbyMonths() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}

		String objectTypeId = request.getParameter("objectTypeId");

		// The trend covers the year ending now, using the server's local clock. Both bounds are
		// passed to the helper for the given object type.
		LocalDateTime endDate = LocalDateTime.now();

		LocalDateTime startDate = LocalDateTime.now().minusYears(1);

		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
		JSONArray lastmonthsData = businessTermsHelper.loadCreationTrendbyMonths(objectTypeId, startDate, endDate);
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(lastmonthsData);
		writer.flush();

		return null;
	}

	/**
	 * Writes the current user's governance responsibilities for terms as a JSON array.
	 */
	public String loadBusinessTermsGovernanceResponsibilities() throws Exception {
		String loginResult = checkSessionAndUser();
		if (loginResult != null) {
			return loginResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessTermsHelper businessTermsHelper = new BusinessTermsHelper(userDetails);
		JSONArray array = businessTermsHelper.loadBusinessTermsGovernanceResponsibilities();
		response.setContentType("application/json");
		PrintWriter writer = response.getWriter();
		writer.print(array);
		writer.flush();
		return null;
	}

}
