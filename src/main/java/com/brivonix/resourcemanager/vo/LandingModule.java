/*
 * Describes one landing module: its key, display name, sort order, forward target and enabled
 * flag. The class also holds public string constants for module permission names, display names
 * and a logout path. Instances are ordered by moduleOrder through compareTo, and compare simply
 * calls the first argument's compareTo, so one instance can also serve as a Comparator when
 * sorting. LandingModulesManager builds instances from database rows with the no-argument
 * constructor and setters. It returns LOGOUT when a user may open none of the loaded modules.
 */
package com.brivonix.resourcemanager.vo;

import java.io.Serializable;
import java.util.Comparator;

public class LandingModule implements Comparable<LandingModule>,Comparator<LandingModule>, Serializable{

	
	private static final long serialVersionUID = 1L;
	/**
	 * Permission names for the modules, kept as public constants for callers; nothing in this
	 * class reads them.
	 */
	public static final String MODULE_PERMISSION_NAME_RESOURCE_MANAGER="com.ads.mm.permission.rsm";
	public static final String MODULE_PERMISSION_NAME_METADATA_MANAGER="com.ads.mm.permission.sm";
	public static final String MODULE_PERMISSION_NAME_MAPPING_MANAGER="com.ads.mm.permission.mm";
	public static final String MODULE_PERMISSION_NAME_CODESET_MANAGER="com.ads.mm.permission.cm";
	public static final String MODULE_PERMISSION_NAME_RELEASE_MANAGER="com.ads.mm.permission.rm";
	public static final String MODULE_PERMISSION_NAME_REFERENCE_DATA_MANAGER="com.ads.mm.permission.rdm";
	public static final String MODULE_PERMISSION_NAME_CODE_AUTOMATION_TEMPLATE_MANAGER="com.ads.mm.permission.cat";
	public static final String MODULE_PERMISSION_NAME_DESKTOP_MANAGER="com.ads.mm.permission.dm";
	public static final String MODULE_PERMISSION_NAME_TEST_MANAGER="com.ads.mm.permission.tm";
	public static final String MODULE_PERMISSION_NAME_BUSINESS_GLOSSARY_MANAGER="com.ads.mm.permission.bgm";
	public static final String MODULE_PERMISSION_NAME_BUSINESS_POLICIES_MANAGER="com.ads.mm.permission.bpm";
	public static final String MODULE_PERMISSION_NAME_BUSINESS_RULES_MANAGER="com.ads.mm.permission.brm";
	public static final String MODULE_PERMISSION_NAME_STEWARDSHIP_GOALS_MANAGER="com.ads.mm.permission.sgm";
	public static final String MODULE_PERMISSION_NAME_DISCOVER_ASSETS="com.ads.mm.permission.discoverassets";
	public static final String MODULE_PERMISSION_NAME_REQUIREMENTS_MANAGER="com.ads.mm.permission.rqm";
	public static final String MODULE_PERMISSION_NAME_REPORTING_MANAGER = "com.ads.mm.permission.rpm" ;
	/**
	 * The path LandingModulesManager returns when none of the loaded modules is permitted for the
	 * user.
	 */
	public static final String LOGOUT = "/j_spring_security_logout";
	
	/**
	 * Display names for the modules; like the permission names above, they are only read outside
	 * this class.
	 */
	public static final String MAPPING_MANAGER = "Mapping Manager";
	public static final String METADATA_MANAGER = "Metadata Manager";
	public static final String RESOURCE_MANAGER = "Resource Manager";
	public static final String CODESET_MANAGER = "Codeset Manager";
	public static final String RELEASE_MANAGER = "Release Manager";
	public static final String REFERENCE_DATA_MANAGER = "Reference Data Manager";
	public static final String CODE_AUTOMATION_TEMPLATE_MANAGER = "Code Automation Template";
	public static final String DESKTOP_MANAGER = "Desktop Manager";
	public static final String TEST_MANAGER = "Test Manager";
	public static final String REQUIREMENTS_MANAGER = "Requirements Manager";
	public static final String REPORTING_MANAGER = "Reporting Manager";
	public static final String BUSINESS_GLOSSARY_MANAGER = "Business Glossary Manager";
	public static final String BUSINESS_POLICIES_MANAGER = "Business Policies Manager";
	public static final String BUSINESS_RULES_MANAGER = "Business Rules Manager";
	public static final String STEWARDSHIP_GOALS_MANAGER = "Stewardship Goals Manager";
	public static final String DISCOVER_ASSETS = "Discover Assets";
	
	/**
	 * Filled from the MODULE_ID column by LandingModulesManager's loader.
	 */
	private int moduleId;
	private String moduleKey;
	private String moduleName;
	private int moduleOrder;
	private String moduleForwardName;
	/**
	 * Starts false, and the loader in LandingModulesManager never sets it, so loaded modules keep
	 * false unless a caller changes it.
	 */
	private boolean enabled = false;
	
	
	public LandingModule(){
		
	}
	
	/**
	 * Sets every field except moduleId, which stays 0.
	 */
	public LandingModule(String moduleKey, String moduleName, int moduleOrder, String moduleForwardName, boolean enabled) {
		super();
		this.moduleKey = moduleKey;
		this.moduleName = moduleName;
		this.moduleOrder = moduleOrder;
		this.moduleForwardName = moduleForwardName;
		this.enabled = enabled;
	}

	public int getModuleId() {
		return moduleId;
	}
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
	public String getModuleKey() {
		return moduleKey;
	}
	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public int getModuleOrder() {
		return moduleOrder;
	}
	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}
	public String getModuleForwardName() {
		return moduleForwardName;
	}
	public void setModuleForwardName(String moduleForwardName) {
		this.moduleForwardName = moduleForwardName;
	}
	
	@Override
	public int compareTo(LandingModule lm) {
		// A null argument counts as smaller, so this instance sorts after it.
		if(lm == null)
			return 1;
		// Only moduleOrder is compared: 2 against 5 gives -1 and 5 against 2 gives 1, so ascending
		// sorting puts the lower number first.
		return moduleOrder > lm.getModuleOrder() ? 1: -1;
	}
	
	@Override
	public int compare(LandingModule lm1, LandingModule lm2) {
		// Delegates to lm1's compareTo, so lm2 may be null, and lm1 then sorts after it.
		return lm1.compareTo(lm2);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	

}
