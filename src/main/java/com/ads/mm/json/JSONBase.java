package com.ads.mm.json;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * One node of a JSON Schema document. The root id of a node is its JSON pointer from the document
 * root ("#", "#/definitions/Address", "#/properties/name"), so a "$ref" value finds the node it
 * names. Container nodes (definitions, properties, patternProperties) hold one entity per member.
 */
public class JSONBase {

	private final JSONBase parent;
	private final JSONObject json;
	private final String key;
	private final String path;
	private final boolean container;

	/**
	 * @param parent the node that holds this one, null for the document root
	 * @param json the schema object of this node
	 * @param key the member name of this node in its parent (for the root: the root table name)
	 */
	public JSONBase(JSONBase parent, JSONObject json, String key) {
		// The path extends the parent's path by the key, e.g. parent "#/definitions" and key
		// "Address" give "#/definitions/Address". Nodes made through this constructor are never
		// containers.
		this(parent, json, key, parent == null ? "#" : parent.path + "/" + key, false);
	}

	protected JSONBase(JSONBase parent, JSONObject json, String key, String path, boolean container) {
		this.parent = parent;
		// A null schema becomes an empty object, so the getters can read members without a null
		// check.
		this.json = json == null ? new JSONObject() : json;
		this.key = key;
		this.path = path;
		this.container = container;
	}

	public JSONBase getParent() {
		return parent;
	}

	public String getKey() {
		return key;
	}

	/** The JSON pointer of this node, e.g. "#/definitions/Address". */
	public String getRootId() {
		return path;
	}

	protected String getPath() {
		return path;
	}

	public JSONObject getJSONObject() {
		return json;
	}

	/** The title, or the key when the schema gives none. */
	public String getTitle() {
		Object title = json.get("title");
		return title != null ? String.valueOf(title) : key;
	}

	/** The "$id" (or draft-4 "id") of the node, or null. */
	public String getId() {
		Object id = json.get("$id");
		// "$id" wins when both are present; "id" is used only when it is a string, and any other
		// "id" value is ignored.
		if (id == null && json.get("id") instanceof String) {
			id = json.get("id");
		}
		return id == null ? null : String.valueOf(id);
	}

	public String getRef() {
		Object ref = json.get("$ref");
		return ref == null ? null : String.valueOf(ref);
	}

	/** The type; for a list of types ("type": ["string", "null"]) the first one other than null. */
	public String getType() {
		Object type = json.get("type");
		if (type instanceof JSONArray) {
			for (Object t : (JSONArray) type) {
				// Both a JSON null and the string "null" are skipped; a list holding only those
				// gives null.
				if (t != null && !"null".equals(t)) {
					return String.valueOf(t);
				}
			}
			return null;
		}
		return type == null ? null : String.valueOf(type);
	}

	public String getMinItems() {
		// Returns "" rather than null when the member is absent, and likewise for maxItems.
		return get("minItems", "");
	}

	public String getMaxItems() {
		return get("maxItems", "");
	}

	/**
	 * True when the owning schema lists this node's key in its "required" array, or when the
	 * node itself says "required": true (draft 3).
	 */
	public boolean isRequired() {
		if (Boolean.TRUE.equals(json.get("required"))) {
			return true;
		}
		JSONBase owner = parent;
		// A properties or patternProperties node sits between a property and its schema, so step
		// over it to reach the schema whose "required" array should list this key.
		if (owner instanceof JSONProperties || owner instanceof JSONPatternProperties) {
			owner = owner.getParent();
		}
		if (owner != null && owner.json.get("required") instanceof JSONArray) {
			return ((JSONArray) owner.json.get("required")).contains(key);
		}
		return false;
	}

	/** The value of a member as text, or defaultValue when the member is absent. */
	public String get(String name, String defaultValue) {
		Object value = json.get(name);
		return value == null ? defaultValue : String.valueOf(value);
	}

	/** The "definitions" (or draft 2019 "$defs") of this node, or null. */
	public JSONBase getDefinitions() {
		String name = json.get("definitions") instanceof JSONObject ? "definitions"
				: json.get("$defs") instanceof JSONObject ? "$defs" : null;
		// "definitions" wins when both are present, and the path uses the member actually found,
		// e.g. "#/$defs".
		return name == null ? null : new JSONBase(this, (JSONObject) json.get(name), name, path + "/" + name, true);
	}

	public JSONBase getProperties() {
		Object obj = json.get("properties");
		return obj instanceof JSONObject ? new JSONProperties(this, (JSONObject) obj) : null;
	}

	public JSONBase getPatternProperties() {
		Object obj = json.get("patternProperties");
		return obj instanceof JSONObject ? new JSONPatternProperties(this, (JSONObject) obj) : null;
	}

	/** The single "items" schema, or null when items is absent or a list. */
	public JSONBase getItems() {
		Object obj = json.get("items");
		return obj instanceof JSONObject ? new JSONItems(this, (JSONObject) obj) : null;
	}

	/** The "items" schemas when items is a list (tuple validation). */
	public List<JSONBase> getItemsList() {
		return list("items");
	}

	public List<JSONBase> getOneOfList() {
		return list("oneOf");
	}

	public List<JSONBase> getAnyOfList() {
		return list("anyOf");
	}

	public List<JSONBase> getAllOfList() {
		return list("allOf");
	}

	/** One entity per member of a container node; empty for other nodes. */
	public List<JSONEntity> getEntities() {
		List<JSONEntity> entities = new ArrayList<JSONEntity>();
		if (container) {
			// Members whose value is not an object make no entity. The order follows the object's
			// key set.
			for (Object name : json.keySet()) {
				Object value = json.get(name);
				if (value instanceof JSONObject) {
					entities.add(new JSONEntity(this, (JSONObject) value, String.valueOf(name)));
				}
			}
		}
		return entities;
	}

	private List<JSONBase> list(String name) {
		List<JSONBase> list = new ArrayList<JSONBase>();
		Object obj = json.get(name);
		if (obj instanceof JSONArray) {
			int i = 0;
			for (Object item : (JSONArray) obj) {
				if (item instanceof JSONObject) {
					// i counts every element, skipped ones too, so the pointer keeps the array
					// position: "#/allOf/2" stays 2 even when element 1 is not an object. The key
					// is the list name, not the index.
					list.add(new JSONBase(this, (JSONObject) item, name, path + "/" + name + "/" + i, false));
				}
				i++;
			}
		}
		return list;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal nodes need the same JSONObject instance and the same path. hashCode uses only the
		// path, which equal nodes share.
		return obj instanceof JSONBase && ((JSONBase) obj).json == json && path.equals(((JSONBase) obj).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [key=" + key + ", rootId=" + path + ", ref=" + getRef() + "]";
	}
}
