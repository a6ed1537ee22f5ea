package com.ads.mm.json;

import org.json.simple.JSONObject;

/**
 * The single "items" schema of an array node.
 */
public class JSONItems extends JSONBase {

	public JSONItems(JSONBase owner, JSONObject json) {
		// The key is always "items", and the path is the owner's plus "/items".
		super(owner, json, "items", owner.getPath() + "/items", false);
	}
}
