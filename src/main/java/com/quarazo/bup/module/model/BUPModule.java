/*
 * Mutable bean for one module row, plus the sub modules the DAO attaches to it. As built by the
 * DAO, the tree has at most two levels.
 */
package com.quarazo.bup.module.model;

import java.util.ArrayList;
import java.util.List;

public class BUPModule {
	
	private int moduleId;
	private String moduleName;
	private String moduleKey;
	/**
	 * Null marks a top-level module; the DAO files any module with a non-null value under the
	 * preceding top-level one.
	 */
	private String parentKey;
	private int moduleOrder;
	private String moduleForward;
	/**
	 * Holds the int read from MODULE_VISIBILITY, while the DAO's update writes the flag as a
	 * boolean.
	 */
	private int moduleVisibility;
	/**
	 * Initialised at the field, not in the constructors, so every instance can take sub modules
	 * from the DAO without a null check; setSubModules can still replace the list.
	 */
	private List<BUPModule> subModules = new ArrayList<>();
	
	public BUPModule() {
		super();
	}
	
	public BUPModule(int moduleId, String moduleName, String moduleKey, String parentKey, int moduleOrder,
			String moduleForward, int moduleVisibility) {
		super();
		this.moduleId = moduleId;
		this.moduleName = moduleName;
		this.moduleKey = moduleKey;
		this.parentKey = parentKey;
		this.moduleOrder = moduleOrder;
		this.moduleForward = moduleForward;
		this.moduleVisibility = moduleVisibility;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleKey() {
		return moduleKey;
	}

	public void setModuleKey(String moduleKey) {
		this.moduleKey = moduleKey;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public int getModuleOrder() {
		return moduleOrder;
	}

	public void setModuleOrder(int moduleOrder) {
		this.moduleOrder = moduleOrder;
	}

	public String getModuleForward() {
		return moduleForward;
	}

	public void setModuleForward(String moduleForward) {
		this.moduleForward = moduleForward;
	}

	public int getModuleVisibility() {
		return moduleVisibility;
	}

	public void setModuleVisibility(int moduleVisibility) {
		this.moduleVisibility = moduleVisibility;
	}

	public List<BUPModule> getSubModules() {
		return subModules;
	}

	public void setSubModules(List<BUPModule> subModules) {
		this.subModules = subModules;
	}
}
