/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.quarazo.cfx.connectors.pbi.metadata.util;

public class PowerBI_MetadataXSDView {
	
}
