/*
 * Wraps the specification-artifact DAO with the extra work each change needs: history events,
 * localized status messages and email to users assigned to the artifact's projects. Add and update
 * run an existence check, then the DAO write, then history and mail. Delete first captures the
 * artifact and its project ids, then removes its key-values, documents and row. Bulk insert and
 * copy re-read the stored rows and match them to the inputs by artifact id and name to learn the
 * generated ids; copy then uses those ids to carry over key-values, document records and files.
 * The remaining methods are thin DAO pass-throughs plus builders for grid XML and an HTML preview,
 * all acting for the UserDetails given to the constructor.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.documents.helper.ObjectDocumentsHelper;
import com.ads.forms.EmailForm;
import com.ads.keyvalue.KeyValueDao;
import com.ads.requirementsmanager.dao.RQMSpecificationArtifactDao;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.cs.cmm.util.dao.HistoryDAO;
import com.cs.cmm.util.dao.HistoryForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Specification artifact helper class
 * 
 */
public class RQMSpecificationArtifactHelper {

	/**
	 * Used by the delete, copy and preview paths, which log only the exception message; the add
	 * and update paths log the whole exception through a logger looked up by this class's name.
	 */
	private final static Logger logger = LogManager.getLogger(RQMSpecificationHelper.class);
	
	/**
	 * The acting user. Its language picks the status message text, and its id is stamped on
	 * history events, key-values and copied documents. Its document path is the root of the
	 * folders that copy duplicates.
	 */
	private final UserDetails userDetails;
	
	/**
	 * These are language-property keys, not message text. Each one is resolved through
	 * LanguageUtil with the user's language at the moment a status message is set.
	 */
	private final String SPEC_ARTIFACT_ADD_SUCCESS_KEY 	= "com.ads.rqm.stb.alert.specartftcreated";
	private final String SPEC_ARTIFACT_ADD_FAILURE_KEY 	= "com.ads.rqm.stb.alert.specartftcreatefailed";
	private final String SPEC_ARTIFACT_UPDATE_SUCCESS_KEY 		= "com.ads.rqm.stb.alert.specartftupdated";
	private final String SPEC_ARTIFACT_UPDATE_FAILURE_KEY 		= "com.ads.rqm.stb.alert.specartftupdtfailed";
	private final String SPEC_ARTIFACT_DELETE_SUCCESS_KEY 	= "com.ads.rqm.stb.alert.specartftdeleted";
	private final String SPEC_ARTIFACT_DELETE_FAILURE_KEY 	= "com.ads.rqm.stb.alert.specsrtftdeletefailed";
	
	public RQMSpecificationArtifactHelper(UserDetails userDetails){
		this.userDetails=userDetails;
	}
	/**
	 * Adds the specification artifact.
	 * 
	 * @param specificationArtifact the specification artifact
	 * @return the request status
	 */
	public RequestStatus<Integer> addSpecificationArtifact(RQMSpecificationArtifactForm specificationArtifact) {
		// When isSpecArtifactExist reports a match, the DAO is never called. The newly constructed
		// status is returned with no message set, so callers get no failure text in that case.
		RequestStatus<Integer> requestStatus 			= new RequestStatus<Integer>();
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		List<String> usersEmailAddresses = new ArrayList<>();

		if(!isSpecArtifactExist(specificationArtifact)){
			// The DAO call supplies both the success flag and the generated key, which is carried
			// as the status user object.
			requestStatus = specificationArtifactDao.addSpecificationArtifact(specificationArtifact);

			if(requestStatus.isRequestSuccess()){
				try{
					// The generated key is written back onto the form first, so the history
					// record, the audit lookup and the project lookup below all use the new id.
					int specArtifactId = requestStatus.getUserObject();
					specificationArtifact.setSpecificationArtifactId(specArtifactId);
					// The history entry stores the form's toString as its description, with the
					// add history type and this object type.
					HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD,specificationArtifact.toString(),specArtifactId,Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID), userDetails.getUserId());
					// The success message is set only after history is written. If historyEvent
					// throws, the outer catch logs the error and the status keeps its success flag
					// but gets no message.
					requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_ADD_SUCCESS_KEY));

