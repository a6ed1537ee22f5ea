/*
 * Stand-in for the vendor SDK (SAP Java Connector, sapjco3.jar), which no public repository
 * serves. Only the members the project calls are written. There is no JCo runtime behind it:
 * JCoDestinationManager reports every destination as unreachable with a JCoException.
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.Properties;

public final class JCoDestinationManager {

	private JCoDestinationManager() {
	}

	/**
	 * Looks the destination up in the registered DestinationDataProvider. Opening a connection
	 * needs the SAP runtime, which this stand-in does not have, so a known destination is
	 * reported as unreachable.
	 */
	public static JCoDestination getDestination(String destinationName) throws JCoException {
		DestinationDataProvider provider = Environment.getDestinationDataProvider();
		Properties properties = provider == null ? null : provider.getDestinationProperties(destinationName);
		if (properties == null) {
			throw new JCoException("Destination " + destinationName + " does not exist");
		}
		// Real JCo returns a destination here; this stub always throws instead.
		throw new JCoException("SAP JCo runtime is not available to connect destination " + destinationName + " ("
				+ properties.getProperty("jco.client.ashost") + ")");
	}
}
