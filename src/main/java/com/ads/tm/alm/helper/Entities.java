/*
 * Jackson maps a JSON response into this holder, binding its "entities" array to a list and its
 * "TotalResults" count to an integer.
 */
package com.ads.tm.alm.helper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Entities {

	/**
	 * The list starts empty, so it stays empty rather than null when the JSON has no "entities"
	 * key.
	 */
	@JsonProperty("entities")
	private List<Entity> entities = new ArrayList<>();

	/**
	 * A boxed Integer stays null when "TotalResults" is absent.
	 */
	@JsonProperty("TotalResults")
	private Integer totalResults;

	public List<Entity> getEntities() {
		return entities;
	}

	public void setEntities(List<Entity> entities) {
		this.entities = entities;
	}

	public Integer getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(Integer totalResults) {
		this.totalResults = totalResults;
	}

}
