package com.ads.mm.db.dao;

/**
 * this enum represents different type of data validation
 */
public enum DataValidationType {
	/**
	 * Used as keys in the per-object maps of DataValidationStatus.
	 */
	REGEX, MANDATORY, LENGTH;
}
