/*
 * Typed reads fall back to the given default when a key is absent; setters store String.valueOf
 * text.
 */
package com.brivonix.util;

import java.util.Properties;

/**
 * Properties with typed accessors for flags and counters.
 */
public class ADSProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		String value = getProperty(key);
		// parseBoolean yields true only for "true" in any case, so "yes" reads false even with
		// defaultValue true.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public void setBoolean(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		String value = getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			// " 42 " trims to 42; "4.2" or an out-of-int-range number falls back to defaultValue.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void setInt(String key, int value) {
		setProperty(key, String.valueOf(value));
	}
}
