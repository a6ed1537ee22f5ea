package com.ads.mm.json;

import org.json.simple.JSONObject;

/**
 * The "properties" member of a schema node. It stands for its owner: it shares the owner's root id
 * and holds one entity per property.
 */
public class JSONProperties extends JSONBase {

	public JSONProperties(JSONBase owner, JSONObject json) {
		super(owner, json, "properties", owner.getPath() + "/properties", true);
	}

	@Override
	public String getRootId() {
		// Gives the owner's id, while getPath keeps "/properties", so an entity's pointer reads
		// "#/properties/name".
		return getParent().getRootId();
	}
}
