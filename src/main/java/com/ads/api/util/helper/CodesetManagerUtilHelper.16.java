package com.ads.api.util.helper;
import com.ads.api.beans.csm.CSMEnvironment;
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
 * Wraps codeset and environment operations as JSON or XML strings. Every "...As" method returns
 * one object whose only key is "Output". On success that value is the serialized bean or
 * RequestStatus. On a caught failure it is the exception message as a plain string, so callers
 * must check the type of "Output" before reading it.
 */
public class CodesetManagerUtilHelper {

  private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);
  /**
   * Jackson 1.x (codehaus) mapper. It turns beans into JSON text and parses request bodies into
   * Codeset, CSMEnvironment and id lists.
   */
  private ObjectMapper mapper;

  /*
	 * 
	 * Codeset methods
	 */

  public String getCodesetAs(int categoryId, String codesetName, int fillOptions,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codeset = getCodeset(categoryId, codesetName, fillOptions);
      String opJSON = mapper.writeValueAsString(codeset);
      output.put("Output", new JSONObject(opJSON));
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      // This goes through ApplicationUtil because JSONObject.put declares JSONException, which
      // cannot be thrown from inside this catch.
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
    }
    // The format check runs after the try, so error envelopes are converted to XML too. Any value
    // other than "xml", in any case, yields JSON. A null outputFormat throws NullPointerException
    // here, outside the try.
    if (outputFormat.equalsIgnoreCase("xml")) {
      String xmlString = CATServiceHelper.jsonToXml(output.toString());
      return xmlString;
    }
    return output.toString();
  }

  public String getCodesetAs(int categoryId, String codesetName, float version,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // This overload passes 0 as fillOptions. It gives the same result as the five-argument
      // overload called with fillOptions 0.
      Codeset codeset = getCodeset(categoryId, codesetName, version, 0);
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

  public String getCodesetAs(int categoryId, String codesetName, float version, int fillOptions,
          String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codeset = getCodeset(categoryId, codesetName, version, fillOptions);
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

  /**
   * Unlike the other methods, the success path delegates formatting to convertToOutput. The error
   * path always returns JSON, whatever outputFormat asks for.
   */
  public String getCodesetIdAs(int categoryId, String codesetName, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      int codesetId = getCodesetId(categoryId, codesetName);
      // The id is turned into a string by concatenation, so an id of 42 is sent as "42".
      result = MappingManagerUtilHelper.convertToOutput("Codeset Id", codesetId + "", outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  public String getCodesetsAs(int categoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // Passes 0 as fillOptions, which matches getCodesetsAs(categoryId, 0, outputFormat).
      List<Codeset> codesets = getCodesets(categoryId, 0);
      String opJSON = mapper.writeValueAsString(codesets);
      // A list serializes to a JSON array, so the value is wrapped in a JSONArray rather than a
      // JSONObject.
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

  public String getCodesetsAs(int categoryId, int fillOptions, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getCodesets(categoryId, fillOptions);
      String opJSON = mapper.writeValueAsString(codesets);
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
   * codesetIds is a JSON array text such as "[3,7,12]", not a comma-separated list.
   */
  public String getCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // The raw TypeReference<List> lets Jackson pick each element's type from the JSON. The
      // List<Integer> view is unchecked: "[3,7]" yields Integers, but an element like 3.5 or "7"
      // is kept as Double or String. A wrong element surfaces only when the ids are used.
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      // Passes 0 as fillOptions, which matches the three-argument overload with fillOptions 0.
      List<Codeset> codesets = getCodesetsById(codesetIdsList, 0);
      String opJSON = mapper.writeValueAsString(codesets);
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

  public String getCodesetsAs(String codesetIds, int fillOptions, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      List<Codeset> codesets = getCodesetsById(codesetIdsList, fillOptions);
      String opJSON = mapper.writeValueAsString(codesets);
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

  public String getPublishedCodesetsAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getPublishedCodesets(environmentId);
      String opJSON = mapper.writeValueAsString(codesets);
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

  public String getRetiredCodesetsAs(int categoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesets = getRetiredCodesets(categoryId);
      String opJSON = mapper.writeValueAsString(codesets);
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
   * codeset is the JSON form of one Codeset bean. Unknown or mistyped fields fail in readValue and
   * come back as the error envelope.
   */
  public String publishCodesetAs(String codeset, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codesetObj = mapper.readValue(codeset, Codeset.class);
      RequestStatus req = publishCodeset(codesetObj);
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
   * codesets must be a JSON array of Codeset objects. A single object is rejected by the
   * collection type.
   */
  public String publishCodesetsAs(String codesets, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      // The collection type is built explicitly so that each element becomes a Codeset bean. A raw
      // List would leave elements as maps.
      List<Codeset> codesetObjList = mapper.readValue(codesets,
              mapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
      RequestStatus req = publishCodesets(codesetObjList);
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

  public String unPublishCodesetAs(int codesetId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = unPublishCodeset(codesetId);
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
   * codesetIds is a JSON array text. The same unchecked Integer binding as in getCodesetsAs
   * applies here.
   */
  public String unPublishCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      RequestStatus req = unPublishCodesets(codesetIdsList);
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

  public String retireCodesetAs(int codesetId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = retireCodeset(codesetId);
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
   * codesetIds is a JSON array text. The same unchecked Integer binding as in getCodesetsAs
   * applies here.
   */
  public String retireCodesetsAs(String codesetIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> codesetIdsList = mapper.readValue(codesetIds, new TypeReference<List>() {
      });
      RequestStatus req = retireCodesets(codesetIdsList);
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

  public String versionCodesetAs(String codeset, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      Codeset codesetObj = mapper.readValue(codeset, Codeset.class);
      RequestStatus req = versionCodeset(codesetObj);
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
   * codesets must be a JSON array of Codeset objects. Each element is bound as a Codeset bean.
   */
  public String versionCodesetsAs(String codesets, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Codeset> codesetObjs = mapper.readValue(codesets,
              mapper.getTypeFactory().constructCollectionType(ArrayList.class, Codeset.class));
      RequestStatus req = versionCodesets(codesetObjs);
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
   * createNewVersionIfExists and tgtCategoryId are passed through unchanged to cloneCodeset. This
   * wrapper adds no checks of its own.
   */
  public String cloneCodesetAs(int srcCodesetId, boolean createNewVersionIfExists,
          int tgtCategoryId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = cloneCodeset(srcCodesetId, createNewVersionIfExists, tgtCategoryId);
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

  /*
	 * Environment methods
	 */

  public String addEnvironmentAs(String environment, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment environmentObj = mapper.readValue(environment, CSMEnvironment.class);
      RequestStatus req = addEnvironment(environmentObj);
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
   * environments must be a JSON array of CSMEnvironment objects. A single object is rejected by
   * the collection type.
   */
  public String addEnvironmentsAs(String environments, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<CSMEnvironment> envObjs = mapper.readValue(environments, mapper.getTypeFactory()
              .constructCollectionType(ArrayList.class, CSMEnvironment.class));
      RequestStatus req = addEnvironments(envObjs);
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

  public String updateEnvironmentAs(String environment, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment envObj = mapper.readValue(environment, CSMEnvironment.class);
      RequestStatus req = updateEnvironment(envObj);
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
   * As with getCodesetIdAs, the error path always returns JSON regardless of outputFormat.
   */
  public String getEnvironmentIdAs(String environmentName, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      int environmentId = getEnvironmentId(environmentName);
      result = MappingManagerUtilHelper.convertToOutput("Environment Id", environmentId + "",
              outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  /**
   * As with getCodesetIdAs, the error path always returns JSON regardless of outputFormat.
   */
  public String getEnvironmentNameAs(int environmentId, String outputFormat) {
    String result = "";
    JSONObject output = new JSONObject();
    try {
      String environmentName = getEnvironmentName(environmentId);
      // The concatenation turns a null name into the text "null" instead of failing.
      result = MappingManagerUtilHelper.convertToOutput("Environment Name", environmentName + "",
              outputFormat);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
      result = output.toString();
    }
    return result;
  }

  /**
   * Unlike the write methods, this catches every Exception, so any failure from getEnvironment
   * becomes an "Output" message.
   */
  public String getEnvironmentAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      CSMEnvironment environment = getEnvironment(environmentId);
      String opJSON = mapper.writeValueAsString(environment);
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

  public String getEnvironmentsAs(String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<CSMEnvironment> envs = getEnvironments();
      String opJSON = mapper.writeValueAsString(envs);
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

  public String deleteEnvironmentAs(int environmentId, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = deleteEnvironment(environmentId);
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
   * This overload deletes by name. It differs from deleteEnvironmentAs(int, String) only in its
   * parameter type, so passing the id as a String selects this overload.
   */
  public String deleteEnvironmentAs(String environmentName, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      RequestStatus req = deleteEnvironment(environmentName);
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
   * environmentIds is a JSON array text such as "[1,2]". The same unchecked Integer binding as in
   * getCodesetsAs applies here.
   */
  public String deleteEnvironmentsAs(String environmentIds, String outputFormat) {
    JSONObject output = new JSONObject();
    try {
      List<Integer> envIds = mapper.readValue(environmentIds, new TypeReference<List>() {
      });
      RequestStatus req = deleteEnvironments(envIds);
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

}
