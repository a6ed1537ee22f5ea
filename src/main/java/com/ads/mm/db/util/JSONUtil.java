/*
 * Builds a DBEnvironment from JSON model files. loadEnvironment first unpacks a zip archive into a
 * new folder beside it, then walks the file or folder tree, parsing each model file with one
 * shared parser and JSONModel into the same environment. The environment then gets its refresher
 * and is attached to a new DBSystem. A failed unzip or file load is logged and rethrown as
 * IllegalStateException, while loadEnvironment_old reads one file and returns null on failure.
 */
package com.ads.mm.db.util;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.json.JSONModel;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * 
 * This is a util class used to read JSON Model files and generate
 * DBEnvironment
 *
 */
public class JSONUtil {

	private static final String DEFINITIONS_MAP = "DEFINITIONS_MAP";

	private static final Logger LOGGER = LogManager.getLogger(JSONUtil.class);

	public static DBEnvironment loadEnvironment(int systemId, String environmentName, String userId, String filePath,
			DBHelper.ModelType modelType) {
		DBEnvironment dbEnvironment = new DBEnvironment(environmentName);

		JSONParser parser = new JSONParser();
		JSONModel jsonModel = new JSONModel();

		SaferFile jsonPath;
		if (ApplicationUtil.getFileExtension(filePath).equals("zip")) {
			SaferFile zipfile = new SaferFile(filePath);
			// The extraction folder is named after the current time in milliseconds, inside the
			// archive's parent folder.
			String unzipFolderPath = zipfile.getParentFile().getAbsoluteFile() + File.separator
					+ System.currentTimeMillis();
			// An unzip failure stops the load with an IllegalStateException.
			try {
				ApplicationUtil.unzip(zipfile, new SaferFile(unzipFolderPath));
			} catch (Exception e) {
				LOGGER.error("Unable to unzip model archive " + filePath, e);
				throw new IllegalStateException("Unable to unzip model archive " + filePath, e);
			}
			jsonPath = new SaferFile(unzipFolderPath);
		} else {
			jsonPath = new SaferFile(filePath);
		}

		// The same parser, model and environment are passed to every file read, so all files feed
		// one environment.
		loadModel(parser, jsonModel, jsonPath, dbEnvironment, userId, modelType);
		DBSystem dbSystem = new DBSystem(systemId);
		dbEnvironment.setRefreshedBy(userId);
		dbSystem.addEnvironment(dbEnvironment);

		return dbEnvironment;
	}

	/**
	 * Load Model from either a json file or a folder of json files, recursing
	 * into sub folders.
	 */
	private static void loadModel(JSONParser jsonParser, JSONModel jsonModel, File jsonPath,
			DBEnvironment dbEnvironment, String userId, DBHelper.ModelType modelType) {
		// A path given directly as a file is loaded whatever its extension. Inside folders only
		// names ending in ".json" are read, and subfolders are recursed. If listFiles returns
		// null, for example for a missing path, nothing is loaded and no error is raised.
		if (jsonPath.isFile()) {
			loadModelFile(jsonParser, jsonModel, jsonPath, dbEnvironment, userId, modelType);
		} else {
			File[] files = jsonPath.listFiles();
			if (files != null) {
				for (File jsonFile : files) {
					if (jsonFile.isDirectory()) {
						loadModel(jsonParser, jsonModel, jsonFile, dbEnvironment, userId, modelType);
					} else if ((jsonFile.getName() != null) && jsonFile.getName().endsWith(".json")) {
						loadModelFile(jsonParser, jsonModel, jsonFile, dbEnvironment, userId, modelType);
					}
				}
			}
		}
	}

	/**
	 * Load model from json file.
	 */
	private static void loadModelFile(JSONParser jsonParser, JSONModel jsonModel, File jsonFile,
			DBEnvironment dbEnvironment, String userId, DBHelper.ModelType modelType) {
		try (InputStreamReader file = new InputStreamReader(new FileInputStream(jsonFile), "UTF-8")) {
			// The file name without its extension becomes the root table name, e.g. "orders.json"
			// gives "orders".
			String rootTableName = ApplicationUtil.getFileNameWithoutExtension(jsonFile.getName());
			Object obj = jsonParser.parse(file);
			// A top-level JSON array fails this cast, and the resulting exception is wrapped like
			// any parse error below.
			jsonModel.generateModel((JSONObject) obj, rootTableName, dbEnvironment, userId, modelType);
		} catch (Exception e) {
			LOGGER.error("Unable to load model file " + jsonFile.getName(), e);
			throw new IllegalStateException("Unable to load model file " + jsonFile.getName(), e);
		}
	}

	/**
	 * used for loading a single environment
	 */
	public static DBEnvironment loadEnvironment_old(int systemId, String environmentName, String userId,
			String filePath, DBHelper.ModelType modelType) {
		DBEnvironment dbEnvironment = null;
		// The root table name is the text between the last separator and the last dot. A path with
		// no dot makes substring throw here, before the try block.
		String rootTableName = filePath.substring(
				filePath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1, filePath.lastIndexOf("."));
		try {
			JSONParser parser = new JSONParser();

			try (InputStreamReader file = new InputStreamReader(
					new FileInputStream(new SaferFile(filePath)), "UTF-8");) {

				Object obj = parser.parse(file);
				JSONModel jsonModel = new JSONModel();
				jsonModel.generateModel((JSONObject) obj, rootTableName, environmentName, userId, modelType);
				dbEnvironment = jsonModel.getDBEnvironment();

			}
		} catch (Exception ex) {
			// Failures are only printed, so dbEnvironment stays null, nothing is added to the
			// system and null is returned.
			ex.printStackTrace();
		}

		DBSystem dbSystem = new DBSystem(systemId);
		if (dbEnvironment != null) {
			dbEnvironment.setRefreshedBy(userId);
			dbSystem.addEnvironment(dbEnvironment);
		}
		return dbEnvironment;
	}
}
