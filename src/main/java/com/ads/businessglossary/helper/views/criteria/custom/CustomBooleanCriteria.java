/*
 * Holds a boolean filter on a custom field: the string value goes to the ValueCriteria parent and
 * the field name is kept here. Instances come from the constructor or from createFromRaw, which
 * reads a Gson JsonObject. The setter is private, so the name is fixed once the object is built.
 */
package com.ads.businessglossary.helper.views.criteria.custom;

import com.ads.businessglossary.helper.views.criteria.ValueCriteria;
import com.google.gson.JsonObject;

public class CustomBooleanCriteria extends ValueCriteria {

	private static final long serialVersionUID = 1L;

	private String name;

	/************************************************************************************************************************************/

	public CustomBooleanCriteria() {

	}

	/**
	 * @param value
	 * @param name
	 */
	public CustomBooleanCriteria(final String value, final String name) {
		super(value);
		this.setName(name);
	}

	/************************************************************************************************************************************/

	public String getName() {
		return this.name;
	}

	/************************************************************************************************************************************/

	private void setName(String name) {
		this.name = name;
	}

	/************************************************************************************************************************************/

	@Override
	public JsonObject toJsonObject() {
		// Returns the parent's JSON unchanged; the name field is not written into it here.
		JsonObject raw = super.toJsonObject();

		return raw;
	}

	/************************************************************************************************************************************/

	public static CustomBooleanCriteria createFromRaw(final Object obj) {

		JsonObject raw = (JsonObject) obj;

		// The field name is read from the raw object by the inherited helper before the instance
		// exists.
		String name = getCustomFieldName(raw);

		// A missing or JSON-null value becomes an empty string instead of null, so {"value": null}
		// yields a criterion with value "".
		return new CustomBooleanCriteria((raw.has("value") && !raw.get("value").isJsonNull()) ? raw.get("value").getAsString() : "", name);
	}
	
	

	/************************************************************************************************************************************/

}
