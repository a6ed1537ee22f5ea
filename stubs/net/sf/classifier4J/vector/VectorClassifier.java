/*
 * Stand-in for the Classifier4J text classification library (net.sf.classifier4J), which no
 * Maven repository serves: only the members this application calls.
 */
package net.sf.classifier4J.vector;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.classifier4J.ClassifierException;

/**
 * Vector space classifier: a category is taught the word counts of a text, and another text is
 * scored by the cosine of the angle between its word counts and the category's, from 0.0 (no word
 * in common) to 1.0 (same words in the same proportions). Words are compared without case, and
 * common English stop words are left out.
 */
public class VectorClassifier {

	private static final Set<String> STOP_WORDS = new HashSet<String>(Arrays.asList("a", "an", "and", "are", "as",
			"at", "be", "by", "for", "from", "has", "in", "is", "it", "its", "of", "on", "or", "that", "the", "this",
			"to", "was", "were", "will", "with"));

	private final TermVectorStorage storage;

	public VectorClassifier(TermVectorStorage storage) {
		this.storage = storage;
	}

	public void teachMatch(String category, String input) throws ClassifierException {
		if (category == null) {
			throw new ClassifierException("No category given");
		}
		storage.addTermVector(category, new TermVector(countWords(input)));
	}

	public double classify(String category, String input) throws ClassifierException {
		if (category == null) {
			throw new ClassifierException("No category given");
		}
		TermVector taught = storage.getTermVector(category);
		if (taught == null) {
			return 0.0;
		}
		Map<String, Integer> taughtCounts = taught.getCounts();
		Map<String, Integer> inputCounts = countWords(input);
		double dot = 0.0;
		double taughtNorm = 0.0;
		double inputNorm = 0.0;
		for (Map.Entry<String, Integer> entry : taughtCounts.entrySet()) {
			int count = entry.getValue();
			taughtNorm += (double) count * count;
			Integer other = inputCounts.get(entry.getKey());
			if (other != null) {
				dot += (double) count * other;
			}
		}
		for (int count : inputCounts.values()) {
			inputNorm += (double) count * count;
		}
		if (taughtNorm == 0.0 || inputNorm == 0.0) {
			return 0.0;
		}
		return dot / (Math.sqrt(taughtNorm) * Math.sqrt(inputNorm));
	}

	private static Map<String, Integer> countWords(String input) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if (input == null) {
			return counts;
		}
		for (String word : input.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{Nd}]+")) {
			if (word.isEmpty() || STOP_WORDS.contains(word)) {
				continue;
			}
			Integer count = counts.get(word);
			counts.put(word, count == null ? 1 : count + 1);
		}
		return counts;
	}
}
