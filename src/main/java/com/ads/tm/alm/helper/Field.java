package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Handles the parsing of one named field and its values in the ALM response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Field {

	@JsonProperty("Name")
	private String name;

	@JsonProperty("values")
	private List<Value> values = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Value> getValues() {
		return values;
	}

	public void setValues(List<Value> values) {
		this.values = values;
	}

}
