package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.SystemManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin service layer over the system manager util: the string-returning methods turn each result
 * into JSON under the key "Output", or into XML on request. The other methods check a permission
 * key first and pass the call on.
 */
public class SystemManagerUtilHelper {

	private SystemManagerUtil _systemManagerUtil;

	private static final Logger logger = LogManager
			.getLogger(SystemManagerUtilHelper.class.getName());

	/**
	 * The document JSON must map onto Document; when it fails to parse, or the add fails, the
	 * exception message goes under "Output" in place of a status.
	 */
	public String addDocument(String nodeName, int parentNodeId,
			String parentNodeType, String documentObjJson, String outputFormat) {
		Document document = null;
		ObjectMapper mapper = new ObjectMapper();
		JSONObject output = new JSONObject();
		// Every failure inside the try is caught, so the caller always gets a string and has to
		// look at the content of "Output" to tell success from failure.
		try {
			document = (Document) mapper.readValue(documentObjJson,
					Document.class);
			RequestStatus req = _systemManagerUtil.addDocument(nodeName,
					parentNodeId, Node.NodeType.getNodeType(parentNodeType), document);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		// Any format other than "xml", in any letter case, gives JSON; a null format throws here,
		// outside the try.
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();

	}

	/**
	 * Deletes every document under the node with this id; the type name is resolved by
	 * Node.NodeType.getNodeType.
	 */
	public String deleteDocuments(int nodeId, String nodeType,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocuments(nodeId,
					Node.NodeType.getNodeType(nodeType));
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same as the id form, with the node found by its name under the given parent.
	 */
	public String deleteDocuments(String nodeName, int parentNodeId,
			String parentNodeType, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocuments(nodeName,
					parentNodeId, Node.NodeType.getNodeType(parentNodeType));
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteSystemDocuments(int systemId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteSystemDocuments(systemId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteSystemDocuments(String systemName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteSystemDocuments(systemName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteEnvironmentDocumentsById(int environmentId,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteEnvironmentDocuments(environmentId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String deleteEnvironmentDocuments(int systemId,
			String environmentName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteEnvironmentDocuments(systemId,
					environmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Removes a single document by its id within the given node type.
	 */
	public String deleteDocument(String nodeType, int docId, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.deleteDocument(Node.NodeType.getNodeType(nodeType), docId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * A failed lookup leaves "Output" holding the error text as a string instead of a document
	 * object.
	 */
	public String getDocumentById(String nodeType, int docId, String outputFormat) {
		JSONObject output = new JSONObject();
		Document document = null;
		try {
			document = _systemManagerUtil.getDocument(Node.NodeType.getNodeType(nodeType), docId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(document);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Expects a JSON array of document ids, for example "[3,7]"; the result is a JSON array under
	 * "Output".
	 */
	public String getDocumentsByIds(String nodeType, String docIdsJsonArray,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ArrayList<Document> documentList = null;
			ObjectMapper mapper = new ObjectMapper();

			// The raw List type means Jackson builds whatever element types the JSON holds;
			// integers arrive as Integer only when the array holds plain whole numbers small
			// enough for an int.
			List<Integer> myObjects = (List) mapper.readValue(docIdsJsonArray,
					new TypeReference<List>() {
					});
			documentList = _systemManagerUtil.getDocuments(Node.NodeType.getNodeType(nodeType),
					myObjects);
			String opJSON = mapper.writeValueAsString(documentList);
			// The list is parsed as an array; a success therefore holds an array here and a
			// failure holds a string.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			// The converted list has no single enclosing element on its own, so it is wrapped in
			// one root element; the JSON path returns the object unwrapped.
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			// wrap the converted list in a single root element
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	public String getEnvironmentDocuments(int environmentId,
			String outputFormat)  {
		JSONObject output = new JSONObject();
		try {
			ArrayList<Document> documentList = null;
			ObjectMapper mapper = new ObjectMapper();
			documentList = _systemManagerUtil.getEnvironmentDocuments(environmentId);
			String opJSON = mapper.writeValueAsString(documentList);
			// As with documents by ids, a success gives an array and an error gives a plain
			// string.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	/**
	 * Takes the same JSON array of ids as getDocumentsByIds, but returns one status for the whole
	 * batch.
	 */
	public String deleteDocumentsByIds(String nodeType, String docIdsJsonArray,
			String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			ObjectMapper mapper = new ObjectMapper();
			List<Integer> myObjects = (List) mapper.readValue(docIdsJsonArray,
					new TypeReference<List>() {
					});
			RequestStatus req = _systemManagerUtil.deleteDocuments(Node.NodeType.getNodeType(nodeType),
					myObjects);

			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The document JSON has to carry whatever Document fields the update needs in order to find
	 * the stored record.
	 */
	public String updateDocument(String nodeType, String documentObjJson,
			String outputFormat) {
		JSONObject output = new JSONObject();
		Document document = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			document = (Document) mapper.readValue(documentObjJson,
					Document.class);
			RequestStatus req = _systemManagerUtil.updateDocument(Node.NodeType.getNodeType(nodeType),
					document);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Copies the named environment into the target system under the target name; all four names
	 * are passed through without checks here.
	 */
	public String cloneEnvironment(String srcSystemName,
			String srcEnvironmentName, String tgtSystemName,
			String tgtEnvironmentName, String outputFormat)  {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(srcSystemName,
					srcEnvironmentName, tgtSystemName, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * Same as the name-based clone, with both systems given by id.
	 */
	public String cloneEnvironment(int srcSystemId, String srcEnvironmentName,
			int tgtSystemId, String tgtEnvironmentName, String outputFormat)
		 {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(srcSystemId,
					srcEnvironmentName, tgtSystemId, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	/**
	 * The source is given only by its environment id; the target is given by system name and
	 * environment name.
	 */
	public String cloneEnvironmentById(int environmentId,
			String tgtSystemName, String tgtEnvironmentName, String outputFormat) {
		JSONObject output = new JSONObject();
		try {
			RequestStatus req = _systemManagerUtil.cloneEnvironment(environmentId,
					tgtSystemName, tgtEnvironmentName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}
		if (outputFormat.equalsIgnoreCase("xml")) {
			String xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public RequestStatus createSystem(SMSystem system) {
		// When permission is missing, the denial comes back as a status object rather than as an
		// exception; the read methods below throw instead.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.add")) {
			RequestStatus req = new RequestStatus<>();
			try {
				req = addSMSystem(system);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				// The class name goes ahead of the message so that exceptions with a null message
				// still say what failed.
				req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return (req);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.add");

	}

	/**
	 * A missing list permission is reported by throwing, with the denial text as the message.
	 */
	public ArrayList<SMSystem> getSystems() throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.list")) {
			return getSMSystems();
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.list"));
		}

	}

	public SMSystem getSystem(String systemName) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {
			// A null or empty name, or a name whose id comes back as zero or below, falls through
			// to the invalid-system-name error in the user's language.
			if (systemName != null&&!"".equals(systemName)) {
				int systemId = getSystemIdByName(systemName);
				// Only a positive id counts as found.
				if(systemId>0){
					return getSystem(systemId);
				}
			} 
			// The message text is looked up by the current user's language, so its wording differs
			// by user.
			throw new Exception(LanguageUtil.getLangProperty(_systemManagerUtil.getUserDetails().getLanguage(),"com.ads.mm.stb.alert.invalidsystemname"));
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public SMSystem getSystem(int systemId) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {

			return getSMSystem(systemId);
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public int getSystemId(String systemName) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.view")) {

			return getSystemIdByName(systemName);
		} else {
			throw new Exception(
					_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}

	}

	public ArrayList<Document> getSystemDocuments(int systemId) throws Exception {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
			// The id is passed on as a string; for example, 42 becomes "42".
			return getSystemDocs(systemId + "");
		}
		throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));

	}

	public RequestStatus updateSystem(SMSystem system) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.edit")) {
			RequestStatus req = new RequestStatus<>();
			try {
				req = updateSMSystem(system);
			} catch (Exception e) {
				req.setRequestSuccess(false);
				req.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				req.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return (req);
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.edit");

	}

	/**
	 * Delete has its own permission key, separate from edit and add.
	 */
	public RequestStatus deleteSystem(int systemId) {
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysdet.delete")) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				// A successful delete returns the status from the call directly; the local status
				// object is only filled and returned when that call throws.
				return deleteSMSystem(systemId);

			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		}

		return _systemManagerUtil.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdet.delete");
	}
	
	
	/*
	 *////////////////////////////Environment/////////////////////////////////////////
	
	public RequestStatus createEnvironment(SMEnvironment environment) throws Exception {
		// Adding an environment needs the environment-list add permission, not a per-environment
		// check.
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list.add")) {
			RequestStatus requestStatus = new RequestStatus<>();
			try {
				requestStatus = addSystemEnvironment(environment);
			} catch (Exception e) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
				requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
				logger.error(e.getMessage(), e);
			}
			return requestStatus;
		} else {
			return _systemManagerUtil
					.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.add");
		}
	}

	public ArrayList<SMEnvironment> getEnvironments(int systemId) throws Exception {
		// Ids below 1 are rejected before any permission check, so a caller without rights on the
		// list still gets the mandatory-id message for id 0 or a negative id.
		if (systemId < 1) {
			throw new Exception("System id is mandatory");
		}
		if (PlatformGateKeeper.isPermitted(_systemManagerUtil, "com.ads.mm.permission.sm.tabs.sysenv.list")) {
			// The id is passed on as a string, just as with system documents.
			return getSystemswithEnvironments(systemId + "");
		} else {
			throw new Exception(_systemManagerUtil.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list"));
		}
	}

	public SMEnvironment getEnvironment(int environmentId) throws Exception {
		// Environment reads are checked per object: the environment id is passed as a string, so
		// access can be granted on one environment without list permission on its system.
		if (ApplicationUtil.isRoleOrUserPermitted(environmentId + "", AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
			return getEnvironmentById(environmentId);
		} else {
			throw new Exception(_systemManagerUtil
					.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
		}

	}

	public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) throws Exception {
		// The lookup runs before the permission check, so an unknown system or name fails with the
		// invalid-input message even for a caller without rights on that environment.
		SMEnvironment smEnvironment = getEnvironment(systemId, environmentName);
		if (smEnvironment != null) {
			// The check uses the id of the environment that was found, not the system id passed
			// in.
			if (ApplicationUtil.isRoleOrUserPermitted(smEnvironment.getEnvironmentId() + "",
					AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails", _systemManagerUtil.getUserDetails())) {
				return smEnvironment;
			} else {
				throw new Exception(_systemManagerUtil.permissionDeniedMessage(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails"));
			}

		} else {
			throw new Exception("System Id or environment name are invalid");
		}

	}

}
