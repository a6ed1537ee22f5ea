package com.ads.api.util.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.Project;
import com.ads.api.beans.mm.Subject;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.MappingManagerUtil;
import com.ads.services.webservice.helper.CATServiceHelper;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.lineage.MappingLineageSync;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thin wrapper over MappingManagerUtil. Each public method turns a call result into a JSON object
 * under the key "Output" and converts it to XML when outputFormat is "xml" in any letter case. Any
 * other value gives JSON. A null outputFormat throws NullPointerException, because
 * equalsIgnoreCase is called on it outside the try blocks.
 */
public class MappingManagerUtilHelper {

	/**
	 * Every method except convertToOutput dereferences this, so it must be set before any of them
	 * is called.
	 */
	private MappingManagerUtil _mappingManagerUtil;
	private static final Logger logger = LogManager.getLogger(MappingManagerUtilHelper.class.getName());

	/**
	 * Guards run in order and the first failing one returns: id below 1, unknown project,
	 * published map, locked map, no specifications. Only after all of them pass are the
	 * specifications deleted.
	 */
	public RequestStatus deleteMappingSpecificationByMapId(int mappingId) {
		RequestStatus req = new RequestStatus();

		if (mappingId < 1) {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id is mandatory");
			return req;
		}

		// A result below 1 means no project owns this map, so the map id is reported as invalid.
		int projectId = getProjectIdByMapId(mappingId);

		if (projectId < 1) {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id " + mappingId + " is invalid");
			return req;
		}

		MappingDao mappingdao = new MappingDao();

		MappingHelper mappingHelper = new MappingHelper(_mappingManagerUtil.getUserDetails());

		boolean flag = false;
		try {
			boolean isPublished = mappingdao.isMapPublished(projectId + "", mappingId + "");
			if (isPublished) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Cannot delete Mapping specification as Map is published");
				return req;
			}

			// Only the exact value "Y" blocks deletion. Only DaoException is caught here, so any
			// other exception from these calls propagates to the caller.
			String lockStatus = mappingHelper.getSpecificationLock(projectId + "", mappingId + "");

			if (lockStatus.equals("Y")) {
				req.setRequestSuccess(false);
				req.setStatusMessage("Cannot delete Mapping specification as Map is locked");
				return req;
			}

			// Deleting from a map with no specifications is reported as a failure rather than a
			// no-op success.
			if (mappingHelper.isSpecificationEmpty(mappingId + "")) {
				req.setRequestSuccess(false);
				req.setStatusMessage("No specifications exists in selected Map");
				return req;
			}

			flag = mappingdao.deleteAllMappings("" + projectId, "" + mappingId);

		} catch (DaoException ex) {
			req.setRequestSuccess(false);
			LogManager.getLogger(MappingManagerUtilHelper.class.getName()).error("Exception Occured: ", ex);
		}

		if (flag) {

			// Lineage is resynced only after a successful delete and before the workflow status is
			// removed.
			MappingLineageSync.syncLineage(0, null);

			req.setRequestSuccess(true);
			req.setStatusMessage("Mapping specification deleted successfully");

			WorkflowNodeHelper nodeHelper = new WorkflowNodeHelper();
			// The object type constant is a String. A non-numeric value would throw
			// NumberFormatException after the delete has already happened.
			nodeHelper.deleteWorkFlowStatus(mappingId, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
					WorkflowNode.ActionPerformed.UPDATED);
		} else {
			req.setRequestSuccess(false);
			req.setStatusMessage("Map id " + mappingId + " is invalid");
		}

