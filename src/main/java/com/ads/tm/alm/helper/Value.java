package com.ads.tm.alm.helper;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Handles the parsing of value fields in the ALM response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Value {

	/**
	 * Filled from the "value" key. Any other key in the same object is skipped because unknown
	 * properties are ignored.
	 */
	@JsonProperty("value")
	private String value;


	@JsonIgnore
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
