/*
 * Gives an object an optional UUID of its own plus ids keyed by name that are created on first
 * use. The get methods return the stored value for a name, or create and store one on the first
 * request, so repeated calls with the same name agree. Per-instance ids count up from
 * associatedIDCount, while cross ids come from a static map and counter shared by every instance
 * in the JVM.
 */
package com.ads.mm.etl.xml.mapping;

import java.util.HashMap;
import java.util.UUID;

public class MMUUID {
	private String _uuid;
	private MMMappingUtil _mappingUtil; // manager
	protected HashMap<String, String> _associatedUUIDs = new HashMap<String, String>();
	protected HashMap<String, Integer> _associatedIDs = new HashMap<String, Integer>();
	private static final HashMap<String, Integer> _associatedCrossIDs = new HashMap<String, Integer>();
	private int associatedIDCount = 1;
	private static int associatedCrossIDCount = 1;
	protected String uniqueName;

	public MMUUID(MMMappingUtil mappingUtil) {
		_mappingUtil = mappingUtil;
		generateUUID();
	}

	/**
	 * The UUID comes from the util only when its GUID flag is set; otherwise _uuid stays null
	 * until setUUID is called.
	 */
	private void generateUUID() {
		if (_mappingUtil.isGenerateGUID()) {
			_uuid = _mappingUtil.generateUUID();
		}
	}

	private String generateRandomUUID() {
		return UUID.randomUUID().toString().toUpperCase();
	}

	public String addAssociatedUUID(String name) {
		String uuid = generateRandomUUID();
		_associatedUUIDs.put(name, uuid);
		return uuid;
	}

	public String getAssociatedUUID(String name) {
		String uuid = _associatedUUIDs.get(name);
		return uuid == null ? addAssociatedUUID(name) : uuid;
	}

	public int addAssociatedID(String name) {
		// Post-increment hands out the current count, so a fresh instance yields 1 and then 2.
		// Calling this again with a known name overwrites that name's id with a new one.
		int id = associatedIDCount++;
		_associatedIDs.put(name, id);
		return id;
	}

	public int getAssociatedID(String name) {
		Integer id = _associatedIDs.get(name);
		return id == null ? addAssociatedID(name) : id.intValue();
	}

	public static int addAssociatedCrossID(String name) {
		int id = associatedCrossIDCount++;
		_associatedCrossIDs.put(name, id);
		return id;
	}

	public static int getAssociatedCrossID(String name) {
		Integer id = _associatedCrossIDs.get(name);
		return id == null ? addAssociatedCrossID(name) : id.intValue();
	}

	public String getUUID() {
		return _uuid;
	}

	public void setUUID(String guid) {
		_uuid = guid;
	}

	/**
	 * @return the uniqueName
	 */
	public String getUniqueName() {
		return uniqueName;
	}

	/**
	 * @param uniqueName the uniqueName to set
	 */
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/**
	 * @param associatedIDCount the associatedIDCount to set
	 */
	public void setAssociatedIDCount(int associatedIDCount) {
		this.associatedIDCount = associatedIDCount;
	}

	
}
