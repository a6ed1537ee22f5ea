/*
 * Service layer for business rules that checks the feature flag, calls BusinessRuleDao for
 * persistence, and then does the follow-up work the DAO leaves out. After a successful write it
 * records audit history. It also fires a create trigger, or on delete removes related chats,
 * workflow status, key values, history, associations and role assignments. Master-data codes
 * (steward, status, criticality) are swapped between ids for storage and display names for the
 * form and history text. Other methods build the JSON form models for new and existing rules and
 * the Excel export. The acting user comes from the userDetails field, shared by every method that
 * writes history.
 */
package com.ads.businessglossary.helper;

import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.TriggerUtil;
import com.ads.association.ADSAssociationHelper;
import com.ads.businessglossary.dao.BusinessGlossaryDao;
import com.ads.businessglossary.dao.BusinessRuleDao;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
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
import com.brivonix.resourcemanager.dao.LoginDao;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessRuleHelper {
	/**
	 * Acting user whose id goes into history and trigger calls. The no-argument constructor leaves
	 * it null, so it must be set before calling any method that records history; otherwise a
	 * NullPointerException is thrown after the DAO change has already been made.
	 */
	private UserDetails userDetails;
	/**
	 * The logger is registered under the DAO's class name, so this helper's messages appear in
	 * that logger's category.
	 */
	private static final Logger LOGGER = LogManager.getLogger(BusinessRuleDao.class);

	public BusinessRuleHelper() {
	}

	public BusinessRuleHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public UserDetails getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Saves one rule, then records an ADD history event and fires the ON_CREATE trigger. Both use
	 * the new rule id that the DAO returns as the status's user object.
	 */
	public RequestStatus saveBusinessRule(BusinessRuleForm businessRule) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		RequestStatus requestStatus = new BusinessRuleDao().saveBusinessRule(businessRule);
		if (requestStatus.isRequestSuccess()) {
			// The form carries the steward id going in; it is replaced with the display name so
			// the history text shows the name. This changes the caller's form.
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
					businessRule.getDataSteward());
			businessRule.setDataSteward(dataStewardName);
			// replaceAll removes every occurrence of the text "null" from toString, including
			// inside words, so a value "nullable" is recorded as "able".
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, businessRule.toString().replaceAll("null", ""),
					(int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),
					userDetails.getUserId());
			// Trigger for ON_CREATE
			TriggerUtil.onTrigger((int) requestStatus.getUserObject(),
					ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID),
					WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Batch save on a caller-supplied connection. Unlike the single save, it fires no trigger and
	 * keeps the steward value as given.
	 */
	public RequestStatus saveBusinessRules(List<BusinessRuleForm> businessRules, Connection con, boolean useConnection) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		RequestStatus requestStatus = new BusinessRuleDao(userDetails).saveBusinessRules(businessRules, con,
				useConnection);
		if (requestStatus.isRequestSuccess()) {
			List<HistoryForm> historyFroms=new ArrayList<>();
			// One ADD history entry per form, using each form's id as it stands after the DAO
			// call. They are written in a single addHistoryEvents call with the same connection
			// and flag as the save.
			for(BusinessRuleForm businessRule: businessRules)
			{
			HistoryForm historyFrom=new HistoryForm();
			historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
			historyFrom.setHistoryDescription(businessRule.toString().replaceAll("null", ""));
			historyFrom.setObjectId(businessRule.getId());
			historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			historyFrom.setUserId(userDetails.getUserId());
			historyFroms.add(historyFrom);
			}
			HistoryDAO.addHistoryEvents(historyFroms, con,
					useConnection);
		}
		return requestStatus;
	}

	public List<BusinessRuleForm> getBusinessRulesWithCriteria(Integer viewId, int catalogId, long pageSize,
			long rowCount, JSONObject searchCriteria, JSONObject loadingOptions) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new ArrayList<>();
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);

		// Any exception from the DAO becomes an empty list, so a failure cannot be told apart from
		// a search with no matches.
		try {
			return businessRuleDao.getBusinessRulesWithCriteria(viewId, catalogId, pageSize, rowCount, searchCriteria,
					loadingOptions);
		} catch (Exception e) {
			return new ArrayList<>();
		}

	}

	/**
	 * Does not check the feature flag, unlike most methods here; it always delegates to the DAO.
	 */
	public int getAllHeirarchyBusinessRulesCountWithCriteria(Connection con, boolean isUseConection, Integer viewId,
			JSONObject criteria, JSONObject loadingOptions) {
		BusinessRuleDao businessRuleDao = new BusinessRuleDao(userDetails);
		return businessRuleDao.getAllHeirarchyBusinessRulesCountWithCriteria(con, isUseConection, viewId, criteria,
				loadingOptions);

	}

	/**
	 * Convenience overload: no loading options and no caller connection (null, false). The result
	 * is sorted by name.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId) {
		return getAllHierarchyBusinessRules(catalogId, null, null, false);
	}

	/**
	 * Returns the DAO's ids-only hierarchy list through the lowercase-named variant below, which
	 * does no sorting.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRulesIds(int catalogId) {
		return getAllHierarchyBusinessRulesids(catalogId, null, null, false);
	}

	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId, JSONObject loadingOptions, Connection con,
			boolean useConnection) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new ArrayList<>();
		}
		List<BusinessRuleForm> businessRules = new BusinessRuleDao(userDetails).getAllHierarchyBusinessRules(catalogId,
				loadingOptions, con, useConnection);
		// Sorts in place by upper-cased name, for example "beta", "Alpha" becomes "Alpha", "beta".
		// Lists of zero or one are left alone, and any null name would throw.
		if (businessRules != null && businessRules.size() > 1) {
			Collections.sort(businessRules,
					(b1, b2) -> b1.getName().toUpperCase().compareTo(b2.getName().toUpperCase()));
		}
		return businessRules;
	}

	public List<BusinessRuleForm> getAllHierarchyBusinessRulesids(int catalogId, JSONObject loadingOptions,
			Connection con, boolean useConnection) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new ArrayList<>();
		}
		List<BusinessRuleForm> businessRules = new BusinessRuleDao(userDetails)
				.getAllHierarchyBusinessRulesIds(catalogId, loadingOptions, con, useConnection);
		return businessRules;
	}

	/**
	 * Search variant used by the Excel export for a specific catalog. It is sorted the same way as
	 * the connection overload.
	 */
	public List<BusinessRuleForm> getAllHierarchyBusinessRules(int catalogId, JSONObject searchCriteria,
			JSONObject loadingOptions) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new ArrayList<>();
		}
		List<BusinessRuleForm> businessRules = new BusinessRuleDao(userDetails).getAllHierarchyBusinessRules(catalogId,
				searchCriteria, loadingOptions);
		if (businessRules != null && businessRules.size() > 1) {
			Collections.sort(businessRules,
					(b1, b2) -> b1.getName().toUpperCase().compareTo(b2.getName().toUpperCase()));
		}
		return businessRules;
	}

	/**
	 * Returns an empty ordered map when rules are disabled, so callers can iterate without a null
	 * check.
	 */
	public Map<String, String> loadBGMRuleStatistics(int catallogId) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new LinkedHashMap<>();
		}
		return new BusinessRuleDao(userDetails).loadBGMRuleStatistics(catallogId);
	}

	/**
	 * Returns a blank form, not null, when rules are disabled.
	 */
	public BusinessRuleForm getBusinessRule(int businessRuleId) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new BusinessRuleForm();
		}
		BusinessRuleForm businessRule = new BusinessRuleDao().getBusinessRule(businessRuleId);
		// The stored steward, status and criticality ids are turned into display names for the
		// view, and the audit history is attached. A null result from the DAO would make these
		// calls throw.
		String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
				businessRule.getDataSteward());
		String status = MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus());
		String criticality = MastersBag.getName(MastersBag.MasterTypes.BGM_CRITICALITY, businessRule.getCriticality());
		businessRule.setDataSteward(dataStewardName);
		businessRule.setStatus(status);
		businessRule.setCriticality(criticality);
		businessRule.setAuditHistory(HistoryDAO.getAuditHistoryDetails(businessRuleId,
				Integer.parseInt(AMMObjectTypes.BGM_RULE_ID)));
		return businessRule;
	}

	/**
	 * Deletes the rule row first; the cleanup steps run only if that delete succeeded.
	 */
	public RequestStatus deleteBusinessRule(int businessRuleId) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		RequestStatus requestStatus = new BusinessRuleDao().deleteBusinessRule(businessRuleId);
		// Cleanup runs in order and stops at the first exception. That exception is logged and the
		// status is flipped to failure, but the rule row itself has already been removed and
		// earlier steps are not undone.
		try {
			if (requestStatus.isRequestSuccess()) {
				KeyValueHelper keyValueHelper = new KeyValueHelper();
				List<Integer> ruleIds = new ArrayList<>();

				ruleIds.add(businessRuleId);
				// Delete chat thread associated with the business object
				ChatDAO chatDao = new ChatDAO();
				chatDao.deleteChatThreadByObjectId(Integer.toString(businessRuleId), AMMObjectTypes.BGM_RULE_ID, null);
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				workFlowNodeHelper.deleteWorkFlowStatus(ruleIds,
						Integer.valueOf(AMMObjectTypes.BGM_RULE_ID),
						WorkflowNode.ActionPerformed.DELETED, null, false);
				keyValueHelper.deleteKeyValues(ruleIds, AMMObjectTypes.BGM_RULE_ID, null, false);
				// ruleIds.toString() passes the list in bracketed form, for example "[42]" for
				// rule 42.
				HistoryDAO.deleteHistoryEvents(ruleIds.toString(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
				ADSAssociationHelper aDSAssociationHelper = new ADSAssociationHelper();
				aDSAssociationHelper.deleteAssociationData(businessRuleId + "", AMMObjectTypes.BGM_RULE_ID);
				List<String> businessRuleIds = new ArrayList<>(1);
				businessRuleIds.add(Integer.toString(businessRuleId));
				RolesGroupsHelper groupsHelper = new RolesGroupsHelper();
				// Role assignments take the id as a string list, so a second one-element list is
				// built for this call.
				groupsHelper.deleteAssignedObject(businessRuleIds, AMMObjectTypes.BGM_RULE_ID, null, true);
			}
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage());
			requestStatus.setRequestSuccess(false);
		}
		return requestStatus;

	}

	/**
	 * Reloads the stored rule and changes only its steward, so other fields in the incoming form
	 * are ignored.
	 */
	public RequestStatus updateDataSteward(BusinessRuleForm businessRule) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		BusinessRuleForm businessRule1 = businessRuleDao.getBusinessRule(businessRule.getId());
		String id = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, businessRule.getDataSteward());
		// The incoming steward is a display name; it is looked up to an id, and an unknown name is
		// stored as "-1".
		businessRule1.setDataSteward((id == null) ? "-1" : id);
		RequestStatus requestStatus = businessRuleDao.updateBusinessRule(businessRule1);
		if (requestStatus.isRequestSuccess()) {
			// The stored id is turned back into a name for the history text. A "-1" steward is
			// passed to getName as is.
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
					businessRule1.getDataSteward());
			businessRule1.setDataSteward(dataStewardName);
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
					businessRule1.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Changes only the stored status. The incoming status is a display name looked up to its id.
	 */
	public RequestStatus updateBusinessRuleStatus(BusinessRuleForm businessRule) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		BusinessRuleForm businessRule1 = businessRuleDao.getBusinessRule(businessRule.getId());
		// If the lookup yields null or a non-numeric value, parseInt throws NumberFormatException
		// to the caller, since nothing here catches it.
		int statusId = Integer
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus()));
		businessRule1.setStatus(statusId + "");
		RequestStatus requestStatus = businessRuleDao.updateBusinessRule(businessRule1);
		if (requestStatus.isRequestSuccess()) {
			// Unlike the other single updates, the history text here keeps the steward as its
			// stored id rather than a name.
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
					businessRule1.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Changes only the stored criticality, using the same name-to-id lookup and parseInt rule as
	 * the status update.
	 */
	public RequestStatus updateBusinessRuleCriticality(BusinessRuleForm businessRule) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		BusinessRuleForm businessRule1 = businessRuleDao.getBusinessRule(businessRule.getId());
		int criticalityId = Integer
				.parseInt(MastersBag.getId(MastersBag.MasterTypes.BGM_CRITICALITY, businessRule.getCriticality()));
		businessRule1.setCriticality(criticalityId + "");
		RequestStatus requestStatus = businessRuleDao.updateBusinessRule(businessRule1);
		if (requestStatus.isRequestSuccess()) {
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
					businessRule1.getDataSteward());
			// For the history text the steward is shown by name, and criticality is restored to
			// the caller's display name instead of the numeric id just stored.
			businessRule1.setDataSteward(dataStewardName);
			businessRule1.setCriticality(businessRule.getCriticality());
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
					businessRule1.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Full update from the caller's form. The status name is turned into an id, with "-1" when
	 * unknown, and the form itself is changed along the way.
	 */
	public RequestStatus updateBusinessRule(BusinessRuleForm businessRule) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		String statusId = MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessRule.getStatus());
		businessRule.setStatus(statusId == null ? "-1" : statusId);
		RequestStatus requestStatus = businessRuleDao.updateBusinessRule(businessRule);
		if (requestStatus.isRequestSuccess()) {
			String dataStewardName = MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
					businessRule.getDataSteward());
			businessRule.setDataSteward(dataStewardName);
			HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,
					businessRule.toString().replaceAll("null", ""), (int) requestStatus.getUserObject(),
					Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), userDetails.getUserId());
		}
		return requestStatus;
	}

	/**
	 * Batch update with no name-to-id translation: forms must already hold stored ids. Each form
	 * gets one EDIT history entry, written on the caller's connection.
	 */
	public RequestStatus updateBusinessRules(List<BusinessRuleForm> businessRules, Connection con,
			boolean useConnection) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		RequestStatus requestStatus = businessRuleDao.updateBusinessRules(businessRules, con, useConnection);
		if (requestStatus.isRequestSuccess()) {
			List<HistoryForm> historyFroms=new ArrayList<>();
			for(BusinessRuleForm businessRule: businessRules)
			{
			HistoryForm historyFrom=new HistoryForm();
			historyFrom.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_EDIT);
			historyFrom.setHistoryDescription(businessRule.toString().replaceAll("null", ""));
			historyFrom.setObjectId(businessRule.getId());
			historyFrom.setObjectTypeId(Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			historyFrom.setUserId(userDetails.getUserId());
			historyFroms.add(historyFrom);
			}
			HistoryDAO.addHistoryEvents(historyFroms, con, useConnection);
		}
		return requestStatus;
	}

	public RequestStatus isBusinessRuleExists(String categoryId, String name, String businessRuleId) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new RequestStatus<>(false, "Business Rules Not enabled","Business Rules Not enabled");
		}
		BusinessRuleDao businessTermsDao = new BusinessRuleDao();
		RequestStatus reqStatus = new RequestStatus<>();
		// Success means a rule with this name already exists in the category, excluding the given
		// rule id as the DAO decides. A fresh status is returned otherwise, and the disabled case
		// also reports false.
		boolean result = businessTermsDao.isBusinessRuleExists(categoryId, name, businessRuleId);
		if (result)
			reqStatus.setRequestSuccess(result);
		return reqStatus;
	}

	/**
	 * Builds an .xlsx workbook whose version property is the installed version. If reading that
	 * version fails, "10.0" is used.
	 */
	public Workbook downloadBusRuleOnAlphabetical(Integer viewId, int catalogId, JSONObject criteria,
			JSONObject loadingOptions) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		BusinessRuleDao businessTermsDao = new BusinessRuleDao(userDetails);
		AdsMmVersionDao adsMmVersionDao = new AdsMmVersionDao();

		POIXMLProperties props = workbook.getProperties();
		POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();

		String installedVersion;
		try {
			installedVersion = String
					.valueOf(adsMmVersionDao.getAdsMmVersion().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException exception) {
			installedVersion = "10.0";
		}
		coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);

		List businessTermsList = new ArrayList();
		// Catalog -1 selects the view/criteria query with page size and row count 0. Any other
		// catalog uses the sorted hierarchy search. Both return an empty list when rules are
		// disabled.
		if (catalogId == -1) {
			businessTermsList = getBusinessRulesWithCriteria(viewId, catalogId, 0, 0, criteria,
					loadingOptions);
		} else {
			businessTermsList = getAllHierarchyBusinessRules(catalogId, criteria, loadingOptions);
		}
		return businessTermsDao.downloadBusinesRuleExcel(workbook, businessTermsList);
	}

	/**
	 * if business rule is associated with any Business Policies, returns all the
	 * policy details, otherwise returns empty list
	 * 
	 * @param bRuleId
	 * @return
	 */
	public List<BusinessPolicyForm> getRuleUsedPolicies(int bRuleId) {
		// Both the policies and the rules features must be enabled; otherwise the result is empty.
		if (Authorizer.isEnableBusinessPoliciesManager() && Authorizer.isEnableBusinessRulesManager()) {
			ADSAssociationHelper associationHelper = new ADSAssociationHelper();
			List<String> busPolicyIds = associationHelper.getAssociationSourceIds(bRuleId + "",
					AMMObjectTypes.BGM_RULE_ID, AMMObjectTypes.BGM_POLICY_ID);
			BusinessPolicyHelper policyHelper = new BusinessPolicyHelper();
			// The policy lookup is skipped when no associated policy ids are found.
			if ((busPolicyIds != null) && !busPolicyIds.isEmpty()) {
				return policyHelper.getAllBusinessPoliciesByIds(busPolicyIds);
			}
		} else {
			return new ArrayList<>();
		}
		return new ArrayList<>();
	}

	/**
	 * Sorted by upper-cased name; comparing ignoring case gives the same order as in the other
	 * sorts.
	 */
	public List<BusinessRuleForm> getAllBusinessRulesByStewardId(int dataStewardId) {
		if (!Authorizer.isEnableBusinessRulesManager()) {
			return new ArrayList<>();
		}
		BusinessRuleDao businessTermsDao = new BusinessRuleDao();
		List<BusinessRuleForm> businessRules = businessTermsDao.getAllBusinessRulesByStewardId(dataStewardId);
		if (businessRules != null && businessRules.size() > 1) {
			Collections.sort(businessRules, (b1, b2) -> b1.getName().toUpperCase()
					.compareToIgnoreCase(b2.getName().toUpperCase()));
		}
		return businessRules;
	}

	/**
	 * Does not check the feature flag. This helper also does none of the cleanup that
	 * deleteBusinessRule performs, so only what the DAO does happens.
	 */
	public RequestStatus deleteBusinessRules(List<Integer> businessRules) {
		RequestStatus requestStatus = new BusinessRuleDao().deleteBusinessRules(businessRules, null, false, false);
		return requestStatus;
	}

	public BusinessRuleForm getBusinessRuleHierarchy(int ruleId) {
		BusinessRuleForm businessRule = new BusinessRuleDao(userDetails).getBusinessRuleHierarchy(ruleId);
		return businessRule;
	}
	/**
	 * Builds the empty form model for creating a rule in a category: field definitions, optional
	 * sensitive-data classification, criticality options and data governance roles. The front end
	 * keys on the type and name values.
	 */
	public JSONObject getNewBusinessRuleJSONObject(int categoryId, String sdiStatus) throws Exception {

		JSONObject jsonObject = new JSONObject();
		JSONArray brProperties = null;

		// The preference string becomes true only when it equals "true" ignoring case; null or any
		// other value gives false.
		String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY");

		//Input fields for a new business rule
		brProperties = new JSONArray();
		// The configured dynamic field length caps definition, description and notes. The
		// objective field below carries no maxLength.
		int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
		brProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Rule").put("name", "name"));

		// Labels are always read from the English_en_US language set, whatever the user's locale.
		brProperties.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.definition"))
				.put("name", "definition").put("value", "").put("maxLength", maxDynamicLength));

		brProperties.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.description"))
				.put("name", "description").put("value", "").put("maxLength", maxDynamicLength));

		brProperties.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.notes"))
				.put("name", "notes").put("value", "").put("maxLength", maxDynamicLength));

		brProperties.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.objective"))
				.put("name", "objective").put("value", ""));

		//Classification options for a new business rule
		if(Boolean.parseBoolean(sdiStatus)){
			// sdiStatus follows the same parseBoolean rule; when false the key is still present,
			// holding an empty string.
			jsonObject.put("sensitiveDataClassificationobject",
					(new SDIHelper(userDetails).getGlobalSDIJSON(null, null, false)));
		}
		else{
			jsonObject.put("sensitiveDataClassificationobject","");
		}

		LinkedHashMap<String, String> bgmRuleCriticality = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY,"ID");
		JSONArray criticalityOptions = new JSONArray();
		for (Map.Entry<String, String> entry : bgmRuleCriticality.entrySet()) {
			JSONObject option = new JSONObject();

			// Skips the "-1" entry so it is not offered as a choice for a new rule.
			if(entry.getKey().equals("-1"))  continue;

			option.put("text", entry.getValue());
			option.put("value", entry.getKey());
			criticalityOptions.put(option);
		}

		DataStewardHelper dataStewardHelper = new DataStewardHelper();
		// Governance roles come from the rule catalog type combined with the target category,
		// since no rule id exists yet.
		List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsersForNewObject((Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)), categoryId);
		JSONArray dataGovernance= DataStewardHelper.buildDataGovernanceJSON(rolesGroup, false);

		jsonObject.put("brProperties", brProperties);
		jsonObject.put("dataGovernance", dataGovernance);
		jsonObject.put("isCriticalityEnabled", Boolean.parseBoolean(isCriticalityEnabled));
		jsonObject.put("criticalityOptions", criticalityOptions);

		return jsonObject;
	}
	
	/**
	 * Builds the form model for an existing rule, filled with its stored values. Mode "view" (any
	 * case) makes every field read-only; any other mode makes them editable. Any exception,
	 * including a null mode, prints the stack trace and returns null.
	 */
	public JSONObject getViewBusinessRuleJSONObject(int businessRuleId, String mode, String isSdiEnabled) {
		JSONObject mainJsonObject = new JSONObject();
		
		try {
			BusinessRuleForm businessRule = new BusinessRuleDao().getBusinessRule(businessRuleId);
			AuditHistory history = BusinessGlossaryDao.getBusinessObjectsAuditHistory(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID));
			// Both user-name lookups happen here, before the full-name replacement below, so they
			// get the raw creator and modifier values.
			String createdByUserName = LoginDao.getUserNameById(history.getCreatedBy());
			String lastModifiedByUserName = LoginDao.getUserNameById(history.getLastModifiedBy());
			// Creator and modifier are replaced with full names before being stored on the form.
			// The LoginDao lookups above receive the original values.
			history.setCreatedBy(UserHelper.getUserFullName(history.getCreatedBy()));
			history.setLastModifiedBy(UserHelper.getUserFullName(history.getLastModifiedBy()));
			businessRule.setAuditHistory(history);
			
			String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY");
			// The ternary equals mode.equalsIgnoreCase("view"); a null mode throws here and ends
			// in the catch.
			boolean readonly = (mode.equalsIgnoreCase("view")) ? true : false;

			JSONArray brProperties = new JSONArray();
			int maxDynamicLength = ApplicationUtil.getDynamicFieldLength();
			brProperties.put(new JSONObject().put("type", "Text-Box").put("label", "Business Rule").put("name", "name")
					.put("value", businessRule.getName()).put("readonly", readonly));

			// Null text fields are sent as empty strings so every field carries a value.
			brProperties.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.definition"))
					.put("name", "definition").put("value", businessRule.getDefinition() == null ? "" : businessRule.getDefinition()).put("readonly", readonly).put("maxLength", maxDynamicLength));

			brProperties.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.description"))
					.put("name", "description").put("value", businessRule.getDescription() == null ? "" : businessRule.getDescription()).put("readonly", readonly).put("maxLength", maxDynamicLength));

			brProperties.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.notes"))
					.put("name", "notes").put("value", businessRule.getNotes() == null ? "" : businessRule.getNotes()).put("readonly", readonly).put("maxLength", maxDynamicLength));

			brProperties.put(new JSONObject().put("type", "rich-editor")
					.put("label", LanguageUtil.getLangProperty("English_en_US", "com.ads.bgm.bgmmanager.businessrule.objective"))
					.put("name", "objective").put("value", businessRule.getObjective() == null ? "" : businessRule.getObjective()).put("readonly", readonly));

			LinkedHashMap<String, String> bgmRuleCriticality = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY,"ID");
			JSONArray criticalityOptions = new JSONArray();
			// Unlike the new-rule model, the "-1" entry is kept here, so a rule whose criticality
			// was never set still matches an option.
			for (Map.Entry<String, String> entry : bgmRuleCriticality.entrySet()) {
				JSONObject option = new JSONObject();
				option.put("text", entry.getValue());
				option.put("value", entry.getKey());
				criticalityOptions.put(option);
			}

			// When SDI is enabled, classification is loaded for this rule's id and type and
			// follows the same read-only flag.
			if(Boolean.parseBoolean(isSdiEnabled)){
				mainJsonObject.put("classificationProperties",
						(new SDIHelper(userDetails).getGlobalSDIJSON(businessRuleId, Integer.parseInt(AMMObjectTypes.BGM_RULE_ID),readonly)));
			}else{
				mainJsonObject.put("classificationProperties","");
			}

			DataStewardHelper dataStewardHelper = new DataStewardHelper();
			// Governance roles are loaded for this specific rule, with the read-only flag applied
			// to both the lookup and the JSON.
			List<RolesGroup> rolesGroup = dataStewardHelper.getDataGovernanceWithUsers((Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID)), businessRuleId ,Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), readonly);
			JSONArray dataGovernance =DataStewardHelper.buildDataGovernanceJSON(rolesGroup, readonly);
			
			// An empty workflow status is shown as "No Status"; a null one is put as null, which
			// org.json treats as removing the key.
			mainJsonObject.put("workflowStatus", "".equals(businessRule.getWorkflowStatus()) ? "No Status" : businessRule.getWorkflowStatus());
			mainJsonObject.put("dataGovernance", dataGovernance);
			mainJsonObject.put("BRProperties", brProperties);
			mainJsonObject.put("isCriticalityEnabled", Boolean.parseBoolean(isCriticalityEnabled));
			// A criticality that is not a key of the master list is reported as "-1", for example
			// a stored "7" when the list holds only "-1", "1", "2".
			mainJsonObject.put("criticality", !bgmRuleCriticality.containsKey(businessRule.getCriticality()) ? "-1" : businessRule.getCriticality());
			mainJsonObject.put("criticalityOptions", criticalityOptions);		
			// These hold the full names set above, while the two userName keys carry the values
			// from the LoginDao lookups.
			mainJsonObject.put("createdBy", businessRule.getAuditHistory().getCreatedBy());
			mainJsonObject.put("createdDate", businessRule.getAuditHistory().getCreatedDate());
			mainJsonObject.put("lastModifiedBy", businessRule.getAuditHistory().getLastModifiedBy());
			mainJsonObject.put("lastModifiedDate", businessRule.getAuditHistory().getLastModifiedDate());
			mainJsonObject.put("createdByUserName", createdByUserName);
			mainJsonObject.put("lastModifiedByUserName", lastModifiedByUserName);	
			mainJsonObject.put("rating", new JSONObject().put("rating", businessRule.getRating()));

			return mainJsonObject;
		} catch (Exception e) {
			// The exception is only printed; callers get null and must check for it.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up the API bean for each id through the DAO, with no feature-flag check.
	 */
	public List<BusinessRule> getBusinessObject(List<Integer> businessRuleIds) {
		BusinessRuleDao businessRuleDao = new BusinessRuleDao();
		return businessRuleDao.getBusinessRules(businessRuleIds);
	}

	/**
	 * Returns the DAO's id for the rule with this name in the category; DAO exceptions reach the
	 * caller.
	 */
	public int getBusinessObjectId(String categoryId, String name) throws Exception {
		return new BusinessRuleDao().getBusinessObjectId(categoryId, name);
	}

	// Deletes all business rules of the given category
	public RequestStatus deleteBusinessRules(int categoryId) {
		RequestStatus requestStatus = new RequestStatus<>();
		// Bulk delete by category, with no feature-flag check and no follow-up cleanup in this
		// helper.
		requestStatus = new BusinessRuleDao().deleteBusinessRules(categoryId);
		return requestStatus;
	}

}
