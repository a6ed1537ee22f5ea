package com.quarazo.bgaimanager.helper;

import java.util.Locale;

import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * String distance measures used by the automatic match of glossary terms to tables and columns.
 * All comparisons ignore case; a null string counts as empty.
 */
public class AlgorithmHelper {

	/**
	 * The default instance has no threshold, so it always gives the full distance.
	 */
	private static final LevenshteinDistance LEVENSHTEIN_DISTANCE = LevenshteinDistance.getDefaultInstance();

	private AlgorithmHelper() {
	}

	private static String normalize(String s) {
		// Locale.ROOT keeps lower-casing the same whatever the default locale is.
		return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
	}

	/**
	 * Number of single-character edits that turn one string into the other; 0 means equal.
	 */
	public static int levenshteinFindDistance(String s1, String s2) {
		return LEVENSHTEIN_DISTANCE.apply(normalize(s1), normalize(s2));
	}

	/**
	 * Similarity from 0.0 (nothing in common) to 1.0 (equal): the share of the longer string that
	 * needs no edit. Two empty strings are equal.
	 */
	public static double similarity(String s1, String s2) {
		String longer = normalize(s1);
		String shorter = normalize(s2);
		if (longer.length() < shorter.length()) {
			String swap = longer;
			longer = shorter;
			shorter = swap;
		}
		int longerLength = longer.length();
		if (longerLength == 0) {
			return 1.0;
		}
		// For example, "Kitten" and "sitting" give distance 3 and longer length 7, so the
		// similarity is (7 - 3) / 7, about 0.57.
		return (longerLength - LEVENSHTEIN_DISTANCE.apply(longer, shorter)) / (double) longerLength;
	}

	/**
	 * Rank of a candidate against a term: the given edit distance as a percentage of the longer of
	 * the two strings, so 0 is a match and 100 means every character differs. A null distance is
	 * computed here.
	 */
	public static int stringComparerangeTop(String term, String candidate, Integer distance) {
		int longerLength = Math.max(normalize(term).length(), normalize(candidate).length());
		if (longerLength == 0) {
			return 0;
		}
		int editDistance = distance != null ? distance : levenshteinFindDistance(term, candidate);
		// Integer division truncates: distance 3 over length 7 gives 42, not 43.
		return (editDistance * 100) / longerLength;
	}
}
