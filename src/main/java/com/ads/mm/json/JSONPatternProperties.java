package com.ads.mm.json;

import org.json.simple.JSONObject;

/**
 * The "patternProperties" member of a schema node. It stands for its owner: it shares the owner's root id
 * and holds one entity per pattern.
 */
public class JSONPatternProperties extends JSONBase {

	public JSONPatternProperties(JSONBase owner, JSONObject json) {
		super(owner, json, "patternProperties", owner.getPath() + "/patternProperties", true);
	}

	@Override
	public String getRootId() {
		// Gives the owner's id, not the "/patternProperties" path. getPath keeps that path, so
		// entity pointers stay complete.
		return getParent().getRootId();
	}
}
