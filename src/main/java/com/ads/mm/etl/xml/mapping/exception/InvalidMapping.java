/*
 * Checked exception that always carries the fixed message "Invalid Mapping".
 */
package com.ads.mm.etl.xml.mapping.exception;

public class InvalidMapping extends Exception {
	public InvalidMapping(){
		super("Invalid Mapping");
	}
}
