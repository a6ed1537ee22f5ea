/*
 * Creates, edits and deletes requirement-manager artifacts through RQMArtifactDao, records history
 * for each change, and emails the users assigned to the artifact's projects when a notification
 * template exists for the action. It also turns flat artifact lists into parent/child trees and
 * renders them in several forms: context-menu XML collected in a JSON object, tree-node XML for a
 * specification, HTML previews, and a side-by-side HTML comparison of two artifact trees. Each
 * renderer first resolves every artifact's tree node policy to 0, 1 or 2, writing the result back
 * into the template objects. The XML and HTML generators read specification artifacts and key
 * values already attached to the templates, as getSpecificationTemplateForm and getArtifactPreview
 * attach them. The UserDetails given to the constructor supplies the language, user id and
 * permission checks used throughout.
 */
package com.ads.requirementsmanager.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.kv.KeyValue;
import com.ads.forms.EmailForm;
import com.ads.requirementsmanager.dao.RQMArtifactDao;
import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.ads.users.permissions.AppSecurity;
import com.ads.util.scopeobject.helper.AdsScopeObjectHelper;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.cs.cmm.util.dao.HistoryDAO;
import com.brivonix.exceptions.DaoException;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the user and a few constant keys; every method builds its own DAO and
 * helper instances, so one instance can serve many calls for the same user.
 */
public class RQMArtifactHelper
{
	
	/**
	 * Class-wide logger. Some catch blocks fetch a logger by this class's name instead, and log4j
	 * returns the same named logger for both.
	 */
	private static final Logger logger = LogManager.getLogger(RQMArtifactHelper.class);
	
    /**
     * The acting user, used for localized messages, history and audit user ids, the permission
     * check in generateContextMenu, and passed on to every helper this class creates.
     */
    private final UserDetails userDetails;
    
    /**
     * Message keys resolved with LanguageUtil in the user's language; each of the insert, update
     * and delete operations uses its success key or its failure key depending on the DAO result.
     */
    private final String ARTIFACT_INSERT_SUCCESS_KEY = "com.ads.rqm.stb.alert.artftcreated";
   
    private final String ARTIFACT_INSERT_FAILURE_KEY = "com.ads.rqm.stb.alert.artftcreatefailed";
   
    private final String ARTIFACT_UPDATE_SUCCESS_KEY = "com.ads.rqm.stb.alert.artftupdated";
    
    private final String ARTIFACT_UPDATE_FAILURE_KEY = "com.ads.rqm.stb.alert.artftupdtfailed";
	
    private final String ARTIFACT_DELETE_SUCCESS_KEY = "com.ads.rqm.stb.alert.artftdeleted";
   
    private final String ARTIFACT_DELETE_FAILURE_KEY = "com.ads.rqm.stb.alert.artftdeletefailed";
    
	/**
	 * Only stores the user; nothing is loaded until a method is called.
	 */
	public RQMArtifactHelper(UserDetails userDetails)
	{
		this.userDetails = userDetails;
	}
	
