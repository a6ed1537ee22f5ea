package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.csm.CSMMapping;
import com.ads.api.beans.csm.Category;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.api.util.CodesetManagerUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.QueryReader;
import com.brivonix.util.RequestStatus;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 * Codeset_Manager Util Helper class which provides code values operations
 */
public class CodesetManagerUtilHelper {

	private static final Logger LOGGER = LogManager.getLogger(CodesetManagerUtilHelper.class);

	private CodesetManagerUtil _codeSetManagerUtil;

	private ObjectMapper mapper;

	/*----------------------------CODE VALUES operations START--------------------------*/

	public String addCodeValueAs(String codeValue, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// Passing false means extended properties are not saved. The overload taking
			// saveExtendedProperties is the one to use when they should be.
			CodeValue cv = mapper.readValue(codeValue, CodeValue.class);
			RequestStatus req = addCodeValue(cv, false);
			String opJSON = mapper.writeValueAsString(req);
			// The RequestStatus is serialized with Jackson and then reparsed, so "Output" holds a
			// nested JSON object rather than a quoted string.
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			// On failure, "Output" holds the exception message instead of a status object. Both
			// shapes go through the same format selection below.
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// Any format other than "xml", compared case-insensitively, returns JSON. A null
		// outputFormat throws NullPointerException, even after the work has been done.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String addCodeValuesAs(String codeValues, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// The collection type is built explicitly so that Jackson produces CodeValue objects
			// rather than maps. A JSON value that is not an array fails here with an IOException.
			List<CodeValue> codeValueObjs = mapper.readValue(codeValues, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus req = addCodeValues(codeValueObjs, false);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * This is the same as addCodeValuesAs except that the caller decides whether extended
	 * properties are saved.
	 */
	public String addCodeValuesWithExtendedPropertiesAs(String codeValues, boolean saveExtendedProperties, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValueObjs = mapper.readValue(codeValues, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CodeValue.class));
			RequestStatus req = addCodeValues(codeValueObjs, saveExtendedProperties);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int categoryId, String codesetName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// A fill option of 0 is passed. The overload taking fillOptions lets the caller choose
			// a different value.
			List<CodeValue> codeValues = getCodeValues(categoryId, codesetName, 0);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(codesetId, 0);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getAssociatedCodeMappingsAs(int codeValueId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CSMMapping> mappings = getAssociatedCodeMappings(codeValueId);
			String opJSON = mapper.writeValueAsString(mappings);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteCodeValueAs(int codeValueId, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// The deleteMode string is mapped through DeleteMode.getDeleteMode. What an
			// unrecognised value yields depends on that method.
			RequestStatus reqStatus = deleteCodeValue(codeValueId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String deleteCodeValuesAs(String codeValueIds, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// An anonymous TypeReference keeps the List<Integer> element type at runtime, so the
			// ids are deserialized as integers.
			List<Integer> codeValueIdsList = mapper.readValue(codeValueIds, new TypeReference<List<Integer>>() {
			});
			RequestStatus reqStatus = deleteCodeValues(codeValueIdsList, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * This overload deletes by codeset id and catches every Exception, whereas the id-list
	 * overload above catches only JSON and IO errors.
	 */
	public String deleteCodeValuesAs(int codesetId, String deleteMode, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = deleteCodeValues(codesetId, APIConstants.DeleteMode.getDeleteMode(deleteMode));
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The ImportHelper JSON is deserialized and passed to the Excel import for the given category.
	 */
	public String importCodesetsAs(int categoryId, String importHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ImportHelper ih = mapper.readValue(importHelper, ImportHelper.class);
			RequestStatus reqStatus = importCodesetsFromExcel(categoryId, ih);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String importCodeValuesAs(int codesetId, String importHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ImportHelper ih = mapper.readValue(importHelper, ImportHelper.class);
			RequestStatus reqStatus = importCodeValues(codesetId, ih);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String exportCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = exportCodevalues(codesetId);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * When includeSubCategories is true the whole category tree is exported. Otherwise only the
	 * codesets directly in that category are exported.
	 */
	public String exportCodesetsAs(int categoryId, boolean includeSubCategories, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = null;
			if (includeSubCategories)
				reqStatus = exportCodesets(categoryId);
			else
				reqStatus = exportCategoryCodesets(categoryId);
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String exportAllAs(String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus reqStatus = exportAllCodesets();
			String opJSON = mapper.writeValueAsString(reqStatus);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}

	}

	/**
	 * This returns code values that were deleted logically rather than physically, for the given
	 * codeset.
	 */
	public String getLogicallyDeletedCodeValuesAs(int codesetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getLogicallyDeletedCodeValues(codesetId);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String addCodeValueAs(String codeValue, boolean saveExtendedProperties, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			CodeValue cv = mapper.readValue(codeValue, CodeValue.class);
			RequestStatus req = addCodeValue(cv, saveExtendedProperties);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * The ids are deserialized from a JSON array of integers. The matching logically deleted
	 * values are then restored.
	 */
	public String restoreCodeValuesAs(String codeValueIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<Integer> codevalueIds = mapper.readValue(codeValueIds, new TypeReference<List<Integer>>() {
			});
			RequestStatus req = restoreCodeValues(codevalueIds);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * fillOptions is passed through unchanged to getCodeValues, which decides what is filled in on
	 * each value.
	 */
	public String getCodeValuesAs(int categoryId, String codesetName, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(categoryId, codesetName, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	public String getCodeValuesAs(int codesetId, int fillOptions, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			List<CodeValue> codeValues = getCodeValues(codesetId, fillOptions);
			String opJSON = mapper.writeValueAsString(codeValues);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/*----------------------------CODE VALUES operations END-------------------------*/

	/* ------------------------Category Operations START --------------------------------*/

	public RequestStatus deleteCategory(Category category) {
		// The call is delegated using the category's type and id only. A null category throws
		// NullPointerException.
		return deleteCategory(category.getCategoryType(), category.getId());
	}

	/* ------------------------Category Operations END --------------------------------*/

	/* ------------------------Code set Operations START --------------------------------*/

	/**
	 * Gets all retire codesets
	 */
	public List<Codeset> getAllRetiredCodesets() throws Exception {

		Connection con = null;
		PreparedStatement pstm = null;
		ResultSet rs = null;
		List<Codeset> codesetsList = new ArrayList<Codeset>();
		Codeset codeset = null;

		try {
			con = ADSConnectionPool.getConnection();
			pstm = con.prepareStatement(QueryReader.getDBQuery("com.brivonix.codesetmanager.dao.codesetdao.getallretirecodesets"));
			// A fetch size of 1000 reduces round trips for large result sets. It does not limit
			// how many rows are returned, so every row still ends up in the list.
			pstm.setFetchSize(1000);
			rs = pstm.executeQuery();
			while (rs.next()) {
				codeset = new Codeset();
				// The ids are read as strings and parsed. A null or non-numeric value throws
				// NumberFormatException rather than a DaoException.
				codeset.setId(Integer.parseInt(rs.getString("CODESET_ID")));
				codeset.setCategoryId(Integer.parseInt(rs.getString("CATEGORY_ID")));
				codeset.setName(rs.getString("CODESET_NAME"));
				codeset.setDescription(rs.getString("CODESET_DESC"));
				codeset.setStatus(APIConstants.Status.getStatus(rs.getString("CODESET_STATUS")));
				codeset.setVersion(rs.getFloat("CODESET_VERSION"));
				codeset.setVersionLabel(rs.getString("CODESET_VERSION_LABEL"));
				codeset.setChangedDescription(rs.getString("CODESET_CHANGED_DESC"));
				codeset.setPublished(ApplicationUtil.parseBoolean(rs.getString("CODESET_PUBLISH_FLAG")));
				// The lock flag is true only for "y" in either case. A null column value throws
				// here, outside the SQLException handler, so the exception propagates to the
				// caller as is.
				codeset.setLocked(rs.getString("CODESET_LOCK_STATUS").equalsIgnoreCase("y"));

				AuditHistory auditHistory = new AuditHistory();
				// Setting Audit Information
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATE_TIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));

				codeset.setAuditHistory(auditHistory);
				codesetsList.add(codeset);
			}

		} catch (SQLException sqlException) {
			LOGGER.error(ApplicationUtil.escapeJava("Exception Occured during in Method getRetireCodesets"), sqlException);
			// SQL failures are rethrown as DaoException carrying only the message text. The full
			// stack trace is kept only in the log line above.
			throw new DaoException("Exception Occured in getRetireCodesets" + sqlException.getMessage());
		} finally {
			// Releasing in finally returns the connection to the pool on both the success path and
			// the exception path.
			ADSConnectionPool.release(rs, pstm, con);
		}
		return codesetsList;
	}

	/**
	 * Gets all retire codesets as string
	 */
	public String getAllRetiredCodesetsAs(String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			// This calls getRetiredCodesets, not getAllRetiredCodesets defined above. Any
			// exception, checked or unchecked, ends up as a message string under "Output".
			List<Codeset> codesets = getRetiredCodesets();
			String opJSON = mapper.writeValueAsString(codesets);
			// Success puts a JSON array under "Output", while failure puts a plain string under
			// the same key. Callers must check the type before reading.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/* ------------------------Code set Operations END --------------------------------*/

	/* ------------------------Assigning Code set operations START ---------------------*/

	/**
	 * Assign Code set to node
	 */
	public String assignCodesetAs(String outputFormat, String nodeType, int nodeId, String codeset) {
		JSONObject output = new JSONObject();
		try {
			Codeset cs = mapper.readValue(codeset, Codeset.class);
			RequestStatus req = _codeSetManagerUtil.assignCodeset(Node.NodeType.getNodeType(nodeType), nodeId, cs);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (JSONException | IOException e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		} else {
			return output.toString();
		}
	}

	/**
	 * Assigns code set to the given node
	 */
	public RequestStatus assignCodeset(Node.NodeType nodeType, int nodeId, Codeset codeset) {
		// A codeset id that resolves to no root category (result below 1) is rejected before any
		// permission check. The user must be assigned to that root category, not to the codeset
		// itself, before the codeset can be attached to a node.
		int categoryId = getRootCategoryId(codeset.getId(), AMMObjectTypes.CSM_CODESET_ID);
		if (categoryId < 1)
			return new RequestStatus(false, "Invalid codeset id");
		else if (!PlatformGateKeeper.isUserAssignedTo(_codeSetManagerUtil, "CSM_CODESET_CATEGORY", categoryId + "", _codeSetManagerUtil.getUserDetails().getUserId()))
			return new RequestStatus(false, "User is not assign to given codeset");
		// Only SM_COLUMN and BGM_TERM are handled. Any other node type falls through to the
		// "Invalid nodeType" status after the permission checks have already run.
		switch (nodeType) {
		case SM_COLUMN:
			// Each branch builds a fresh helper from this util's access token, so the assignment
			// runs under the same user as the checks above.
			SystemManagerUtilHelper smUtilhelper = new SystemManagerUtilHelper(new SystemManagerUtil(_codeSetManagerUtil.getAccessToken()));
			return smUtilhelper.assignCodeset(nodeId, codeset);
		case BGM_TERM:
			BusinessGlossaryUtilHelper bgmUtilhelper = new BusinessGlossaryUtilHelper(new BusinessGlossaryUtil(_codeSetManagerUtil.getAccessToken()));
			return bgmUtilhelper.assignCodeset(nodeType, nodeId, codeset);
		}
		return new RequestStatus(false, "Invalid nodeType");
	}

	/* ------------------------Assigning Code set operations END ---------------------*/
}
