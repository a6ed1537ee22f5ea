/*
 * Stand-in for the vendor SDK (SAP Java Connector, sapjco3.jar), which no public repository
 * serves. Only the members the project calls are written. There is no JCo runtime behind it:
 * JCoDestinationManager reports every destination as unreachable with a JCoException.
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

	Properties getDestinationProperties(String destinationName);

	boolean supportsEvents();

	void setDestinationDataEventListener(DestinationDataEventListener eventListener);
}
