/*
 * Reads the two serialized Weka perceptrons that NlpModelsTrainer writes to the shipped models
 * folder, puts them into the strict and loose fields of one match process, and calls that
 * process's two private name-scoring methods by reflection. The tests treat a score of 50 as the
 * match threshold. They also compare the strict and loose models on the same pair of names.
 */
package com.quarazo.bgaimanager.helper;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import weka.classifiers.functions.MultilayerPerceptron;
import weka.core.SerializationHelper;

/**
 * The shipped name-matching models (WEB-INF/nlp_Models) as the metadata-to-glossary AI match scores names with them
 * (names as the match neutralises them: lower case, "_" and "-" as spaces).
 */
public class NlpModelsTest {

	private static final String MODELS = "src/main/webapp/WEB-INF/nlp_Models/";
	private static BGMMetadataAIMatchProcess_V3 process;
	private static Method strictScore;
	private static Method looseScore;

	@BeforeClass
	public static void loadModels() throws Exception {
		process = new BGMMetadataAIMatchProcess_V3();
		// The model fields are assigned directly, and the relative path resolves only when the
		// tests run from the project root.
		process.mlp1 = (MultilayerPerceptron) SerializationHelper.read(MODELS + NlpModelsTrainer.STRICT_MODEL + ".model");
		process.mlp2 = (MultilayerPerceptron) SerializationHelper.read(MODELS + NlpModelsTrainer.LOOSE_MODEL + ".model");
		// The methods are looked up by their three-String signatures, so a renamed or retyped
		// method fails here and so fails every test in the class.
		strictScore = BGMMetadataAIMatchProcess_V3.class.getDeclaredMethod("calcPhysicalLogicalNameScore", String.class, String.class, String.class);
		looseScore = BGMMetadataAIMatchProcess_V3.class.getDeclaredMethod("calcPhysicalLogicalNameScoreForMissedSourceObject", String.class, String.class, String.class);
		strictScore.setAccessible(true);
		looseScore.setAccessible(true);
	}

	private static double score(Method method, String term, String acronym, String name) throws Exception {
		// The arguments reach the method as term, name, acronym, not in the helper's own order.
		return (Double) method.invoke(process, term, name, acronym);
	}

	@Test
	public void aShortenedSpellingOfTheTermMatchesAndAnUnrelatedNameDoesNot() throws Exception {
		assertTrue(score(strictScore, "customer number", "cn", "cust num") >= 50);
		assertTrue(score(strictScore, "customer number", "cn", "currency") < 50);
	}

	@Test
	public void theLooseModelAcceptsANameThatKeepsMostOfTheTermWhichTheStrictOneRefuses() throws Exception {
		double strict = score(strictScore, "account balance date", "abd", "account balance type");
		double loose = score(looseScore, "account balance date", "abd", "account balance type");
		// The message shows both scores when the loose model does not score higher.
		assertTrue(strict + " < " + loose, loose > strict);
	}

	@Test
	public void theStrictModelRefusesANameWithAnotherWord() throws Exception {
		assertTrue(score(strictScore, "customer number", "cn", "customer name") < 50);
	}
}