		return req;
	}
	/**
	 * Deletes one map version and then reactivates the latest version with the same name, project
	 * and subject. Archived (status "Passive") and published maps are refused.
	 */
	public RequestStatus deleteMappingInfo(int mappingId) {

		RequestStatus requestStatus = new RequestStatus();
		try {
			if (mappingId < 1) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid MapId");
				return requestStatus;
			}

			// The string is split on commas by position: [0] map name, [1] project id, [2] subject
			// id, [3] status, [4] publish flag. For example "M1,12,5,X,N" gives projectId 12, not
			// passive, not published, so the map can be deleted. A comma inside the map name
			// shifts every later field.
			String dolatestversionToActiveMap = getProjectidMapnameSubjecidwithMapId(mappingId);
			String[] mapDetails = dolatestversionToActiveMap.split(",");
			// Parsing happens before the name check. A non-numeric id or fewer than five fields
			// throws, and the catch below reports the exception class and message.
			int projectId = Integer.parseInt(mapDetails[1]);

			if (mapDetails[0] == null || mapDetails[0].equals("") || projectId == 0) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Invalid Map id");
				return requestStatus;
			}
			String status = mapDetails[3];
			// Case-insensitive, like the publish check below.
			if (status.equalsIgnoreCase("Passive")) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Archive Map can't be deleted");
				return requestStatus;
			}
			String isPublish = mapDetails[4];
			if (isPublish.equalsIgnoreCase("Y")) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusMessage("Publish Map can't be deleted");
				return requestStatus;
			}

			MappingDao mappingDao = new MappingDao();
			boolean flag = mappingDao.deleteMapForProj("" + mappingId, "" + projectId);

			// Reactivation is attempted only when the DAO reports that the delete succeeded.
			if (flag) {
				String mapName = mapDetails[0];
				String projId = mapDetails[1];
				String subId = mapDetails[2];
				MappingHelper mmhelper = new MappingHelper(_mappingManagerUtil.getUserDetails());
				mmhelper.activateLatestMap(mapName, projId, subId, _mappingManagerUtil.getUserDetails().getUserId());
				requestStatus.setStatusMessage("Map seleted successfully");
			}
			// When flag is false, success is false and no status message is set.
			requestStatus.setRequestSuccess(flag);
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getClass().toString() + ":" + e.getMessage());
			requestStatus.setStatusMessage(e.getClass().toString() + ":" + e.getMessage());
			logger.error(e.getMessage(), e);
		}
		return requestStatus;
	}
	/**
	 * Wraps a single key/value pair. Any format other than "xml" yields JSON.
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
	// Create Project
	public String createProject(String mmProjectObjJson, String outputFormat) {
		// Create, update and delete methods put nothing on failure, so the caller receives an
		// empty object with no error text. The getters below put the exception message instead.
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Project prjct = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// The JSON must match the Project bean. Unknown or malformed fields throw, which leads
			// to the empty result.
			prjct = (Project) mapper.readValue(mmProjectObjJson, Project.class);
			req = _mappingManagerUtil.createProject(prjct);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Read Project - by Project Id
	public String getProject(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		Project project = null;
		String xmlString = null;
		try {
			// A null project serializes to the text null, which JSONObject rejects. That case ends
			// in the catch, and its message becomes the Output.
			project = _mappingManagerUtil.getProject(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(project);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Read Project - by Project Name
	public String getProject(String projectName, String outputFormat) {

		JSONObject output = new JSONObject();
		Project project = null;
		String xmlString = null;

		try {
			project = _mappingManagerUtil.getProject(projectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(project);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Get Project id by Project Name
	public String getProjectId(String projectName, String outputFormat) {
		int projectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			projectId = _mappingManagerUtil.getProjectId(projectName);

			// On success the result comes from convertToOutput, not from the output object, and
			// honours the requested format.
			result = convertToOutput("ProjectId", "" + projectId, outputFormat);

		} catch (Exception e) {
			// The error result is always JSON, even when XML was requested.
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	// Get all Projects
	public String getProjects(String outputFormat) {

		JSONObject output = new JSONObject();
		List<Project> projectsList = null;
		String xmlString = null;
		try {
			projectsList = _mappingManagerUtil.getProjects();
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(projectsList);
			// Lists are stored as a JSONArray. A null list serializes to null and fails like a
			// null single object.
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			// The list result is wrapped in an extra root element so the XML has a single
			// enclosing element.
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Get Project Documents
	public String getProjectDocuments(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		ArrayList<Document> documentList = null;
		String xmlString = null;

		try {
			documentList = _mappingManagerUtil.getProjectDocuments(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(documentList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Update Project
	public String updateProject(String mmProjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Project project = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			project = (Project) mapper.readValue(mmProjectObjJson, Project.class);
			req = _mappingManagerUtil.updateProject(project);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Delete Project
	public String deleteProject(int projectId, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			req = _mappingManagerUtil.deleteProject(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Subject
	public String createSubject(String mmSubjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Subject subject = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			subject = (Subject) mapper.readValue(mmSubjectObjJson, Subject.class);
			req = _mappingManagerUtil.createSubject(subject);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Subject by name
	public String getSubject(int projectId, int parentSubjectId, String subjectName, String outputFormat) {

		JSONObject output = new JSONObject();
		Subject subject = null;
		String xmlString = null;

		try {
			subject = _mappingManagerUtil.getSubject(projectId, parentSubjectId, subjectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subject);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	public String getSubject(int subjectId, String outputFormat) {

		JSONObject output = new JSONObject();
		Subject subject = null;
		String xmlString = null;

		try {
			subject = _mappingManagerUtil.getSubject(subjectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subject);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}
		return output.toString();
	}

	// Get all subjects in a Project
	public String getSubjects(String projectName, String outputFormat) {

		JSONObject output = new JSONObject();
		List<Subject> subjectsList = null;
		String xmlString = null;
		try {
			subjectsList = _mappingManagerUtil.getSubjects(projectName);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subjectsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}
	// Get Subject Id by Parent Node id
	public String getSubjectId(int parentNodeId, String subjectName, String nodeType, String outputFormat) {
		int subjectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			// The nodeType string is resolved before the lookup. Anything thrown here becomes a
			// JSON error result whatever the format.
			subjectId = _mappingManagerUtil.getSubjectId(parentNodeId, Node.NodeType.getNodeType(nodeType), subjectName);

			output.put("SubjectId", subjectId);

			result = convertToOutput("SubjectId ", "" + subjectId, outputFormat);

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}

	// Get Subject Id by Project Name
	public String getSubjectId(String projectName, String subjectName, String outputFormat) {
		int subjectId = -1;
		String result = "";
		JSONObject output = new JSONObject();

		try {
			// Looks the subject up by project and subject name rather than by parent node.
			subjectId = _mappingManagerUtil.getSubjectId(projectName, subjectName);
			result = convertToOutput("SubjectId ", "" + subjectId, outputFormat);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
			result = output.toString();
		}
		return result;
	}
	// Get all subjects in a Project
	public String getSubjects(int projectId, String outputFormat) {

		JSONObject output = new JSONObject();
		List<Subject> subjectsList = null;
		String xmlString = null;
		try {
			subjectsList = _mappingManagerUtil.getSubjects(projectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(subjectsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

	// Update Subject
	public String updateSubject(String mmSubjectObjJson, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Subject subject = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			subject = (Subject) mapper.readValue(mmSubjectObjJson, Subject.class);
			req = _mappingManagerUtil.updateSubject(subject);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Delete Subject
	public String deleteSubject(int subjectId, String outputFormat) {
		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			req = _mappingManagerUtil.deleteSubject(subjectId);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Map
	public String createMapping(String mmMappingObjJson, String outputFormat) {

		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Mapping mapping = null;

		try {
			ObjectMapper mapper = new ObjectMapper();
			mapping = (Mapping) mapper.readValue(mmMappingObjJson, Mapping.class);
			req = _mappingManagerUtil.createMapping(mapping);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Create Map, optionally with its specifications
	public String createMapping(String mmMappingObjJson, boolean addSpecifications, String outputFormat) {

		RequestStatus req = null;
		JSONObject output = new JSONObject();
		String xmlString = null;
		Mapping mapping = null;

		try {
			ObjectMapper mapper = new ObjectMapper();
			mapping = (Mapping) mapper.readValue(mmMappingObjJson, Mapping.class);
			// addSpecifications is passed through to MappingManagerUtil, which decides whether
			// specifications in the JSON are also stored.
			req = _mappingManagerUtil.createMapping(mapping, addSpecifications);
			String opJSON = mapper.writeValueAsString(req);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Map
	public String getMapping(int mappingId, String outputFormat) {
		JSONObject output = new JSONObject();
		Mapping mapping = null;
		String xmlString = null;

		try {
			// Same as the overloads below with no fill flags. What gets filled is left to
			// MappingManagerUtil.
			mapping = _mappingManagerUtil.getMapping(mappingId);

			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}

	// Get Map
	public String getMapping(int mappingId, boolean fillSpecification, String outputFormat) {

		JSONObject output = new JSONObject();
		Mapping mapping = null;
		String xmlString = null;

		try {
			mapping = _mappingManagerUtil.getMapping(mappingId, fillSpecification);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));

		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}
	// Get Map
	public String getMapping(int mappingId, boolean fillSpecification, boolean fillDocuments, String outputFormat) {

		JSONObject output = new JSONObject();
		String xmlString = null;

		try {
			// fillSpecification and fillDocuments control how much of the map is loaded before
			// serialization.
			Mapping mapping = _mappingManagerUtil.getMapping(mappingId, fillSpecification, fillDocuments);
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mapping);
			output.put("Output", new JSONObject(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return xmlString;
		}

		return output.toString();
	}


	// get All mappings in a Subject
	public String getMappingsInSubject(String subjectName, boolean fillSpecifications, boolean fillDocuments,
			String outputFormat) {

		JSONObject output = new JSONObject();
		ArrayList<Mapping> mappingsList = null;
		String xmlString = null;

		try {
			mappingsList = _mappingManagerUtil.getMappingsInSubject(subjectName, fillSpecifications, fillDocuments);
			// An empty list is treated as an unknown subject name. The Output then holds the
			// message "Invalid SubjectName", not an empty array.
			if (mappingsList.isEmpty()) {
				throw new Exception("Invalid SubjectName");
			}
			ObjectMapper mapper = new ObjectMapper();
			String opJSON = mapper.writeValueAsString(mappingsList);
			output.put("Output", new JSONArray(opJSON));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			ApplicationUtil.putInJSONObject(output, "Output", e.getMessage());
		}

		if (outputFormat.equalsIgnoreCase("xml")) {
			xmlString = CATServiceHelper.jsonToXml(output.toString());
			return "<root>" + xmlString + "</root>";
		}
		return output.toString();
	}

}
