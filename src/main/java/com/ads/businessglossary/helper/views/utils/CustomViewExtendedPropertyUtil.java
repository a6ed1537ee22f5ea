package com.ads.businessglossary.helper.views.utils;

import com.ads.api.exceptions.NotSupportedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Subclasses supply the database-specific SQL. The table map is shared by reference, so
 * registrations made through the subclass are visible here.
 */
public abstract class CustomViewExtendedPropertyUtil {
	protected String CUSTOM_OBJECT_TYPE_TABLE = "";
	protected Map<String, String> mapObjectTypeTables = new HashMap<String, String>();
	private List<String> rdmExtendedProperties = new ArrayList<String>();

	public CustomViewExtendedPropertyUtil(String customObjectTypeTableName, Map<String, String> mapObjectTypeTables) {
		this.CUSTOM_OBJECT_TYPE_TABLE = customObjectTypeTableName;
		this.mapObjectTypeTables = mapObjectTypeTables;
	}

	/**
	 * Copies into the owned list rather than keeping the caller's list; null clears all RDM
	 * properties.
	 */
	public void setRdmExtendedProperties(List<String> rdmExtendedProperties) {
		this.rdmExtendedProperties.clear();
		if (rdmExtendedProperties != null)
			this.rdmExtendedProperties.addAll(rdmExtendedProperties);
	}

	public boolean isRdmExtendedProperty(String property) {
		return rdmExtendedProperties.contains(property);
	}

	/**
	 * Get the object type table from the registry
	 * 
	 * @param objectType
	 * @return table name
	 */
	public String lookupObjectTable(String objectType) {
		// Keys are matched as given. Any object type not registered falls back to the custom
		// object table.
		return mapObjectTypeTables.containsKey(objectType) ? mapObjectTypeTables.get(objectType)
				: CUSTOM_OBJECT_TYPE_TABLE;
	}

	/**
	 * Returns the name of the table where the object type is stored
	 * 
	 * @param objectType
	 * @return table name
	 */
	public String getTableName(String objectType) {
		// Upper-cases before lookup because the registry keys are upper case, for example
		// "bgm_rule" finds "BGM_RULE". A null objectType throws.
		return lookupObjectTable(objectType.toUpperCase());
	}

	/**
	 * Is this a custom object table
	 * 
	 * @param tableName
	 * @return true if the table is the custom object table
	 */
	public boolean isCustomObjectTable(String tableName) {
		return tableName.equals(CUSTOM_OBJECT_TYPE_TABLE);
	}

	public boolean isBusinessTermType(String tableName) {
		return tableName.equals("BGM_TERM");
	}

	public String addPrefixToDatePartValue(String value) {
		StringJoiner joiner = new StringJoiner("");
		// Pads only a single character, for example "5" becomes "05"; an empty or longer value
		// comes back unchanged.
		if (value.length() == 1) {
			joiner.add("0");
			joiner.add(value);
			return joiner.toString();
		}
		return value;
	}

	/**
	 * Pads both sides of the first colon, for example "9:5" becomes "09:05". Any text after a
	 * second colon stays in the minute part.
	 */
	public String updateInTimeValue(String value) throws IllegalArgumentException {
		if (!value.contains(":")) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		String[] splitHourAndMinute = value.split(":", 2);
		StringJoiner joiner = new StringJoiner("");
		joiner.add(addPrefixToDatePartValue(splitHourAndMinute[0]));
		joiner.add(":");
		joiner.add(addPrefixToDatePartValue(splitHourAndMinute[1]));
		return joiner.toString();
	}

	/**
	 * Pads only the month, for example "3/2021" becomes "03/2021"; the year is passed through
	 * unchecked here.
	 */
	public String updateInMonthOfYearValue(String value) throws IllegalArgumentException {
		if (!value.contains("/")) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		String[] splitMonthAndYear = value.split("/", 2);
		StringJoiner joiner = new StringJoiner("");
		joiner.add(addPrefixToDatePartValue(splitMonthAndYear[0]));
		joiner.add("/");
		joiner.add(splitMonthAndYear[1]);
		return joiner.toString();
	}

	/**
	 * This method validates whether the date passed from the UI matches the
	 * mm/dd/yyyy hh:mm format
	 * 
	 * Generate an IllegalArgumentException if date format did not match
	 * 
	 * @param value
	 */

	public void isDateFormatValidForDateAndTime(String value) throws IllegalArgumentException {
		// Needs exactly one single space between date and time, so "03/01/2021 09:30" passes while
		// a double space gives three parts and is rejected.
		String[] dateTime = value.split(" ");
		if (dateTime.length != 2) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		isDateFormatValidForDate(dateTime[0], 3);
		isDateFormatValidForTime(dateTime[1], 2);
	}

