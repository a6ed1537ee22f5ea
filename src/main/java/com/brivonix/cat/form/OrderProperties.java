package com.brivonix.cat.form;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that remember the order keys were first put (for a loaded file, the order of its
 * lines), so keys() and propertyNames() enumerate in that order.
 */
public class OrderProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * A LinkedHashSet keeps first-put order. Putting an existing key again leaves it in its first
	 * place.
	 */
	private final Set<Object> orderedKeys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// Every key put, including each line read by load, is recorded here before the table is
		// updated.
		orderedKeys.add(key);
		return super.put(key, value);
	}

	@Override
	public synchronized Object remove(Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		orderedKeys.clear();
		super.clear();
	}

	@Override
	public synchronized Enumeration<Object> keys() {
		// Enumerates a copy, so puts or removes during the enumeration do not disturb it.
		return Collections.enumeration(new LinkedHashSet<Object>(orderedKeys));
	}

	@Override
	public Enumeration<?> propertyNames() {
		// Without this override, propertyNames would not follow the order in orderedKeys.
		return keys();
	}
}
