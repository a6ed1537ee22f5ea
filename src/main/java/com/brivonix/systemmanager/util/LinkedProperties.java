package com.brivonix.systemmanager.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;

/**
 * Properties that enumerate their keys in the order they were first put, i.e. the order of the
 * lines of a loaded file, so that getOrderedKeys-style readers see the file's order.
 */
public class LinkedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private final LinkedHashSet<Object> keyOrder = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// A key put again keeps its first position, since adding an existing element to a
		// LinkedHashSet does not move it.
		keyOrder.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		keyOrder.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		keyOrder.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		// Enumerates a copy, so puts or removes made while a caller walks the enumeration leave it
		// undisturbed.
		return Collections.enumeration(new LinkedHashSet<Object>(keyOrder));
	}
}
