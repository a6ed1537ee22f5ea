package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Handles the parsing of one entity (its type and fields) in the ALM response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Entity {

	@JsonProperty("Fields")
	private List<Field> fields = new ArrayList<>();

	@JsonProperty("Type")
	private String type;

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
