/*
 * Base for CFX components: identity (id, old id, name, type), description, parent tab, audit
 * history, lifecycle script strings, named properties under a "properties" root KeyValue, and
 * scheduled jobs. Each instance also holds child components, grouped first by Type and then keyed
 * by id. addComponent replaces a child with the same type and id, while addExtraComponent keeps
 * the one already there. The keys are read from getComponentType and getId at insertion time. If
 * either changes afterwards, the child stays under its old key and removeComponent will look under
 * the new one.
 */
package com.brivonix.cat.dao;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.common.vo.ScheduledJobsVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CFXComponent {

	private int id;
	private int oldId;
	private String name;
	private CFXTab parentTab;
	private String description;
	private Type componentType;
	private AuditHistory auditHistory;
	private String runOnStartUp;
	private String runOnShutDown;
	private String installScript;
	private String uninstallScript;
	private final KeyValue keyValue = new KeyValue("properties");
	/**
	 * TreeMap sorts by Type's declaration order, so getComponents() lists children type by type.
	 * Within one type the order comes from a HashMap and is unspecified.
	 */
	private final Map<Type, Map<Integer , CFXComponent>> componentTypeMap = new TreeMap<Type, Map<Integer , CFXComponent>>();
	private Collection<ScheduledJobsVo> scheduleJobs = new ArrayList<ScheduledJobsVo>();

	public CFXComponent(final String name, final Type type) {
		this.name = name;
		this.componentType = type;
	}

	public Type getComponentType() {
		return componentType;
	}

	public void setComponentType(Type componentType) {
		this.componentType = componentType;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the parent tab
	 */
	public CFXTab getParentTab() {
		return parentTab;
	}

	/**
	 * @param parentTab the parent tab to set
	 */
	public void setParentTab(CFXTab parentTab) {
		this.parentTab = parentTab;
	}

	/**
	 * @return the audit history
	 */
	public AuditHistory getAuditHistory() {
		return auditHistory;
	}

	/**
	 * @param auditHistory the audit history to set
	 */
	public void setAuditHistory(AuditHistory auditHistory) {
		this.auditHistory = auditHistory;
	}

	/**
	 * Defines the various types of CFX Elements.
	 */
	public enum Type {
		UNDEFINED("U"),
		WORKFLOW("W"),
		CAT("C"),
		DIALOG("D"),
		SCRIPT("S"),
		TAB("T"),
		WORKFLOW_CONNECTION("F"),
		WORKFLOWCOMPONENT("WC"),
		SOURCE("S"),
		TARGET("T");

		/**
		 * toString returns this short code rather than the constant's name, and getType matches
		 * against it.
		 */
		private final String _char;

		private Type(final String mChar) {
			this._char = mChar;
		}

		@Override
		public String toString() {
			return _char;
		}

		/**
		 * Matching ignores case and returns the first hit in declaration order. Because SCRIPT and
		 * SOURCE share "S", and TAB and TARGET share "T", "s" yields SCRIPT and "t" yields TAB. A
		 * null or unmatched value falls back to CAT.
		 */
		public static Type getType(final String value) {
			for (Type v : values()) {
				if (v.toString().equalsIgnoreCase(value)) {
					return v;
				}
			}
			return CAT;
		}
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void addProperty(String key, String val) {
		keyValue.addKeyValue(new KeyValue(key, val));
	}

	public String getProperty(String key) {
		KeyValue kv = keyValue.getKeyValue(key);
		// A missing key yields "" rather than null.
		return kv != null ? kv.getValue() : "";
	}

	/**
	 * @return the runOnStartUp
	 */
	public String getRunOnStartUp() {
		return runOnStartUp;
	}

	/**
	 * @param runOnStartUp the runOnStartUp to set
	 */
	public void setRunOnStartUp(String runOnStartUp) {
		this.runOnStartUp = runOnStartUp;
	}

	/**
	 * @return the runOnShutDown
	 */
	public String getRunOnShutDown() {
		return runOnShutDown;
	}

	/**
	 * @param runOnShutDown the runOnShutDown to set
	 */
	public void setRunOnShutDown(String runOnShutDown) {
		this.runOnShutDown = runOnShutDown;
	}

	/**
	 * @return the installScript
	 */
	public String getInstallScript() {
		return installScript;
	}

	/**
	 * @param installScript the installScript to set
	 */
	public void setInstallScript(String installScript) {
		this.installScript = installScript;
	}

	/**
	 * @return the uninstallScript
	 */
	public String getUninstallScript() {
		return uninstallScript;
	}

	/**
	 * @param uninstallScript the uninstallScript to set
	 */
	public void setUninstallScript(String uninstallScript) {
		this.uninstallScript = uninstallScript;
	}

	/**
	 * @return the oldId
	 */
	public int getOldId() {
		return oldId;
	}

	/**
	 * @param oldId the oldId to set
	 */
	public void setOldId(int oldId) {
		this.oldId = oldId;
	}
	
	/**
	 * Builds a fresh list on each call, so changing it does not touch the stored map, although the
	 * components in it are the same objects.
	 */
	public Collection<CFXComponent> getComponents() {
		Collection<CFXComponent> compList = new ArrayList<CFXComponent>();
		for (Map.Entry<Type, Map<Integer, CFXComponent> > entry : componentTypeMap.entrySet()) {
			compList.addAll(entry.getValue().values());
		}
		return compList;
	}
	
	public Collection<CFXComponent> getComponents(Type type) {
		Collection<CFXComponent> compList = new ArrayList<CFXComponent>();
		// An unknown type, or one with no children yet, gives an empty list.
		final Map<Integer, CFXComponent> cfxMap = componentTypeMap.get(type);
		if (cfxMap != null) {
			for (Map.Entry<Integer, CFXComponent> entry : cfxMap.entrySet()) {
				compList.add(entry.getValue());
			}
		}
		return compList;
	}

	public CFXComponent getComponent(Type type, int id) {
		final Map<Integer, CFXComponent> cfxMap = componentTypeMap.get(type);
		// Returns null when either the type or the id is absent.
		return cfxMap == null ? null : cfxMap.get(id);
	}
	
	public void addComponent(CFXComponent component) {
		if (component != null) {
			Map<Integer, CFXComponent> map = componentTypeMap.get(component.getComponentType());
			if (map == null) {
				map = new HashMap<Integer, CFXComponent>();
				componentTypeMap.put(component.getComponentType(), map);
			}
			// Replaces any child already stored under this type and id. Children whose id was
			// never set all share key 0, so only the last one added stays.
			map.put(component.getId(), component);
		}
	}
	
	public void addExtraComponent(CFXComponent component) {
		if (component != null) {
			Map<Integer, CFXComponent> map = componentTypeMap.get(component.getComponentType());
			if (map == null) {
				map = new HashMap<Integer, CFXComponent>();
				map.put(component.getId(), component);
				componentTypeMap.put(component.getComponentType(), map);
			} else {
				// First one wins: an existing child with the same type and id is kept and the new
				// one is dropped.
				CFXComponent getComponent = map.get(component.getId());
				if (getComponent == null) {
					map.put(component.getId(), component);
				}
			}
		}
	}
	
	public void removeComponent(CFXComponent component) {
		// Reads the type straight off the argument, so a non-null component is required. Whatever
		// child sits under that type and id is removed, even if it is a different object.
		Map<Integer, CFXComponent> map = componentTypeMap.get(component.getComponentType());
		if (map != null) {
			map.remove(component.getId());
		}
	}

	/**
	 * Returns the held collection itself, so changes made through it reach this component. The
	 * setter stores the given reference in its place.
	 */
	public Collection<ScheduledJobsVo> getScheduleJobs() {
		return scheduleJobs;
	}

	public void setScheduleJobs(Collection<ScheduledJobsVo> scheduleJobs) {
		this.scheduleJobs = scheduleJobs;
	}	
}
