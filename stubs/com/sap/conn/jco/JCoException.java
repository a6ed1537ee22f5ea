/*
 * Stand-in for the vendor SDK (SAP Java Connector, sapjco3.jar), which no public repository
 * serves. Only the members the project calls are written. There is no JCo runtime behind it:
 * JCoDestinationManager reports every destination as unreachable with a JCoException.
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int JCO_ERROR_DESTINATION_DATA_INVALID = 152;

	private final int group;

	public JCoException(int group, String message) {
		super(message);
		this.group = group;
	}

	public int getGroup() {
		return group;
	}
}
