package com.brivonix.jaxb.dstgreverse.model;

/**
 * Common part of the components read from a DataStage job: the record identifier, the component
 * name and its kind ("SOURCE", "STAGE" or "TARGET"), which the subclasses pass in.
 */
public class DSComponent {

	private String identifier;
	private String componentName;
	private String componentKind;

	/**
	 * The kind is fixed here: unlike the identifier and the name, it has no setter. It can only be
	 * the value a subclass passes in.
	 */
	public DSComponent(String identifier, String componentName, String componentKind) {
		this.identifier = identifier;
		this.componentName = componentName;
		this.componentKind = componentKind;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getComponentKind() {
		return componentKind;
	}

}
