package com.quarazo.bgaimanager.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.similarity.JaroWinklerDistance;
import org.apache.commons.text.similarity.LevenshteinDistance;
import org.apache.commons.text.similarity.LongestCommonSubsequenceDistance;

import weka.classifiers.functions.MultilayerPerceptron;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;
import weka.core.SerializationHelper;
import weka.core.converters.ArffSaver;

/**
 * Trains the two name-matching models that BGMMetadataAIMatchProcess_V3 reads from WEB-INF/nlp_Models
 * (MLPDistanceModelOn_Physcial_LogicalName.model, the strict one, and
 * MLPDistanceModelOn_Physcial_LogicalName_Loose_Trained.model, used for the terms the strict one left unmatched),
 * and writes the training data next to them as ARFF.
 * <p>
 * Features as BGMMetadataAIMatchProcess_V3.calcPhysicalLogicalNameScore computes them, in its order: Jaro-Winkler of
 * the term's acronym and the name, longest-common-subsequence similarity, Jaro-Winkler, Levenshtein similarity; the
 * fifth value is the numeric class (the program puts 100 there). Pairs come from business words; a pair's class follows
 * the program's own matching rules: the same words in another spelling (case, "_", "-", no separator), the words
 * shortened to their first letters or the term's acronym (NLPUtils_getAcronym) match (1); a name that differs in a
 * word does not match (0) for the strict model and matches in the share of the term's words it keeps for the loose
 * one; an unrelated name starting with the same letter does not match (0).
 * <p>
 * Run: java -cp &lt;test classes&gt;:&lt;classpath&gt; com.quarazo.bgaimanager.helper.NlpModelsTrainer src/main/webapp/WEB-INF/nlp_Models
 */
public final class NlpModelsTrainer {

	/**
	 * These names are the file names the program loads from nlp_Models, so keep them spelled
	 * exactly as they are, "Physcial" included.
	 */
	static final String STRICT_MODEL = "MLPDistanceModelOn_Physcial_LogicalName";
	static final String LOOSE_MODEL = "MLPDistanceModelOn_Physcial_LogicalName_Loose_Trained";

	private static final List<String> WORDS = Arrays.asList("customer", "account", "number", "address", "date", "birth",
			"amount", "order", "product", "identifier", "code", "status", "name", "first", "last", "city", "postal",
			"phone", "email", "balance", "transaction", "type", "description", "quantity", "price", "country", "region",
			"employee", "department", "salary", "invoice", "payment", "currency", "credit", "limit", "branch", "loan",
			"interest", "rate", "policy", "premium", "claim", "vendor", "supplier", "shipment", "delivery", "item",
			"category", "start", "end", "created", "updated", "total", "tax", "discount", "contract", "gender", "age");
	/**
	 * This must agree with NLPUtils_getAcronym: digits with the letter after them, the first
	 * letter of each word, or a lone digit. For example, "customer account number" gives "can".
	 */
	private static final Pattern PATTERNACRONYM = Pattern.compile("[0-9]+[a-zA-Z]|\\b[a-zA-Z]|[0-9]");
	private static final LevenshteinDistance LEVENSHTEIN = LevenshteinDistance.getDefaultInstance();
	private static final LongestCommonSubsequenceDistance LCS = new LongestCommonSubsequenceDistance();
	private static final JaroWinklerDistance JW = new JaroWinklerDistance();

	private NlpModelsTrainer() {
	}

	public static void main(String[] args) throws Exception {
		// With no argument, the models are written into the source tree, where the program reads
		// them.
		File dir = new File(args.length > 0 ? args[0] : "src/main/webapp/WEB-INF/nlp_Models");
		dir.mkdirs();
		// Each model gets its own Random(17), so the strict data come out the same whether or not
		// the loose model is trained too.
		train(dir, STRICT_MODEL, false);
		train(dir, LOOSE_MODEL, true);
	}

	private static void train(File dir, String name, boolean loose) throws Exception {
		// A fixed seed makes every run write the same ARFF and model.
		Instances data = trainingData(name, loose, new Random(17));
		ArffSaver saver = new ArffSaver();
		saver.setInstances(data);
		saver.setFile(new File(dir, name + ".arff"));
		saver.writeBatch();
		MultilayerPerceptron mlp = new MultilayerPerceptron();
		// all attributes are numeric: no nominal-to-binary filter (-B); the rest are Weka's defaults
		mlp.setOptions(new String[] { "-B", "-S", "17" });
		mlp.buildClassifier(data);
		SerializationHelper.write(new File(dir, name + ".model").getPath(), mlp);
	}

