package com.ads.mm.db.util;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

import java.util.HashMap;
import java.util.Properties;

/**
 * Supplies JCo with the connection properties of the SAP destinations this application opens.
 * One instance is registered with the JCo environment; changing a destination's properties tells
 * JCo to drop its cached destination.
 */
public class SapDestinationDataProvider implements DestinationDataProvider {

	private static SapDestinationDataProvider instance;

	private final HashMap<String, Properties> secureDBStorage = new HashMap<String, Properties>();

	private DestinationDataEventListener eventListener;

	private SapDestinationDataProvider() {
	}

	/**
	 * The single provider; it is registered with the JCo environment on first use.
	 */
	public static synchronized SapDestinationDataProvider getInstance() {
		if (instance == null) {
			instance = new SapDestinationDataProvider();
			if (!Environment.isDestinationDataProviderRegistered()) {
				Environment.registerDestinationDataProvider(instance);
			}
		}
		return instance;
	}

	@Override
	public Properties getDestinationProperties(String destinationName) {
		synchronized (secureDBStorage) {
			return secureDBStorage.get(destinationName);
		}
	}

	@Override
	public boolean supportsEvents() {
		return true;
	}

	@Override
	public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Stores (or with null removes) the properties of an ABAP application server destination.
	 */
	public void changePropertiesForABAP_AS(String destName, Properties properties) {
		synchronized (secureDBStorage) {
			if (properties == null) {
				if (secureDBStorage.remove(destName) != null && eventListener != null) {
					eventListener.deleted(destName);
				}
			} else {
				secureDBStorage.put(destName, properties);
				if (eventListener != null) {
					eventListener.updated(destName);
				}
			}
		}
	}
}
