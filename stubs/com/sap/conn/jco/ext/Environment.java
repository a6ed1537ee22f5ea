/*
 * Stand-in for the vendor SDK (SAP Java Connector, sapjco3.jar), which no public repository
 * serves. Only the members the project calls are written. There is no JCo runtime behind it:
 * JCoDestinationManager reports every destination as unreachable with a JCoException.
 */
package com.sap.conn.jco.ext;

public final class Environment {

	private static DestinationDataProvider destinationDataProvider;

	private Environment() {
	}

	public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
		if (destinationDataProvider != null && destinationDataProvider != provider) {
			throw new IllegalStateException("DestinationDataProvider already registered");
		}
		destinationDataProvider = provider;
	}

	public static synchronized boolean isDestinationDataProviderRegistered() {
		return destinationDataProvider != null;
	}

	public static synchronized DestinationDataProvider getDestinationDataProvider() {
		return destinationDataProvider;
	}
}