                                        // Email Notification
                                        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                                        // Asks for the templates of the add action. An empty map
                                        // means no mail is sent, and the audit and project queries
                                        // below are skipped entirely.
                                        HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "add", "Y");

                                        if (!emailTemplateDetailsMap.isEmpty()) {
                                                // Audit data is read after the insert so that the
                                                // created and modified user and time come from the
                                                // stored row. The placeholder values below read them
                                                // back from the form.
                                                AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(specArtifactId, Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                                                specificationArtifact.setAuditHistory(auditHistory);

                                                // Failures in the project lookup, the user lookup or
                                                // sending are logged here. They do not change the
                                                // status, which is already marked successful.
                                                try {
                                                        RequirementManagerHelper requirementsManagerHelper = new RequirementManagerHelper(userDetails);
                                                        // Finds the projects linked to this artifact. Their
                                                        // assigned users are the mail recipients.
                                                        List<Integer> projectIds = requirementsManagerHelper.getProjectIds(specificationArtifact.getSpecificationArtifactId() + "", "specificationArtifact");

                                                        AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                                                        // When there are no linked projects or no assigned
                                                        // users, the address list stays empty and no mail
                                                        // goes out. Addresses are added in the order
                                                        // getAllAssignedUsers returns them, with no
                                                        // de-duplication here.
                                                        if (projectIds.size() > 0) {
                                                                List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
                                                                if (usersList.size() > 0) {
                                                                        for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                                                                usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                                                                        }
                                                                }
                                                        }

                                                        if (usersEmailAddresses.size() > 0) {
                                                                // The upper-case keys are the placeholder names
                                                                // handed to notifyUsers. Both dates are formatted as
                                                                // month/day/year with 24-hour time, and a null mail
                                                                // comment becomes an empty string.
                                                                Map<String, String> specArtifactDetails = new HashMap<String, String>();

                                                                specArtifactDetails.put("SPECARTIFACTNAME", specificationArtifact.getSpecificationArtifactName());
                                                                specArtifactDetails.put("SPECARTIFACTID", specificationArtifact.getSpecificationArtifactId() + "");
                                                                specArtifactDetails.put("CREATEDBY", specificationArtifact.getAuditHistory().getCreatedBy());
                                                                specArtifactDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getCreatedDate()));
                                                                specArtifactDetails.put("MODIFIEDBY", specificationArtifact.getAuditHistory().getLastModifiedBy());
                                                                specArtifactDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getLastModifiedDate()));
                                                                specArtifactDetails.put("COMMENTS", specificationArtifact.getMailComments() == null ? "" : specificationArtifact.getMailComments());

                                                                // Passes the template map already fetched, so
                                                                // notifyUsers does not need a second template lookup
                                                                // for the add action.
                                                                emailTemplateHelper.notifyUsers(usersEmailAddresses, specArtifactDetails, "specificationArtifact", "add", AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, emailTemplateDetailsMap);
                                                        }
                                                } catch (Exception ex) {
                                                        LogManager.getLogger(RQMSpecificationArtifactHelper.class.getName()).error(ex);
                                                }
                                        }                                        
				}catch(Exception ex){
					// Catches failures in history writing or template lookup after a successful
					// insert. The error is logged and the DAO's success status is still returned.
					LogManager.getLogger(RQMSpecificationArtifactHelper.class.getName()).error(ex);
				}
			}else{
				// Only a failed DAO insert gets the localized failure text; the DAO's own status
				// object is returned otherwise unchanged.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_ADD_FAILURE_KEY));
			}
		}
		return requestStatus;
	}

	/**
	 * Update specification artifact.
	 * 
	 * @param specificationArtifact the specification artifact
	 * @return the request status
	 */
	public RequestStatus<Integer> updateSpecificationArtifact(RQMSpecificationArtifactForm specificationArtifact) {
		// Mirrors addSpecificationArtifact, but uses the edit history type and the edit templates.
		// The same isSpecArtifactExist guard applies: the update is written only when the DAO
		// reports no match, and otherwise the newly constructed status is returned.
		RequestStatus<Integer> requestStatus 			= new RequestStatus<Integer>();
		List<String> usersEmailAddresses = new ArrayList<>();
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		if(!isSpecArtifactExist(specificationArtifact)){
			requestStatus = specificationArtifactDao.updateSpecificationArtifact(specificationArtifact);
			if(requestStatus.isRequestSuccess()){
				try{
					// The form already carries its id, so history and audit lookups use it
					// directly instead of a key returned by the DAO.
					HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,specificationArtifact.toString(),specificationArtifact.getSpecificationArtifactId(),Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID), userDetails.getUserId());
					requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_UPDATE_SUCCESS_KEY));

                                        // Email Notification
                                        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                                        // The edit action selects the templates. An empty map
                                        // skips the audit, project and user queries.
                                        HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "edit", "Y");
                                        if (!emailTemplateDetailsMap.isEmpty()) {
                                                // Audit details are re-read after the update so that
                                                // the modified user and time reflect this edit.
                                                AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(specificationArtifact.getSpecificationArtifactId(), Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                                                specificationArtifact.setAuditHistory(auditHistory);

                                                try {
                                                        RequirementManagerHelper requirementsManagerHelper = new RequirementManagerHelper(userDetails);
                                                        List<Integer> projectIds = requirementsManagerHelper.getProjectIds(specificationArtifact.getSpecificationArtifactId() + "", "specificationArtifact");

                                                        AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                                                        if (projectIds.size() > 0) {
                                                                List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
                                                                if (usersList.size() > 0) {
                                                                        for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                                                                usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                                                                        }
                                                                }
                                                        }

                                                        // Same placeholder set and date format as the add
                                                        // path, sent with the edit action.
                                                        if (usersEmailAddresses.size() > 0) {
                                                                Map<String, String> updatedSpecArtifactDetails = new HashMap<String, String>();
                                                                updatedSpecArtifactDetails.put("SPECARTIFACTNAME", specificationArtifact.getSpecificationArtifactName());
                                                                updatedSpecArtifactDetails.put("SPECARTIFACTID", specificationArtifact.getSpecificationArtifactId() + "");
                                                                updatedSpecArtifactDetails.put("CREATEDBY", specificationArtifact.getAuditHistory().getCreatedBy());
                                                                updatedSpecArtifactDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getCreatedDate()));
                                                                updatedSpecArtifactDetails.put("MODIFIEDBY", specificationArtifact.getAuditHistory().getLastModifiedBy());
                                                                updatedSpecArtifactDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getLastModifiedDate()));
                                                                updatedSpecArtifactDetails.put("COMMENTS", specificationArtifact.getMailComments() == null ? "" : specificationArtifact.getMailComments());

                                                                emailTemplateHelper.notifyUsers(usersEmailAddresses, updatedSpecArtifactDetails, "specificationArtifact", "edit", AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, emailTemplateDetailsMap);
                                                        }
                                                } catch (Exception ex) {
                                                        LogManager.getLogger(RQMSpecificationArtifactHelper.class.getName()).error(ex);
                                                }
                                        }                                           
                                        
				}catch(Exception ex){
					// Failures after a successful update are logged, and the DAO's success status
					// is returned without a guarantee that a message was set.
					LogManager.getLogger(RQMSpecificationArtifactHelper.class.getName()).error(ex);
				}
			}else{
				// Only a failed DAO update gets the localized failure text.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_UPDATE_FAILURE_KEY));
			}
		}
		return requestStatus;
	}

	/**
	 * Gets the specification artifacts ids.
	 * 
	 * @param specificationId the specification id
	 * @param artifactId the artifact id
	 * @return the specification artifacts ids
	 */
	public List<String> getSpecificationArtifactsIds(int specificationId, int artifactId)
	{
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// A direct pass-through; the query logic for the two ids lives in the DAO.
		return specificationArtifactDao.getSpecificationArtifactsIds(specificationId, artifactId);
	}
	/**
	 * Gets the specification artifacts ids.
	 * 
	 * @param nodeId the node id
	 * @param nodeType the node type
	 * @return the spec artifacts ids
	 */
	public List<String> getSpecArtifactsIds(int nodeId, String nodeType)
	{
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// A direct pass-through that selects ids by a node id and node type string, both
		// interpreted by the DAO.
		return specificationArtifactDao.getSpecArtifactsIds(nodeId,nodeType);
	}
	/**
	 * Gets the specification artifacts.
	 * 
	 * @param specificationId the specification id
	 * @param artifactId the artifact id
	 * @return the specification artifacts
	 */
	public List<SpecificationArtifact> getSpecificationArtifacts(int specificationId, int artifactId)
	{
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Numeric ids are turned into strings for the DAO, and the boolean flag is true. The
		// String overload below passes a null artifact id and false instead.
		return specificationArtifactDao.getSpecificationArtifacts(specificationId+"", artifactId+"",true);
	}
	/**
	 * Gets the specification artifacts.
	 * 
	 * @param specificationId the specification id
	 * @return the specification artifacts
	 */
	public List<SpecificationArtifact> getSpecificationArtifacts(String specificationId) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Used by the copy path to load every artifact of one specification, with a null artifact
		// id and the flag false.
		return specificationArtifactDao.getSpecificationArtifacts(specificationId,null,false);
	}
	/**
	 * Gets the specification artifacts grid.
	 * 
	 * @param specificationId the specification id
	 * @param artifactId the artifact id
	 * @return the specification artifacts grid
	 */
	public String getSpecificationArtifactsGrid(int specificationId,int artifactId){

		// The list order from the DAO decides the row order and the numbering of the first cell.
		List<SpecificationArtifact> specificationArtifacts = this.getSpecificationArtifacts(specificationId,artifactId);
		SpecificationArtifact specificationArtifact;
		AuditHistory auditHistory;
		// Row XML is built by hand. A null or empty list gives just <rows></rows>.
		StringBuilder sb=new StringBuilder("<rows>");

		if(specificationArtifacts != null && specificationArtifacts.size() > 0){
			for(int i = 0; i < specificationArtifacts.size(); i ++){
				specificationArtifact = specificationArtifacts.get(i);
				// The audit history is dereferenced without a null check. Each artifact returned
				// by the DAO must carry one, or a NullPointerException ends the grid build.
				auditHistory = specificationArtifact.getAuditHistory();
				// The row id is the artifact's database id, so the grid's row ids can be used
				// directly as artifact ids.
				sb.append("<row id=\"").append(specificationArtifact.getSpecificationArtifactId()).append("\">");
				// The first cell is a 1-based position in list order, not a database value. For
				// example, the third artifact shows 3.
				sb.append("<cell>").append((i+1)).append("</cell>");
				// Text cells go through escapeXml. The date cells below are appended through their
				// toString without escaping.
				sb.append("<cell>").append(escapeXml(specificationArtifact.getSpecificationArtifactName())).append("</cell>");
				sb.append("<cell>").append(escapeXml(auditHistory.getCreatedBy())).append("</cell>");
				sb.append("<cell>").append(auditHistory.getCreatedDate()).append("</cell>");
				sb.append("<cell>").append(escapeXml(auditHistory.getLastModifiedBy())).append("</cell>");
				sb.append("<cell>").append(auditHistory.getLastModifiedDate()).append("</cell>");
				// Packs three ids into one colon-separated value. For example, specification 4,
				// artifact 9 and row 31 give SpecArtifact:4:9:31.
				sb.append("<userdata name='SPECARTIFACTID'>").append("SpecArtifact:").append(specificationArtifact.getSpecificationId()).append(":").append(specificationArtifact.getArtifactId()).append(":").append(specificationArtifact.getSpecificationArtifactId()).append("</userdata>");
				sb.append("</row>");
			}
		}
		sb.append("</rows>");
		return sb.toString();
	}

	/**
	 * Replaces the five characters that are special in XML text and attributes with entities. For
	 * example, R&D <v2> becomes R&amp;D &lt;v2&gt;.
	 */
	private static String escapeXml(String value) {
		// String.valueOf turns a null into the text null, so a missing name renders as that word
		// instead of throwing.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	/**
	 * Delete rqm specification artifact.
	 * 
	 * @param specificationArtifactId the specification artifact id
	 * @return the request status
	 */
	public RequestStatus deleteRQMSpecificationArtifact(int specificationArtifactId) {

		// The status stays null until the document delete returns. Any exception thrown before
		// that point makes this method return null.
		RequestStatus requestStatus = null;
                List<String> usersEmailAddresses = new ArrayList<>();
		try {
                    // The artifact and its project ids are read first, while the row still exists.
                    // The notification sent after deletion uses its name, audit data and project
                    // links.
                    SpecificationArtifact specificationArtifact = getRQMSpecificationArtifact(specificationArtifactId);
                    RequirementManagerHelper requirementsManagerHelper = new RequirementManagerHelper(userDetails);
                    List<Integer> projectIds = requirementsManagerHelper.getProjectIds(specificationArtifact.getSpecificationArtifactId() + "", "specificationArtifact");
                    MasterBagDao mbdao = new MasterBagDao();
                    // Returns the ids of key-value rows attached to this artifact as a single
                    // string, which is handed unchanged to deleteAllSelectedRows.
                    String kvIDs = mbdao.getListKvIdsOnObjectIdObjectType(specificationArtifactId+"", "REQM_SPECIFICATION_ARTIFACT");
                    KeyValueDao del = new KeyValueDao();

                    // Key-values are deleted only when that id string is longer than one
                    // character.
                    if (kvIDs.length() > 1) { 
                        del.deleteAllSelectedRows(kvIDs);
                    }

                    ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
                    // Documents are removed before the artifact row. This status is overwritten on
                    // the next step, so a document failure does not reach the caller.
                    requestStatus = documentsHelper.deleteDocuments(specificationArtifactId + "", Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));

                    RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
                    // The row delete's status is the one returned and the one that decides between
                    // the success and failure branches.
                    requestStatus = specificationArtifactDao.deleteRQMSpecificationArtifact(specificationArtifactId);

                    if (requestStatus.isRequestSuccess()) {
                        // On success the artifact's history entries are removed as well as the
                        // row.
                        HistoryDAO.deleteHistoryEvent(specificationArtifactId,Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
                        requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_DELETE_SUCCESS_KEY));

                        RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(userDetails);
                        // Templates for the delete action. An empty map means no mail; the
                        // artifact details were already captured before deletion.
                        HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper.getEmailTemplateDetails(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, "delete", "Y");
                        if (!emailTemplateDetailsMap.isEmpty()) {
                            try {
                                AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
                                // Uses the project ids collected before the delete. An empty list
                                // leaves no recipients.
                                if (projectIds.size() > 0) {
                                    List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
                                    if (usersList.size() > 0) {
                                        for (AdsScopeObjectVo adsScopeObjectVo : usersList) {
                                            usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
                                        }
                                    }
                                }

                                if (usersEmailAddresses.size() > 0) {
                                    Map<String, String> deletedSpecArtifactDetails = new HashMap<String, String>();
                                    deletedSpecArtifactDetails.put("SPECARTIFACTNAME", specificationArtifact.getSpecificationArtifactName());
                                    deletedSpecArtifactDetails.put("SPECARTIFACTID", specificationArtifact.getSpecificationArtifactId() + "");
                                    // The audit values come from the artifact read at the start,
                                    // because the stored row is already gone at this point.
                                    deletedSpecArtifactDetails.put("CREATEDBY", specificationArtifact.getAuditHistory().getCreatedBy());
                                    deletedSpecArtifactDetails.put("CREATEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getCreatedDate()));
                                    deletedSpecArtifactDetails.put("MODIFIEDBY", specificationArtifact.getAuditHistory().getLastModifiedBy());
                                    deletedSpecArtifactDetails.put("MODIFIEDDATE", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(specificationArtifact.getAuditHistory().getLastModifiedDate()));
                                    deletedSpecArtifactDetails.put("COMMENTS", specificationArtifact.getMailComments()==null ? "" : specificationArtifact.getMailComments());

                                    emailTemplateHelper.notifyUsers(usersEmailAddresses, deletedSpecArtifactDetails, "specificationArtifact", "delete", AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID, emailTemplateDetailsMap);
                                }

                            } catch (Exception ex) {
                                // Notification failures are logged and leave the successful delete
                                // status unchanged.
                                LogManager.getLogger(RQMArtifactHelper.class.getName()).error(ex);
                            }
                        }
                    }else {
                        // Only a failed row delete gets the localized failure text; key-values and
                        // documents may already have been removed by then.
                        requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),SPEC_ARTIFACT_DELETE_FAILURE_KEY));
                    }
		} catch (DaoException | NumberFormatException ex) {
			// Exceptions are logged by message only, and the last assigned status is returned.
			// That status is null if the failure happens before deleteDocuments returns, for
			// example when the artifact is not found and its id cannot be read.
			logger.error(ex.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}
	/**
	 * Gets the rqm specification artifact.
	 * 
	 * @param specificationArtifactId the specification artifact id
	 * @return the rqm specification artifact
	 */
	public SpecificationArtifact getRQMSpecificationArtifact(int specificationArtifactId)
	{
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Returns the DAO's result directly. The delete and preview paths both depend on it;
		// preview checks for null, while delete reads the id without a check.
		return specificationArtifactDao.getRQMSpecificationArtifact(specificationArtifactId);
	}
	/**
	 * Checks if is spec artifact exist.
	 * 
	 * @param specificationArtifact the specification artifact
	 * @return true, if is spec artifact exist
	 */
	public boolean isSpecArtifactExist(RQMSpecificationArtifactForm specificationArtifact)
	{
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Decides whether add and update go ahead; the matching rule lives in the DAO.
		return specificationArtifactDao.isSpecArtifactExist(specificationArtifact);
	}
	/**
	 * Insert spec artifacts.
	 * 
	 * @param specificationArtifacts the specification artifacts
	 * @return the request status
	 */
	public RequestStatus insertSpecArtifacts(List<SpecificationArtifact> specificationArtifacts) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Writes every row in one DAO call, then re-reads the whole specification to find the keys
		// the database assigned.
		RequestStatus requestStatus =  specificationArtifactDao.addSpecificationArtifacts(specificationArtifacts);
		int specificationId=-1;
		if(specificationArtifacts != null && specificationArtifacts.size() > 0){
			// The specification id is taken from the first item only, so the re-read covers that
			// one specification.
			specificationId = specificationArtifacts.get(0).getSpecificationId();	
			List<SpecificationArtifact> specificationArtifactsList = specificationArtifactDao.getSpecificationArtifacts(specificationId+"",null,false);
			// When the stored count differs from the input count, matching is skipped. For
			// example, 3 inputs added to a specification that already held 2 rows give 5 stored.
			// In that case the DAO status is returned with no history and no forced success flag.
			if(specificationArtifactsList==null || specificationArtifactsList.size() != specificationArtifacts.size()){
				return requestStatus;
			}
			List<HistoryForm> historyForms=new ArrayList<>();
			for (SpecificationArtifact specificationArtifactsList1 : specificationArtifactsList) {
				for (SpecificationArtifact specificationArtifact : specificationArtifacts) {
					// A stored row matches an input when both artifact id and name are equal. The
					// stored key is copied onto the input object, so callers see the new ids in
					// their own list.
					if ((specificationArtifact.getArtifactId() == specificationArtifactsList1.getArtifactId()) && (specificationArtifact.getSpecificationArtifactName().equals(specificationArtifactsList1.getSpecificationArtifactName()))) {
						specificationArtifact.setSpecificationArtifactId(specificationArtifactsList1.getSpecificationArtifactId());
						// One ADD history form is built per match and collected, rather than
						// written one at a time.
						HistoryForm historyForm=new HistoryForm();
						historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
						historyForm.setObjectId(specificationArtifact.getSpecificationArtifactId());
						historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
						historyForm.setHistoryDescription(specificationArtifact.toString());
						historyForm.setUserId(userDetails.getUserId());
						historyForms.add(historyForm);
					}					
				}								
			}
			// All history entries are written in a single batch call after matching ends.
			HistoryDAO.addHistoryEvents(historyForms);
		}
		// This line is reached for a null or empty list and after successful matching. In both
		// cases the status is forced to success, whatever the DAO reported.
		requestStatus.setRequestSuccess(true);
		return requestStatus;
	}
	/**
	 * Gets the specification artifact id.
	 * 
	 * @param specId the spec id
	 * @param artifactId the artifact id
	 * @param specArtifactname the spec artifactname
	 * @return the specification artifact id
	 */
	public int getSpecificationArtifactId(String specId, String artifactId, String specArtifactname) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// The two ids and the name are passed as strings and resolved to a single id by the DAO.
		return specificationArtifactDao.getSpecificationArtifactId(specId,artifactId,specArtifactname);
	}
	/**
	 * Reqm spec artifact preview.
	 * 
	 * @param specArtifactid the spec artifactid
	 * @param mtdId the mtd id
	 * @return the string
	 */
	public String reqmSpecArtifactPreview(String specArtifactid,String mtdId) {
		// Builds a complete HTML page around the view produced by RQMArtifactHelper. The head and
		// style are written before the artifact is looked up.
		RQMArtifactHelper artifactHelper =new RQMArtifactHelper(userDetails);
		StringBuilder configXMLBuilder = new StringBuilder();
		try {					
			configXMLBuilder.append("<HTML>\n")
			.append("<head>\n");
			configXMLBuilder.append("<style>");
			// Defines the two font classes that the generated view markup can reference.
			configXMLBuilder.append("   .fontClassValue\n" + "  {\n" + "\t font-family: \"Century Gothic\"; font-size: 16px; font-style: bold;\n" + "  }\n"
					+" .fontClassValue1\n" + "  {\n" + "\t font-family: \"Century Gothic\"; font-size: 12px; font-style: normal;\n" + "  }");
			configXMLBuilder.append("\n </style>");
			configXMLBuilder.append("\n </head>\n");

			configXMLBuilder.append("<body onresize = 'function OnResize (blueDiv) {\n" + 
					"        }'>\n").append("<div  id=\"blueDiv\" style='overflow:scroll; width:100%;height:100%;'>");
			configXMLBuilder.append("<table width=\"860\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");		
			// A non-numeric id throws NumberFormatException inside the try. That exception is
			// logged, and the partly built markup is returned.
			SpecificationArtifact specificationArtifact=this.getRQMSpecificationArtifact(Integer.parseInt(specArtifactid));
			// An unknown id returns an empty string, discarding the page shell already built.
			if(null==specificationArtifact){
				return "";
			}
			// The result of isArtifactDesEnabled for the artifact's type id is passed as the third
			// argument to generateSpecificationArtifactView, whose output fills the table.
			boolean flag =isArtifactDesEnabled(specificationArtifact.getArtifactId());
			configXMLBuilder.append(artifactHelper.generateSpecificationArtifactView(specificationArtifact,mtdId,flag));
			configXMLBuilder.append("  </table>\n");			
			configXMLBuilder.append(" </div>\n")
			.append(" </body>\n");
			configXMLBuilder.append("</HTML>\n");
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return configXMLBuilder.toString();
	}
	/**
	 * Checks if is artifact des enabled.
	 * 
	 * @param artifactTypeId the artifact type id
	 * @return true, if is artifact des enabled
	 */
	public boolean isArtifactDesEnabled(int artifactTypeId) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Takes the artifact type id, not a specification-artifact row id.
		return specificationArtifactDao.isArtifactDesEnabled(artifactTypeId);
	}
	/**
	 * Insert specification artifacts.
	 * 
	 * @param specificationArtifacts the specification artifacts
	 * @return the request status
	 */
	public RequestStatus insertSpecificationArtifacts(List<SpecificationArtifact> specificationArtifacts) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// A raw bulk insert with no history and no id matching. copySpecificationArtifacts builds
		// its own history after calling it.
		return specificationArtifactDao.addSpecificationArtifacts(specificationArtifacts);
	}

	/**
	 * Copy specification artifacts.
	 * 
	 * @param specificationId the specification id
	 * @param newSpecificationId the new specification id
	 * @return the request status
	 */
	public RequestStatus copySpecificationArtifacts(String specificationId, String newSpecificationId) {
		// Copies every artifact of one specification to another, then copies their key-values,
		// document records and document folders. Each later step is keyed by the old-to-new id
		// map.
		RequestStatus requestStatus = new RequestStatus();
		try{
			// Loads every artifact of the source specification. These objects are then re-pointed
			// in place to the new specification and inserted.
			List<SpecificationArtifact> specificationArtifacts = this.getSpecificationArtifacts(specificationId+"");
			if(specificationArtifacts != null && specificationArtifacts.size() > 0){
				List<String> specArtifactIds = new ArrayList<>();
				for(SpecificationArtifact specificationArtifact : specificationArtifacts){
					// newSpecificationId must be numeric. Otherwise NumberFormatException is
					// thrown here, caught below, and the empty status is returned.
					specificationArtifact.setSpecificationId(Integer.parseInt(newSpecificationId));
					// The old ids are captured as strings before insertion, for the key-value and
					// document lookups below.
					specArtifactIds.add((specificationArtifact.getSpecificationArtifactId()+""));
				}
				// If the insert fails, its status is returned as is, and no history, key-values or
				// documents are copied.
				requestStatus = insertSpecificationArtifacts(specificationArtifacts);
				if(requestStatus.isRequestSuccess())
				{
					// Maps each source artifact id to the id of the new row with the same artifact
					// id and name. For example, source 11 named Spec A under artifact 9, and a new
					// row 57 with the same pair, gives 11 -> 57.
					HashMap<Integer, Integer> idsMap = new HashMap<Integer, Integer>();
					// Re-reads everything now in the target specification. Rows it already held
					// before the copy are matched too if they share an artifact id and name.
					List<SpecificationArtifact> newSpecificationArtifacts = this.getSpecificationArtifacts(newSpecificationId+"");
					List<HistoryForm> historyForms=new ArrayList<>();
					for(SpecificationArtifact newSpecificationArtifact : newSpecificationArtifacts) {
						for (SpecificationArtifact specificationArtifact : specificationArtifacts) {
							if ((specificationArtifact.getArtifactId() == newSpecificationArtifact.getArtifactId()) && (specificationArtifact.getSpecificationArtifactName().equals(newSpecificationArtifact.getSpecificationArtifactName()))) {
								idsMap.put(specificationArtifact.getSpecificationArtifactId(), newSpecificationArtifact.getSpecificationArtifactId());
								HistoryForm historyForm=new HistoryForm();
								historyForm.setHistoryTypeId(DatabaseUtil.HISTORY_TYPE_ADD);
								historyForm.setObjectId(newSpecificationArtifact.getSpecificationArtifactId());
								historyForm.setObjectTypeId(Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
								historyForm.setHistoryDescription(newSpecificationArtifact.toString());
								historyForm.setUserId(userDetails.getUserId());
								historyForms.add(historyForm);
							}						
						}							
					}
					// History for all new rows is written in one batch call before any key-values
					// or documents are copied.
					HistoryDAO.addHistoryEvents(historyForms);

					//Copy KVs
					MasterBagDao masterBagDao = new MasterBagDao();	              
					// List.toString renders the ids in the form [11, 12], and that string is what
					// the DAO receives.
					List<KeyValue> keyValuesVos = masterBagDao.retrieveKeyValueOnNodeIds(specArtifactIds.toString(), "REQM_SPECIFICATION_ARTIFACT");
					if (!keyValuesVos.isEmpty()) {
						List<KeyValue> newKeyValuesVos = new ArrayList<KeyValue>();
						for (KeyValue keyValuesVo : keyValuesVos) {
							// Key-values whose object id has no entry in idsMap, or whose object
							// type differs, are dropped. The kept objects are re-targeted in place
							// to the new id.
							Integer specArtifactId = idsMap.get(Integer.parseInt(keyValuesVo.getObjectId()));
							if(keyValuesVo.getObjectTypeId().equals(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID) && specArtifactId != null){
								keyValuesVo.setObjectId((specArtifactId+""));
								newKeyValuesVos.add(keyValuesVo);
							}	              			
						}
						// The key-value insert status replaces the earlier one. A failed insert
						// skips the document copy and produces the failure message. When no
						// key-values exist, the artifact insert status carries on.
						requestStatus = masterBagDao.insertKeyValue(newKeyValuesVos, userDetails.getUserId());
					}

					//Copy Documents
					if(requestStatus.isRequestSuccess()){
						ObjectDocumentsHelper documentsHelper = new ObjectDocumentsHelper();
						// Looks up documents by the same old ids and object type used for the
						// key-values.
						List<ObjectDocumentVO> documents = documentsHelper.getDocuments(specArtifactIds, AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);

						if(!documents.isEmpty()){
							HashMap<String,String> objectIdPath = new HashMap<String,String>();
							for (ObjectDocumentVO document : documents) {
								String objectId = document.getObjectId();
								// Documents whose object id is not in idsMap are left unchanged
								// but are still included in the list passed to addDocuments.
								Integer specArtifactId = idsMap.get(Integer.parseInt(objectId));
								if(specArtifactId != null){
									document.setObjectTypeId(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID);
									// Records each old id once, since later documents overwrite
									// the same key. Its folder is therefore copied only once
									// below.
									objectIdPath.put(objectId, document.getObjectDocumentPath());
									document.setObjectId((specArtifactId+""));
									String documentsPath = document.getObjectDocumentPath();
									// Re-point the document path from the old artifact folder to the new one
									String sourceFilePath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+"SpecArtifacts"+ApplicationUtil.AMM_FILE_SEPERATOR+objectId+ApplicationUtil.AMM_FILE_SEPERATOR;
									String destinationFilePath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+"SpecArtifacts"+ApplicationUtil.AMM_FILE_SEPERATOR+specArtifactId+ApplicationUtil.AMM_FILE_SEPERATOR;
									// Swaps the old-id folder for the new one inside the stored
									// path. For example, ...SpecArtifacts/11/file becomes
									// ...SpecArtifacts/57/file, with / standing for the configured
									// separator.
									documentsPath = documentsPath.replace(sourceFilePath,destinationFilePath);
									document.setObjectDocumentPath(documentsPath);
									// The copied document records are attributed to the acting
									// user rather than the original creator.
									document.setCreatedBy(userDetails.getUserId());
								}
							}
							// Stores the re-pointed document records. Its status decides whether
							// the files are copied.
							requestStatus = documentsHelper.addDocuments(documents);
							if(requestStatus.isRequestSuccess()){
								// Files are copied only after the document rows are stored, one
								// folder per old id. A failed addDocuments leaves the folders
								// uncopied.
								FileHandler fileHandler = new FileHandler();
								for (String objectId : objectIdPath.keySet()) {
									Integer newSpecArtifactId = idsMap.get(Integer.parseInt(objectId));
									String sourceFilePath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+"SpecArtifacts"+ApplicationUtil.AMM_FILE_SEPERATOR+objectId+ApplicationUtil.AMM_FILE_SEPERATOR;
									String destinationFilePath = userDetails.getDocPath()+ApplicationUtil.AMM_FILE_SEPERATOR+"Requirements Manager"+ApplicationUtil.AMM_FILE_SEPERATOR+"SpecArtifacts"+ApplicationUtil.AMM_FILE_SEPERATOR+newSpecArtifactId+ApplicationUtil.AMM_FILE_SEPERATOR;
									fileHandler.copyFiles(sourceFilePath, destinationFilePath);
								}
							}
						}
						// This message is set whenever the key-value step succeeded, even when the
						// document insert failed. The success flag then comes from addDocuments.
						requestStatus.setStatusMessage("Specification Artifacts Created Successfully");
					}else{
						requestStatus.setStatusMessage("Specification Artifacts Creation Failed");
					}
				}
			}else{
				// An empty or null source list counts as success, with nothing copied.
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("No Specification Artifacts");
			}
		} catch (DaoException | NumberFormatException ex) {
			// On an exception the status is returned as it stood, without a message from this
			// method.
			logger.error(ex.getMessage());
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Gets the specification artifact names.
	 * 
	 * @param specificationId the specification id
	 * @param artifactId the artifact id
	 * @return the specification artifact names
	 */
	public List<String> getSpecificationArtifactNames(String specificationId, String artifactId) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Both ids are passed as strings. The DAO decides how they filter the names.
		return specificationArtifactDao.getSpecificationArtifactNames(specificationId, artifactId);
	}

	/**
	 * Gets the spec artifact ids.
	 * 
	 * @param specIds the spec ids
	 * @return the spec artifact ids
	 */
	public List<String> getSpecArtifactIds(List<String> specIds) {
		RQMSpecificationArtifactDao specificationArtifactDao = new RQMSpecificationArtifactDao();
		// Resolves all artifact ids for several specifications in one DAO call.
		return specificationArtifactDao.getSpecArtifactIds(specIds);		
	}
}