	/**
	 * This method divides the date by the / to and calls the isDateFormatValidForDateParts method for validating
	 * 
	 * the date passed is in the mm/dd/yyyy format
	 * 
	 * @param value
	 */
	public void isDateFormatValidForDate(String value, int numOfParts) throws IllegalArgumentException {
		// The split drops trailing empty strings, so "03/01/" yields two parts and fails a check
		// that expects three.
		String[] date = value.split("/");
		if (date.length != numOfParts) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		isDateFormatValidForDateParts(date, numOfParts);
	}

	/**
	 * 
	 * this method divides the time by the : to and calls the isDateFormatValidForTimeParts method for validation
	 * 
	 * the time passed is in the hh:mm format
	 * 
	 * @param value
	 */
	public void isDateFormatValidForTime(String value, int numOfParts) throws IllegalArgumentException {
		String[] time = value.split(":");
		if (time.length != numOfParts) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		isDateFormatValidForTimeParts(time, numOfParts);
	}

	/**
	 * This method validates the date part value
	 * 
	 * e.g. 02 or 2021
	 * 
	 * @param value
	 * @param digits
	 */
	public void isDateFormatValidForPart(String value, int digits) throws IllegalArgumentException {
		// Requires an exact length of ASCII or Unicode digits, so "7" fails where "07" is
		// expected; callers pad first where needed.
		if (value.length() != digits) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		for (int i = 0; i < value.length(); i++) {
			if (!Character.isDigit(value.charAt(i))) {
				throw new IllegalArgumentException("Unknown date format encountered");
			}
		}
	}

	/**
	 * This method validates the individual parts of date passed
	 * 
	 * e.g. 03 or 01 or 2019
	 * 
	 * @param value
	 */
	public void isDateFormatValidForDateParts(String[] value, int numOfParts) throws IllegalArgumentException {
		if (value.length != numOfParts) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		// Only part counts 2 and 3 are checked. Any other count passes after the length check.
		if (numOfParts == 3) { // handle the case of mm/dd/yyyy
			isDateFormatValidForPart(value[0], 2);
			isDateFormatValidForPart(value[1], 2);
			isDateFormatValidForPart(value[2], 4);
		}
		if (numOfParts == 2) { // handle the case of mm/yyyy
			isDateFormatValidForPart(value[0], 2);
			isDateFormatValidForPart(value[1], 4);
		}
	}

	/**
	 * 
	 * This method validates the individual parts of time passed
	 * 
	 * e.g 12 or 45
	 * 
	 * @param value
	 */
	public void isDateFormatValidForTimeParts(String[] value, int numOfParts) throws IllegalArgumentException {
		if (value.length != numOfParts) {
			throw new IllegalArgumentException("Unknown date format encountered");
		}
		isDateFormatValidForPart(value[0], 2);
		isDateFormatValidForPart(value[1], 2);
	}

	/**
	 * Returns the prefix character sequence for the extended property column
	 * 
	 * @return column prefix
	 */
	public String getTextColumnPrefix() {
		return "UPPER(";
	}

	/**
	 * Returns the suffix for the extended property column
	 * 
	 * @return column suffix
	 */
	public String getTextColumnSuffix() {
		return ")";
	}

	/**
	 * Returns the prefix for extended property text value
	 * 
	 * @return value prefix
	 */
	public String getTextValuePrefix() {
		return "UPPER(";
	}

	/**
	 * Returns the suffix for extended property text value
	 * 
	 * @return value suffix
	 */
	public String getTextValueSuffix() {
		return ")";
	}

	/**
	 * Builds the predicate for a date type custom property value.
	 * 
	 * The first element of the Pair is { prefix, suffix, bindingValue }, the second is the predicate text
	 * 
	 * @param value
	 * @return prefix, suffix and binding value with the predicate
	 * @throws IllegalArgumentException
	 * @throws NotSupportedException
	 */
	public abstract Pair<String[], String> getPredicateForCustomDateProperty(String value)
			throws IllegalArgumentException, NotSupportedException;

	/**
	 * This method returns the entire query string for the corresponding objectType, column name, operator and operator
	 * prefix
	 * 
	 * @param name
	 * @param valueQuery
	 * @param prefix
	 * @param suffix
	 * @param objectType
	 * @return query string
	 */

	public abstract String customQueryString(String name, String valueQuery, String prefix, String suffix,
			String objectType);
}
