/*
 * Walks the text once from left to right. nextToken moves the position past each match, and
 * countTokens counts the remaining tokens without moving it.
 */
package com.brivonix.util;

import java.util.NoSuchElementException;

/**
 * Splits text on a delimiter string. Unlike java.util.StringTokenizer it keeps the empty tokens
 * between adjacent delimiters, so "1::3" with ":" gives "1", "" and "3".
 */
public class SmartTokenizer {

	private final String text;
	private final String delimiter;
	private int position;
	private boolean done;

	public SmartTokenizer(String text, String delimiter) {
		this.text = text == null ? "" : text;
		// A null or empty delimiter falls back to ",".
		this.delimiter = delimiter == null || delimiter.isEmpty() ? "," : delimiter;
		this.position = 0;
		// Empty or null text yields no tokens at all, not one empty token, while "a," with ","
		// still yields "a" and then "".
		this.done = this.text.isEmpty();
	}

	public boolean hasMoreTokens() {
		return !done;
	}

	public String nextToken() {
		if (done) {
			throw new NoSuchElementException();
		}
		int index = text.indexOf(delimiter, position);
		String token;
		if (index < 0) {
			token = text.substring(position);
			done = true;
		} else {
			token = text.substring(position, index);
			position = index + delimiter.length();
		}
		return token;
	}

	public int countTokens() {
		if (done) {
			return 0;
		}
		int count = 1;
		int index = text.indexOf(delimiter, position);
		while (index >= 0) {
			count++;
			// The search resumes after the whole delimiter, the same way nextToken advances, so
			// "a::b" with ":" counts three tokens.
			index = text.indexOf(delimiter, index + delimiter.length());
		}
		return count;
	}
}
