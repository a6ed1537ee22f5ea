/*
 * Turns a set of license terms (company name, seat and login counts, evaluation length, a start
 * date and a run of feature switches) into one flat JSON string, and parses such a string back
 * into a JSONObject. The public key constants are the shared vocabulary between the two sides:
 * code that reads a parsed object looks values up by the same names the writer used. The class
 * holds no fields besides its single eagerly created instance.
 */
package com.brivonix.util;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseJSONHelper {

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static final LicenseJSONHelper SINGLE_INSTANCE = new LicenseJSONHelper();

	/**
	 * Keys written by getJSONString; readers of the parsed object must use these same strings, so
	 * changing a value changes the stored format.
	 */
	public static final String COMPANY_NAME = "companyName";
	public static final String PROJECTS_COUNT = "projectsCount";
	public static final String USERS_COUNT = "usersCount";
	public static final String CONCURRENT_LOGINS = "concurrentLogins";
	public static final String BUSINESS_USERS_COUNT = "buUsersCount";
	public static final String BUSINESS_USERS_CONCURRENT_LOGINS = "buConcurrentLogins";
	public static final String MULTI_LOGIN_FOR_AN_ACCOUNT = "multiLoginForAnAccount";
	public static final String EVALUATION_DAYS = "evaluationDays";
	public static final String SUBJECTS_COUNT = "subjectsCount";
	public static final String ENABLE_CODESET_MANAGER = "enableCodesetManager";
	public static final String ENABLE_RELEASE_MANAGER = "enableReleaseManager";
	public static final String ENABLE_REFERENCE_DATA_MANAGER = "enableReferenceDataManager";
	public static final String ENABLE_CODE_GEN_TEMPLATE_MANAGER = "enableCodeGenTemplateManager";
	public static final String ENABLE_DATA_QUALITY_ASSESMENT = "enableDataQualityAssesment";
	public static final String ENABLE_TEST_MANAGER = "enableTestManager";
	public static final String ENABLE_REQUIREMENTS_MANAGER = "enableRequirementsManager";
	public static final String ENABLE_SENSITIVE_DATA_DISCOVERY = "enableSensitiveDataDiscovery";
	public static final String ENABLE_REPORTS_MANAGER = "enableReportsManager";
	public static final String ENABLE_BUSINESS_GLOSSARY = "enableBusinessGlossary";
	public static final String ENABLE_BUSINESS_POLICIES = "enableBusinessPolicies";
	public static final String ENABLE_BUSINESS_RULES = "enableBusinessRules";
	public static final String ENABLE_STEWARDSHIP_GOALS = "enableStewardshipGoals";
	public static final String ENABLE_DISCOVER_ASSETS = "enableDiscoverAssets";
	public static final String LICENSE_START_DATE = "licenseStartDate";

	private LicenseJSONHelper() {
	}

	public static LicenseJSONHelper getInstance() {
		return SINGLE_INSTANCE;
	}

	/**
	 * Each argument goes under its matching constant, one put per key. The di-prefixed counts land
	 * under the plain USERS_COUNT and CONCURRENT_LOGINS keys, while the bu-prefixed counts get the
	 * business keys. Ints and booleans become JSON numbers and true/false, and the long start date
	 * is stored as a plain number with no conversion.
	 */
	public String getJSONString(String companyName, int projectsCount, int diUsersCount, int diConcurrentLogins,
			int buUsersCount, int buConcurrentLogins, boolean multiLoginForAnAccount, int evaluationDays,
			int subjectsCount, boolean enableCodesetManager, boolean enableReleaseManager,
			boolean enableReferenceDataManager, boolean enableCodeGenTemplateManager, boolean enableDataQualityAssesment,
			boolean enableTestManager, boolean enableRequirementsManager, boolean enableSensitiveDataDiscovery,
			boolean enableReportsManager, boolean enableBusinessGlossary, boolean enableBusinessPolicies,
			boolean enableBusinessRules, boolean enableStewardshipGoals, long licenseStartDate) throws JSONException	{

		JSONObject json = new JSONObject();
		// org.json's put removes the key when the value is null, so a null company name yields
		// text with no companyName entry rather than a null field.
		json.put(COMPANY_NAME, companyName);
		json.put(PROJECTS_COUNT, projectsCount);
		json.put(USERS_COUNT, diUsersCount);
		json.put(CONCURRENT_LOGINS, diConcurrentLogins);
		json.put(BUSINESS_USERS_COUNT, buUsersCount);
		json.put(BUSINESS_USERS_CONCURRENT_LOGINS, buConcurrentLogins);
		json.put(MULTI_LOGIN_FOR_AN_ACCOUNT, multiLoginForAnAccount);
		json.put(EVALUATION_DAYS, evaluationDays);
		json.put(SUBJECTS_COUNT, subjectsCount);
		json.put(ENABLE_CODESET_MANAGER, enableCodesetManager);
		json.put(ENABLE_RELEASE_MANAGER, enableReleaseManager);
		json.put(ENABLE_REFERENCE_DATA_MANAGER, enableReferenceDataManager);
		json.put(ENABLE_CODE_GEN_TEMPLATE_MANAGER, enableCodeGenTemplateManager);
		json.put(ENABLE_DATA_QUALITY_ASSESMENT, enableDataQualityAssesment);
		json.put(ENABLE_TEST_MANAGER, enableTestManager);
		json.put(ENABLE_REQUIREMENTS_MANAGER, enableRequirementsManager);
		json.put(ENABLE_SENSITIVE_DATA_DISCOVERY, enableSensitiveDataDiscovery);
		json.put(ENABLE_REPORTS_MANAGER, enableReportsManager);
		json.put(ENABLE_BUSINESS_GLOSSARY, enableBusinessGlossary);
		json.put(ENABLE_BUSINESS_POLICIES, enableBusinessPolicies);
		json.put(ENABLE_BUSINESS_RULES, enableBusinessRules);
		json.put(ENABLE_STEWARDSHIP_GOALS, enableStewardshipGoals);
		json.put(LICENSE_START_DATE, licenseStartDate);
		// JSONObject keeps its entries in a hash map, so the key order of this text need not match
		// the order of the puts; compare parsed objects, not strings.
		return json.toString();

	}
	
	/**
	 * Parses text such as getJSONString's output. Malformed text raises JSONException.
	 */
	public JSONObject getJSONObject(String json) throws JSONException{
		return new JSONObject(json);
	}

}