	static Instances trainingData(String name, boolean loose, Random random) {
		ArrayList<Attribute> attributes = new ArrayList<>();
		for (String feature : new String[] { "acronymJaroWinkler", "longestCommonSubsequence", "jaroWinkler", "levenshtein", "match" }) {
			attributes.add(new Attribute(feature));
		}
		Instances data = new Instances(name, attributes, 0);
		// The class is "match", a number from 0 to 1, so the perceptron learns a score and not a
		// label.
		data.setClassIndex(4);
		// Each of the 1500 terms adds at most five pairs, and add drops some of them.
		for (int n = 0; n < 1500; n++) {
			List<String> term = new ArrayList<>();
			// A term has one to three distinct words. The loop always ends, because WORDS holds
			// far more than three words.
			int words = 1 + random.nextInt(3);
			while (term.size() < words) {
				String word = WORDS.get(random.nextInt(WORDS.size()));
				if (!term.contains(word)) {
					term.add(word);
				}
			}
			String source = String.join(" ", term);
			add(data, source, respelled(term, random), 1);
			add(data, source, shortened(term, random), 1);
			add(data, source, acronym(source), 1);
			if (words > 1) {
				List<String> changed = new ArrayList<>(term);
				// The first word is never replaced, so the changed name keeps the source's first
				// letter and add keeps the pair.
				int at = 1 + random.nextInt(words - 1);
				changed.set(at, WORDS.get(random.nextInt(WORDS.size())));
				// The drawn word can be the one it replaces. That pair would be a true match
				// labelled as a non-match, so it is skipped.
				if (!changed.equals(term)) {
					// For the loose model the class is the share of words kept. With 3 words that
					// is 2/3 ≈ 0.667; with 2 words it is 0.5.
					add(data, source, respelled(changed, random), loose ? (double) (words - 1) / words : 0);
				}
			}
			List<String> others = new ArrayList<>();
			for (String word : WORDS) {
				// Only unrelated words with the source's first letter are used, since add drops
				// any other first letter.
				if (word.charAt(0) == source.charAt(0) && !term.contains(word)) {
					others.add(word);
				}
			}
			if (!others.isEmpty()) {
				String other = others.get(random.nextInt(others.size()));
				// The unrelated word comes either alone or with a random second word joined by
				// "_".
				add(data, source, random.nextBoolean() ? other : other + "_" + WORDS.get(random.nextInt(WORDS.size())), 0);
			}
		}
		return data;
	}

	private static void add(Instances data, String source, String target, double match) {
		String sourceName = neutralize(source);
		String targetName = neutralize(target);
		// Only pairs that start with the same letter are kept. The empty check runs before
		// charAt(0); the source is never empty.
		if (targetName.isEmpty() || targetName.charAt(0) != sourceName.charAt(0)) {
			return;
		}
		// The order of these values must match calcPhysicalLogicalNameScore. The acronym comes
		// from the source, and the target is compared after neutralizing.
		double[] values = { JW.apply(acronym(source), targetName), similarity(LCS.apply(sourceName, targetName), sourceName, targetName),
				JW.apply(sourceName, targetName), similarity(LEVENSHTEIN.apply(sourceName, targetName), sourceName, targetName), match };
		data.add(new DenseInstance(1.0, values));
	}

	private static String respelled(List<String> words, Random random) {
		// The four spellings are equally likely.
		switch (random.nextInt(4)) {
		case 0:
			return String.join("_", words).toUpperCase(Locale.ROOT);
		case 1:
			return String.join("", words);
		case 2:
			return String.join("-", words);
		default:
			return String.join(" ", words);
		}
	}

	private static String shortened(List<String> words, Random random) {
		List<String> shorts = new ArrayList<>();
		for (String word : words) {
			// Each word keeps its first 3 or 4 letters. Shorter words stay whole: "tax" stays
			// "tax", while "customer" becomes "cus" or "cust".
			shorts.add(word.substring(0, Math.min(word.length(), 3 + random.nextInt(2))));
		}
		return String.join("_", shorts);
	}

	private static String neutralize(String text) {
		return text.toLowerCase().replaceAll("[ _-]", " ");
	}

	private static String acronym(String text) {
		text = neutralize(text);
		// A single word gives its first three letters, e.g. "account" becomes "acc".
		if (!text.contains(" ")) {
			return text.substring(0, Math.min(text.length(), 3));
		}
		Matcher m = PATTERNACRONYM.matcher(text);
		StringBuilder acronym = new StringBuilder();
		while (m.find()) {
			acronym.append(m.group());
		}
		return acronym.toString();
	}

	private static double similarity(float distance, String s1, String s2) {
		// The distance is divided by both lengths together. For example, Levenshtein("customer",
		// "cust") = 4 and 8 + 4 = 12, so 1 - 4/12 ≈ 0.667. The float distance keeps the division
		// from being integer division.
		return 1 - (distance / (s1.length() + s2.length()));
	}
}
