/*
 * Checks one named field's value against that field's criteria in a schema map and reports the
 * outcome as a RequestStatus that carries the input map, a success flag, an image path as its
 * description and a code. The mandatory test fails only when isNullOrEmpty(data) is true, and the
 * pattern test runs only when it is false. A mandatory failure gives code 1 with the red image,
 * and a pattern mismatch gives code 2 with the yellow image.
 */
package com.ads.util;

import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Validator {
	/**
	 * Field name to criteria; fields with no entry here always pass.
	 */
	Map<String, Map<String, Object>> fieldsSchema;
	/**
	 * Criterion name to the image path used as the status description.
	 */
	Map<String, String> fieldErrorColors = new HashMap<String, String>();

	@SuppressWarnings("unused")
	private Validator() {
	}

	/**
	 * Each field name maps to its criteria, e.g. "mandatory" and
	 * "regularExpression".
	 * 
	 * @param fieldsSchema
	 */
	public Validator(Map<String, Map<String, Object>> fieldsSchema) {

		this.fieldsSchema = fieldsSchema;
		fieldErrorColors = new HashMap<String, String>() {
			{
				put("mandatory", "./images/Red.png");
				put("regularExpression", "./images/Yellow.png");
			}
		};
	}

	/**
	 * Starts from success and only ever downgrades it; any exception, such as a null values map or
	 * an invalid pattern, gives failure.
	 */
	public RequestStatus validateField(Map<String, Object> values, String name) {

		RequestStatus reqStatus = new RequestStatus(true);
		reqStatus.setUserObject(values);

		try {
			Object data = values.get(name);
			if (this.fieldsSchema.containsKey(name)) {

				if (name.equals("com.ads.sm.table.schemaname")) {
					// "[No Schema]" is checked as "No Schema".
					data = ApplicationUtil.isNullOrEmpty(data, true) ? data : data.equals("[No Schema]") ? "No Schema" : data;
				}
				Map<String, Object> criteria = fieldsSchema.get(name);

				// String.valueOf lets a Boolean true or the string "true" both count.
				if (criteria.containsKey("mandatory") && "true".equals(String.valueOf(criteria.get("mandatory")))
						&& ApplicationUtil.isNullOrEmpty(data)) {
					reqStatus.setRequestSuccess(false);
					reqStatus.setStatusDescription(this.fieldErrorColors.get("mandatory"));
					reqStatus.setStatusNumber(1);
				}
				if (criteria.containsKey("regularExpression") && !ApplicationUtil.isNullOrEmpty(criteria.get("regularExpression"))) {

					if (!ApplicationUtil.isNullOrEmpty(data)) {
						String regx = String.valueOf(criteria.get("regularExpression"));
						// strip the enclosing slashes of a /pattern/ style expression
						if (regx.indexOf("/") == 0 && regx.lastIndexOf("/") == (regx.length() - 1)) {
							regx = regx.substring(1, regx.length() - 1);
						}
						Pattern compile = Pattern.compile(regx);
						// find() accepts a partial match, so "\d" passes "a1"; anchor with ^ and $
						// for whole values.
						boolean matches = compile.matcher(String.valueOf(data)).find();
						if (!matches) {
							reqStatus.setRequestSuccess(matches);
							reqStatus.setStatusDescription(this.fieldErrorColors.get("regularExpression"));
							reqStatus.setStatusNumber(2);
						}
					}
				}
			}
		} catch (Exception e) {
			reqStatus.setRequestSuccess(false);
		}

		return reqStatus;
	}
}
