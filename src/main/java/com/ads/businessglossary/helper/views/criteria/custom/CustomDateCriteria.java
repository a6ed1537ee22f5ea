/*
 * Carries a date condition on a custom field: the value and operator go to the DateCriteria
 * parent, and the field name is kept here. Instances come either from the constructor or from
 * createFromRaw, which reads a Gson JsonObject. The private setter keeps the name fixed after
 * construction.
 */
package com.ads.businessglossary.helper.views.criteria.custom;

import com.ads.businessglossary.helper.views.criteria.values.properties.DateCriteria;
import com.google.gson.JsonObject;

public class CustomDateCriteria extends DateCriteria {

	private static final long serialVersionUID = 1L;

	/************************************************************************************************************************************/

	private String name;

	/************************************************************************************************************************************/

	public CustomDateCriteria() {

	}

	/************************************************************************************************************************************/

	public CustomDateCriteria(final String value, final String operator, final String name) {
		super(value, operator);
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
		// Serialization is handed wholly to DateCriteria, and its result comes back without the
		// name added.
		JsonObject raw = super.toJsonObject();

		return raw;
	}

	/************************************************************************************************************************************/

	public static CustomDateCriteria createFromRaw(final Object obj) {

		JsonObject raw = (JsonObject) obj;

		// The name is taken from the raw object by the inherited helper before the criterion is
		// constructed.
		String name = getCustomFieldName(raw);

		// The value falls back to an empty string when its key is absent or JSON null, but
		// operator has no fallback. Gson's get returns null for a missing key, so a raw object
		// without operator fails with NullPointerException.
		return new CustomDateCriteria((raw.has("value") && !raw.get("value").isJsonNull()) ? raw.get("value").getAsString() : "", raw.get("operator").getAsString(), name);
	}

	/************************************************************************************************************************************/

}
