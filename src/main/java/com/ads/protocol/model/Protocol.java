/*
 * Defines the supported protocols. Each constant binds a lowercase name, a value reference id, a
 * fully qualified service class name and the name of a method on that class; DEFAULT carries empty
 * strings for the last three. The setters are package-private and change the one shared constant
 * for every caller.
 */
package com.ads.protocol.model;

import com.ads.api.beans.common.AMMObjectTypes;

public enum Protocol {
	DEFAULT("default", "", "", ""),
	/**
	 * The class and method are held as plain strings, so the compiler does not check them if
	 * RDMProtocolServiceImpl or getInstance is renamed.
	 */
	RDM("rdm", AMMObjectTypes.RDM_OBJECT_VALUE_ID, "com.ads.protocol.impl.RDMProtocolServiceImpl", "getInstance");
	
	private String protocol;
	private String valueRefId;
	private String protocolClass;
	private String instanceMethod;
	
	Protocol(String protocol, String valueRefId, String protocolClass, String instanceMethod) {
		this.protocol = protocol;
		this.valueRefId = valueRefId;
		this.protocolClass = protocolClass;
		this.instanceMethod = instanceMethod;
	}
	
	public String getProtocol() {
		return protocol;
	}
	void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	public String getValueRefId() {
		return valueRefId;
	}
	void setValueRefId(String valueRefId) {
		this.valueRefId = valueRefId;
	}
	public String getProtocolClass() {
		return protocolClass;
	}
	void setProtocolClass(String protocolClass) {
		this.protocolClass = protocolClass;
	}
	public String getInstanceMethod() {
		return instanceMethod;
	}
	void setInstanceMethod(String instanceMethod) {
		this.instanceMethod = instanceMethod;
	}
}
