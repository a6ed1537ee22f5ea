/*
 * Two string formatters: formatValue returns its input unchanged, and formatXML escapes XML
 * special characters, then restores escaped cell and row tags.
 */
package com.brivonix.util;

import java.io.Serializable;

public class DataFormater implements Serializable {

	private static final long serialVersionUID = 716839457224654725L;

	public String formatValue(String value) {
		// Values are returned unchanged; no escaping is applied.
		return value;
	}

	public String formatXML(String value) {
		String in[] = { "&", "'", ">", "<", "\"", "&lt;cell&gt;", "&lt;/cell&gt;", "&lt;row&gt;", "&lt;/row&gt;" };
		String out[] = { "&amp;", "&apos;", "&gt;", "&lt;", "&quot;", "<cell>", "</cell>", "<row>", "</row>" };
		int i = 0;
		// Order matters: & is replaced first so the & inside later entities is not escaped again,
		// and the tag restores run last, so "<cell>a&b</cell>" ends as "<cell>a&amp;b</cell>"; a
		// null value throws NullPointerException.
		for (String characterToBeEscaped : in) {
			value = value.replaceAll(characterToBeEscaped, out[i]);
			i++;
		}
		return value;
	}
}
