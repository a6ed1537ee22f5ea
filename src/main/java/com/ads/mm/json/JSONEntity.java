package com.ads.mm.json;

import org.json.simple.JSONObject;

/**
 * A named member of a container node: one definition, property or pattern property.
 */
public class JSONEntity extends JSONBase {

	/**
	 * The path is the container's path plus the key, e.g. "#/properties/name".
	 */
	public JSONEntity(JSONBase parent, JSONObject json, String key) {
		super(parent, json, key);
	}
}
