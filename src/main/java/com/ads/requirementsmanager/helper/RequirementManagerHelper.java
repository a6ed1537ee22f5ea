/*
 * Turns requirement-project create, edit and delete requests into data-access calls, records
 * history events and attaches localized alert messages to the returned status. Deleting a project
 * also clears the key-value rows, documents and history of the subjects, specifications and
 * specification artifacts under it. The specification methods load a specification and its
 * template, convert the template to org.json structures and reshape its artifact tree into the
 * id/name/notes/count form returned as a JSON string. The user details passed to the constructor
 * supply the language for messages and the user id for history.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.dao.RequirementManagerDao;
import com.ads.requirementsmanager.form.RQMProjectForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.zalnorex.mm.util.AMMCSVContext;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.CSVMetaModelUtil;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirementManagerHelper {
	private static final Logger logger = LogManager.getLogger(RequirementManagerHelper.class);
	/**
	 * Supplies the language for every status message and the user id recorded with add and edit
	 * history events.
	 */
	private final UserDetails userDetails;
	
	/**
	 * Message keys resolved through the user's language into the status message of each project
	 * operation; one success and one failure key per operation.
	 */
	private final String PROJECT_INSERT_SUCCESS_KEY 		= "com.ads.rqm.stb.alert.prjtcreated";
	private final String PROJECT_INSERT_FAILURE_KEY 		= "com.ads.rqm.stb.alert.prjtcreatefailed";
	private final String PROJECT_UPDATE_SUCCESS_KEY 		= "com.ads.rqm.stb.alert.prjtupdated";
	private final String PROJECT_UPDATE_FAILURE_KEY 		= "com.ads.rqm.stb.alert.prjtupdtfailed";
	private final String PROJECT_DELETE_SUCCESS_KEY 		= "com.ads.rqm.stb.alert.prjtdeleted";
	private final String PROJECT_DELETE_FAILURE_KEY 		= "com.ads.rqm.stb.alert.prjtdeletefailed";

	
    public RequirementManagerHelper( UserDetails userDetails) {
        this.userDetails = userDetails;
    }
    
	/**
	 * Delegates the insert to the DAO and, on success, writes the generated id back into the form
	 * before logging history, so the history entry and the caller's form both carry the new id. If
	 * the DAO throws, the error is only logged and the method returns null.
	 */
	public RequestStatus insertNewRQMProject(RQMProjectForm rqmProject) {
		RequestStatus requestStatus = null;
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		
		try {
			requestStatus = requirementManagerDao.insertNewRQMProject(rqmProject);
			
			if (requestStatus.isRequestSuccess()) {
				
				// On success the DAO returns the new project id as an Integer in the status user
				// object.
				int projectId = ((Integer)requestStatus.getUserObject()).intValue();
				
				rqmProject.setRqmProjectId(projectId);
				// The form's toString is stored as the history description, so it is taken after
				// the id has been set.
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD, rqmProject.toString(), projectId, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID), userDetails.getUserId());
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_INSERT_SUCCESS_KEY));
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_INSERT_FAILURE_KEY));
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus; 
	}
	
	public RQMProjectForm getRQMProject( int projectId) {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getRQMProject(projectId);
	}
	
	/**
	 * Same flow as insert, but the history event uses the id already held by the form; on an
	 * exception the method returns null or whatever status the DAO produced before the failure.
	 */
	public RequestStatus editRQMProject(RQMProjectForm rqmProject) {
		
		RequestStatus requestStatus = null;
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		
		try {
			requestStatus = requirementManagerDao.editRQMProject(rqmProject);
			if (requestStatus.isRequestSuccess()) {
				
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT, rqmProject.toString(), rqmProject.getRqmProjectId(), Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID), userDetails.getUserId());
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_UPDATE_SUCCESS_KEY));
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_UPDATE_FAILURE_KEY));
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}

		return requestStatus; 
	}
	
	/**
	 * Deletes a project along with its related data. Artifact key-values and documents are removed
	 * before the project row. History for subjects, specifications, artifacts and the project is
	 * cleared only if the project delete succeeds. Any exception replaces the status with a
	 * failure status carrying the delete-failure message.
	 */
	public RequestStatus deleteRQMProject(int projectId) {
		
		RequestStatus requestStatus = null;
		
		try {
			RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
			// Artifact ids are gathered first because both the key-value cleanup here and the
			// history cleanup below need them.
			List<String> specArtifactIds = specificationArtifactHelper.getSpecArtifactsIds( projectId, "PROJECT");
			
			if (!specArtifactIds.isEmpty()) {
				
				MasterBagDao mbdao = new MasterBagDao();
				// The id list is passed in its List.toString form, for example ids 12 and 15
				// become "[12, 15]".
				String kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(specArtifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
		    	KeyValueDao del = new KeyValueDao();
		    	del.deleteAllSelectedRows(kvIDs);
		    	
		    	ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
		    	// This status is overwritten by the project delete below, so a document-deletion
		    	// result does not reach the caller.
		    	requestStatus = documentsHelper.deleteDocuments(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				
			}
			
			RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
			// Subject and specification ids are collected before the project row is deleted so
			// their history can still be cleared afterwards.
			List<String> subjectIds = rqmSubjectHelper.getSubjectIds(projectId+"", "PROJECT");
			
			RQMSpecificationHelper rqmSpecificationHelper = new RQMSpecificationHelper(userDetails);
			List<String> specificationIds = rqmSpecificationHelper.getSpecificationIds(projectId+"", "PROJECT");
			
			
			RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
			requestStatus = requirementManagerDao.deleteRQMProject(projectId);
			
			// Each history cleanup is skipped when its id list is empty, so no empty "[]" list is
			// sent.
			if (requestStatus.isRequestSuccess()) {
				if(!subjectIds.isEmpty()) {
					HistoryDAO.deleteHistoryEvents(subjectIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SUBJECT_ID));
				}
				if (!specificationIds.isEmpty()) {
					HistoryDAO.deleteHistoryEvents(specificationIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ID));
				}
				if (!specArtifactIds.isEmpty()) {
					HistoryDAO.deleteHistoryEvents(specArtifactIds.toString(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
				}
				HistoryDAO.deleteHistoryEvent(projectId, Integer.parseInt(AMMObjectTypes.REQM_PROJECT_ID));
								
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_DELETE_SUCCESS_KEY));
			} else {
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_DELETE_FAILURE_KEY));
			}
		} catch(DaoException | NumberFormatException e){
			logger.error(e.getMessage());
			requestStatus = new RequestStatus(false, LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_DELETE_FAILURE_KEY));
		} catch(Exception ex) {
			logger.error(ex.getMessage());
			requestStatus = new RequestStatus(false, LanguageUtil.getLangProperty(userDetails.getLanguage(), PROJECT_DELETE_FAILURE_KEY));
		}

		
		return requestStatus; 
	}
	
	public List<RQMProjectForm> getListRQMProjects() {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getListRQMProjects();
	}
	
	public  String getProjectDataCounts(int projectId) {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getProjectDataCounts(projectId);
	}
	
	public List<RQMProjectForm> getListRQMProjectsTree() {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getListRQMProjectsTree();
	}
	
	public void setVersionPermission(String userName, String versionTypeName, String versionValue) {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		String userPref = versionTypeName;
		
		if (userPref != null && userPref.trim().length() != 0) {			
			requirementManagerDao.updateVersionPreference(userName, versionTypeName, versionValue);
		} else {
			requirementManagerDao.insertVersionPreference(userName, versionTypeName, versionValue);
		}
	}
	
	public RQMProjectForm getRQMProjectByName(String projectName) {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getRQMProjectByName(projectName);
	}
	
	public List<Integer> getProjectIds(String nodeId, String nodeType) {
		RequirementManagerDao requirementManagerDao = new RequirementManagerDao();
		return requirementManagerDao.getProjectIds(nodeId, nodeType);
	}
	
	/**
	 * Returns the HTML built from the specification's template, or an empty string if loading or
	 * rendering throws.
	 */
	public String specificationPreview(String specificationId, String templateId){
		String specificationHTMLString = "";
		
		try {
			RQMArtifactHelper rqmArtifactHelper 				= new RQMArtifactHelper(userDetails);
			SpecificationTemplate rqmSpecTemplateForm 	= rqmArtifactHelper.getSpecificationTemplateForm(specificationId, templateId);
			
			specificationHTMLString = rqmArtifactHelper.generateSpecificationPreview(rqmSpecTemplateForm, specificationId);
		} catch(Exception ex) {
			logger.error(ex.getMessage());
		}
		
		return specificationHTMLString;
	}
	
	/**
	 * Builds the view JSON: basic specification fields, plus the template's artifact tree reshaped
	 * by addFormOptions. A non-numeric specificationId or any other failure is logged and yields
	 * an empty string instead of partial JSON.
	 */
	public String specificationView(String specificationId, String templateId){
		
		String specificationJSONString = "";
		
		try {

			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			SpecificationTemplate rqmSpecTemplateForm = rqmArtifactHelper.getSpecificationTemplateForm(specificationId, templateId);

			RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
			RQMSpecificationForm specificationForm = specificationHelper.getRQMSpecification(Integer.parseInt(specificationId));

			ObjectMapper objectMapper = new ObjectMapper();

			JSONObject specificationViewJSON = new JSONObject();
			specificationViewJSON.put("specificationId", specificationForm.getSpecificationId());
			specificationViewJSON.put("specificationName", specificationForm.getSpecificationName());
			specificationViewJSON.put("projectName", specificationForm.getProjectName());
			specificationViewJSON.put("ownerName", specificationForm.getOwner());
			specificationViewJSON.put("progressStatus", specificationForm.getProgressStatus());
			specificationViewJSON.put("status", specificationForm.getStatus());

			if (rqmSpecTemplateForm != null) {
				// The template bean is serialized with Jackson and reparsed as an org.json object
				// so its artifact tree can be edited in place.
				String specificationTemplate = objectMapper.writeValueAsString(rqmSpecTemplateForm);
				JSONObject specificationTemplateJSON = new JSONObject(specificationTemplate);
				
				if (specificationTemplateJSON.has("artifacts")) {
					
					JSONArray artifacts = specificationTemplateJSON.optJSONArray("artifacts");
					
					if(artifacts != null) {
						addFormOptions(artifacts, Integer.parseInt(specificationId));
						// addFormOptions changes the array in place, so reading "artifacts" again
						// returns the reshaped entries; a template without an "artifacts" array
						// leaves that key out of the result.
						specificationViewJSON.put("artifacts", specificationTemplateJSON.getJSONArray("artifacts"));
					}
				}

			} else {
				// With no template the view still has an "artifacts" key, holding an empty array.
				specificationViewJSON.put("artifacts", new JSONArray());
			}

			specificationJSONString = specificationViewJSON.toString();
			
		} catch(Exception ex) {		
			logger.error(ex.getMessage());
		}

		return specificationJSONString;
	}
	
	/**
	 * Looks up the notes stored in the default CSV table for one artifact of one specification and
	 * returns an empty string when the record has no value.
	 */
	public String getSpecificationArtifactNotes(int specificationId, int artifactId){
		
		Table table 			= AMMCSVContext.getCsvDefaultTable();	
		CSVRecordVo recordVo = new CSVRecordVo();
		// The record key joins both ids, for example specification 7 and artifact 42 give the
		// object id "7_42".
		recordVo.setObjectId(specificationId+"_"+artifactId);
		recordVo.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ID);
		recordVo.setKey("SPECFICATION_ARTIFACT_NOTES");
		
		CSVRecordVo existedRecordVo = CSVMetaModelUtil.getRecord(table, recordVo);
		
		if(existedRecordVo.getValue() != null) {
			return existedRecordVo.getValue();
		}
		
		return "";
	}
	
	/**
	 * Rewrites each artifact object in place and returns the same array. It adds id, name,
	 * templateId and notes aliases, replaces the keyValuesVos list with its size, trims nested
	 * specification artifacts and recurses into subArtifacts with the same specification id. A
	 * JSONException stops the loop and leaves the remaining entries unchanged.
	 */
	public JSONArray addFormOptions(JSONArray artifacts, int specificationId) {

		try {
			
			for (int i = 0; i < artifacts.length(); i++) {
				JSONObject artifact = artifacts.getJSONObject(i);
				
				artifact.put("id", artifact.get("artifactId"));
				artifact.put("name", artifact.get("artifactName"));
				artifact.put("templateId", artifact.get("specificationTemplateId"));
				// artifactId must be an Integer here because it is cast directly for the notes
				// lookup.
				artifact.put("notes", getSpecificationArtifactNotes(specificationId, ((Integer) artifact.get("artifactId"))));
				int formFiledsCount = 0;
				
				// Only the count of form fields is kept. An artifact with three keyValuesVos
				// entries gets formFiledsCount 3 and loses the list, and a missing or null list
				// gives 0.
				if (artifact.has("keyValuesVos") && !artifact.isNull("keyValuesVos")) {
					formFiledsCount = artifact.getJSONArray("keyValuesVos").length();
					artifact.remove("keyValuesVos");
				}
				
				artifact.put("formFiledsCount", formFiledsCount);

				// Nested specification artifacts get id and name aliases and lose their
				// keyValuesVos lists, but they are not counted or recursed into.
				if (artifact.has("specificationArtifacts") && !artifact.isNull("specificationArtifacts")) {
					
					JSONArray specificationArtifcats = artifact.optJSONArray("specificationArtifacts");
					
					if(specificationArtifcats != null) {
						for (int j = 0; j < specificationArtifcats.length(); j++) {
							JSONObject specificationArtifact = specificationArtifcats.getJSONObject(j);
							
							specificationArtifact.put("id", specificationArtifact.get("specificationArtifactId"));
							specificationArtifact.put("name", specificationArtifact.get("specificationArtifactName"));
							specificationArtifact.put("description", specificationArtifact.get("description"));

							if (specificationArtifact.has("keyValuesVos")) {
								specificationArtifact.remove("keyValuesVos");
							}
						}
					}
				}

				// Recursion applies the same reshaping to every level of sub-artifacts.
				if (artifact.has("subArtifacts") && !artifact.isNull("subArtifacts")) {
					
					JSONArray subArtifacts = artifact.optJSONArray("subArtifacts");
					
					if (subArtifacts != null) {
						addFormOptions(subArtifacts, specificationId);
					}
					
				} 
			}
			
		}catch (JSONException ex) {
			logger.error(ex.getMessage());
		}
			return artifacts;
	}
	
	/**
	 * Pairs each form field with its submitted value. A field's "value" becomes the option key,
	 * and the option value comes from the form-data entry whose "key" equals the field's
	 * keyValueId. For example, field {keyValueId "5", value "Owner"} and data {key "5", value
	 * "Ann"} give {key "Owner", value "Ann"}.
	 */
	public JSONArray getOptions(JSONArray formFields, JSONArray formData) {

		JSONArray options = new JSONArray();

		try {

			for (int i = 0; i < formFields.length(); i++) {

				JSONObject formField = formFields.getJSONObject(i);
				JSONObject option = new JSONObject();
				option.put("key", formField.getString("value"));
				// A field with no matching data entry keeps an empty value rather than being
				// dropped.
				option.put("value", "");

				// Every data entry is checked, so if several share the same key the last match
				// wins.
				for (int j = 0; j < formData.length(); j++) {
					JSONObject dataField = formData.getJSONObject(j);

					String keyValueId 	= formField.getString("keyValueId");
					String keyId 		= dataField.getString("key");
					
					if (keyValueId.equals(keyId)) {
						option.put("key", formField.getString("value"));
						option.put("value", dataField.getString("value"));
					}
					
				}
				// One option is added per form field, in field order; a JSONException returns only
				// the options built before it.
				options.put(option);
			}

		}

		catch (JSONException ex) {
			logger.error(ex.getMessage());
		}

		return options;
	}
}