	/**
	 * Inserts the artifact, then on success records an add history event, sets a localized success
	 * message and mails the users of the artifact's projects. Only the DAO result decides success:
	 * errors in the later steps are logged and the caller still gets the success status.
	 */
	public RequestStatus insertNewRQMArtifact(ArtifactTemplate artifact) {
		RequestStatus<Integer> requestStatus = null;
		
		List<String> usersEmailAddresses = new ArrayList<>();
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();

		// On success the DAO's status carries the new artifact id as its user object, which the
		// steps below depend on.
		requestStatus = rqmArtifactDao.insertNewRQMArtifact(artifact);

		if (requestStatus.isRequestSuccess()) {
			try {
				// Unboxing the user object gives the new id; the id is stored on the artifact on
				// the next line.
				int artifactId = requestStatus.getUserObject();

				// record the add in history
				artifact.setArtifactId(artifactId);
				// The id is set on the artifact first, so the history text, the project lookup and
				// the ARTIFACTID placeholder below all use the newly assigned id.
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_ADD,
						artifact.toString(), artifactId,
						Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID),
						userDetails.getUserId());

				// The success message is set before the notification work, so a later exception
				// leaves the success message in place.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails
						.getLanguage(), ARTIFACT_INSERT_SUCCESS_KEY));

				RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(
						userDetails);
				// Looks up the email templates for this object type and the "add" action; an empty
				// map means no notification is configured and the rest of the block is skipped.
				HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper
						.getEmailTemplateDetails(
								AMMObjectTypes.REQM_ARTIFACT_ID, "add",
								"Y");
				if (!emailTemplateDetailsMap.isEmpty()) {
					// The audit record is read back and attached because the placeholder map below
					// takes the creator, modifier and their dates from artifact.getAuditHistory().
					AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(artifactId, Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
					artifact.setAuditHistory(auditHistory);
					RequirementManagerHelper requirementsManagerHelper =  new RequirementManagerHelper(userDetails); 
					// Project ids are found by the artifact's id as a string with the "artifact"
					// kind; with no projects no recipients are gathered.
					List<Integer> projectIds = requirementsManagerHelper.getProjectIds(artifact.getArtifactId()+ "", "artifact");
					AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
				
					if (projectIds.size() > 0) {
						
							// Gathers the email address of every user assigned to any of the
							// projects; the list is passed on as gathered, with no de-duplication
							// here.
							List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
							if (usersList.size() > 0) {
							for(AdsScopeObjectVo adsScopeObjectVo : usersList)
								
							{	usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
							}
							}
					}
					// Mail is only sent when at least one address was found, even if templates
					// exist.
					if (usersEmailAddresses.size() > 0) {
						// Placeholder values for the email template; both dates use month/day/year
						// with 24-hour time, and a null mail comment becomes an empty string so
						// the COMMENTS placeholder always has a value.
						Map<String, String> artifactDetails = new HashMap<String, String>();
						artifactDetails.put("ARTIFACTNAME",
								artifact.getArtifactName());
						artifactDetails.put("ARTIFACTID",
								artifact.getArtifactId() +"");
						artifactDetails.put("CREATEDBY",
								artifact.getAuditHistory().getCreatedBy());
						artifactDetails.put("CREATEDDATE", new SimpleDateFormat(
								"MM/dd/yyyy HH:mm:ss").format(artifact.getAuditHistory()
								.getCreatedDate()));
						artifactDetails.put("MODIFIEDBY", artifact.getAuditHistory()
								.getLastModifiedBy());
						artifactDetails.put("MODIFIEDDATE", new SimpleDateFormat(
								"MM/dd/yyyy HH:mm:ss").format(artifact.getAuditHistory()
								.getLastModifiedDate()));
						artifactDetails.put("COMMENTS",
								( artifact.getMailComments() == null ? "" : artifact.getMailComments()
								));

						// Sends the mail with the templates found above, the "artifact" kind and
						// the "add" action, so the same template lookup and the send agree on the
						// action.
						emailTemplateHelper.notifyUsers(usersEmailAddresses,
								artifactDetails, "artifact", "add",
								AMMObjectTypes.REQM_ARTIFACT_ID,
								emailTemplateDetailsMap);
					}
				}
			} catch (Exception ex) {
				// Any exception from history, audit lookup or mailing is only logged; the artifact
				// stays inserted and the status still reports success.
				LogManager.getLogger(RQMArtifactHelper.class.getName()).error(
						ex);
			}
		} else {
			// On DAO failure no history or mail is attempted; only the localized failure message
			// is set on the DAO's status.
			requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails
					.getLanguage(), ARTIFACT_INSERT_FAILURE_KEY));
		}
		return requestStatus;
	}
	
    /**
     * Updates the artifact and, on success, follows the same steps as insertNewRQMArtifact with
     * the "edit" history type and "edit" email action. The id comes from the artifact passed in,
     * not from the DAO result.
     */
    public RequestStatus updateArtifact(ArtifactTemplate artifact) 
    {
    	RQMArtifactDao rqmArtifactDao=new RQMArtifactDao();
		RequestStatus requestStatus = null;
		List<String> usersEmailAddresses = new ArrayList<>();
		// The DAO decides success; everything after it is skipped on failure.
		requestStatus=rqmArtifactDao.updateArtifact(artifact);
		if(requestStatus.isRequestSuccess())
		{
			try {
				// record the edit in history
				HistoryDAO.historyEvent(DatabaseUtil.HISTORY_TYPE_EDIT,artifact.toString(),artifact.getArtifactId(),Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID),userDetails.getUserId());
			
				// Set right after the history event, so a mailing failure later still returns the
				// update success message.
				requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
						ARTIFACT_UPDATE_SUCCESS_KEY));
				RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(
						userDetails);
				// Templates for the "edit" action; with none configured, the audit lookup and
				// project lookup below are not run.
				HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper
						.getEmailTemplateDetails(
								AMMObjectTypes.REQM_ARTIFACT_ID, "edit",
								"Y");
				if (!emailTemplateDetailsMap.isEmpty()) {
					// Audit history is re-read after the update so the MODIFIEDBY and MODIFIEDDATE
					// placeholders show the latest values recorded for this id.
					AuditHistory auditHistory = HistoryDAO.getAuditHistoryDetails(artifact.getArtifactId(), Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
					artifact.setAuditHistory(auditHistory);
					// A separate try around the project and mail steps logs their failures apart
					// from those of the history and template steps in the outer try.
					try {
						RequirementManagerHelper requirementsManagerHelper = new RequirementManagerHelper(
								userDetails);
						List<Integer> projectIds = requirementsManagerHelper
								.getProjectIds(artifact.getArtifactId() + "",
										"artifact");
						AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
						if (projectIds.size() > 0) {
								List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
								if(usersList.size()>0){
								for(AdsScopeObjectVo adsScopeObjectVo : usersList)
								{
									usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
								}
								}
						}
						// Mail goes out only if the assigned users produced at least one address.
						if (usersEmailAddresses.size() > 0) {
							Map<String, String> updatedArtifactDetails = new HashMap<String, String>();
							updatedArtifactDetails.put("ARTIFACTNAME",
									artifact.getArtifactName());
							updatedArtifactDetails.put("ARTIFACTID",
									artifact.getArtifactId() +"");
							updatedArtifactDetails.put("CREATEDBY",
									artifact.getAuditHistory().getCreatedBy());
							updatedArtifactDetails.put("CREATEDDATE",
									new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
											.format(artifact.getAuditHistory().getCreatedDate()));
							updatedArtifactDetails.put("MODIFIEDBY",
									artifact.getAuditHistory()
											.getLastModifiedBy());
							updatedArtifactDetails.put("MODIFIEDDATE",
									new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
											.format(artifact.getAuditHistory()
													.getLastModifiedDate()));
							updatedArtifactDetails.put("COMMENTS",
									( artifact.getMailComments() == null ? "" : artifact.getMailComments()
									));

							emailTemplateHelper.notifyUsers(
									usersEmailAddresses,
									updatedArtifactDetails, "artifact", "edit",
									AMMObjectTypes.REQM_ARTIFACT_ID,
									emailTemplateDetailsMap);
						}
					} catch (Exception ex) {
						// Errors while resolving projects, users or sending mail are logged; the
						// update result is unchanged.
						LogManager.getLogger(RQMArtifactHelper.class.getName())
								.error(ex);
					}
				}
			} catch (Exception ex) {
				// Catches failures from history recording, template lookup or audit lookup; the
				// status keeps its success flag.
				LogManager.getLogger(RQMArtifactHelper.class.getName()).error(
						ex);
			}

		}else{
			// Failure path: only the localized update failure message is set.
			requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
					ARTIFACT_UPDATE_FAILURE_KEY));
		}

		return requestStatus;
	}
	
	/**
	 * Thin pass-through to the DAO; returns whatever the DAO returns for the id, including null.
	 */
	public ArtifactTemplate getArtifactDetails(int artifactId) {
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		return rqmArtifactDao.getArtifactDetails(artifactId);
	}
	
    /**
     * Builds context-menu XML for every artifact the DAO lists and returns it as a JSON object
     * string. With "Template" the keys are specification template ids and each value is one menu
     * holding all top-level artifacts of that template plus specification-level actions; with
     * "Artifact" the keys are artifact ids and each value is that artifact's own menu. Any other
     * level returns "{}" because no entries are added.
     */
    public String getContextMenu(String contextMenuLevel)
    {
    	String contextMenuXMLString = "";
    	RQMArtifactDao rqmArtifactDao=new RQMArtifactDao();
    	// All artifacts are loaded, not just those of one template, so both levels cover every
    	// template at once.
    	List<ArtifactTemplate> artifacts = rqmArtifactDao.getListRQMArtifacts();
    	// A null list from the DAO short-circuits to an empty JSON object.
    	if(artifacts == null){
			  return "{}";
		}
    	HashMap<Integer, ArtifactTemplate> artifactIdMap = new HashMap<Integer, ArtifactTemplate>();
    	List<ArtifactTemplate> artifactFormsMainLevel = new ArrayList<ArtifactTemplate>();
    	HashMap<Integer, String> contextMenus = new HashMap<Integer, String>();
    	
    	
    	// First pass indexes every artifact by id and collects top-level ones, meaning a parent id
    	// of zero or less.
    	for(ArtifactTemplate artifact : artifacts)
    	{
    		artifactIdMap.put(artifact.getArtifactId(), artifact);
    		if(artifact.getParentArtifactId()<=0)
    		{
    			artifactFormsMainLevel.add(artifact);
				
    		}
    	}
    	
    	// Second pass links each child into its parent's subArtifacts list; this must follow the
    	// first pass so every parent is already in the map regardless of list order.
    	for(ArtifactTemplate artifact : artifacts)
		{
		    if(artifact.getParentArtifactId() > 0)
		    {
		    	// A child whose parent is not in the loaded list is dropped from the tree and
		    	// appears in no menu built from the top-level list.
		    	if(artifactIdMap.containsKey(artifact.getParentArtifactId()))
		    	{
		    	    ArtifactTemplate artifactForm1 = artifactIdMap.get(artifact.getParentArtifactId());
		    	    List<ArtifactTemplate> subArtifactForms = artifactForm1.getSubArtifacts();
		    	    if(subArtifactForms == null)
		    	    {
		    	    	subArtifactForms = new ArrayList<ArtifactTemplate>();
		    	    }
		    	    subArtifactForms.add(artifact);
		    	    artifactForm1.setSubArtifacts(subArtifactForms);
		    	    // Puts back the same object that was fetched, so the map entry itself is
		    	    // unchanged; the list mutation above already updated the parent.
		    	    artifactIdMap.put(artifact.getParentArtifactId(), artifactForm1);
		    	}
		    }
		}
		
    	// For "Template", each top-level artifact appends its items to the menu of its template.
    	// For example, top-level artifacts A and B in template 3 give one entry under key 3
    	// holding A's items and then B's.
    	if("Template".equals(contextMenuLevel))
		{
				for(ArtifactTemplate artifactFormsMainLevel1 : artifactFormsMainLevel)
				{
					StringBuilder stringBuilder;
					// When the template already has a menu, its closing "\n</menu>" is stripped so
					// more items can be appended and the tag closed again afterwards.
					if(contextMenus.get(artifactFormsMainLevel1.getSpecificationTemplateId()) != null){
						String contextMenu = contextMenus.get(artifactFormsMainLevel1.getSpecificationTemplateId());
						stringBuilder = new StringBuilder(contextMenu.replace("\n</menu>", ""));
					}else
						stringBuilder = new StringBuilder("<?xml version=\"1.0\"?> \n <menu>");
					List<ArtifactTemplate> artifactForms = new ArrayList<ArtifactTemplate>();
					artifactForms.add(artifactFormsMainLevel1);
					// generateContextMenu appends to the builder and returns its full text, which
					// now includes any earlier items of this template.
					contextMenuXMLString = generateContextMenu(artifactForms, stringBuilder)+"\n</menu>";
					contextMenus.put(artifactFormsMainLevel1.getSpecificationTemplateId(), contextMenuXMLString);
				}
				
				// Second pass adds the specification-level actions to each template's menu. It
				// iterates a copy of the key set while replacing values in the map.
				for(Integer specificationTemplateId : new ArrayList<Integer>(contextMenus.keySet()))
				{
					String contextMenu = contextMenus.get(specificationTemplateId);
					StringBuilder stringBuilder = new StringBuilder(contextMenu.replace("\n</menu>", ""));
					// Appends, after the artifact items, a separator, New Version, Specification
					// Preview, Share Link, Export and Delete, with labels from the user's language
					// file.
					stringBuilder.append("<item id=\"dynamicSeparator").append("\" type=\"separator\"/>");
					stringBuilder.append("<item type=\"item\" id=\"newVersion\" text=\"New Version\" img=\"./images/newVersion.png\" disabled=\"false\">");
					stringBuilder.append("\n").append("</item>").append("\n");
					stringBuilder.append("<item type=\"item\" id=\"specificationPreview\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.specprvw")).append("' img=\"./images/info.png\" disabled=\"false\">");
					stringBuilder.append("\n").append("</item>").append("\n");
					stringBuilder.append("<item type=\"item\" id=\"shareLink\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.sharelink")).append("' img=\"./images/newMap.png\" disabled=\"false\">");
					stringBuilder.append("\n").append("</item>").append("\n");
					stringBuilder.append("<item type=\"item\" id=\"exportSpecification\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.exportspecification")).append("' img=\"./dallelorMenu/codebase/imgs/exportAll.png\" disabled=\"false\">");
					stringBuilder.append("\n").append("</item>").append("\n");
			        // The copy item is left open until after copySelected and copyAll, so those
			        // two form a submenu under it.
			        stringBuilder.append("<item id='copySpecification' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyspecification")).append("' img = 'images/copy.png' disabled=\"false\">");
			        stringBuilder.append("\n");
			        stringBuilder.append("<item id='copySelected' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyselected")).append("' img = 'images/copy.png' disabled=\"false\">");
			        stringBuilder.append("\n").append("</item>").append("\n");
			        stringBuilder.append("<item id='copyAll' text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.copyall")).append("' img = 'images/copy.png' disabled=\"false\">");
			        stringBuilder.append("\n").append("</item>").append("\n");
			        stringBuilder.append("</item>").append("\n");
					stringBuilder.append("<item type=\"item\" id=\"deleteSpecification\" text='").append(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.rqm.stb.delspec")).append("' img=\"./dallelorMenu/codebase/imgs/delete.png\" disabled=\"false\">");
					stringBuilder.append("\n").append("</item>").append("\n</menu>");
					contextMenus.put(specificationTemplateId, stringBuilder.toString());
				}
				
		}else if("Artifact".equals(contextMenuLevel))
		{
			// For "Artifact", every artifact, child or not, gets its own menu, which includes its
			// subtree when it has children.
			for(ArtifactTemplate artifact : artifacts)
			{
				StringBuilder stringBuilder = new StringBuilder("<?xml version=\"1.0\"?> \n <menu>");
				List<ArtifactTemplate> artifactForms = new ArrayList<ArtifactTemplate>();
				artifactForms.add(artifact);
				contextMenuXMLString = generateContextMenu(artifactForms, stringBuilder)+"\n</menu>";
				contextMenus.put(artifact.getArtifactId(), contextMenuXMLString);
			}	
		}
		
		// The map keys are integers; JSONObject stores them by their string form, which is why
		// callers look menus up with an id converted to a string.
		JSONObject jSONObject=new JSONObject(contextMenus);
		
	    return jSONObject.toString();
    }

    /**
     * Appends menu items for each artifact to the shared builder, recursing into children, and
     * returns the builder's whole text. Items are disabled when the user lacks the
     * add-specification-artifact permission.
     */
    private String generateContextMenu(List<ArtifactTemplate> artifactForms, StringBuilder stringBuilder)
	{
    	boolean createNewArtifactPermDisFlag = false;

		// The permission is checked once per call, including each recursive call, and the result
		// goes into every item's disabled attribute.
		if(!AppSecurity.isPermitted("com.ads.mm.permission.rqm.specifications.addspecartifact", userDetails)){
			createNewArtifactPermDisFlag = true;
			
		}
		for(ArtifactTemplate artifactForm : artifactForms)
		{

			// Each artifact opens one item; it is closed after the branch below, so a parent item
			// wraps its children's items.
			stringBuilder.append("\n").append("<item type=\"item\"");
			
			// An artifact with children becomes a submenu: a "Parent:" item with its name, holding
			// a "New <name>" entry, a separator, and then the children's items.
			if(artifactForm.getSubArtifacts() != null && artifactForm.getSubArtifacts().size()>0)
			{
				// The parent item's id is "Parent:id:templateId:id"; for artifact 7 in template 3
				// that is "Parent:7:3:7".
				stringBuilder.append(" id=\"").append("Parent").append(":").append(artifactForm.getArtifactId()).append(":").append(artifactForm.getSpecificationTemplateId()).append(":").append(artifactForm.getArtifactId()).append("\"");
				stringBuilder.append(" text=").append("\"").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("\"");
				stringBuilder.append(" img=").append("\".\\images\\table.png\"").append(" disabled=\""+createNewArtifactPermDisFlag+"\"").append(">");
				
				stringBuilder.append("\n").append("<item type=\"item\"");
				
				// The "New" entry inside a parent uses the same id form without the prefix,
				// "7:3:7" in the example, so it matches the id a leaf artifact gets.
				stringBuilder.append(" id=\"").append(artifactForm.getArtifactId()).append(":").append(artifactForm.getSpecificationTemplateId()).append(":").append(artifactForm.getArtifactId()).append("\"");
				stringBuilder.append(" text=").append("\"").append("New ").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("\"");
				stringBuilder.append(" img=").append("\".\\images\\table.png\"").append(" disabled=\""+createNewArtifactPermDisFlag+"\"").append(">");
			    stringBuilder.append("\n<userdata name='ENABLEDESCRIPTION'>").append(artifactForm.isEnableDescription()).append("</userdata>");
				stringBuilder.append("\n").append("</item>");
				
				// The separator's id is "id:templateId", "7:3" in the example, which differs from
				// the item ids.
				stringBuilder.append("<item ").append("id=\"").append(artifactForm.getArtifactId()).append(":").append(artifactForm.getSpecificationTemplateId()).append("\" type=\"separator\"/>");
				
				// Recursion appends the children's items into this same builder inside the open
				// parent item; its returned string is not needed.
				generateContextMenu(artifactForm.getSubArtifacts(),stringBuilder);
			}
			else
			{
				// A leaf artifact becomes a single "New <name>" item with id "id:templateId:id"
				// and its ENABLEDESCRIPTION flag as user data.
				stringBuilder.append(" id=\"").append(artifactForm.getArtifactId()).append(":").append(artifactForm.getSpecificationTemplateId()).append(":").append(artifactForm.getArtifactId()).append("\"");
				stringBuilder.append(" text=").append("\"").append("New ").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("\"");
				stringBuilder.append(" img=").append("\".\\images\\table.png\"").append(" disabled=\""+createNewArtifactPermDisFlag+"\"").append(">");
				stringBuilder.append("\n<userdata name='ENABLEDESCRIPTION'>").append(artifactForm.isEnableDescription()).append("</userdata>");
			}
			
			stringBuilder.append("\n").append("</item>");
		}
		
		return stringBuilder.toString();
	}
	
    /**
     * Returns the DAO's artifact forms for the template and parent id; on any exception it logs
     * and returns null.
     */
    public List<RQMArtifactForm> getListRQMArtifacts(String templateId,String parentArtifactId)  {
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		List<RQMArtifactForm> artifactsList = null;
		try {
			artifactsList = rqmArtifactDao.getRQMArtifacts(templateId,parentArtifactId);
		} catch (Exception exception) {
			logger.error("Exception Occured during Method getRQMArtifacts ",exception);
		}
		return artifactsList;
	}
    
    
    /**
     * Deletes an artifact and its descendants: removes their key values, deletes the artifacts,
     * removes history of the artifacts and their specification artifacts, then mails the users
     * assigned to the artifact's projects. Returns the status of the delete, or of the key-value
     * removal when that returns early.
     */
    public RequestStatus deleteRqmArtifact(int artifactId)
    {
    	RequestStatus<List<Integer>> requestStatus = null;
    	
    	List<String> usersEmailAddresses = new ArrayList<>();
    	
    	try
    	{
    		RequirementManagerHelper requirementsManagerHelper = new RequirementManagerHelper(userDetails); 
			// Project ids and artifact details are read before any delete runs, and are the values
			// the notification uses later.
			List<Integer> projectIds = requirementsManagerHelper.getProjectIds(artifactId + "", "artifact");
    		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
    		
    		ArtifactTemplate rqmartifact = this.getArtifactDetails(artifactId);
    		
    		// The DAO supplies the descendant ids; the artifact's own id is added so the key-value
    		// and history cleanup covers it too.
    		List<String> artifactIds = rqmArtifactDao.getArtifactIds(artifactId);
    		artifactIds.add(artifactId+"");
        	if(!artifactIds.isEmpty()){
    			
    			MasterBagDao masterBagDao = new MasterBagDao();
    			// The id list is passed as its toString form, for example "[12, 13, 5]", to delete
    			// the key values of all these REQM_ARTIFACT nodes.
    			requestStatus = masterBagDao.deleteMultipleMDs(artifactIds.toString(),"REQM_ARTIFACT");	
    			// Stops only when the key-value removal failed with an empty message; a failure
    			// with a message goes on to the artifact delete, which replaces the status.
    			if (!requestStatus.isRequestSuccess() && "".equals(requestStatus.getStatusMessage())) {
    				return requestStatus;
    			}
    		}
    		// On success the DAO's status carries the ids of the specification artifacts that were
    		// deleted with the artifacts.
    		requestStatus=rqmArtifactDao.deleteRqmArtifact(artifactId);
    		
    		if(requestStatus.isRequestSuccess())
    		{
    			List<Integer> specArtifactIds = requestStatus.getUserObject();
    			
    			if(specArtifactIds != null && !specArtifactIds.isEmpty()){
    				
    				// History of the removed specification artifacts is deleted only when there
    				// are any; a null or empty list skips this call.
    				HistoryDAO.deleteHistoryEvents(specArtifactIds.toString(),Integer.parseInt(AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID));
    			}
    			// delete the artifacts' history events
    			HistoryDAO.deleteHistoryEvents(artifactIds.toString(),Integer.parseInt(AMMObjectTypes.REQM_ARTIFACT_ID));
    			// The success message is set before mailing, so notification errors do not change
    			// it.
    			requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
    					ARTIFACT_DELETE_SUCCESS_KEY));
    			RQMEmailTemplateHelper emailTemplateHelper = new RQMEmailTemplateHelper(
    					userDetails);
    			// Templates for the "delete" action; without any, no users are looked up.
    			HashMap<String, EmailForm> emailTemplateDetailsMap = emailTemplateHelper
    					.getEmailTemplateDetails(
    							AMMObjectTypes.REQM_ARTIFACT_ID, "delete",
    							"Y");
    			if (!emailTemplateDetailsMap.isEmpty()) {
    				
    				try {
    					AdsScopeObjectHelper adsScopeObjectHelper = new AdsScopeObjectHelper(userDetails);
    					// Uses the project ids captured before the delete.
    					if (projectIds.size() > 0) {
    							List<AdsScopeObjectVo> usersList = adsScopeObjectHelper.getAllAssignedUsers(projectIds);
    							if(usersList.size()>0){
    							for(AdsScopeObjectVo adsScopeObjectVo : usersList)
    							{
    								usersEmailAddresses.add(adsScopeObjectVo.getUserEmailAddress());
    							}
    							}
    					}
    					if (usersEmailAddresses.size() > 0) {
    						// Placeholders come from the artifact details loaded before deletion,
    						// including its audit history.
    						Map<String, String> deletedArtifactDetails = new HashMap<String, String>();
    						deletedArtifactDetails.put("ARTIFACTNAME",
    								rqmartifact.getArtifactName());
    						deletedArtifactDetails.put("ARTIFACTID",
    								rqmartifact.getArtifactId() +"");
    						deletedArtifactDetails.put("CREATEDBY",
    								rqmartifact.getAuditHistory().getCreatedBy());
    						deletedArtifactDetails.put("CREATEDDATE",
    								new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
    										.format(rqmartifact.getAuditHistory().getCreatedDate()));
    						deletedArtifactDetails.put("MODIFIEDBY",
    								rqmartifact.getAuditHistory()
    										.getLastModifiedBy());
    						deletedArtifactDetails.put("MODIFIEDDATE",
    								new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")
    										.format(rqmartifact.getAuditHistory()
    												.getLastModifiedDate()));
    						deletedArtifactDetails.put("COMMENTS",
    								(rqmartifact.getMailComments() == null ? "" : rqmartifact.getMailComments()
    								));

    						emailTemplateHelper.notifyUsers(
    								usersEmailAddresses,
    								deletedArtifactDetails, "artifact", "delete",
    								AMMObjectTypes.REQM_ARTIFACT_ID,
    								emailTemplateDetailsMap);
    					}
    				} catch (Exception ex) {
    					LogManager.getLogger(RQMArtifactHelper.class.getName())
    							.error(ex);
    				}
    			}
    		}else{
    			// Artifact delete failed: the failure message is set and no history or mail work
    			// runs.
    			requestStatus.setStatusMessage(LanguageUtil.getLangProperty(userDetails.getLanguage(),
    					ARTIFACT_DELETE_FAILURE_KEY));
    		}
    	}
    	catch(Exception exception) {
			// An exception anywhere is logged and the status assigned so far is returned; it is
			// null if the exception came before the first DAO call returned.
			logger.error("Exception Occured during Method getRQMArtifacts ",exception);
		}
    	return requestStatus;
    }
    
	/**
	 * Pass-through to the DAO's template-based artifact list.
	 */
	public List<ArtifactTemplate> getRQMArtifactsList(String templateId)  {
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		return rqmArtifactDao.getRQMArtifacts(templateId);
	}
	
	/**
	 * Pass-through that returns the DAO's id strings for the given id.
	 */
	public List<String> getArtifactIds(int templateId){
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		return rqmArtifactDao.getArtifactIds(templateId);
	}
	
	/**
	 * Builds a SpecificationTemplate for one specification: the template's artifacts as a
	 * parent/child tree, each artifact's master key values, and the specification's artifacts with
	 * their key values attached to their artifacts. Returns null when the DAO has no artifact
	 * list; key-value lookup failures are logged and leave those values unset.
	 */
	public SpecificationTemplate getSpecificationTemplateForm(String specificationId,String templateId){
		
		SpecificationTemplate specificationTemplateForm = new SpecificationTemplate();
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		MasterBagDao masterBagDao = new MasterBagDao();
		// Only artifacts of this template are loaded, unlike getContextMenu.
		List<ArtifactTemplate> artifactForms = rqmArtifactDao.getRQMArtifacts(templateId);
		
		if(artifactForms == null){
			  return null;
		}
		HashMap<Integer, ArtifactTemplate> artifactIdMap = new HashMap<Integer, ArtifactTemplate>();
		List<ArtifactTemplate> artifactFormsMainLevel = new ArrayList<ArtifactTemplate>();
		HashMap<Integer, SpecificationArtifact> specArtifactMap = new HashMap<Integer, SpecificationArtifact>();
		// Maps each artifact id to itself and is used as the id set for the batched master
		// key-value query and for looking ids up again.
		HashMap<Integer, Integer> artifactIdMtdIds = new HashMap<Integer, Integer>();
		
		for(ArtifactTemplate artifactForm : artifactForms)
		{
			artifactIdMap.put(artifactForm.getArtifactId(), artifactForm);
			artifactIdMtdIds.put(artifactForm.getArtifactId(), artifactForm.getArtifactId());
			// Top-level means a parent id of zero or less; only these go into the template's
			// artifact list, children hang under them.
			if(artifactForm.getParentArtifactId()<=0)
			{
				artifactFormsMainLevel.add(artifactForm);
			}
		}
		
		for(ArtifactTemplate artifactForm : artifactForms)
		{
		    if(artifactForm.getParentArtifactId() > 0)
		    {
		    	// The parent must be among this template's artifacts; otherwise the child is left
		    	// out of the tree.
		    	if(artifactIdMap.containsKey(artifactForm.getParentArtifactId()))
		    	{
		    	    ArtifactTemplate artifactForm1 = artifactIdMap.get(artifactForm.getParentArtifactId());
		    	    List<ArtifactTemplate> subArtifactForms = artifactForm1.getSubArtifacts();
		    	    if(subArtifactForms == null)
		    	    {
		    	    	subArtifactForms = new ArrayList<ArtifactTemplate>();
		    	    }
		    	    subArtifactForms.add(artifactForm);
		    	    artifactForm1.setSubArtifacts(subArtifactForms);
		    	    artifactIdMap.put(artifactForm.getParentArtifactId(), artifactForm1);
		    	}
		    }
		}
		
		
		// The template id string must be numeric or parseInt throws NumberFormatException.
		specificationTemplateForm.setSpecificationTemplateId(Integer.parseInt(templateId));
		specificationTemplateForm.setArtifacts(artifactFormsMainLevel);
		
		RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
		
		// artifact master details
		
		try {
			
			// One query loads the REQM_ARTIFACT key values of every artifact, passing the id set
			// as text such as "[3, 7, 9]"; each value is appended to the key-value list of the
			// artifact named by its object id.
			List<KeyValue> keyValuesVos = masterBagDao.retrieveKeyValueOnNodeIds(artifactIdMtdIds.keySet().toString(),"REQM_ARTIFACT");
			for(KeyValue keyValuesVo : keyValuesVos)
			{
				int artifactId = artifactIdMtdIds.get(Integer.parseInt(keyValuesVo.getObjectId()));
				ArtifactTemplate artifactForm = artifactIdMap.get(artifactId);
			
				List<KeyValue> keyValuesVos1 = artifactForm.getKeyValuesVos();
			
				if(keyValuesVos1 == null)
				{
					keyValuesVos1 = new ArrayList<KeyValue>();
				}
				keyValuesVos1.add(keyValuesVo);
				artifactForm.setKeyValuesVos(keyValuesVos1);
				
			}
		} catch (DaoException daoException) {
			logger.error("Exception occured in method : getSpecificationTemplateForm ",daoException);
		}
		
		
		// The specification's artifacts are grouped under their template artifact; ones whose
		// artifact is not in this template stay only in specArtifactMap.
		List<SpecificationArtifact> specificationArtifactForms = specificationArtifactHelper.getSpecificationArtifacts(specificationId);
		if(specificationArtifactForms != null)
		{	
			for(SpecificationArtifact specificationArtifactForm : specificationArtifactForms)
			{
				specArtifactMap.put(specificationArtifactForm.getSpecificationArtifactId(), specificationArtifactForm);
				ArtifactTemplate artifactForm = artifactIdMap.get(specificationArtifactForm.getArtifactId());
				// Matching artifacts gain the specification artifact in their
				// specificationArtifacts list, which the tree renderers use to resolve the node
				// policy.
				if(artifactForm != null)
				{
					List<SpecificationArtifact> subSpecificationArtifactForms = artifactForm.getSpecificationArtifacts();
					if(subSpecificationArtifactForms == null)
					{
						subSpecificationArtifactForms = new ArrayList<SpecificationArtifact>();
					}
					subSpecificationArtifactForms.add(specificationArtifactForm);
					artifactForm.setSpecificationArtifacts(subSpecificationArtifactForms);
					artifactIdMap.put(specificationArtifactForm.getArtifactId(), artifactForm);
				}
			}
			
			try {
				// One query loads key values for all specification artifacts collected above,
				// including ones not attached to an artifact, and appends each to its
				// specification artifact.
				List<KeyValue> specArtifactFromDetails = masterBagDao.retrieveKeyValueOnNodeIds(specArtifactMap.keySet().toString(),"REQM_SPECIFICATION_ARTIFACT");
				for(KeyValue specArtifactFromDetail : specArtifactFromDetails)
				{
					 SpecificationArtifact specArtifact = specArtifactMap.get(Integer.parseInt(specArtifactFromDetail.getObjectId()));
					 List<KeyValue> formValues = specArtifact.getKeyValuesVos();
					 if(formValues == null){
						 formValues = new ArrayList<KeyValue>();
					 }
					 formValues.add(specArtifactFromDetail);
					 specArtifact.setKeyValuesVos(formValues);
					
				}
			} catch (DaoException daoException) {
				logger.error("Exception occured in method : getSpecificationTemplateForm ",daoException);
			}    		
			
		}
		
		
		return specificationTemplateForm;
	}
	
    /**
     * Produces the tree-node XML for a specification from a template built by
     * getSpecificationTemplateForm. Returns an empty string when the template is null or has no
     * artifacts.
     */
    public String generateSpecificationXML(SpecificationTemplate specificationTemplateForm,String specificationId)
	{
		int childCount=0;
		String checkState = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		if(specificationTemplateForm != null)
		{
			List<ArtifactTemplate> artifactsList = specificationTemplateForm.getArtifacts();
			try
			{
			    RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
	    	    RQMSpecificationForm specificationForm = specificationHelper.getRQMSpecification(Integer.parseInt(specificationId));
			    // Context menus for all artifacts are built once and passed down so each active
			    // artifact node can look up its menu by id.
			    JSONObject jsonObject = new JSONObject(this.getContextMenu("Artifact"));
			    if(artifactsList != null && artifactsList.size()>0)
			    	   configXMLBuilder=this.generateArtifactsXML(artifactsList, specificationForm,jsonObject);
			}catch(JSONException exception){
				// A JSONException is logged at debug level and whatever XML was built before it is
				// discarded; the result is then empty.
				logger.debug("Exception Occured ",exception);
			}
		}
		return configXMLBuilder.toString();
		
	}
    
    /**
     * Emits one XML tree item per specification artifact of the given artifact, each with user
     * data for its type, owning artifact id, name, path, document-upload and description flags,
     * and the specification status. An artifact with no specification artifacts yields an empty
     * string.
     */
    public String generateSpecificationArtifactXML(ArtifactTemplate artifactForm,RQMSpecificationForm specificationForm,JSONObject jsonObject)
	{    
    	String checkState = "";
    	String icon = "";
		StringBuilder configXMLBuilder = new StringBuilder();
		List<SpecificationArtifact> rqmSpecificationArtifactFormList = artifactForm.getSpecificationArtifacts();
		
		if(rqmSpecificationArtifactFormList != null  && rqmSpecificationArtifactFormList.size() > 0){
			for(SpecificationArtifact rqmSpecificationArtifactForm : rqmSpecificationArtifactFormList)
			{
				    // Item id is
				    // "SpecArtifact:specificationId:artifactId:specificationArtifactId", for
				    // example "SpecArtifact:10:7:42".
				    configXMLBuilder.append("\n<item id='SpecArtifact:").append(rqmSpecificationArtifactForm.getSpecificationId()).append(":").append(rqmSpecificationArtifactForm.getArtifactId()).append(":").append(rqmSpecificationArtifactForm.getSpecificationArtifactId()).append("' call='1' open='1' child='1' ").append(checkState).append(" im0='Spec_Artifact_Icon.png' im1='Spec_Artifact_Icon.png' im2='Spec_Artifact_Icon.png' style=\"padding-left: 0px;\" tooltip=\"").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append("\">");
		    	    
		    	    configXMLBuilder.append("\n<itemtext>").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append("</itemtext>");
		    	    // tree node user data
		    	    configXMLBuilder.append("\n<userdata name='RQMTREE'>SpecArtifact</userdata>");
				    configXMLBuilder.append("\n<userdata name='TYPE'>SpecArtifact</userdata>");
				    configXMLBuilder.append("\n<userdata name='ARTIFACT_ID'>").append(artifactForm.getArtifactId()).append("</userdata>");
				    configXMLBuilder.append("\n<userdata name='SPECARTIFACTNAME'>").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append("</userdata>");
				    // PARENTPATH is the escaped stored path, an escaped arrow, and the escaped
				    // name, so the path always ends with the item's own name.
				    configXMLBuilder.append("\n<userdata name='PARENTPATH'>").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getPath())).append("--&gt;").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append("</userdata>");
				    
				    configXMLBuilder.append("\n<userdata name='SUPPORTDOCUMENTS'>").append(artifactForm.isSupportDocumentUpload()).append("</userdata>");
				    configXMLBuilder.append("\n<userdata name='ENABLEDESCRIPTION'>").append(artifactForm.isEnableDescription()).append("</userdata>");
				    // Every item carries the specification's status, not a per-artifact status.
				    configXMLBuilder.append("\n<userdata name='STATUS'>").append(specificationForm.getStatus()).append("</userdata>");
					configXMLBuilder.append("\n<userdata name='NAME'>").append(StringEscapeUtils.escapeXml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append("</userdata>");
				    configXMLBuilder.append("\n</item>");
				}
		}
		return configXMLBuilder.toString();
	}
    
    /**
     * Recursively emits tree XML for a list of artifacts and their children. Each artifact's
     * policy decides whether it becomes its own node (0), shows its specification artifacts
     * directly at this level (1), or only passes through to its children (2).
     */
    public StringBuilder generateArtifactsXML(List<ArtifactTemplate> artifactsList,RQMSpecificationForm specificationForm,JSONObject jsonObject) throws JSONException
	{
		String checkState = "";
		
		StringBuilder configXMLBuilder = new StringBuilder();
		if(artifactsList != null && artifactsList.size() > 0)
		{
			// Policies 1 and 2 are rewritten when the artifact has a specification artifact list:
			// two or more entries give 0, fewer give 1. With a null list the policy is kept, so 2
			// stays 2 only then. For example, policy 2 with 3 specification artifacts becomes 0;
			// with 1 it becomes 1. The change is written into the template and seen by later
			// renderings of it.
			for(ArtifactTemplate artifactForm : artifactsList)
			{    	      
				// resolve the tree node policy from the number of specification artifacts
				if(artifactForm.getTreeNodePolicy() == 1){
					if(artifactForm.getSpecificationArtifacts() != null){
						if(artifactForm.getSpecificationArtifacts().size()>=2){
							artifactForm.setTreeNodePolicy(0);
						}else{
							artifactForm.setTreeNodePolicy(1);
						}
					}
				}else if(artifactForm.getTreeNodePolicy() == 2){
					if(artifactForm.getSpecificationArtifacts() != null){
						if(artifactForm.getSpecificationArtifacts().size()>=2){
							artifactForm.setTreeNodePolicy(0);
						}else{
							artifactForm.setTreeNodePolicy(1);
						}
					}
				}
				// Any other policy value emits nothing for the artifact or its children.
				switch(artifactForm.getTreeNodePolicy())
				{
					case 0:
						// Artifact node id is
						// "Artifact:specificationId:artifactId:parentArtifactId"; the node stays
						// open until its specification artifacts and children are appended below.
						configXMLBuilder.append("\n<item id='Artifact:").append(specificationForm.getSpecificationId()).append(":").append(artifactForm.getArtifactId()).append(":").append(artifactForm.getParentArtifactId()).append("' call='1' open='1' child='1' ").append(checkState).append(" im0='RQM_Doc_Icon.png' im1='RQM_Doc_Icon.png' im2='RQM_Doc_Icon.png' style=\"padding-left: 0px;\" tooltip=\"").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("\">");
						configXMLBuilder.append("\n<itemtext> ").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("</itemtext>");
						configXMLBuilder.append("\n<userdata name='RQMTREE'>Artifact</userdata>");
						configXMLBuilder.append("\n<userdata name='TYPE'>Artifact</userdata>");
						// Only an active specification gets a context menu; the menu is fetched by
						// the artifact id as a string, and JSONObject.get throws JSONException
						// when that key is missing.
						String ctxMenu = (specificationForm.getStatus().equals("Active") ? (String) jsonObject.get(artifactForm.getArtifactId()+"") : "");
				    	configXMLBuilder.append("\n<userdata name='CTXMENU'>").append(ApplicationUtil.toValidXML(ctxMenu)).append("</userdata>");
				    	configXMLBuilder.append("\n<userdata name='ARTIFACT_ID'>").append(artifactForm.getArtifactId()).append("</userdata>");
				    	configXMLBuilder.append("\n<userdata name='NAME'>").append(StringEscapeUtils.escapeXml(artifactForm.getArtifactName())).append("</userdata>");
				    	configXMLBuilder.append("\n<userdata name='ENABLEDESCRIPTION'>").append(artifactForm.isEnableDescription()).append("</userdata>");
				    	configXMLBuilder.append("\n<userdata name='STATUS'>").append(specificationForm.getStatus()).append("</userdata>");
				    	// Specification artifacts come before children, both nested inside this
				    	// node.
				    	configXMLBuilder.append(this.generateSpecificationArtifactXML(artifactForm, specificationForm,jsonObject));
				    	configXMLBuilder.append(this.generateArtifactsXML(artifactForm.getSubArtifacts(), specificationForm,jsonObject));
				    	configXMLBuilder.append("\n</item>");
				    	break;
					// Policy 1 puts the specification artifacts and children at the current level
					// with no wrapping node.
					case 1:
						configXMLBuilder.append(this.generateSpecificationArtifactXML(artifactForm, specificationForm,jsonObject));
				    	configXMLBuilder.append(this.generateArtifactsXML(artifactForm.getSubArtifacts(), specificationForm,jsonObject));
				    	break;
					// Policy 2 skips the artifact entirely and renders only its children.
					case 2:
						configXMLBuilder.append(this.generateArtifactsXML(artifactForm.getSubArtifacts(), specificationForm,jsonObject));
						break;
				}
			}
			
		}
		return configXMLBuilder;
	}
	

    /**
     * Builds the HTML preview of a whole specification: a header with today's date, name, project,
     * owner and progress status, followed by every artifact section. Only a JSONException from the
     * artifact part is caught; other exceptions propagate to the caller.
     */
    public String generateSpecificationPreview(SpecificationTemplate specificationTemplate,String specificationId) throws Exception
	{
		StringBuilder configXMLBuilder = new StringBuilder();
		
		RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
	    RQMSpecificationForm specificationForm = specificationHelper.getRQMSpecification(Integer.parseInt(specificationId));
	    // The date shown is the current date at rendering time, formatted month/day/year.
	    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date date = new Date();
		configXMLBuilder.append("<div  id=\"blueDiv\" style='overflow:auto; width:100%;height:100%;'>");
		configXMLBuilder.append("<table width=\"900\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		configXMLBuilder.append("<tr>\n");
		String currentDate = dateFormat.format(date);
		configXMLBuilder.append("<td width='100%' align=\"right\" class=\"fontClassValue\">").append("Date - ").append(currentDate).append("</td>\n");
	    configXMLBuilder.append("</tr>\n");
		configXMLBuilder.append("<tr>\n");
		configXMLBuilder.append("<td width='100%' align=\"left\" bgcolor=\"#ed9122\" height=\"30\" class=\"fontClassHeader\"><b>Specification </b> - ").append(StringEscapeUtils.escapeHtml(specificationForm.getSpecificationName())).append("</td>\n");
	    configXMLBuilder.append("<tr height=\"5\">\n");
		configXMLBuilder.append("<td width=\"100%\" class=\"fontClassLabel\">\n");	
		configXMLBuilder.append("&nbsp;\n");	
		configXMLBuilder.append("</tr>\n");	
		configXMLBuilder.append("<tr>\n");
		configXMLBuilder.append("<td width='100%' class=\"fontClassLabel\"><b>Project:</b> ").append(StringEscapeUtils.escapeHtml(specificationForm.getProjectName())).append("</td>\n");
	    configXMLBuilder.append("</tr>\n");
		configXMLBuilder.append("<tr>\n");
		// A null owner shows as empty; the name, project and owner text are HTML-escaped.
		configXMLBuilder.append("<td width='100%' class=\"fontClassLabel\"><b>Owner:</b> ").append(specificationForm.getOwner() == null ? "" : StringEscapeUtils.escapeHtml(specificationForm.getOwner())).append("</td>\n");
	    configXMLBuilder.append("</tr>\n");
	    configXMLBuilder.append("<tr>\n");
		configXMLBuilder.append("<td width='100%' class=\"fontClassLabel\"><b>Status:</b> ").append(specificationForm.getProgressStatus()).append("</td>\n");
	    configXMLBuilder.append("</tr>\n");
		if(specificationTemplate != null)
		{
			List<ArtifactTemplate> artifactsList = specificationTemplate.getArtifacts();
			try
			{
			    
			    // Artifact rows are appended only when the template has top-level artifacts; the
			    // table is closed either way.
			    if(artifactsList != null && artifactsList.size()>0)
			    	   configXMLBuilder.append(this.generateArtifacts(artifactsList, specificationForm.getSpecificationId()));
			   
			    
			}catch(JSONException exception){
				logger.debug("Exception Occured ",exception);
			}
		}
		configXMLBuilder.append("  </table>\n");
	    configXMLBuilder.append(" </div>\n");
		return configXMLBuilder.toString();
		
	}
    /**
     * Recursively renders HTML table rows for artifacts in a specification preview, using the same
     * policy resolution as generateArtifactsXML. Policy 0 gets a bold header and the
     * specification's notes for that artifact, policy 1 shows only its specification artifacts,
     * and policy 2 only its children.
     */
    public String generateArtifacts(List<ArtifactTemplate> artifactsList, int specificationId) throws Exception
	{
		StringBuilder configXMLBuilder = new StringBuilder();
		if(artifactsList != null && artifactsList.size() > 0)
		{
			 RQMSpecificationHelper specificationHelper = new RQMSpecificationHelper(userDetails);
			 // Policy resolution mirrors generateArtifactsXML: with a specification artifact list,
			 // two or more entries set 0, otherwise 1; the result is written back to the template.
			 for(ArtifactTemplate artifactForm : artifactsList)
			 {   
				// resolve the tree node policy from the number of specification artifacts
				if(artifactForm.getTreeNodePolicy() == 1)
				{
					if(artifactForm.getSpecificationArtifacts() != null)
					{
						if(artifactForm.getSpecificationArtifacts().size()>=2)
						{
							artifactForm.setTreeNodePolicy(0);
						}
						else
						{
							artifactForm.setTreeNodePolicy(1);
						}
					}
							
				}
				else if(artifactForm.getTreeNodePolicy() == 2)
				{
					if(artifactForm.getSpecificationArtifacts() != null)
					{
						if(artifactForm.getSpecificationArtifacts().size() >= 2)
						{
							artifactForm.setTreeNodePolicy(0);
						}
						else
						{
							artifactForm.setTreeNodePolicy(1);
						}
					}
				}
				    
					// Two spacer rows are emitted for every artifact, including policy 2 ones
					// whose own content is skipped.
					configXMLBuilder.append("<tr>\n");
					configXMLBuilder.append("<td width=\"100%\" class=\"fontlinecolor\"></td>\n");
				    configXMLBuilder.append("</tr>\n"); 
				    configXMLBuilder.append("<tr>\n").append("<td width='100%'><b>&nbsp;</b></td>\n").append("\t</tr>\n");
				    				    
					switch(artifactForm.getTreeNodePolicy())
					{
					
						case 0:
							
							configXMLBuilder.append("<tr>").append("<td width='100%' class=\"fontMainArtifactHeader\"><b>").append(StringEscapeUtils.escapeHtml(artifactForm.getArtifactName())).append("</b></td>\n").append("</tr>\n");
							// Notes are fetched per artifact for this specification; null or blank
							// notes add no row.
							String notes = specificationHelper.getSpecificationArtifactNotes(specificationId, artifactForm.getArtifactId());
							if(notes != null && !notes.trim().equals("")){	
								configXMLBuilder.append("<tr>\n").append("<td width='100%'><b>&nbsp;</b></td>\n").append("\t</tr>\n");
								configXMLBuilder.append("<tr>").append("<td width='100%' class=\"fontClassLabel\"><b>").append(" ").append(notes).append("</b></td>\n").append("</tr>\n");
							}
							
							// Specification artifacts are rendered before the children, which
							// recurse with the same specification id.
							configXMLBuilder.append(this.generateSpecificationArtifact(artifactForm));
					    	configXMLBuilder.append(this.generateArtifacts(artifactForm.getSubArtifacts(), specificationId));
					    	break;
					    	
						case 1:
							
							configXMLBuilder.append(this.generateSpecificationArtifact(artifactForm));
					    	configXMLBuilder.append(this.generateArtifacts(artifactForm.getSubArtifacts(), specificationId));
					    	break;
					    	
						case 2:
						
							configXMLBuilder.append(this.generateArtifacts(artifactForm.getSubArtifacts(), specificationId));
							break;
					}		
			}
		}
		return configXMLBuilder.toString();
	}
    /**
     * Renders each specification artifact of the artifact as its own nested table, then always
     * appends one spacer row, even when there are none.
     */
    public String  generateSpecificationArtifact(ArtifactTemplate artifactForm) throws Exception
	{    
  		StringBuilder configXMLBuilder = new StringBuilder();
		List<SpecificationArtifact> rqmSpecificationArtifactFormList = artifactForm.getSpecificationArtifacts();
		
		if(rqmSpecificationArtifactFormList != null  && rqmSpecificationArtifactFormList.size() > 0)
		{
			// The artifact id is turned into a string once because the view method looks up master
			// fields by string node id.
			String objectId = artifactForm.getArtifactId()+"";	
			for(SpecificationArtifact rqmSpecificationArtifactForm : rqmSpecificationArtifactFormList)
			{
				configXMLBuilder.append(this.generateSpecificationArtifactView(rqmSpecificationArtifactForm,objectId, artifactForm.isEnableDescription()));
			}
		}
		configXMLBuilder.append("\t<tr>\n").append("\t\t<td width='100%'><b>&nbsp;</b></td>\n").append("\t</tr>\n");
		return configXMLBuilder.toString();
	}
    /**
     * Renders one specification artifact as a nested table: its name, its description when
     * enabled, and an "Additional Details" section pairing the artifact's master field definitions
     * with this specification artifact's values.
     */
    public String  generateSpecificationArtifactView(SpecificationArtifact rqmSpecificationArtifactForm , String objectId,boolean enabledDes) throws Exception
	{    
   		StringBuilder configXMLBuilder = new StringBuilder();
   		
  		configXMLBuilder.append("<tr>\n").append("<td>\n").append("<table width=\"100%\" class=\"fonttable\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" bgcolor='#FCFCFC'>\n").append("<tr>\n").append("<td width=\"100%\" colspan=\"2\"><b>&nbsp;</b></td>\n").append("</tr>\n").append("<tr>\n");
		configXMLBuilder.append("<tr>\n").append("<td   colspan='3' width='20%' class=\"fontArtifactHeader\">").append(StringEscapeUtils.escapeHtml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append(": ").append("</td>\n").append("</tr>\n");
	 	if(enabledDes){
			// The description is shown only when the artifact enables it; a null description
			// prints empty, and unlike the name it is not passed through escapeHtml.
			configXMLBuilder.append("<tr>\n").append(" <td width=\"80%\" class=\"fontArtifactValue\" colspan=\"3\">").append((rqmSpecificationArtifactForm.getDescription() == null ? "" : rqmSpecificationArtifactForm.getDescription())).append("</td>\n").append("</tr>\n");
	 	}
		configXMLBuilder.append("<tr>\n").append("<td width=\"20%\" class=\"fontArtifactHeader\" colspan=\"3\">&nbsp;</td>\n").append("</tr>");
		
		String nodeid = rqmSpecificationArtifactForm.getSpecificationArtifactId()+"";	
		MasterBagDao mbdao = new MasterBagDao();
		// Field definitions come from the owning artifact's REQM_ARTIFACT key values, one database
		// call per specification artifact rendered.
		List<KeyValue> masterForm = mbdao.retrieveKeyValueOnNodeId(objectId, "REQM_ARTIFACT" );
  		// Field values are the REQM_SPECIFICATION_ARTIFACT key values stored under the
  		// specification artifact id.
  		List<KeyValue> formValues = mbdao.retrieveKeyValueOnNodeId(nodeid, "REQM_SPECIFICATION_ARTIFACT" );
		
		configXMLBuilder.append(buildJSONFormWithValues( masterForm, formValues));
		configXMLBuilder.append("</table>\n").append("</td>\n").append("</tr>");
  		return configXMLBuilder.toString();
	}
    
    
	/**
	 * Produces one table row per master field, filled with the value whose key matches the field's
	 * id. In each master KeyValue the value is the label, the key the name and the id the field
	 * id; each form value's key holds a field id as text.
	 */
	public String buildJSONFormWithValues(List<KeyValue> masterFrom, List<KeyValue> fromValue ) throws JSONException{
		
		
		StringBuilder configXMLBuilder= new StringBuilder();
		
		// The "Additional Details" heading appears only when there is at least one master field.
		if(!masterFrom.isEmpty())
		configXMLBuilder.append("<tr>\n").append("<td width=\"20%\" class=\"fontAdditionalDetails\" colspan=\"3\">Additional Details</td>\n").append("</tr>");

		for(KeyValue masterFrom1: masterFrom) {
			
			// The JSON object only holds the label and name for this field; the label is read back
			// with getString when the cell is written.
			JSONObject obj= new JSONObject();
			
	        obj.put("label", masterFrom1.getValue());
	        obj.put("name", masterFrom1.getKey());
	        
	        configXMLBuilder.append("<tr>");
		
	        for(KeyValue fromValue1: fromValue){
		
	        	// A form value's key must parse as an integer, otherwise NumberFormatException is
	        	// thrown. For a field with id 5 and value key "5", the value is placed in this
	        	// row.
	        	if(masterFrom1.getId() == Integer.parseInt(fromValue1.getKey())){
	        		
	        		String keyValue = fromValue1.getValue();
	        		// The literal text "NULL" in a stored value is shown as empty.
	        		if("NULL".equals(fromValue1.getValue())){
	        			keyValue = "";
	        		}
	        		
	        		// Only text box and text area values are HTML-escaped; values of other UI
	        		// types are inserted as stored.
	        		if(masterFrom1.getUIType().equals(KeyValue.UIType.TEXTBOX) || masterFrom1.getUIType().equals(KeyValue.UIType.TEXTAREA)){
	        			keyValue = StringEscapeUtils.escapeHtml(keyValue);
	        		}
	        		
	        		configXMLBuilder.append("<td width=\"20%\" class=\"fontFormFieldLabel\" style=\"padding-left: 2em;\" align=\"right\">").append(obj.getString("label")).append("</td>").append("<td width=\"2%\" class=\"fontFormFieldLabel\"  align=\"middle\" >:</td>  ").append("<td width=\"78%\" class=\"fontFormFieldValue\" >").append(keyValue).append("</td>\n");
	        	
	        	}
        	}
	        
	        // A field with no matching value still produces an empty row.
	        configXMLBuilder.append("</tr>");
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Returns the DAO's tree-form artifact list for the template and parent, or null after logging
	 * any exception.
	 */
	public List<RQMArtifactForm> getListRQMArtifactsTree(String templateId,String parentArtifactId) {
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		
		List<RQMArtifactForm> artifactsList = null;
		try {
			artifactsList = rqmArtifactDao.getListRQMArtifactsTree(templateId,parentArtifactId);
		} catch (Exception exception) {
			logger.error("Exception Occured during Method getListRQMArtifactsTree ",exception);
		}
		return artifactsList;
	}
	
	/**
	 * Inserts a tree of artifacts depth-first under the given template and parent, giving each
	 * child its parent's new id. Key values of each inserted artifact are tagged with its new id
	 * and added to systemKeyValuesVos for the caller to store; this method saves none of them.
	 * Returns the first failing status, otherwise the status of the last insert at the top level.
	 */
	public RequestStatus insertArtifacts(List<ArtifactTemplate> artifactsList,int specificationTemplateId,int parentArtifactId,List<KeyValue> systemKeyValuesVos)
	{
		RequestStatus requestStatus = new RequestStatus();
		for(ArtifactTemplate artifact : artifactsList)
		{
			// Parent and template ids are overwritten from the arguments, so ids already on the
			// incoming objects are ignored.
			artifact.setParentArtifactId(parentArtifactId);
			artifact.setSpecificationTemplateId(specificationTemplateId);
			// Each insert runs the full insertNewRQMArtifact path, including history and email
			// notification.
			requestStatus = this.insertNewRQMArtifact(artifact);
			if(requestStatus.isRequestSuccess())
			{
				if(artifact.getKeyValuesVos() != null && artifact.getKeyValuesVos().size()>0){	
					for(KeyValue keyValuesVo : artifact.getKeyValuesVos())
					{
						// The key value is tied to the newly assigned artifact id and the artifact
						// object type, with the current user as creator and modifier.
						keyValuesVo.setObjectId(artifact.getArtifactId()+"");
						keyValuesVo.setObjectTypeId(AMMObjectTypes.REQM_ARTIFACT_ID);
			    		AuditHistory auditHistory = new AuditHistory();
			    		auditHistory.setCreatedBy(userDetails.getUserId());
			    		auditHistory.setLastModifiedBy(userDetails.getUserId());
			    		keyValuesVo.setAuditHistory(auditHistory);
						systemKeyValuesVos.add(keyValuesVo);
					}		
				}
				
				// Children are inserted only after their parent succeeds, because they need the
				// parent's new id.
				if(artifact.getSubArtifacts()!= null && artifact.getSubArtifacts().size()>0){		
					this.insertArtifacts(artifact.getSubArtifacts(), specificationTemplateId, artifact.getArtifactId(), systemKeyValuesVos);
				}
			}
			else
			{
				// A failed insert stops the loop; artifacts later in this list are not inserted.
				return requestStatus;
			}		
		}
		return requestStatus;
	}
	
	
	/**
	 * Returns the first artifact whose name equals the trimmed segment exactly, case-sensitively,
	 * or null when none matches or the list is null or empty.
	 */
	public ArtifactTemplate getArtifactId(String path,List<ArtifactTemplate> artifactsList) {	
			
			if (artifactsList != null && artifactsList.size() > 0) {
					for (ArtifactTemplate artifactForm : artifactsList) {
						if (path.trim().equals(artifactForm.getArtifactName())) {
							return artifactForm;
						}

					}
			}
			
			return null;

	}
	
	/**
	 * Resolves a slash-separated path to an artifact. The first segment names the specification
	 * whose artifacts are loaded; matching starts at the third segment, and each matched segment
	 * narrows the search to that artifact's children. Returns "id~id" for the last artifact found,
	 * or "-1".
	 */
	public String getArtifactId(String path,int subjId,String projName) {
		
		// A path with two or fewer segments never enters the loop and so returns "-1".
		String nodes[]=path.split("/");
		// The flat list from getArtifacts holds every artifact of the specification, so the first
		// matched segment can name an artifact at any level.
		List<ArtifactTemplate> artifactsList=getArtifacts(nodes[0], subjId, projName);
		ArrayList<String> pathlist = new ArrayList<String>(Arrays.asList(nodes));
		ArtifactTemplate artifact = null;
		// The loop always reads index 2: after a match attempt that segment is removed and i is
		// reset so it is incremented back to 2. For "S/P/A/B", A is matched among all artifacts,
		// then B among A's children, giving, say, "42~42" for B's id 42.
		for(int i=2;i<pathlist.size();i++)
		{
         if(artifactsList != null && artifactsList.size()>0 &&  nodes.length >2){
        	 
        	 // An unmatched segment sets artifact to null and leaves the search list as it was, so
        	 // the next segment is searched in the same list.
        	 artifact = getArtifactId(pathlist.get(i), artifactsList);
        	 if(artifact!=null){
        		 artifactsList=artifact.getSubArtifacts();
        	 }
        	
        	 // Once the search list becomes empty, as for a leaf's children, this block is skipped
        	 // and i simply advances until the loop ends.
        	 pathlist.remove(pathlist.get(i));
        	 i=1;  
        }
		}
				if(artifact !=null){
					// The same id is returned on both sides of the "~" separator.
					return artifact.getArtifactId()+"~"+artifact.getArtifactId();
				}
		
		return "-1";	
	 
	}
	
	/**
	 * Loads a specification's artifacts for the given subject id and project name and links each
	 * artifact to its direct children. The returned list stays flat, so children also appear at
	 * the top level alongside their parents.
	 */
	public List<ArtifactTemplate> getArtifacts(String specificatonName,int subjId,String projName) {
		
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		List<ArtifactTemplate> allArtifactsList = rqmArtifactDao.getArtifacts(specificatonName, subjId, projName);
		// A null list from the DAO is returned unchanged.
		if(allArtifactsList == null){
			  return allArtifactsList;
		}
		
		for(ArtifactTemplate artifactTemplate : allArtifactsList)
		{
			// Every artifact receives a fresh list, so a leaf ends with an empty list rather than
			// null.
			List<ArtifactTemplate> subArtifacts = new ArrayList<ArtifactTemplate>();
			
			for(ArtifactTemplate artifactTemplate1 : allArtifactsList)
			{
				// Children are found by scanning the whole list for each artifact, so the work
				// grows with the square of the list size.
				if(artifactTemplate1.getParentArtifactId() == artifactTemplate.getArtifactId())
				{
					subArtifacts.add(artifactTemplate1);
				}
			}
			artifactTemplate.setSubArtifacts(subArtifacts);
		}
	
		return allArtifactsList;
	}
	 
	/**
	 * Pass-through to the DAO's editable check for the artifact id.
	 */
	public boolean isArtifactFromEditable(int artifactId)
	{
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		return rqmArtifactDao.isArtifactFromEditable(artifactId);
	}
	 
	/**
	 * Reorders both artifacts' specification artifacts so name-matched pairs come first at the
	 * same positions, followed by each side's unmatched ones in their original order. For example,
	 * [X, Y, Z] and [Z, W, X] become [X, Z, Y] and [X, Z, W]. Nothing changes unless both lists
	 * are non-null and non-empty.
	 */
	public void getFormatedList(ArtifactTemplate artifact1,ArtifactTemplate artifact2)
	{
		LinkedList<SpecificationArtifact> specartifactforms1 = new LinkedList<SpecificationArtifact>();
		
		LinkedList<SpecificationArtifact> specartifactforms2 = new LinkedList<SpecificationArtifact>(); 

		List<SpecificationArtifact> specificationArtifacts1 = artifact1.getSpecificationArtifacts();

		List<SpecificationArtifact> specificationArtifacts2 = artifact2.getSpecificationArtifacts();
		
		if(specificationArtifacts1 != null && !specificationArtifacts1.isEmpty() && specificationArtifacts2 != null && !specificationArtifacts2.isEmpty() )
		{
			List<Integer> sa1 = new ArrayList<Integer>();
			List<Integer> sa2 = new ArrayList<Integer>();

			for(SpecificationArtifact specificationArtifacts11 : specificationArtifacts1)
			{
				for(SpecificationArtifact specificationArtifacts21 : specificationArtifacts2)
				{
					// Names are compared exactly and case-sensitively; a name that occurs more
					// than once produces one pair per matching combination.
					if(specificationArtifacts11.getSpecificationArtifactName().equals(specificationArtifacts21.getSpecificationArtifactName())){
						
						specartifactforms1.add(specificationArtifacts11);
						specartifactforms2.add(specificationArtifacts21);
						sa1.add (specificationArtifacts11.getSpecificationArtifactId());
						sa2.add (specificationArtifacts21.getSpecificationArtifactId());
						}
					}	
			}
			// Unmatched entries are detected by specification artifact id, so only entries that
			// never paired are appended at the end.
			for (SpecificationArtifact specificationArtifacts11:specificationArtifacts1){
					if (!sa1.contains(specificationArtifacts11.getSpecificationArtifactId())){
						specartifactforms1.add(specificationArtifacts11);
					}
			}
			
			for (SpecificationArtifact specificationArtifacts21:specificationArtifacts2){
				if (!sa2.contains(specificationArtifacts21.getSpecificationArtifactId())){
						specartifactforms2.add(specificationArtifacts21);
				}
			}
			
			// Both artifacts get new lists; the original lists are not modified.
			artifact1.setSpecificationArtifacts(specartifactforms1);
			artifact2.setSpecificationArtifacts(specartifactforms2);
			
		}
		
		return;
	}
   
	/**
	 * Builds HTML rows comparing two artifact trees side by side, each column rendered from one
	 * side against the other. Artifacts are paired when both name and id are equal, and each
	 * pair's specification artifacts are reordered with getFormatedList before rendering. Children
	 * are compared by recursing into both sides' subArtifacts.
	 */
	public String generateArtifactsforCompare(List<ArtifactTemplate> artifactsList,List<ArtifactTemplate> artifactsList1) throws Exception
	{
		StringBuilder configXMLBuilder = new StringBuilder();
		
		LinkedList<ArtifactTemplate> list1 = new LinkedList<ArtifactTemplate>();
		LinkedList<ArtifactTemplate> list2 = new LinkedList<ArtifactTemplate>();

		if(artifactsList != null &&  artifactsList1 != null){
		// For each artifact on the left, every right artifact with the same name and id is
		// reordered against it and the pair is added to list1 and list2 at the same index.
		artifactsList.forEach( artifactsList2 -> artifactsList1.stream().filter( artifactsList11-> artifactsList2.getArtifactName().equals(artifactsList11.getArtifactName())&&(artifactsList2.getArtifactId() == artifactsList11.getArtifactId())).map(artifactsList11 -> { 
			getFormatedList(artifactsList2,artifactsList11); 
    	 		return artifactsList11; 
			}
		).forEachOrdered(artifactsList11 -> { 
			list1.add(artifactsList2); 
			list2.add(artifactsList11);
			 }
	    )
		);
		}
		
		if(artifactsList != null && artifactsList.size() > 0)
		{
			for(int i = 0 ; i < artifactsList.size();i++)
			{
				  // Rows are built from the paired lists, indexed by position in the left list.
				  ArtifactTemplate artifactForm = list1.get(i);
				  ArtifactTemplate artifactForm1 = list2.get(i);
				
				// Policy resolution uses only the left artifact's specification artifacts; the
				// right artifact's policy is not consulted.
				if(artifactForm.getTreeNodePolicy() == 1){
					if(artifactForm.getSpecificationArtifacts() != null){
						if(artifactForm.getSpecificationArtifacts().size()>=2){
							artifactForm.setTreeNodePolicy(0);
						}else{
							artifactForm.setTreeNodePolicy(1);
						}
					}
				}else if(artifactForm.getTreeNodePolicy() == 2){
					if(artifactForm.getSpecificationArtifacts() != null){
						if(artifactForm.getSpecificationArtifacts().size()>=2){
							artifactForm.setTreeNodePolicy(0);
						}else{
							artifactForm.setTreeNodePolicy(1);
						}
					}
				}
				switch(artifactForm.getTreeNodePolicy())
				{
					case 0:			
						// Policy 0 adds a shaded header row with the artifact name before the two
						// columns.
						configXMLBuilder.append("<tr>").append("<td bgcolor=\"#F3F1F1\" width='100px' class=\"fontClassLabel\"><b>&nbsp;&nbsp;").append(StringEscapeUtils.escapeHtml(artifactForm.getArtifactName())).append("<td bgcolor=\"#F3F1F1\" width='450px' class=\"fontClassLabel\"><b>").append("</b></td>\n").append("<td bgcolor=\"#F3F1F1\" width='' class=\"fontClassLabel\"><b>").append("</b></td>\n").append("</tr>\n");
				    	configXMLBuilder.append("<td></td>\n");
				    	// Left column lists the left artifact's specification artifacts against
				    	// the right ones; the next line does the reverse, so each column marks its
				    	// own unmatched entries.
				    	configXMLBuilder.append("<td valign = \"top\"  style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word'\">").append("<table>").append(this.generateSpecificationArtifacttoCompare(artifactForm,artifactForm1)).append("</table>").append("</td>\n");
					    configXMLBuilder.append("<td valign = \"top\" style=\"overflow: hidden; max-width: 400px; word-wrap: break-word'\">").append("<table>").append(this.generateSpecificationArtifacttoCompare(artifactForm1,artifactForm)).append("</table>").append("</td>\n");
				    	configXMLBuilder.append(this.generateArtifactsforCompare(artifactForm.getSubArtifacts(), artifactForm1.getSubArtifacts()));
				    	break;
					// Policy 1 shows the two comparison columns without a header row.
					case 1:
				    	configXMLBuilder.append("<td></td>\n");
				    	configXMLBuilder.append("<td valign = \"top\"  style=\"padding-left: 1em;overflow: hidden; max-width: 400px; word-wrap: break-word'\">").append("<table>").append(this.generateSpecificationArtifacttoCompare(artifactForm,artifactForm1)).append("</table>").append("</td>\n");
					    configXMLBuilder.append("<td valign = \"top\" style=\"overflow: hidden; max-width: 400px; word-wrap: break-word'\">").append("<table>").append(this.generateSpecificationArtifacttoCompare(artifactForm1,artifactForm)).append("</table>").append("</td>\n");
				    	configXMLBuilder.append(this.generateArtifactsforCompare(artifactForm.getSubArtifacts(), artifactForm1.getSubArtifacts()));
				    	break;
					// Policy 2 renders only the children's comparison.
					case 2:
				    	configXMLBuilder.append(this.generateArtifactsforCompare(artifactForm.getSubArtifacts(), artifactForm1.getSubArtifacts()));
				    	break;
				}
			}
			
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Renders the first artifact's specification artifacts as rows compared with the second
	 * artifact's, matched by exact name. Matched entries are shown with their partner's values;
	 * unmatched ones are shown with a red label and no partner. Field definitions come from the
	 * first artifact's key values, or an empty list when it has none.
	 */
	public String  generateSpecificationArtifacttoCompare(ArtifactTemplate artifactForm,ArtifactTemplate artifactForm2) throws Exception{    
	    StringBuilder configXMLBuilder = new StringBuilder();
		List<SpecificationArtifact> rqmSpecificationArtifactFormList = artifactForm.getSpecificationArtifacts();
	    List<SpecificationArtifact> rqmSpecificationArtifactFormList2 =  artifactForm2.getSpecificationArtifacts();
		List<KeyValue> masterForm = artifactForm.getKeyValuesVos();
		
		if(rqmSpecificationArtifactFormList != null  && rqmSpecificationArtifactFormList.size() > 0 && rqmSpecificationArtifactFormList2 != null  && rqmSpecificationArtifactFormList2.size() > 0)
		{
				// Records ids of entries that found a partner, so the second loop renders only the
				// rest.
				List<Integer> executed = new ArrayList<Integer>();
				for(SpecificationArtifact rqmSpecificationArtifactForm : rqmSpecificationArtifactFormList)
				{
					for(SpecificationArtifact rqmSpecificationArtifactForm2: rqmSpecificationArtifactFormList2){
						// Every name match is rendered, so an entry matching two partners appears
						// twice.
						if (rqmSpecificationArtifactForm.getSpecificationArtifactName().equals(rqmSpecificationArtifactForm2.getSpecificationArtifactName())){
							executed.add (rqmSpecificationArtifactForm.getSpecificationArtifactId());
							configXMLBuilder.append(this.generateSpecificationArtifactViewtoCompare(rqmSpecificationArtifactForm, rqmSpecificationArtifactForm2, masterForm != null ? masterForm : new ArrayList<KeyValue>()));
						}
					}	
				}
				for(SpecificationArtifact rqmSpecificationArtifactForm1 : rqmSpecificationArtifactFormList){
					if(!executed.contains(rqmSpecificationArtifactForm1.getSpecificationArtifactId())){
						configXMLBuilder.append(this.generateSpecificationArtifactViewtoCompare(rqmSpecificationArtifactForm1, null, masterForm != null ? masterForm : new ArrayList<KeyValue>()));
					}
				}
				
		}else if(rqmSpecificationArtifactFormList2 == null && rqmSpecificationArtifactFormList != null){
				// When the second side has no list at all, every entry of the first side is
				// rendered as unmatched; a non-null but empty second list takes neither branch and
				// renders no entries.
				List<Integer> executed = new ArrayList<Integer>();
				for(SpecificationArtifact rqmSpecificationArtifactForm1 : rqmSpecificationArtifactFormList){
					if(!executed.contains(rqmSpecificationArtifactForm1.getSpecificationArtifactId())){
						configXMLBuilder.append(this.generateSpecificationArtifactViewtoCompare(rqmSpecificationArtifactForm1, null, masterForm != null ? masterForm : new ArrayList<KeyValue>()));
					}
				}
		}
		
		// A spacer row is always appended, even when no entries were rendered.
		configXMLBuilder.append("\t<tr>\n").append("\t\t<td ><b>&nbsp;</b></td>\n").append("\t</tr>\n");
		return configXMLBuilder.toString();
	}
		    
	/**
	 * Renders one specification artifact's label and its field rows for the comparison. With a
	 * partner the label is shown normally; without one it is shown in red. Field values come from
	 * both sides, with empty lists standing in for missing ones.
	 */
	public String  generateSpecificationArtifactViewtoCompare(SpecificationArtifact rqmSpecificationArtifactForm , SpecificationArtifact rqmSpecificationArtifactForm2, List<KeyValue> masterForm) throws Exception{ 
		String specartifact1 = "";
		String specartifact2 = "";
    	StringBuilder configXMLBuilder = new StringBuilder();
    	if(rqmSpecificationArtifactForm != null && rqmSpecificationArtifactForm2 != null){
			 specartifact1 = rqmSpecificationArtifactForm.getSpecificationArtifactName();
			 specartifact2 = rqmSpecificationArtifactForm2.getSpecificationArtifactName();
			 // With a partner the label is shown only when the two names match ignoring case;
			 // callers pair by exact name, so this holds for them.
			 if(specartifact1.equalsIgnoreCase(specartifact2)){
					configXMLBuilder.append("<tr>\n").append("<td   style='padding-left: 0em;overflow: hidden; max-width: 400px; word-wrap: break-word;' class=\"fontClassValue\">").append(StringEscapeUtils.escapeHtml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append(": ").append("</td>\n").append("</tr>\n");
			 }
		}else {
			// No partner means the entry exists only on this side, so its label is coloured red.
			configXMLBuilder.append("<tr>\n").append("<td   style='padding-left: 0em;overflow: hidden; max-width: 400px; word-wrap: break-word;color:Red' class=\"fontClassValue\">").append(StringEscapeUtils.escapeHtml(rqmSpecificationArtifactForm.getSpecificationArtifactName())).append(": ").append("</td>\n").append("</tr>\n");
		}
			List<KeyValue> formValues = rqmSpecificationArtifactForm.getKeyValuesVos();
			List<KeyValue> formValues2 = null; 
			// A missing partner contributes an empty value list, which sends
			// buildJSONFormWithValuestoCompare down its one-sided path.
			if(rqmSpecificationArtifactForm2 != null){
			formValues2 = rqmSpecificationArtifactForm2.getKeyValuesVos();
		}
		else{
			formValues2 = new ArrayList<KeyValue>(); 
		}
			configXMLBuilder.append(buildJSONFormWithValuestoCompare( masterForm, formValues != null ? formValues : new ArrayList<KeyValue>(), formValues2 != null ? formValues2 : new ArrayList<KeyValue>()));
			return configXMLBuilder.toString();
	}
		
	/**
	 * Produces comparison rows for each master field: values present on both sides are shown from
	 * the first list, in red when they differ from the second; values present on one side only are
	 * shown plainly. Value keys are field ids as text and must parse as integers.
	 */
	public String buildJSONFormWithValuestoCompare(List<KeyValue> masterFrom, List<KeyValue> fromValues, List<KeyValue> fromValues2 ) throws JSONException{
		StringBuilder configXMLBuilder= new StringBuilder();
		// Field ids already shown in the two-sided branch; keeps a field from being rendered twice
		// when several values share its id.
		List<Integer> executed = new ArrayList<Integer>();
		for(KeyValue masterFrom1: masterFrom) {
	        // Holds this field's label and name; only the label is read back.
	        JSONObject obj= new JSONObject();
	        obj.put("label", masterFrom1.getValue());
	        obj.put("name", masterFrom1.getKey());
	        // When both value lists are empty this branch runs, and because its loop is over the
	        // empty first list it emits an empty row.
	        if(fromValues2.isEmpty() && fromValues.isEmpty()){
	        	configXMLBuilder.append("<tr>");
	        	for(KeyValue fromValue1: fromValues){
	        		if(masterFrom1.getId() == Integer.parseInt(fromValue1.getKey())){
	        			String keyValue = fromValue1.getValue();
		        		if("NULL".equals(fromValue1.getValue())){
		        			keyValue = "";
		        		}
		        		if(masterFrom1.getUIType().equals(KeyValue.UIType.TEXTBOX) || masterFrom1.getUIType().equals(KeyValue.UIType.TEXTAREA)){
		        			keyValue = StringEscapeUtils.escapeHtml(keyValue);
		        		}
	        			configXMLBuilder.append("<td >").append("<span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
	        			configXMLBuilder.append(obj.getString("label")+":  ").append("</span>").append("<span style='' class=\"fontClassValue1\">").append(keyValue).append("</span>").append("</td>\n");
	        		}
	        	}
	        	configXMLBuilder.append("</tr>");
	        }else {
	        	configXMLBuilder.append("<tr>");
	        	// Compares every pair of values across the two lists; a pair is used when both
	        	// keys equal this field's id and that id has not been shown yet.
	        	for(int i=0; i < fromValues.size(); i++){
	        		String formValue = fromValues.get(i).getKey();
		   	        String keyValue = fromValues.get(i).getValue();
		        	for(int j =0; j < fromValues2.size(); j++){
		        		String keyValue2 = fromValues2.get(j).getValue();    
		        		String formValue2 = fromValues2.get(j).getKey();
		        		// Keys are compared ignoring case and then as integers, so a key of "5" on
		        		// each side matches field id 5.
		        		if((formValue.equalsIgnoreCase(formValue2)) && (masterFrom1.getId() == Integer.parseInt(formValue)) && (!executed.contains(Integer.parseInt(formValue2)) && !executed.contains(Integer.parseInt(formValue))) ){
		        			// The literal text "NULL" is shown as empty on either side before
		        			// comparing.
		        			if("NULL".equals(keyValue)){
		        				keyValue = "";
		        			}
		        			if("NULL".equals(keyValue2)){
		        				keyValue2 = "";
		        			}
		        			// The field id is recorded before output, so later pairs with the same
		        			// key are skipped.
		        			executed.add(Integer.parseInt(formValue));
		        			// Escaping is applied to both sides before comparing, so equal raw
		        			// text still compares equal after escaping.
		        			if(masterFrom1.getUIType().equals(KeyValue.UIType.TEXTBOX) || masterFrom1.getUIType().equals(KeyValue.UIType.TEXTAREA)){
			        			keyValue = StringEscapeUtils.escapeHtml(keyValue);
			        			keyValue2 = StringEscapeUtils.escapeHtml(keyValue2);
			        		}
		        			// Equal values print plainly; for example "Priority" with "High" on
		        			// both sides shows "Priority:  High".
		        			if(keyValue.equals(keyValue2)){
		        				configXMLBuilder.append("<td >").append("<span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
		        				configXMLBuilder.append(obj.getString("label")).append(":  ").append("</span>");
		        				configXMLBuilder.append("<span style='' class=\"fontClassValue1\">").append(keyValue).append("</span>").append("</td>\n");
		    		        }
		    		        else{
		    		        	// Differing values print the first side's value in red; for "High"
		    		        	// against "Low" the row shows "High" in red and the second value
		    		        	// is not shown in this column.
		    		        	configXMLBuilder.append("<td >").append("<span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
		    		        	configXMLBuilder.append(obj.getString("label")).append(":  ").append("</span>").append("<span style='color:red;' class=\"fontClassValue1\">");
		    		        	configXMLBuilder.append(keyValue).append("</span>").append("</td>\n");
		    		        }
		        		}
		        	}
	        	}
	        	configXMLBuilder.append("</tr>"); 
	        }
	        // When only the first side has values, an extra row shows them plainly; the preceding
	        // branch has already emitted an empty row for this field, since its inner loop had no
	        // second-side values.
	        if(!fromValues.isEmpty() && fromValues2.isEmpty()){	
	        	configXMLBuilder.append("<tr>"); 
	        		for(KeyValue fromValue1: fromValues){
		        		if(masterFrom1.getId() == Integer.parseInt(fromValue1.getKey())){
		        			
		        			String keyValue = fromValue1.getValue();
			        		if("NULL".equals(fromValue1.getValue())){
			        			keyValue = "";
			        		}
			        		
			        		if(masterFrom1.getUIType().equals(KeyValue.UIType.TEXTBOX) || masterFrom1.getUIType().equals(KeyValue.UIType.TEXTAREA)){
			        			keyValue = StringEscapeUtils.escapeHtml(keyValue);
			        		}
			        		
		        			configXMLBuilder.append("<td >").append("<span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
		        			configXMLBuilder.append(obj.getString("label") +":  ").append("</span>").append("<span class=\"fontClassValue1\">").append(keyValue).append("</span>").append("</td>\n");
		        		}
	        		}
	        		
	        	configXMLBuilder.append("</tr>"); 
	        }
	        else if(fromValues.isEmpty() && !fromValues2.isEmpty()){
	        	 
	        	// When only the second side has values, its values are shown in this column, so
	        	// the column still lists the field values of the other side.
	        	configXMLBuilder.append("<tr>"); 
	        		for(KeyValue fromValue1: fromValues2){
		        		if(masterFrom1.getId() == Integer.parseInt(fromValue1.getKey())){
		        			
		        			String keyValue = fromValue1.getValue();
			        		if("NULL".equals(fromValue1.getValue())){
			        			keyValue = "";
			        		}
			        		
			        		if(masterFrom1.getUIType().equals(KeyValue.UIType.TEXTBOX) || masterFrom1.getUIType().equals(KeyValue.UIType.TEXTAREA)){
			        			keyValue = StringEscapeUtils.escapeHtml(keyValue);
			        		}
			        		 
		        			configXMLBuilder.append("<td >").append("<span style='padding-left: 2em;overflow: hidden; max-width: 400px; word-wrap: break-word'  class=\"fontClassValue\">");
		        			configXMLBuilder.append(obj.getString("label") +":  ").append("</span>").append("<span class=\"fontClassValue1\">").append(keyValue).append("</span>").append("</td>\n");
		        		}
	        		}
	        	configXMLBuilder.append("</tr>"); 
	        }
		}
		return configXMLBuilder.toString();
	}

	/**
	 * Pass-through returning the DAO's artifacts for the given id string.
	 */
	public List<ArtifactTemplate> getAllSubArtifacts(String artifactId){
		RQMArtifactDao rqmArtifactDao = new RQMArtifactDao();
		return rqmArtifactDao.getAllSubArtifacts(artifactId);
	}
	
	/**
	 * Builds the HTML rows previewing one artifact and its subtree within a specification. It
	 * links children, attaches the specification's artifacts and their key values, loads the
	 * artifacts' master key values, and renders the requested artifact through generateArtifacts.
	 * Errors while rendering are logged at debug level and the rows built so far are returned.
	 */
	public String getArtifactPreview(String specificationId,String artifactId){
		 
		RQMSpecificationArtifactHelper specificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
		Map<Integer,SpecificationArtifact> specArtifactsMap = new HashMap<Integer,SpecificationArtifact>();
		Map<Integer,ArtifactTemplate> artifactsMap = new HashMap<Integer,ArtifactTemplate>();
		HashMap<Integer, Integer> artifactIdMtdIds = new HashMap<Integer, Integer>();
		MasterBagDao masterBagDao = new MasterBagDao();
		StringBuilder configXMLBuilder = new StringBuilder();
		List<SpecificationArtifact> specificationArtifactForms = specificationArtifactHelper.getSpecificationArtifacts(specificationId);
		// The flat list is treated as the whole subtree; the requested artifact is later looked up
		// among these by id.
		List<ArtifactTemplate> artifactsList = this.getAllSubArtifacts(artifactId); 
		// The nested loops link each artifact to its children and, on every outer pass, assign
		// each inner artifact a fresh list of this specification's artifacts; the assignments are
		// identical each pass, so the last one stands.
		for(ArtifactTemplate artifactTemplate : artifactsList)
		{
			List<ArtifactTemplate> subArtifacts = new ArrayList<ArtifactTemplate>();
			
			for(ArtifactTemplate artifactTemplate1 : artifactsList)
			{
             // A new list per inner visit means an artifact with no specification artifacts ends
             // with an empty list, which policy resolution then turns into policy 1.
             List<SpecificationArtifact> specArtifactsList = new ArrayList<SpecificationArtifact>();
				
				if(artifactTemplate1.getParentArtifactId() == artifactTemplate.getArtifactId())
				{
					subArtifacts.add(artifactTemplate1);
				}
				
				if(specificationArtifactForms != null){
					for(SpecificationArtifact specArtifact : specificationArtifactForms){
						
						if(specArtifact.getArtifactId() == artifactTemplate1.getArtifactId()){
							specArtifactsMap.put(specArtifact.getSpecificationArtifactId(), specArtifact);
							specArtifactsList.add(specArtifact);
						}
					}
				}
				artifactTemplate1.setSpecificationArtifacts(specArtifactsList);
			}
			
			artifactTemplate.setSubArtifacts(subArtifacts);
			artifactsMap.put(artifactTemplate.getArtifactId(), artifactTemplate);
			artifactIdMtdIds.put(artifactTemplate.getArtifactId(), artifactTemplate.getArtifactId());
		}
		
		try {
			
			// One query loads key values for all specification artifacts in the subtree, using the
			// id set's text form such as "[42, 43]".
			List<KeyValue> specArtifactFromDetails = masterBagDao.retrieveKeyValueOnNodeIds(specArtifactsMap.keySet().toString(),"REQM_SPECIFICATION_ARTIFACT");
			for(KeyValue specArtifactFromDetail : specArtifactFromDetails)
			{
				 SpecificationArtifact specArtifact = specArtifactsMap.get(Integer.parseInt(specArtifactFromDetail.getObjectId()));
				 List<KeyValue> formValues = specArtifact.getKeyValuesVos();
				 if(formValues == null){
					 formValues = new ArrayList<KeyValue>();
				 }
				 formValues.add(specArtifactFromDetail);
				 specArtifact.setKeyValuesVos(formValues);
			}
			
		
			// Master field definitions of every subtree artifact are loaded in one query and
			// appended to each artifact's key-value list.
			List<KeyValue> keyValuesVos = masterBagDao.retrieveKeyValueOnNodeIds(artifactIdMtdIds.keySet().toString(),"REQM_ARTIFACT");
			for(KeyValue keyValuesVo : keyValuesVos)
			{
				int artifactId1 = artifactIdMtdIds.get(Integer.parseInt(keyValuesVo.getObjectId()));
				ArtifactTemplate artifactForm = artifactsMap.get(artifactId1);
				
				List<KeyValue> keyValuesVos1 = artifactForm.getKeyValuesVos();
				
				if(keyValuesVos1 == null)
				{
					keyValuesVos1 = new ArrayList<KeyValue>();
				}
				keyValuesVos1.add(keyValuesVo);
				artifactForm.setKeyValuesVos(keyValuesVos1);
				
			}
		} catch (DaoException daoException) {
			// A DAO failure in either query is logged and the preview is still rendered without
			// the values that were not loaded.
			logger.error("Exception occured in method : getSpecificationTemplateForm ",daoException);
		}
		
		try {
			    
			    if(artifactsList != null && artifactsList.size()>0){
			    	List<ArtifactTemplate> previewList = new ArrayList<ArtifactTemplate>();
			    	// Only the requested artifact is passed as the root; its children are reached
			    	// through the subArtifacts links set above.
			    	previewList.add(artifactsMap.get((Integer.parseInt(artifactId))));
			    	configXMLBuilder.append(this.generateArtifacts(previewList, Integer.parseInt(specificationId)));
			    }
			   
			    
			}catch(Exception exception){
				// Any rendering exception is caught here, including a requested artifact missing
				// from the map.
				logger.debug("Exception Occured ",exception);
			}		
		
		return configXMLBuilder.toString();
		
	}
	
	/**
	 * Wraps the artifact preview rows in a standalone HTML 4.01 page with inline font styles for
	 * the classes the rows use, inside a fixed-width table.
	 */
	public String generateArtifactsPreview(String specificationId,String artifactId){
	
		StringBuilder configXMLBuilder = new StringBuilder();
		// Declares the HTML 4.01 Transitional doctype so the page is rendered with that document
		// type.
		configXMLBuilder.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
		configXMLBuilder.append("<HTML>\n").append("<head>\n");
		configXMLBuilder.append("<style>");
		configXMLBuilder.append(".fontClassHeader\n  {\n");
		configXMLBuilder.append("\t   font-family: ").append("\"Century Gothic\"").append("; font-size: 11 px; font-style: normal;\n  }\n");
		configXMLBuilder.append("  .fontClassLabel\n  {\n");
		configXMLBuilder.append("\tfont-family: ").append("\"Century Gothic\"").append("; font-size: 10 px; font-style: normal;\n  }\n");
		configXMLBuilder.append("   .fontClassValue\n  {\n");
		configXMLBuilder.append("\t font-family: ").append("\"Century Gothic\"").append("; font-size: 9 px; font-style: normal;\n  }\n");
		configXMLBuilder.append("  .fontClassValue1\n  {\n");
		configXMLBuilder.append("\t font-family: ").append("\"Century Gothic\"").append("; font-size: 9 px; font-style: normal;\n  }");
		configXMLBuilder.append("\n").append(" </style>");
		configXMLBuilder.append("\n").append(" </head>\n");
		configXMLBuilder.append("<body onresize = 'function OnResize (blueDiv) {\n        }'>\n").append("<div  id=\"blueDiv\" style='overflow:auto; width:100%;height:100%;'>");
		configXMLBuilder.append("<table width=\"900\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
		// The rows come from getArtifactPreview, which returns an empty string when it loads
		// nothing or fails, leaving an empty table.
		configXMLBuilder.append(this.getArtifactPreview(specificationId,artifactId));
		configXMLBuilder.append("  </table>\n");
	    configXMLBuilder.append(" </body>\n");
	    configXMLBuilder.append("</HTML>\n");
	    return configXMLBuilder.toString();
	
	}
	
	
}
