/*
 * Checked exception that always carries the fixed message "Unsupported Mapping".
 */
package com.ads.mm.etl.xml.mapping.exception;

public class UnsupportedMapping extends Exception {
	public UnsupportedMapping(){
		super("Unsupported Mapping");
	}
}
