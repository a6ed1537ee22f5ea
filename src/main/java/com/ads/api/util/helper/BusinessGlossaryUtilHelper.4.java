package com.ads.api.util.helper;

import com.ads.api.beans.bgm.AssetType;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.Catalog;
import com.ads.api.beans.bgm.CatalogImportHelper;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.businessglossary.helper.BusinessPolicyHelper;
import com.ads.businessglossary.helper.BusinessRuleHelper;
import com.ads.businessglossary.helper.BusinessTermsHelper;
import com.ads.businessglossary.helper.CustomObjectHelper;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.ads.keyvalue.helper.KeyValueHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessGlossaryUtilHelper {

	private BusinessGlossaryUtil _businessGlossaryUtil;
	private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

	/**
	 * Any outputFormat other than "xml" (case-insensitive) yields JSON. A null outputFormat throws
	 * here, outside the try.
	 */
	public String getCatalogAs(int catalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			Catalog catalog = getCatalog(catalogId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(catalog);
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

	public String getCatalogAs(String objectType, String name, int parentCatalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		// These validation failures return bare text, not wrapped in JSON or XML, whatever
		// outputFormat asks for.
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			// The catalog type is looked up by the objectType name plus a suffix. For example, "X"
			// is looked up as "X_CATALOG" in the AMM object type master list.
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			// parseInt assumes the master list stores numeric ids. A non-numeric id lands in the
			// catch block below.
			Catalog catalog = getCatalog(Integer.parseInt(objectCatalogTypeId), name, parentCatalogId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(catalog);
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

	public String getCatalogIdAs(String objectType, String path, String outputFormat) {

		String result = "";
		JSONObject output = new JSONObject();
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			int catalogId = getCatalogId(Integer.parseInt(objectCatalogTypeId), path);
			// convertToOutput formats the success case itself. The error branch below always
			// returns JSON, even when XML was requested.
			result = convertToOutput("CatalogId", catalogId + "", outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}

		return result;

	}

	public String getCatalogsAs(String catalogIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The list is read with a raw type, so its elements are whatever Jackson produces for
			// each JSON value. They are not checked to be Integer.
			List<Integer> catalogIdsList = mapper.readValue(catalogIds, new TypeReference<List>() {
			});
			List<Catalog> catalogs = getCatalogs(catalogIdsList);
			String opJSON = mapper.writeValueAsString(catalogs);

			// A list serializes to a JSON array, so it is wrapped with JSONArray, not JSONObject.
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

	public String getCatalogsAs(int parentCatalogId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Catalog> catalogs = getCatalogs(parentCatalogId);
			String opJSON = mapper.writeValueAsString(catalogs);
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

	public String getCatalogPathAs(String objectType, int catalogId, String outputFormat) {

		String result = "";
		JSONObject output = new JSONObject();
		if (objectType == null || "".equals(objectType.trim())) {
			return "ObjectType is Mandatory";
		}
		try {

			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			if (objectCatalogTypeId == null || "".equals(objectCatalogTypeId.trim())) {
				return "Invalid ObjectType";
			}
			String path = getCatalogPath(Integer.parseInt(objectCatalogTypeId), catalogId);
			result = convertToOutput("Path", path, outputFormat);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}

		return result;
	}

	public String importCatalogAs(String objectType, int catalogId, String catalogImportHelper,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Unlike the getters, there is no blank-objectType check here. An unknown type gives a
			// null id, and parseInt then throws into the catch block.
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			// The import settings come in as a JSON string and are bound to CatalogImportHelper.
			// Malformed JSON is reported through "Output".
			CatalogImportHelper catImportHelper = mapper.readValue(catalogImportHelper, CatalogImportHelper.class);
			RequestStatus req = importCatalog(catalogId, Integer.parseInt(objectCatalogTypeId),
					catImportHelper);
			String opJSON = mapper.writeValueAsString(req);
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
	
	public String importCatalogAs(String objectType, String path, String catalogName,
			String catalogImportHelper, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			String objectCatalogTypeId = MastersBag.getId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectType + "_CATALOG");
			CatalogImportHelper catImportHelper = mapper.readValue(catalogImportHelper, CatalogImportHelper.class);
			RequestStatus req = importCatalog(path, catalogName,
					Integer.parseInt(objectCatalogTypeId), catImportHelper);
			String opJSON = mapper.writeValueAsString(req);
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

	public String createAssetTypeAs(String assetTypeJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = null;
			ObjectMapper mapper = new ObjectMapper();
			// Unknown or mistyped fields in assetTypeJson make readValue throw. The message is
			// returned in "Output".
			assetType = mapper.readValue(assetTypeJson, AssetType.class);
			RequestStatus req = createAssetType(assetType);
			String opJSON = mapper.writeValueAsString(req);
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

	public String updateAssetTypeAs(String assetTypeJson, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = null;
			ObjectMapper mapper = new ObjectMapper();
			assetType = mapper.readValue(assetTypeJson, AssetType.class);
			RequestStatus req = updateAssetType(assetType);
			String opJSON = mapper.writeValueAsString(req);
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

	public String deleteAssetTypeAs(int assetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			RequestStatus req = deleteAssetType(assetId);
			String opJSON = mapper.writeValueAsString(req);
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

	public String getAssetTypeAs(int assetId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = getAssetType(assetId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(assetType);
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

	public String getAssetTypeByNameAs(String name, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			AssetType assetType = getAsset(name);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(assetType);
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

	public String getAssetTypesAs(String assetIds, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> assetIdsList = mapper.readValue(assetIds, new TypeReference<List>() {
			});
			List<AssetType> assetTypes = getAssetTypes(assetIdsList);
			String opJSON = mapper.writeValueAsString(assetTypes);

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

	public String getAssetTypesByNamesAs(String assetTypeNames, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Same raw-type read as the id lists. The elements are taken to be names.
			List<String> assetTypeNamesList = mapper.readValue(assetTypeNames, new TypeReference<List>() {
			});
			List<AssetType> assetTypes = getAssetTypesByNames(assetTypeNamesList);
			String opJSON = mapper.writeValueAsString(assetTypes);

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
	 * Wraps a single key/value pair so both formats share one shape. For example, ("CatalogId",
	 * "12", "json") yields that one property as JSON.
	 */
	public static String convertToOutput(String key, String value, String outputFormat) {

		ExtendedProperty ep = new ExtendedProperty();
		ep.addProperty(key, value);
		if (outputFormat.equalsIgnoreCase("xml")) {
			return ExtendedProperty.convertToXML(ep);
		} else {
			return ExtendedProperty.convertToJSON(ep);
		}
	}

	/**
	 * Any mode other than the four listed maps to an empty key. The gate keeper then decides
	 * permission for "".
	 */
	private String getPermissionKey(String operationMode) {
		if (operationMode.equalsIgnoreCase("EDIT")) {
			return "com.ads.mm.permission.settgs.bgm.assets.edit";
		} else if (operationMode.equalsIgnoreCase("DELETE")) {
			return "com.ads.mm.permission.settgs.bgm.assets.delete";
		} else if (operationMode.equalsIgnoreCase("CREATE")) {
			return "com.ads.mm.permission.settgs.bgm.assets.create";
		} else if (operationMode.equalsIgnoreCase("VIEW")) {
			return "com.ads.mm.permission.settgs.bgm.assets.view";
		}
		return "";
	}

	/**
	 * On success the status carries no message. On denial it is whatever permissionDeniedStatus
	 * builds for the key.
	 */
	private RequestStatus checkPermission(String operationMode) {
		RequestStatus requestStatus = new RequestStatus();
		String permissionKey = getPermissionKey(operationMode);
		if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, permissionKey)) {
			requestStatus.setRequestSuccess(true);
		} else {
			requestStatus = _businessGlossaryUtil.permissionDeniedStatus(permissionKey);
		}
		return requestStatus;
	}

	private int getCatalogObjectTypeId(int catalogId) {
		BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
		return bgmCategoryHelper.getCatalogObjectTypeId(catalogId);
	}

	/**
	 * The checks run in this order: catalog id range, catalog existence, node/catalog pairing,
	 * asset enablement, SDI allowance, field validation, catalog assignment. Each one returns a
	 * failed status before anything is saved.
	 */
	public RequestStatus createBusinessObject(Node.NodeType nodeType, BusinessObject businessObject) {
		// Ids below 1 are rejected before any lookup.
		if (businessObject.getCatalogId() < 1) {
			return new RequestStatus(false, "CatalogId " + businessObject.getCatalogId() + " is Invalid");
		}
		String catalogTypeId = String.valueOf(getCatalogObjectTypeId(businessObject.getCatalogId()));
		// A catalog object type id of 0 is taken to mean the catalog was not found.
		if (catalogTypeId.equals("0")) {
			return new RequestStatus(false, "CatalogId " + businessObject.getCatalogId() + " doesn't exists");
		}
		// Custom objects may not be placed in term, rule or policy catalogs. The comparison is on
		// the string form of the type id.
		if (nodeType.toString().equalsIgnoreCase("BGM_CUSTOM")
				&& (catalogTypeId.equals(AMMObjectTypes.BGM_TERM_CATALOG_ID)
						|| catalogTypeId.equals(AMMObjectTypes.BGM_RULE_CATALOG_ID)
						|| catalogTypeId.equals(AMMObjectTypes.BGM_POLICY_CATALOG_ID))) {
			return new RequestStatus(false, "Invalid Combination of NodeType and CatalogId");
		}
		// The custom type settings for the catalog's type decide whether assets and sensitivity
		// fields are allowed.
		CustomTypeForm customTypeForm = new CustomTypeHelper().getCustomTypeByCatalogTypeId(Integer.parseInt(catalogTypeId));
		if (!customTypeForm.isEnabled()) {
			return new RequestStatus(false, "You can't create businessObject as Enable Asset is disabled");
		}
		// getSDIClassifications() is expected to be non-null here and below.
		if (businessObject.getSDIClassifications().size() > 0 && !customTypeForm.isSdiEnabled()) {
			return new RequestStatus(false,
					"You can't add SDIClassifications as Enable Sensitivity Fileds is disabled");
		}
		// The asset type and object type id are set before validation, so validateBusinessObject
		// sees the catalog type and SDI setting.
		AssetType assetType = new AssetType();
		assetType.setCatalogsTypeId(customTypeForm.getCatalogsTypeId());
		assetType.setSdiEnabled(customTypeForm.isSdiEnabled());
		businessObject.setAssetType(assetType);
		businessObject.setObjectTypeId(customTypeForm.getObjectTypeId());
		RequestStatus requestStatus = validateBusinessObject(nodeType, businessObject, "ADD");
		if (!requestStatus.isRequestSuccess()) {
			return requestStatus;
		}
		// Only classifications whose name resolves to a positive id in the master list are kept.
		// Unknown names are dropped silently rather than rejected.
		List<SDIClassification> sdiClassificationsList = new ArrayList<SDIClassification>();
		businessObject.getSDIClassifications().forEach(sdiClassification -> {
			String id = MastersBag.getId(MastersBag.MasterTypes.SDI_CLASSIFICATIONS, sdiClassification.getName());
			if (!ApplicationUtil.isNullOrEmpty(id) && Integer.parseInt(id) > 0) {
				sdiClassification.setId(ApplicationUtil.parseInt(id));
				sdiClassificationsList.add(sdiClassification);
			}
		});
		businessObject.setSDIClassifications(sdiClassificationsList);
		// The catalog assignment check comes after validation, so invalid input is reported before
		// permission problems.
		requestStatus = isUserAssignedToCatalog(nodeType, businessObject.getCatalogId(), "ADD");
		if (!requestStatus.isRequestSuccess()) {
			return new RequestStatus(false, _businessGlossaryUtil.permissionDeniedMessage(requestStatus.getStatusMessage()));
		}
		
		switch (nodeType) {
		case BGM_TERM:
			BusinessTerm businessTerm = (BusinessTerm) businessObject;
			BusinessTermsHelper btHelper = new BusinessTermsHelper(_businessGlossaryUtil.getUserDetails());
			// A successful exists check means the name is already taken, so success here turns
			// into a failed status. The object's own id is passed along with the name.
			requestStatus = btHelper.isBusinessTermExists(businessTerm.getCatalogId() + "", businessTerm.getName(),
					businessTerm.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "BusinessTerm Name already exists");
			}
			requestStatus = btHelper.saveBusinessTerm(copyBusinessTermToBusinessTermForm(businessTerm));
			// For terms, the helper's failure message is replaced with a fixed one. Rules,
			// policies and custom objects return the helper's status unchanged.
			if (!requestStatus.isRequestSuccess()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Failed to Create Business Term");
			}

			break;
		case BGM_RULE:
			BusinessRule businessRule = (BusinessRule) businessObject;
			BusinessRuleHelper ruleHelper = new BusinessRuleHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = ruleHelper.isBusinessRuleExists(businessRule.getCatalogId() + "", businessRule.getName(),
					businessRule.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = ruleHelper.saveBusinessRule(copyBusinessRuleToBusinessRuleForm(businessRule));
			break;
		case BGM_POLICY:
			BusinessPolicy businessPolicy = (BusinessPolicy) businessObject;
			BusinessPolicyHelper policyHelper = new BusinessPolicyHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = policyHelper.isBusinessPolicyExists(businessPolicy.getCatalogId() + "",
					businessPolicy.getName(), businessPolicy.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = policyHelper.saveBusinessPolicy(copyBusinessPolicyToBusinessPolicyForm(businessPolicy));
			break;
		case BGM_CUSTOM:
			CustomObject customObject = (CustomObject) businessObject;
			CustomObjectHelper customObjectHelper = new CustomObjectHelper(_businessGlossaryUtil.getUserDetails());
			requestStatus = customObjectHelper.isCustomObjectExists(customObject.getCatalogId() + "",
					customObject.getName(), customObject.getId() + "");
			if (requestStatus.isRequestSuccess()) {
				return new RequestStatus(false, "Name already exists");
			}
			requestStatus = customObjectHelper
					.saveCustomObject(convertCustomObjectToCustomObjectForm(customObject));
			break;

		default:
			// This reuses the status from the assignment check, overwriting its message and flag.
			requestStatus.setStatusMessage("Node type can be either BGM_TERM or BGM_RULE or BGM_POLICY or BGM_CUSTOM");
			requestStatus.setRequestSuccess(false);
			return requestStatus;
		}

		// Extended key/values are written only after the object was saved and only if it has
		// fields. A failure here does not change the returned status.
		if (requestStatus.isRequestSuccess() && businessObject.getFields().size() > 0) {
			String keyValuesJSON = getKeyValueConfig(businessObject, "CREATE");
			// An empty string or "[]" means there is nothing to store.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				KeyValueHelper kvHelper = new KeyValueHelper(_businessGlossaryUtil.getUserDetails());
				// The save status carries the new object's id as an Integer in its user object.
				// The key/values are attached to that id and the object type id set above.
				int id = (Integer) requestStatus.getUserObject();
				kvHelper.updateOrInsertKeyValues(id + "", businessObject.getObjectTypeId() + "",
						keyValuesJSON, _businessGlossaryUtil.getUserDetails().getUserId());
			}
		}
		return requestStatus;

	}

}
