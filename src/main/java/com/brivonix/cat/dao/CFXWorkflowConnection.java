package com.brivonix.cat.dao;

/**
 * A connection of a workflow between two of its components. The source and target are the
 * component ids (positions) of CFXWorkflowConnectionComponent, not object ids.
 */
public class CFXWorkflowConnection extends CFXComponent {

	/**
	 * Holds a CFXWorkflowConnectionComponent's componentId in the same workflow, not its getId().
	 * It stays 0 until set.
	 */
	private int sourceComponentId;
	private int targetComponentId;
	/**
	 * One free-form string, stored as given.
	 */
	private String connectionProperty;

	/**
	 * The component type is always WORKFLOW_CONNECTION.
	 */
	public CFXWorkflowConnection(String name) {
		super(name, Type.WORKFLOW_CONNECTION);
	}

	public int getSourceComponentId() {
		return sourceComponentId;
	}

	public void setSourceComponentId(int sourceComponentId) {
		this.sourceComponentId = sourceComponentId;
	}

	public int getTargetComponentId() {
		return targetComponentId;
	}

	public void setTargetComponentId(int targetComponentId) {
		this.targetComponentId = targetComponentId;
	}

	public String getConnectionProperty() {
		return connectionProperty;
	}

	public void setConnectionProperty(String connectionProperty) {
		this.connectionProperty = connectionProperty;
	}
}
