package com.ads.api.util.helper;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.Codeset;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the category and codeset operations so that each takes JSON text and returns JSON or XML
 * text; every public method here puts its result or error message under the single key "Output".
 */
public class CodesetManagerUtilHelper {

	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);

	/**
	 * Never assigned in this class, so it must be set before any method runs; if it is null, the
	 * NullPointerException from the first mapper call is not caught by the
	 * JSONException/IOException handlers and leaves the method.
	 */
	private ObjectMapper mapper;

	public String addCategoriesAs(String categories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Category> categoryObjs = (List<Category>) mapper.readValue(categories, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Category.class));
			RequestStatus req = addCategories(categoryObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			// On failure "Output" holds the plain exception message instead of an object, so
			// callers must handle both shapes under the same key.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// The format check runs after the try block, so an error message is converted to XML too;
		// only "xml" (any case) gives XML, any other value gives JSON, and a null outputFormat
		// throws here.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCategoryAs(String category, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category categoryObj = (Category) mapper.readValue(category, Category.class);
			RequestStatus req = updateCategory(categoryObj);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCategoriesAs(String categories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Category> categoryObjs = (List<Category>) mapper.readValue(categories, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Category.class));
			RequestStatus req = updateCategories(categoryObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoryAs(int categoryId, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCategory(Category.Type.getCategoryType(categoryType), categoryId);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoryAs(int parentCategoryId, String categoryType, String categoryName,
				       String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCategory(Category.Type.getCategoryType(categoryType), parentCategoryId, categoryName);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCategoriesAs(String categoryIds, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> catIds = (List<Integer>) mapper.readValue(categoryIds, new TypeReference<List>() {
			});
			RequestStatus req = deleteCategories(Category.Type.getCategoryType(categoryType), catIds);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int categoryId, String categoryType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed, the same as calling the four-argument overload with
			// fillOptions 0.
			Category category = getCategory(Category.Type.getCategoryType(categoryType), categoryId, 0);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int categoryId, String categoryType, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category category = getCategory(Category.Type.getCategoryType(categoryType), categoryId, fillOptions);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCategoryAs(int parentCategoryId, String categoryType, String categoryName,
				    String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Category category = getCategory(Category.Type.getCategoryType(categoryType), parentCategoryId,
							categoryName);
			String opJSON = mapper.writeValueAsString(category);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Declares throws Exception although the body catches Exception; only the output-format step
	 * after the try block can still throw.
	 */
	public String getCategoriesAs(String categoryIds, String categoryType, int fillOptions, String outputFormat)
	throws Exception {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> catIds = (List<Integer>) mapper.readValue(categoryIds, new TypeReference<List>() {
			});
			List<Category> categories = getCategories(Category.Type.getCategoryType(categoryType), catIds,
					fillOptions);
			String opJSON = mapper.writeValueAsString(categories);
			// Wrapped as a JSONArray because the serialized value is a list; new JSONObject would
			// reject text that starts with "[".
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Unlike the other methods, the success path formats its output through
	 * MappingManagerUtilHelper.convertToOutput with outputFormat.
	 */
	public String getCategoryIdAs(int parentCategoryId, String categoryType, String categoryName,
				      String outputFormat) {
		// Every path assigns result again before the return, so this starting value is never
		// returned.
		String result = "";
		JSONObject output = new JSONObject();
		try {
			int categoryId = getCategoryId(Category.Type.getCategoryType(categoryType), parentCategoryId,
					categoryName);
			result = MappingManagerUtilHelper.convertToOutput("Category Id", categoryId + "", outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	/**
	 * Same as the three-argument overload with saveCodeValues false.
	 */
	public String addCodesetAs(String codeset, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = addCodeset(codesetObj, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String addCodesetAs(String codeset, boolean saveCodeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = addCodeset(codesetObj, saveCodeValues);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same as the three-argument overload with saveCodeValues false for every codeset in the list.
	 */
	public String addCodesetsAs(String codesets, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = addCodesets(codesetObjs, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String addCodesetsAs(String codesets, boolean saveCodeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = addCodesets(codesetObjs, saveCodeValues);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCodesetAs(String codeset, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codesetObj = (Codeset) mapper.readValue(codeset, Codeset.class);
			RequestStatus req = updateCodeset(codesetObj);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String updateCodesetsAs(String codesets, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Codeset> codesetObjs = (List<Codeset>) mapper.readValue(codesets, mapper.getTypeFactory()
					.constructCollectionType(ArrayList.class, Codeset.class));
			RequestStatus req = updateCodesets(codesetObjs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Uses CURRENT_VERSION as the version mode; the overload below takes the mode by name.
			RequestStatus req = deleteCodeset(codesetId, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetAs(int codesetId, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// An unknown or null versionMode is handled by
			// APIConstants.VersionMode.getVersionMode; whatever it throws that is not an
			// IOException or JSONException leaves this method.
			RequestStatus req = deleteCodeset(codesetId, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The JSON array holds codeset ids; the int overloads below delete by category id instead.
	 */
	public String deleteCodesetsAs(String codesetIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> codesetIdsList = (List<Integer>) mapper.readValue(codesetIds,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(codesetIdsList, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetsAs(String codesetIds, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			@SuppressWarnings("unchecked")
			List<Integer> codesetIdsList = (List<Integer>) mapper.readValue(codesetIds,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(codesetIdsList, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Deletes by category id with CURRENT_VERSION.
	 */
	public String deleteCodesetsAs(int categoryId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCodesets(categoryId, APIConstants.VersionMode.CURRENT_VERSION);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteCodesetsAs(int categoryId, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = deleteCodesets(categoryId, APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The annotation sits on the method because it covers the cast of the raw List to
	 * List<String>, where elements that are not strings are not checked.
	 */
	@SuppressWarnings("unchecked")
	public String deleteCodesetsAs(int categoryId, String codesetNames, String versionMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Expects a JSON array of codeset names that are looked up within categoryId.
			List<String> codesetNamesList = (List<String>) mapper.readValue(codesetNames,
					new TypeReference<List>() {
					});
			RequestStatus req = deleteCodesets(categoryId, codesetNamesList,
					APIConstants.VersionMode.getVersionMode(versionMode));
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed, the same as getCodesetAs(codesetId, 0, outputFormat).
			Codeset codeset = getCodeset(codesetId, 0);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int codesetId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Codeset codeset = getCodeset(codesetId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getCodesetAs(int categoryId, String codesetName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Looks the codeset up by name within the category, with fill option 0.
			Codeset codeset = getCodeset(categoryId, codesetName, 0);
			String opJSON = mapper.writeValueAsString(codeset);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

}
