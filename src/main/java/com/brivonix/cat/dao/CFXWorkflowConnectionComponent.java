package com.brivonix.cat.dao;

/**
 * A component placed in a workflow. getId() is the id of the CAT, script or dialog it stands for;
 * componentId is its own id within the workflow, which connections refer to.
 */
public class CFXWorkflowConnectionComponent extends CFXComponent {

	/**
	 * Connections point at this value through sourceComponentId and targetComponentId. It stays 0
	 * until set.
	 */
	private int componentId;
	private String componentName;
	/**
	 * All properties travel as one string, stored as given.
	 */
	private String componentProperties;

	public CFXWorkflowConnectionComponent(String name) {
		// The component type is always WORKFLOWCOMPONENT.
		super(name, Type.WORKFLOWCOMPONENT);
	}

	public int getComponentId() {
		return componentId;
	}

	public void setComponentId(int componentId) {
		this.componentId = componentId;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentProperties() {
		return componentProperties;
	}

	public void setComponentProperties(String componentProperties) {
		this.componentProperties = componentProperties;
	}
}
