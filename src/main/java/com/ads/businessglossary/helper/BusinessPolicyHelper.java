/*
 * Service layer for business policies that wraps a BusinessPolicyDao with feature gating, history
 * recording, display-name mapping and JSON or workbook output for the UI. Many methods first ask
 * Authorizer whether the business policies manager is enabled and return an empty or failed result
 * when it is not; the paging, JSON form, export, count, bulk-delete and lookup methods skip that
 * check. A successful write is followed by history events through HistoryDAO, and a single create
 * also fires an on-create workflow trigger. A single delete then clears workflow status, key
 * values, history, role assignments, chat threads and associations. The userDetails field supplies
 * the acting user id for history and is handed to the DAOs that take a user, so it must be set
 * before any write that succeeds.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.exceptions.NotSupportedException;
import com.ads.api.util.TriggerUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.BusinessPolicyDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.collaboration.chat.ChatDAO;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.quarazo.resourcemanager.helper.RolesGroupsHelper;
import com.quarazo.sdi.helper.SDIHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.util.UserHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.settings.DataStewardHelper;
import com.brivonix.util.AdsMmVersionDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessPolicyHelper {

	/**
	 * Used only by deleteBusinessPolicy, to log failures in its chat and association cleanup
	 * without failing the delete.
	 */
	private static final Logger LOGGER = LogManager.getLogger(BusinessPolicyHelper.class);

	/**
	 * Acting user. Its id is stamped on each history event written here, and it is passed to the
	 * DAO, SDI and export paths that are built with a user.
	 */
	public UserDetails userDetails;

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	/**
	 * Leaves userDetails null, so setUserDetails must run before any save, update or other path
	 * that records history, since those read the user id.
	 */
	public BusinessPolicyHelper() {
	}

	public BusinessPolicyHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Inserts one policy. On success, a history add event and an ON_CREATE workflow trigger
	 * follow, both keyed by the new id that the DAO returns as the status user object. When the
	 * manager is disabled, nothing is saved and a failed status carrying the same text as message
	 * and detail is returned.
	 */
	public RequestStatus saveBusinessPolicy(BusinessPolicyForm businessPolicy) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		RequestStatus requestStatus = new BusinessPolicyDao().saveBusinessPolicy(businessPolicy);

		// The user object is cast to Integer, so a successful DAO status must carry the generated
		// id. The history text is the form's toString with every occurrence of the text null
		// removed, so unset fields show as empty values rather than the word null.
		if (requestStatus.isRequestSuccess()) {
			// Updating history tables
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, businessPolicy.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), userDetails.getUserId());
			// Runs after the history event, so the trigger always sees a policy whose creation has
			// already been logged.
			TriggerUtil.onTrigger(((Integer) requestStatus.getUserObject()).intValue(), ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
					userDetails.getUserId());
		}
		return requestStatus;
	}
	/**
	 * Batch insert on a connection supplied by the caller. con and useConnection are passed
	 * unchanged to both the DAO and HistoryDAO.addHistoryEvents. Unlike the single save, no
	 * workflow trigger fires for these policies.
	 */
	public RequestStatus saveBusinessPolicies(List<BusinessPolicyForm> businessPolicies, Connection con, boolean useConnection) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		RequestStatus requestStatus = new BusinessPolicyDao().saveBusinessPolicies(businessPolicies, con, useConnection);

		if (requestStatus.isRequestSuccess()) {
			// One add event per input form, in input order. An empty input list yields an empty
			// history batch.
			List<HistoryForm> historyFroms= new ArrayList<HistoryForm>();	
			for (BusinessPolicyForm businessPolicy : businessPolicies ) {
				HistoryForm historyFrom= new HistoryForm();
				
				historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
				historyFrom.setHistoryDescription(businessPolicy.toString().replaceAll("null", ""));
				// The id is read from each form after the save, so the DAO must have written
				// generated ids back into the forms for the history rows to point at the new
				// policies.
				historyFrom.setObjectId(businessPolicy.getId());
				historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				historyFrom.setUserId(userDetails.getUserId());
				historyFroms.add(historyFrom);
			}
			// Updating history tables
			 HistoryDAO.addHistoryEvents(historyFroms,con, useConnection);
		}
		return requestStatus;
	}
	
	/**
	 * Paged search scoped by userDetails, with no enable check. Any exception from the DAO,
	 * checked or unchecked, turns into an empty list, so an empty result may mean either no
	 * matches or a failed query.
	 */
	public List<BusinessPolicyForm> getBusinessPolicies(Integer viewId, int catalogId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) {

		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		List<BusinessPolicyForm> businessPolicyObjectList;
		try {
			businessPolicyObjectList = businessPolicyDao.getBusinessPolicies(viewId, catalogId, pageSize, rowCount, searchCriteria, loadingOptions);
		} catch (Exception e) {
			businessPolicyObjectList = new ArrayList<BusinessPolicyForm>();
		}
		return businessPolicyObjectList;
	}
	
	/**
	 * Removes the loading and paging keys from criteria, then asks the DAO for a predicate text
	 * paired with its parameter values. A null criteria returns null without calling the DAO.
	 */
	private Pair<String, List<Object>> getPredicates(BusinessPolicyDao dao, JSONObject criteria, boolean isCompactView) throws NotSupportedException {
		Pair<String, List<Object>> queryPredicatePkg = null;
		if (criteria != null) {

			// Keys are removed from the caller's JSONObject itself, not from a copy, so they are
			// gone for any later use of that object.
			if (criteria.has("loadKeyValues")) {
				criteria.remove("loadKeyValues");
			}

			if (criteria.has("loadAssociations")) {
				criteria.remove("loadAssociations");
			}

			if (criteria.has("loadWorkflowStatus")) {
				criteria.remove("loadWorkflowStatus");
			}

			if (criteria.has("rowCount")) {
				criteria.remove("rowCount");
			}

			if (criteria.has("pageSize")) {
				criteria.remove("pageSize");
			}

			// Only IllegalArgumentException is absorbed, which leaves the result null.
			// NotSupportedException from the DAO reaches the caller.
			try {
				
				queryPredicatePkg = dao.getQueryPredicate(criteria, isCompactView);
			} catch (IllegalArgumentException ex) {
				// invalid criteria yields no predicate
			}
		}
		return queryPredicatePkg;
	}
	/**
	 * Loads every policy under one catalog and sorts it by name. A disabled manager yields a new
	 * empty list, and a null DAO result is returned as null.
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(int catalogId) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		List<BusinessPolicyForm> businessPolicies = businessPolicyDao.getAllHierarchyBusinessPolicies(catalogId);
		// Lists of zero or one element skip sorting. Otherwise the comparator calls getName on
		// each element, so a null name throws NullPointerException during the sort.
		if (businessPolicies != null && businessPolicies.size() > 1) {
			Collections.sort(businessPolicies, (b1, b2) -> {
				String columnA = b1.getName();
				String columnB = b2.getName();
				// Both names are upper-cased and then compared ignoring case, so for example beta
				// and Alpha order as Alpha, beta. Collections.sort is stable, so equal names keep
				// the DAO's order.
				return columnA.toUpperCase().compareToIgnoreCase(columnB.toUpperCase());
			});
		}
		return businessPolicies;
	}

	/**
	 * Builds the blank form for a new policy. It holds an ordered array of field specs, the
	 * sensitive-data classification block and the data governance roles for the target catalog,
	 * under the keys bpProperties, sensitiveDataClassificationobject and dataGovernance.
	 */
	public JSONObject getNewBusinessPolicyFormJSONObject(String isSdiEnabled, int catalogId) throws Exception {

		JSONObject mainJsonObject = new JSONObject();
		JSONArray bpProperties = new JSONArray();
		// Upper bound for the three rich-editor fields. It is read once and shared by all of them.
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		
		// Name and definition carry required as the string true; description and notes get no
		// required key. The name label is a literal, while the other labels come from the English
		// locale bundle.
		bpProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Policy").put("name", "name").put("required", "true").put("value", ""));
		bpProperties
		.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.definition")).put("name", "definition").put("required", "true").put("value","").put("maxLength", maxDynamicLength));
		bpProperties
		 
				.put(new JSONObject().put("type", "rich-editor").put("label",LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.description")).put("name", "description").put("value", "").put("maxLength", maxDynamicLength));
		bpProperties
		
				.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.notes")).put("name", "notes").put("value", "").put("maxLength", maxDynamicLength));

		// Any value other than true, in any case, puts an empty string in place of the
		// classification object. A null isSdiEnabled throws NullPointerException.
		if (isSdiEnabled.equalsIgnoreCase("true")) {
			// No object id or type is passed and readonly is false, because there is no stored
			// policy yet.
			mainJsonObject.put("sensitiveDataClassificationobject", new SDIHelper(this.userDetails).getGlobalSDIJSON(null, null, false));
		} else {
			mainJsonObject.put("sensitiveDataClassificationobject", "");
		}

		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		// Only the policy catalog object type and the target catalog are given, since a new policy
		// has no id to look assignments up by.
		List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsersForNewObject(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), catalogId);
		JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, false);

		mainJsonObject.put("bpProperties", bpProperties);
		mainJsonObject.put("dataGovernance", dataGovernance);
		return mainJsonObject;
	}

	/**
	 * Builds the view or edit form for a stored policy. A mode equal to view, in any case, makes
	 * every field readonly; any other mode leaves them editable. Beyond the field specs, it adds
	 * classification, governance, audit, workflow status, rating, policy dates and expiry option.
	 */
	public JSONObject getBusinessPolicyJSONObject(int businessPolicyId, String isSdiEnabled, String mode) throws Exception {

		JSONObject mainJsonObject = new JSONObject();
		BusinessPolicyForm businessPolicy = new BusinessPolicyDao().getBusinessPolicy(businessPolicyId);
		// Audit data comes from BusinessGlossaryDao here. The created-by and modified-by ids are
		// then replaced by full names, and the result is attached to the form so that the audit
		// getters below return names.
		AuditHistory history = BusinessGlossaryDao.getBusinessObjectsAuditHistory(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
		history.setCreatedBy(UserHelper.getUserFullName(history.getCreatedBy()));
		history.setLastModifiedBy(UserHelper.getUserFullName(history.getLastModifiedBy()));
		businessPolicy.setAuditHistory(history);
		// readonly is stored as a JSON boolean on the editable fields, while the audit fields
		// below use the string true.
		boolean readonly = mode.equalsIgnoreCase("view");
		JSONArray bpProperties = new JSONArray();
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		// The name is not null-guarded. org.json drops a key whose value is null, so a null name
		// leaves the value key out of this spec.
		bpProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Policy").put("value", businessPolicy.getName()).put("name", "name").put("readonly", readonly)
				.put("required", "true"));

		// Null definition, description and notes become empty strings. In this form all four
		// fields carry required true.
		bpProperties.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.definition"))
				.put("value", businessPolicy.getDefinition() == null ? "" : businessPolicy.getDefinition()).put("name", "definition").put("readonly", readonly).put("required", "true")
				.put("maxLength", maxDynamicLength));
		bpProperties
				.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.description"))
						.put("value", businessPolicy.getDescription() == null ? "" : businessPolicy.getDescription()).put("name", "description").put("readonly", readonly).put("required", "true")
						.put("maxLength", maxDynamicLength));
		bpProperties
				.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businesspolicy.notes"))
						.put("value", businessPolicy.getNotes() == null ? "" : businessPolicy.getNotes()).put("name", "notes").put("readonly", readonly).put("required", "true")
						.put("maxLength", maxDynamicLength));

		// The key is classificationProperties here but sensitiveDataClassificationobject in the
		// new-policy form, so clients read different keys for new and existing policies.
		if (isSdiEnabled.equalsIgnoreCase("true")) {
			mainJsonObject.put("classificationProperties", new SDIHelper(userDetails).getGlobalSDIJSON(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), readonly));
		} else {
			mainJsonObject.put("classificationProperties", "");
		}

		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		// Unlike the new-object lookup, this one also passes the policy id and type, so existing
		// assignments can be returned, and it honours readonly.
		List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsers(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), businessPolicyId,
				Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), readonly);
		JSONArray dataGovernance = DataStewardHelper.buildDataGovernanceJSON(rolesGroup, readonly);
		JSONArray auditHistory = new JSONArray();
		auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created By").put("value", businessPolicy.getAuditHistory().getCreatedBy()).put("name", "createdBy").put("readonly",
				"true"));
		auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Created Date").put("value", businessPolicy.getAuditHistory().getCreatedDate()).put("name", "createdDate")
				.put("readonly", "true"));
		auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified By").put("value", businessPolicy.getAuditHistory().getLastModifiedBy()).put("name", "lastModifiedBy")
				.put("readonly", "true"));
		auditHistory.put(new JSONObject().put("type", "Text-Box").put("label", "Last Modified Date").put("value", businessPolicy.getAuditHistory().getLastModifiedDate()).put("name", "lastModifiedDate")
				.put("readonly", "true"));

		JSONArray miscellaneousData = new JSONArray();
		// Only an empty string maps to No Status. A null status leaves the value key out, because
		// org.json drops null values.
		miscellaneousData.put(new JSONObject().put("label", "Workflow Status").put("name", "workflowStatus")
				.put("value", "".equals(businessPolicy.getWorkflowStatus()) ? "No Status" : businessPolicy.getWorkflowStatus()));

		mainJsonObject.put("bpProperties", bpProperties);
		mainJsonObject.put("miscellaneousData", miscellaneousData);
		mainJsonObject.put("dataGovernance", dataGovernance);
		mainJsonObject.put("auditHistory", auditHistory);
		// The rating is nested one level down as an object with a single rating key, not stored as
		// a bare number.
		mainJsonObject.put("rating", new JSONObject().put("rating", businessPolicy.getRating()));

		String startDate = "";
		String endDate = "";
		// Each date is reformatted to month-day-year with 24-hour hours and minutes. A date that
		// isNullOrEmpty rejects stays an empty string, so both keys are always present.
		if (!ApplicationUtil.isNullOrEmpty(businessPolicy.getPolicyStartDate(), true)) {
			startDate = ApplicationUtil.convertDate(businessPolicy.getPolicyStartDate(), "MM-dd-yyyy HH:mm");
		}
		if (!ApplicationUtil.isNullOrEmpty(businessPolicy.getPolicyEndDate(), true)) {
			endDate = ApplicationUtil.convertDate(businessPolicy.getPolicyEndDate(), "MM-dd-yyyy HH:mm");
		}

		mainJsonObject.put("policystartdate", startDate);
		mainJsonObject.put("policyenddate", endDate);
		// As with the dates, a value that isNullOrEmpty rejects becomes an empty string, so the
		// expiryOptionValue key is always present.
		mainJsonObject.put("expiryOptionValue", (ApplicationUtil.isNullOrEmpty(businessPolicy.getPolicyValidity(), true) ? "" : businessPolicy.getPolicyValidity()));
		return mainJsonObject;
	}
	/**
	 * Same enable gate as the full catalog loader, but the DAO list is returned unsorted and may
	 * be null.
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPoliciesIds(int catalogId) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		List<BusinessPolicyForm> businessPolicies = businessPolicyDao.getAllHierarchyBusinessPoliciesIds(catalogId);
		
		return businessPolicies;
	}

	/**
	 * Catalog load filtered by search criteria and loading options, through a DAO built with
	 * userDetails. Sorting follows the same name rule as the plain catalog loader.
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(int catallogId, JSONObject searchCriteria, JSONObject loadingOption) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		List<BusinessPolicyForm> businessPolicies = businessPolicyDao.getAllHierarchyBusinessPolicies(catallogId, searchCriteria, loadingOption);
		if (businessPolicies != null && businessPolicies.size() > 1) {
			Collections.sort(businessPolicies, (b1, b2) -> {
				String columnA = b1.getName();
				String columnB = b2.getName();
				return columnA.toUpperCase().compareToIgnoreCase(columnB.toUpperCase());
			});
		}
		return businessPolicies;
	}

	/**
	 * Loads the policies of several catalogs through the caller's connection settings, then
	 * applies the same null-safe name sort.
	 */
	public List<BusinessPolicyForm> getAllHierarchyBusinessPolicies(List<Integer> catalogIds,Connection con, boolean useConnection ) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		List<BusinessPolicyForm> businessPolicies = businessPolicyDao.getAllHierarchyBusinessPolicies(catalogIds,con, useConnection);
		if (businessPolicies != null && businessPolicies.size() > 1) {
			Collections.sort(businessPolicies, (b1, b2) -> {
				String columnA = b1.getName();
				String columnB = b2.getName();
				return columnA.toUpperCase().compareToIgnoreCase(columnB.toUpperCase());
			});
		}
		return businessPolicies;
	}
	/**
	 * A disabled manager returns an empty LinkedHashMap. Otherwise the DAO's map is returned as it
	 * comes, with any ordering it carries.
	 */
	public Map<String, String> loadBGMPolicyStatistics(int catallogId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new LinkedHashMap<String, String>();
		}
		return new BusinessPolicyDao(this.userDetails).loadBGMPolicyStatistics(catallogId);
	}

	/**
	 * A disabled manager returns a new empty form, not null. Otherwise the stored steward and
	 * status ids are replaced by display names, and audit history from HistoryDAO is attached.
	 */
	public BusinessPolicyForm getBusinessPolicy(int businessPolicyId) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new BusinessPolicyForm();
		}

		BusinessPolicyForm businessPolicy = new BusinessPolicyDao().getBusinessPolicy(businessPolicyId);
		// Both lookups run before the setters, because each setter overwrites the id that its
		// lookup needs.
		String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy.getDataSteward());
		String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicy.getStatus());
		businessPolicy.setDataSteward(dataStewardName);
		businessPolicy.setStatus(status);
		businessPolicy.setAuditHistory(HistoryDAO.getAuditHistoryDetails(businessPolicyId, Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID)));
		return businessPolicy;
	}

	/**
	 * Returns the ten user-defined fields as read-only rich editors in order 1 to 10, with no
	 * enable check. Values are copied raw, so a null field leaves its value key out.
	 */
	public JSONObject getBusinessPolicyUserDefinedFieldsJSON(int businessPolicyId) throws Exception {

		BusinessPolicyForm businessPolicy = new BusinessPolicyDao().getBusinessPolicy(businessPolicyId);
		JSONObject jsonObject = new JSONObject();
		JSONArray userDefinedFields = new JSONArray();
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field1")).put("value", businessPolicy.getUserDefinedField_1()).put("name", "userDefinedField_1")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field2")).put("value", businessPolicy.getUserDefinedField_2()).put("name", "userDefinedField_2")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field3")).put("value", businessPolicy.getUserDefinedField_3()).put("name", "userDefinedField_3")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field4")).put("value", businessPolicy.getUserDefinedField_4()).put("name", "userDefinedField_4")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field5")).put("value", businessPolicy.getUserDefinedField_5()).put("name", "userDefinedField_5")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field6")).put("value", businessPolicy.getUserDefinedField_6()).put("name", "userDefinedField_6")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field7")).put("value", businessPolicy.getUserDefinedField_7()).put("name", "userDefinedField_7")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field8")).put("value", businessPolicy.getUserDefinedField_8()).put("name", "userDefinedField_8")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field9")).put("value", businessPolicy.getUserDefinedField_9()).put("name", "userDefinedField_9")
				.put("readonly", true).put("maxLength", maxDynamicLength));
		userDefinedFields.put(new JSONObject().put("type", "rich-editor").put("label", LanguageUtil.getLangProperty("English_en_US","com.ads.bgm.bgmmanager.bgppolicyflexfields.field10")).put("value", businessPolicy.getUserDefinedField_10()).put(
				"name", "userDefinedField_10").put("readonly", true).put("maxLength", maxDynamicLength));
		jsonObject.put("userDefinedFields", userDefinedFields);
		return jsonObject;
	}

	/**
	 * Deletes the policy row first. Only on success does cleanup run, in this order: workflow
	 * status marked DELETED, key values, history events, role and group assignments, then chat
	 * threads and associations. Only the last two are inside the try, so an exception there is
	 * logged and the successful delete status is still returned.
	 */
	public RequestStatus deleteBusinessPolicy(int businessPolicyId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		RequestStatus deleteBusinessPolicy = new BusinessPolicyDao().deleteBusinessPolicy(businessPolicyId);
		if (deleteBusinessPolicy.isRequestSuccess()) {
			
			KeyValueHelper keyValueHelper = new KeyValueHelper();
			// Holds the single id for the workflow, key-value and history cleanup. The history
			// delete receives this list's toString, which for id 42 is the text [42].
			List<Integer> policyIds = new ArrayList<Integer>();
			policyIds.add(businessPolicyId);
			
			WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
			workFlowNodeHelper.deleteWorkFlowStatus(policyIds, Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), WorkflowNode.ActionPerformed.DELETED, null, false);
			keyValueHelper.deleteKeyValues(policyIds, AMMObjectTypes.BGM_POLICY_ID, null, false);
			//Updating History Tables
			HistoryDAO.deleteHistoryEvents(policyIds.toString(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
			
			ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
			
			
			RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
			// Role and group removal takes ids as strings, so a separate one-element list is built
			// for it.
			List<String> businessPolicyIds=new ArrayList<String>(1);
			businessPolicyIds.add(Integer.toString(businessPolicyId));
			groupsHelper.deleteAssignedObject(businessPolicyIds, AMMObjectTypes.BGM_POLICY_ID, null, true);
			// Chat removal runs before association removal, so an exception from the chat step
			// skips the association step as well.
			try {
				ChatDAO chatDao=new ChatDAO();
				chatDao.deleteChatThreadByObjectId(Integer.toString(businessPolicyId), AMMObjectTypes.BGM_POLICY_ID, null);
				
				aDSAssociationHelper.deleteAssociationData(businessPolicyId+"", AMMObjectTypes.BGM_POLICY_ID);
			} catch (Exception e) {
				LOGGER.error("Exception occured at BusinessPolicyHelper: deleteBusinessPolicy method ",e);
			}
		
		}
		return deleteBusinessPolicy;
	}

	/**
	 * Changes only the steward of a stored policy and records an edit event keyed by the id that
	 * the DAO returns as the status user object.
	 */
	public RequestStatus updateDataSteward(BusinessPolicyForm businessPolicy) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		// The incoming form supplies only the id and the steward name. Every other saved value
		// comes from the stored copy loaded here.
		BusinessPolicyForm businessPolicy1 = businessPolicyDao.getBusinessPolicy(businessPolicy.getId());
		// The policy is reloaded and only the steward from the incoming form is applied. The
		// incoming form carries the steward's display name; it is mapped back to an id, and an
		// unknown name is stored as "-1". The steward id is swapped for its display name after
		// the save, so history records the name and the database keeps the id.
		String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy.getDataSteward());
		businessPolicy1.setDataSteward((stewardId == null) ? "-1" : stewardId);
		RequestStatus requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicy1);
		if (requestStatus.isRequestSuccess()) {
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy1.getDataSteward());
			businessPolicy1.setDataSteward(dataStewardName);
			// Updating history tables
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessPolicy1.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Changes only the status of a stored policy. The status name is mapped to its id, and an
	 * unmatched name is written as null, with no -1 substitution.
	 */
	public RequestStatus updateBusinessPolicyStatus(BusinessPolicyForm businessPolicy) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		BusinessPolicyForm businessPolicy1 = businessPolicyDao.getBusinessPolicy(businessPolicy.getId());
		String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicy.getStatus());
		businessPolicy1.setStatus(statusId);
		RequestStatus requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicy1);
		if (requestStatus.isRequestSuccess()) {
			// Only the steward is turned back into a name for the history text; the status stays
			// as an id.
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy1.getDataSteward());
			businessPolicy1.setDataSteward(dataStewardName);
			// Updating history tables
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessPolicy1.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Saves the caller's form as given and mutates it. The status name becomes an id before the
	 * save, with an unknown name stored as -1, and the steward id becomes a name after success.
	 * Afterwards the caller's object holds a status id and a steward name.
	 */
	public RequestStatus updateBusinessPolicy(BusinessPolicyForm businessPolicy) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		String status = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicy.getStatus());
		businessPolicy.setStatus(status == null ? "-1" : status);
		RequestStatus requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicy);
		if (requestStatus.isRequestSuccess()) {
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy.getDataSteward());
			businessPolicy.setDataSteward(dataStewardName);
			// Updating history tables
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessPolicy.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), userDetails.getUserId());
		}
		return requestStatus;
	}
	/**
	 * Batch edit on the caller's connection. No status or steward mapping is done. Each form gets
	 * an edit history event built from its own id and its toString with the text null removed.
	 */
	public RequestStatus updateBusinessPolicies(List <BusinessPolicyForm> businessPolicies,Connection con, boolean useConnection ) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		RequestStatus requestStatus = businessPolicyDao.updateBusinessPolicies(businessPolicies,con, useConnection );
		if (requestStatus.isRequestSuccess()) {
					// Updating history tables
			
			List<HistoryForm> historyFroms= new ArrayList<HistoryForm>();	
			for (BusinessPolicyForm businessPolicy : businessPolicies ) {
				HistoryForm historyFrom= new HistoryForm();
				
				historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
				historyFrom.setHistoryDescription(businessPolicy.toString().replaceAll("null", ""));
				historyFrom.setObjectId(businessPolicy.getId());
				historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID));
				historyFrom.setUserId(userDetails.getUserId());
				historyFroms.add(historyFrom);
			}
			HistoryDAO.addHistoryEvents(historyFroms,con, useConnection);
		}
		return requestStatus;
	}
	/**
	 * Copies start date, end date and validity from the incoming form onto the stored copy, so a
	 * null in the incoming form clears the stored value. All other fields keep their stored
	 * values.
	 */
	public RequestStatus updateBusPolicyStartDate(BusinessPolicyForm businessPolicy) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		BusinessPolicyForm businessPolicy1 = businessPolicyDao.getBusinessPolicy(businessPolicy.getId());

		businessPolicy1.setPolicyStartDate(businessPolicy.getPolicyStartDate());
		businessPolicy1.setPolicyEndDate(businessPolicy.getPolicyEndDate());
		businessPolicy1.setPolicyValidity(businessPolicy.getPolicyValidity());

		RequestStatus requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicy1);

		if (requestStatus.isRequestSuccess()) {

			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, businessPolicy1.getDataSteward());
			businessPolicy1.setDataSteward(dataStewardName);
			// Updating history tables
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, businessPolicy1.toString().replaceAll("null", ""), ((Integer) requestStatus.getUserObject()).intValue(),
					Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), userDetails.getUserId());

		}
		return requestStatus;
	}

	/**
	 * Success here means a matching policy already exists. When none is found, the status is
	 * returned as built by its no-argument constructor. A disabled manager also returns a
	 * non-success status, but with a message attached.
	 */
	public RequestStatus isBusinessPolicyExists(String categoryId, String name, String businessPolicyId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		RequestStatus reqStatus = new RequestStatus();
		boolean result = businessPolicyDao.isBusinessPolicyExists(categoryId, name, businessPolicyId);
		if (result) {
			reqStatus.setRequestSuccess(result);
		}

		return reqStatus;
	}

	/**
	 * Builds an XLSX workbook of the policies matching a view and criteria, after writing the
	 * installed version into the workbook's core properties. Rows come from
	 * getAllHeirarchyBusinessPolicies, which returns an empty list on any error, so the export can
	 * be an empty sheet.
	 */
	public Workbook downloadBusPolicyOnAlphabetical(JSONObject criteria, JSONObject loadingOptions, int pageSize, long rowCount, Integer viewId) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		List businessTermsList = new ArrayList();
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		String installedVersion;
		try {
			// String.valueOf turns a missing map entry into the text null rather than failing.
			// Only DaoException falls back to the fixed version text.
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		businessTermsList = getAllHeirarchyBusinessPolicies(viewId, pageSize, rowCount, criteria, loadingOptions);
		return businessPolicyDao.downloadBusinesPolicyExcel(workbook, businessTermsList);
	}
	/**
	 * Counts the policies matching a view and criteria, delegating straight to the DAO with no
	 * enable check. The connection flag and the user scope pass through unchanged.
	 */
	public int getAllHeirarchyBusinessPoliciesCountWithCriteria(Connection con, boolean isUseConection, Integer viewId,  JSONObject criteria, JSONObject loadingOptions) {
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		return businessPolicyDao.getAllHeirarchyBusinessPoliciesCountWithCriteria(con, isUseConection, viewId, criteria, loadingOptions);
	
	}
	

	/**
	 * Paged load across the hierarchy for a view. Any exception becomes an empty list, and no
	 * enable check is made.
	 */
	public List<BusinessPolicyForm> getAllHeirarchyBusinessPolicies(Integer viewId, int pageSize, long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) {

		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		List<BusinessPolicyForm> businessPolicies;
		try {
			businessPolicies = businessPolicyDao.getAllHeirarchyBusinessPolicies(viewId, pageSize, rowCount, searchCriteria, loadingOptions);
		} catch (Exception e) {
			businessPolicies = new ArrayList<BusinessPolicyForm>();
		}
		return businessPolicies;
	}

	/**
	 * Export Business Policies as excel
	 * 
	 * @param catalogId
	 * @return Workbook an excel
	 */
	public Workbook downloadBusPolicyOnAlphabetical(int catalogId, JSONObject criteria, JSONObject loadingOptions) {
		// Same workbook setup as the view-based export, but rows come from the
		// catalog-and-criteria loader. They are therefore sorted by name, and a disabled manager
		// yields an export with no policies.
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao(this.userDetails);
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();
		XSSFWorkbook workbook = new XSSFWorkbook();
		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
		String installedVersion;
		try {
			installedVersion = String.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
		List<BusinessPolicyForm> businessPoliciesList = getAllHierarchyBusinessPolicies(catalogId, criteria, loadingOptions);
		return businessPolicyDao.downloadBusinesPolicyExcel(workbook, businessPoliciesList);
	}

	/**
	 * Reads the ids of business terms associated with the policy, then loads those terms. A null
	 * or empty id list returns an empty list before any term query.
	 */
	public List<BusinessTermVo> getPolicyUsedTerms(int policyId) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new ArrayList<BusinessTermVo>();
		}
		ADSAssociationHelper associationHelper = new ADSAssociationHelper();
		List<String> busTermIds = associationHelper.getAssociationSourceIds(policyId + "", AMMObjectTypes.BGM_POLICY_ID, AMMObjectTypes.BGM_TERM_ID);
		BusinessTermsHelper termsHelper = new BusinessTermsHelper();
		if (busTermIds == null || busTermIds.isEmpty()) {
			return new ArrayList<BusinessTermVo>();
		}
		return termsHelper.getAllBusinessTermsByIds(busTermIds);
	}

	/**
	 * Loads policies by string ids through a DAO built without userDetails, after the enable gate.
	 */
	public List<BusinessPolicyForm> getAllBusinessPoliciesByIds(List<String> busPolicyIds) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getAllBusinessPoliciesByIds(busPolicyIds);
	}
	/**
	 * Loads the policies assigned to one data steward id, after the enable gate.
	 */
	public List<BusinessPolicyForm> getAllBusinessPoliciesBySteward(int dataStewardId) {

		if (!Authorizer.isEnableBusinessPoliciesManager()) {

			return new ArrayList<BusinessPolicyForm>();
		}
		BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
		return businessPolicyDao.getAllBusinessPoliciesBySteward(dataStewardId);
	}
	/**
	 * Delegates straight to the DAO; unlike the other updates, no history event is written.
	 */
	public RequestStatus updateMiscellaneous(BusinessPolicyForm businessPolicy) {
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			return new RequestStatus<BusinessPolicyForm>(false, "Business Policies Not enabled", "Business Policies Not enabled");
		}
		return new BusinessPolicyDao().updateMiscellaneous(businessPolicy);
	}
	
	/**
	 * Bulk delete handed wholly to the DAO. This method itself makes no enable check and runs none
	 * of the workflow, key-value, history, role, chat or association cleanup that the single
	 * delete performs.
	 */
	public RequestStatus deleteBusinessPolicies(List<Integer> businessPolicies){
		RequestStatus requestStatus=new BusinessPolicyDao().deleteBusinessPolicies(businessPolicies,null,false, false);
		
		return requestStatus;
	}
	
	/**
	 * Returns the DAO's profiling array for the given id unchanged, with no enable check.
	 */
	public JSONArray loadDataProfiling(int businessRuleId) {
		return new BusinessPolicyDao().loadDataProfiling(businessRuleId);
		
	}

	/**
	 * To Get policy child and ancestors
	 * 
	 * @param policyId
	 * @return the policy, or null if none is found
	 */
	public BusinessPolicyForm getBusinessPolicyHierarchy(int policyId) {
		// Reuses the by-ids lookup with a one-element list. Here the DAO is built with userDetails
		// and the enable check is skipped.
		List<String> policyIds = new ArrayList<String>();
		policyIds.add(policyId + "");
		List<BusinessPolicyForm> results = new BusinessPolicyDao(this.userDetails).getAllBusinessPoliciesByIds(policyIds);
		// Only the first match is returned. The DAO result must be non-null, since size is called
		// on it directly.
		if (results.size() == 0) {
			return null;
		}
		return results.get(0);
	}

	/**
	 * Looks up an id by category and name. Any exception from the DAO reaches the caller.
	 */
	public int getBusinessObjectId(String categoryId,String name) throws Exception {
		return new BusinessPolicyDao().getBusinessObjectId(categoryId,name);
	}
	/**
	 * Deletion by category id is handed to the DAO. The first RequestStatus is replaced at once by
	 * the DAO's status, which is what gets returned.
	 */
	public RequestStatus deleteBusinessPolicies(int categoryId) {
		RequestStatus requestStatus = new RequestStatus();
			 requestStatus = new BusinessPolicyDao().deleteBusinessPolicies(categoryId);
		return requestStatus;
	}
}
