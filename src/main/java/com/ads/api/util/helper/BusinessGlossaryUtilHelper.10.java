package com.ads.api.util.helper;
import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.util.BusinessGlossaryUtil;
import com.ads.businessglossary.helper.BGMCategoryHelper;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.PlatformGateKeeper;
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

public class BusinessGlossaryUtilHelper {

    /**
     * Gives the current user's details and serves as the context for the platform permission
     * check.
     */
    private BusinessGlossaryUtil _businessGlossaryUtil;

    private static final Logger LOGGER = LogManager.getLogger(BusinessGlossaryUtilHelper.class.getName());

    /**
     * Maps a node type and operation name to a permission key and checks it against the given
     * catalog. An operation name other than ADD, UPDATE, DELETE, VIEW or EXPORT leaves the key
     * empty, and that empty key is still passed to the check. A denial carries the key so the
     * caller can tell which permission was missing.
     */
    private RequestStatus isUserAssignedToCatalog(Node.NodeType nodeType, int catalogId, String operationType) {
        String key = "";
        // Every case returns, so no case falls through into the next one.
        switch (nodeType) {
            case BGM_TERM: //bgm terms
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.deletebterm";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";
                }
                // The object type constant tells the permission check which kind of catalog the id
                // belongs to. Term, rule and policy catalogs each have their own constant.
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_TERM_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_RULE: //bgm rules
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.edit";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businessrules.catalog.exportcatalog";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_RULE_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_POLICY://bgm policies
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.create";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.edit/kl";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.delete";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.businesspolicies.catalog.exportcatalog";
                }
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), AMMObjectTypes.BGM_POLICY_CATALOG_ID, key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            case BGM_CUSTOM://custom objects
                if ("ADD".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject";
                } else if ("UPDATE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject";
                } else if ("DELETE".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject";
                } else if ("VIEW".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject";
                } else if ("EXPORT".equalsIgnoreCase(operationType)) {
                    key = "com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog";
                }
                // Custom object catalogs have no fixed type constant, so the type id is looked up
                // from the catalog itself. It is then passed to the check as a string.
                int catalogTypeId = getCatalogObjectTypeId(catalogId);
                if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), catalogTypeId + "", key, _businessGlossaryUtil.getUserDetails())) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }
            // Node types outside the four glossary kinds are checked against the platform
            // permission, with no catalog scope.
            default:
                if (PlatformGateKeeper.isPermitted(_businessGlossaryUtil, key)) {
                    return new RequestStatus<>(true);
                } else {
                    return new RequestStatus<>(false, key);
                }

        }

    }
    
        /**
         * A new helper is created on each call, so lookups are not cached here.
         */
        private int getCatalogObjectTypeId(int catalogId, String ObjectTypeId) {
        BGMCategoryHelper bgmCategoryHelper = new BGMCategoryHelper();
        return bgmCategoryHelper.getCatalogObjectTypeId(catalogId, ObjectTypeId);
    }


    /* Methods: REST Layer  */
    /**
     * Method to create a new businessObject
     *
     * @param nodeType
     * @param businessObjectJson
     * @param outputFormat
     * @return
     */
    public String createObjectAs(String nodeType, String businessObjectJson, String outputFormat) {
        // Failures never leave this method. The exception message is placed under "Output" instead
        // of the serialized status, so callers get a string either way.
        JSONObject output = new JSONObject();
        try {
            BusinessObject businessObject = null;
            ObjectMapper mapper = new ObjectMapper();
            businessObject = getObject(nodeType, businessObjectJson);
            // The node type string is parsed again here, after getObject has already parsed it to
            // pick the concrete class. Both parses must agree.
            RequestStatus req = createBusinessObject(Node.NodeType.getNodeType(nodeType), businessObject);
            String opJSON = mapper.writeValueAsString(req);
            // The Jackson string is parsed back into an org.json object so that "Output" nests as
            // an object rather than as an escaped string.
            output.put("Output", new JSONObject(opJSON));

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
        }

        // outputFormat must not be null. The match with "xml" ignores case, and any other value
        // returns JSON.
        if (outputFormat.equalsIgnoreCase("xml")) {
            String xmlString = CATServiceHelper.jsonToXml(output.toString());
            return xmlString;
        }

        return output.toString();

    }

    /**
     * Method to create multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectsJson
     * @param outputFormat
     * @return
     */
    public String createObjectsAs(String nodeType, String businessObjectsJson, String outputFormat) {
        // Works like createObjectAs, but the body must be a JSON array of objects of one node
        // type.
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<BusinessObject> businessObjects = getObjects(nodeType, businessObjectsJson);
            RequestStatus req = createBusinessObjects(Node.NodeType.getNodeType(nodeType), businessObjects);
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

    /**
     * Method to update a businessObject
     *
     * @param nodeType
     * @param businessObjectJson
     * @param outputFormat
     * @return
     */
    public String updateObjectAs(String nodeType, String businessObjectJson, String outputFormat) {
        JSONObject output = new JSONObject();

        try {
            BusinessObject businessObject = null;
            ObjectMapper mapper = new ObjectMapper();
            businessObject = getObject(nodeType, businessObjectJson);
            // An update goes through the same parsing as a create, so the body must carry the
            // fields of the concrete type.
            RequestStatus req = updateBusinessObject(Node.NodeType.getNodeType(nodeType), businessObject);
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

    /**
     * Method to get a businessObject
     *
     * @param nodeType
     * @param objectId
     * @param outputFormat
     * @return
     */
    public String getObjectAs(String nodeType, int objectId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // A failed lookup or serialization puts the exception message in "Output" in place of
            // the object.
            BusinessObject businessObject = getBusinessObject(Node.NodeType.getNodeType(nodeType), objectId);
            String opJSON = mapper.writeValueAsString(businessObject);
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
     * Method to update multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectsJson
     * @param outputFormat
     * @return
     */
    public String updateObjectsAs(String nodeType, String businessObjectsJson, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            List<BusinessObject> businessObjects = getObjects(nodeType, businessObjectsJson);
            RequestStatus req = updateBusinessObjects(Node.NodeType.getNodeType(nodeType), businessObjects);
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

    /**
     * Method to get multiple businessObjects across categories
     *
     * @param nodeType
     * @param businessObjectIds
     * @param outputFormat
     * @return
     */
    public String getObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The ids must be a JSON array of integers, e.g. "[12, 40]". Anything else fails here
            // and is reported in "Output".
            List<Integer> objectIds = mapper.readValue(businessObjectIds, new TypeReference<List<Integer>>() {
            }
            );

            List<BusinessObject> businessObject = getBusinessObjects(Node.NodeType.getNodeType(nodeType), objectIds);
            String opJSON = mapper.writeValueAsString(businessObject);
            // A list serializes to a JSON array, so it is wrapped as a JSONArray. Wrapping it as a
            // JSONObject would throw.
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
     * Method to get multiple businessObjects within a category
     *
     * @param nodeType
     * @param catalogId
     * @param outputFormat
     * @return
     */
    public String getObjectsByCatalogAs(String nodeType, int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // This catalogId overload returns every object of the type in that catalog.
            List<BusinessObject> businessObject = getBusinessObjects(Node.NodeType.getNodeType(nodeType), catalogId);
            String opJSON = mapper.writeValueAsString(businessObject);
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
     * Method to get multiple businessObjects within a category
     *
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return
     */
    public String getObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // Resolves the catalog by asset name and path instead of by id.
            List<BusinessObject> businessObject = getBusinessObjects(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(businessObject);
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
     * Method to get a businessObject's id
     *
     * @param nodeType
     * @param catalogId
     * @param businessObjectName
     * @param outputFormat
     * @return
     */
    public String geObjectIdAs(String nodeType, int catalogId, String businessObjectName, String outputFormat) {
        // Starts empty but is always replaced, either by the converted value or by the JSON error.
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int objectId = getBusinessObjectId(Node.NodeType.getNodeType(nodeType), catalogId, businessObjectName);
            // convertToOutput applies the output format itself. An error produces JSON even when
            // XML was asked for.
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Id", objectId + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            // The error path ignores outputFormat and returns JSON.
            result = output.toString();
        }

        return result;
    }

    /**
     * Method to get a businessObject's id
     *
     * @param assetName
     * @param catalogPath
     * @param businessObjectName
     * @param outputFormat
     * @return
     */
    public String geObjectIdByAssetAs(String assetName, String catalogPath, String businessObjectName, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            int objectId = getBusinessObjectId(assetName, catalogPath, businessObjectName);
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Id", objectId + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }

        return result;
    }

    /**
     * Method to get a businessObject's name
     *
     * @param nodeType
     * @param businessObjectId
     * @param outputFormat
     * @return
     */
    public String getObjectNameAs(String nodeType, int businessObjectId, String outputFormat) {
        String result = "";
        JSONObject output = new JSONObject();
        try {
            String objectName = getBusinessObjectName(Node.NodeType.getNodeType(nodeType), businessObjectId);
            // Concatenating with "" turns a null name into the text "null" rather than throwing.
            result = MappingManagerUtilHelper.convertToOutput("BusinessObject Name", objectName + "", outputFormat);

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
            result = output.toString();
        }

        return result;
    }

    /**
     * @param catalogId
     * @param outputFormat
     * @return String Exports a bgm catalog as JSON or XML
     */
    public String exportCatalogAs(int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            // The catalog content comes back inside the request status, which is serialized whole.
            RequestStatus reqStatus = exportCatalog(catalogId);
            String opJSON = mapper.writeValueAsString(reqStatus);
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
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return String Exports a bgm catalog as JSON or XML
     */
    public String exportCatalogByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {

            RequestStatus reqStatus = exportCatalog(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(reqStatus);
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
     * Method to delete a businessObject
     *
     * @param nodeType
     * @param businessObjectId
     * @param outputFormat
     * @return
     */
    public String deleteObjectAs(String nodeType, int businessObjectId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            RequestStatus req = deleteBusinessObject(Node.NodeType.getNodeType(nodeType), businessObjectId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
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
     * Method to delete multiple businessObjects
     *
     * @param nodeType
     * @param businessObjectIds
     * @param outputFormat
     * @return
     */
    public String deleteObjectsAs(String nodeType, String businessObjectIds, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // Expects a JSON array of integer ids, as in getObjectsAs.
            List<Integer> objectIds = mapper.readValue(businessObjectIds, new TypeReference<List<Integer>>() {
            }
            );

            RequestStatus req = deleteBusinessObjects(Node.NodeType.getNodeType(nodeType), objectIds);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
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
     * Method to delete all businessObjects within a category
     *
     * @param nodeType
     * @param catalogId
     * @param outputFormat
     * @return
     */
    public String deleteObjectsByCatalogAs(String nodeType, int catalogId, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // This catalogId overload deletes every object of the type in that catalog.
            RequestStatus req = deleteBusinessObjects(Node.NodeType.getNodeType(nodeType), catalogId);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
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
     * Method to delete all businessObjects within a category
     *
     * @param assetName
     * @param catalogPath
     * @param outputFormat
     * @return
     */
    public String deleteObjectsByAssetAs(String assetName, String catalogPath, String outputFormat) {
        JSONObject output = new JSONObject();
        ObjectMapper mapper = new ObjectMapper();
        try {
            // The catalog is named by asset and path. Every object in it is removed.
            RequestStatus req = deleteBusinessObjects(assetName, catalogPath);
            String opJSON = mapper.writeValueAsString(req);
            output.put("Output", new JSONObject(opJSON));
        } catch (IOException | JSONException e) {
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
     * @param nodeType
     * @param businessObjectJson
     * @return BusinessObject
     */
    public static BusinessObject getObject(String nodeType, String businessObjectJson) throws Exception {
        // Picks the concrete bean class from the node type so that Jackson fills in the fields of
        // that type. Any failure is logged here and rethrown as a plain Exception carrying only
        // the message. The original stack trace appears only in this log entry.
        BusinessObject businessObject = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            switch (Node.NodeType.getNodeType(nodeType)) {
                case BGM_TERM:
                    businessObject = mapper.readValue(businessObjectJson, BusinessTerm.class);
                    break;
                case BGM_RULE:
                    businessObject = mapper.readValue(businessObjectJson, BusinessRule.class);
                    break;
                case BGM_POLICY:
                    businessObject = mapper.readValue(businessObjectJson, BusinessPolicy.class);
                    break;
                case BGM_CUSTOM:
                    businessObject = mapper.readValue(businessObjectJson, CustomObject.class);
                    break;
                default:
                    // This throw is caught by the catch below, so an unknown type is logged once
                    // and rethrown with the same message.
                    throw new Exception("Invalid Node Type");
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // Callers see only the message, and the original exception type is lost.
            throw new Exception(ex.getMessage());
        }
        return businessObject;
    }

    /**
     * Method to get a list of business objects for the given nodetype.
     *
     * @param nodeType - node type of business objects
     * @param businessObjectJson - business objects as a JSON array
     * @return - list of business objects
     * @throws Exception
     */
    public static List<BusinessObject> getObjects(String nodeType, String businessObjectJson) throws Exception {
        // Has the same contract as getObject, but for a JSON array. An empty array gives an empty
        // list.
        List<BusinessObject> businessObjects = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            switch (Node.NodeType.getNodeType(nodeType)) {
                case BGM_TERM:
                    // The collection type names the concrete element class, so each element is
                    // built as that subclass and not as the abstract base type.
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessTerm.class));
                    break;
                case BGM_RULE:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessRule.class));
                    break;
                case BGM_POLICY:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessPolicy.class));
                    break;
                case BGM_CUSTOM:
                    businessObjects = mapper.readValue(businessObjectJson, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CustomObject.class));
                    break;
                default:
                    // An unknown node type is logged and rethrown by the catch below, as in
                    // getObject.
                    throw new Exception("Invalid Node Type");
            }
        } catch (Exception ex) {
            LOGGER.error(ex.getMessage(), ex);
            // The cause is dropped and only the message is kept.
            throw new Exception(ex.getMessage());
        }
        return businessObjects;
    }

}
