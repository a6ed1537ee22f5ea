/*
 * Handles requests that create, edit, list, delete, load and preview specification artifacts.
 * Every handler other than checkSessionAndUser calls checkSessionAndUser first and stops with
 * "login" when it returns a value. Otherwise the handler reads UserDetails from the existing
 * session, builds a helper with it and delegates to the helper. The result goes into a request
 * attribute, usually "responseText", and the handler returns a result name such as "responsepage".
 * Save and delete replies are backtick-separated strings holding the success flag, the status
 * message and, for saves, an id, while the grid handler writes to the response itself and returns
 * null.
 */
package com.ads.requirementsmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.requirementsmanager.form.RQMSpecificationArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationForm;
import com.ads.requirementsmanager.helper.RQMArtifactHelper;
import com.ads.requirementsmanager.helper.RQMSpecificationArtifactHelper;
import com.ads.requirementsmanager.helper.RQMSpecificationHelper;
import com.ads.requirementsmanager.helper.RQMSubjectHelper;
import com.ads.requirementsmanager.helper.RequirementManagerHelper;
import com.ads.requirementsmanager.vo.SpecificationArtifact;
import com.quarazo.action.ErwinAction;
import com.brivonix.masterBag.dao.MasterBagDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.PlatformGateKeeper;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * The request, response and model fields come from ErwinAction; only saveSpecificationArtifact
 * reads the bound model, and the other handlers read raw request parameters.
 */
public class RQMSpecificationArtifactAction extends ErwinAction<RQMSpecificationArtifactForm> {

	/**
	 * Result name returned by getRQMSpecificationArtifact to select the artifact form view.
	 */
	private static final String SPECIFICATIONARTIFACT = "specificationartifact";
	
	/**
	 * Returns null when the caller may proceed, otherwise "login" with a localized message under
	 * "passwordwrong". getSession(false) never creates a session, so a missing session and a
	 * session without "userDetails" both end here; the second case looks up the message with the
	 * fixed "English_en_US" language.
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;
	}

	/**
	 * A formMode of "new" adds the model and "edit" updates it; any other value, including null,
	 * leaves responseText unset but still returns "responsepage".
	 */
	public String saveSpecificationArtifact() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
        RequestStatus<Integer> requestStatus = null;
		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
		if ("new".equals(formMode)) {
			requestStatus = rqmSpecificationArtifactHelper.addSpecificationArtifact(model);
			// Insert dynamic forms data
			boolean dynaFormSave = Boolean.parseBoolean(request.getParameter("dynamicFormSave"));
			// Despite its name, this holds the id returned in the add status's user object, which
			// is the new record's id, and it falls back to 0 when that is null. A value of 0
			// disables the SAVENEXIT copy and is what the client receives.
			int artifactId = requestStatus.getUserObject()==null ? 0 : requestStatus.getUserObject();
			// Dynamic form data is stored only when the client asked for it and the add succeeded,
			// keyed by nodeid and the new id.
			if(dynaFormSave && requestStatus.isRequestSuccess()){
				MasterBagDao ddutildao = new MasterBagDao();
				String nodeid = request.getParameter("nodeid");
				String formData = request.getParameter("formData");
				
				// A random 9-character token is registered against the current session through
				// PlatformGateKeeper before the master form is saved.
				String token = ApplicationUtil.generateRandomString(9);
				PlatformGateKeeper.putCATSession(token, session);
				
				ddutildao.saveMasterForm(nodeid, artifactId+"", formData, userDetails.getUserId());
				
			}
			String newFormSaveType = request.getParameter("newFormSaveType");
			// Save & exit: copy the artifact's default key/values to the new specification artifact
			if ("SAVENEXIT".equals(newFormSaveType) && artifactId > 0){
				MasterBagDao mbd = new MasterBagDao();
				List<KeyValue> retrieveKeyValues = mbd.retrieveKeyValue(String.valueOf(this.model.getArtifactId()), AMMObjectTypes.REQM_ARTIFACT_ID);
				JSONArray addExtendedValues = new JSONArray();
				for (KeyValue retrieveKeyValue : retrieveKeyValues) {
					JSONObject defaultObj = new JSONObject();
					defaultObj.put("id", 0);
					defaultObj.put("key",retrieveKeyValue.getId());
					defaultObj.put("value", ((retrieveKeyValue.getDefaultValue()==null)?" ":retrieveKeyValue.getDefaultValue()));
					addExtendedValues.put(defaultObj);
				}
				
				List<LinkedHashMap<String, String>> mapkeyvaluesslist = mbd.addKeyValues(addExtendedValues.toString());
				mbd.addKeyValue(mapkeyvaluesslist, String.valueOf(artifactId),AMMObjectTypes.REQM_SPECIFICATION_ARTIFACT_ID,userDetails.getUserId());

			}
			// Reply format is flag`message`id, for example "true`Saved`42", or "false`...`0" when
			// the add returned no id.
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"
					+ requestStatus.getStatusMessage() + "`" + artifactId);
		} else if ("edit".equals(formMode)) {
			// No new id exists on edit, so the reply echoes the model's own
			// specificationArtifactId.
			requestStatus = rqmSpecificationArtifactHelper.updateSpecificationArtifact(model);
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"
					+ requestStatus.getStatusMessage() + "`" + model.getSpecificationArtifactId());
		}

		return "responsepage";
	}
	
	/**
	 * Builds the form from request parameters instead of the bound model. The parameters id,
	 * specId and artifactId must all be numeric even in "new" mode, since Integer.parseInt throws
	 * NumberFormatException on null or text. In both modes the reply echoes the id that was sent,
	 * not one returned by the helper.
	 */
	public String saveSpecArtifact() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);
		RequestStatus<Integer> requestStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		String specId = request.getParameter("specId");
		String artifactId = request.getParameter("artifactId");
		String specificationArtifactId = request.getParameter("id");
		String specificationArtifactName = request.getParameter("name");
		String description = request.getParameter("description");
		RQMSpecificationArtifactForm specificationArtifact = new RQMSpecificationArtifactForm();
		specificationArtifact.setSpecificationArtifactName(specificationArtifactName);
		specificationArtifact.setSpecificationArtifactId(Integer.parseInt(specificationArtifactId));
		specificationArtifact.setSpecificationId(Integer.parseInt(specId));
		specificationArtifact.setArtifactId(Integer.parseInt(artifactId));
		specificationArtifact.setDescription(description);
		String formMode = request.getParameter("formMode");

		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
		if ("new".equals(formMode)) {
			requestStatus = rqmSpecificationArtifactHelper.addSpecificationArtifact(specificationArtifact);
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"
					+ requestStatus.getStatusMessage() + "`" + specificationArtifact.getSpecificationArtifactId());
		} else if ("edit".equals(formMode)) {
			requestStatus = rqmSpecificationArtifactHelper.updateSpecificationArtifact(specificationArtifact);
			request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`"
					+ requestStatus.getStatusMessage() + "`" + specificationArtifact.getSpecificationArtifactId());
		}
		return "responsepage";
	}

	/**
	 * Writes the grid data XML to the response.
	 * 
	 * @return null
	 * @throws Exception
	 */
	public String getSpecificationArtifactsGrid() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String specificationId = request.getParameter("specificationId");
		String artifactId = request.getParameter("artifactId");
		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
		String gridXML = rqmSpecificationArtifactHelper.getSpecificationArtifactsGrid(Integer.parseInt(specificationId), Integer.parseInt(artifactId));
		// The grid XML is escaped for a JavaScript string context before being written straight to
		// the response writer.
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(gridXML));

		return null; 
	}

	/**
	 * Reply is flag`message with no id; a missing or non-numeric specificationArtifactId throws
	 * NumberFormatException before the helper is called.
	 */
	public String deleteRQMSpecificationArtifact() throws Exception {

		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);

		String specificationArtifactId = request.getParameter("specificationArtifactId");

		RequestStatus reqStatus = rqmSpecificationArtifactHelper
				.deleteRQMSpecificationArtifact(Integer.parseInt(specificationArtifactId));

		request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());

		return "responsepage";

	}

	/**
	 * formMode is compared case-sensitively against "New", "Edit" and "View", unlike the lowercase
	 * modes of the save handlers. It must be present, because equals is called on it directly. Any
	 * other value sets only the name list.
	 */
	public String getRQMSpecificationArtifact() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;

		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);

		String artifactId = request.getParameter("artifactId");
		String specificationId = request.getParameter("specificationId");

		String formMode = request.getParameter("formMode");
		request.setAttribute("formMode", formMode);

		request.setAttribute("descFlag",request.getParameter("descFlag"));
		
		List<String> allspecArtifactNames = rqmSpecificationArtifactHelper.getSpecificationArtifactNames(specificationId, artifactId);
		
		// A null name list becomes empty, so the remove below and the view always receive a list.
		if(allspecArtifactNames == null)
			allspecArtifactNames = new ArrayList<String>();
		
		if (formMode.equals("New")) {
			
			request.setAttribute("artifactId", request.getParameter("artifactId"));
			request.setAttribute("specificationId", request.getParameter("specificationId"));
			
		} else if (formMode.equals("Edit") || formMode.equals("View")) {

			String specificationArtifactId = request.getParameter("specificationArtifactId");
			
			SpecificationArtifact rqmSpecificationArtifactForm = rqmSpecificationArtifactHelper
					.getRQMSpecificationArtifact(Integer.parseInt(specificationArtifactId));

			// In Edit and View the artifact's own name is taken out of the sibling name list;
			// remove drops only the first matching entry.
			allspecArtifactNames.remove(rqmSpecificationArtifactForm.getSpecificationArtifactName());
			request.setAttribute("rqmSpecificationArtifactForm", rqmSpecificationArtifactForm);
		}
		request.setAttribute("allspecArtifactNames", allspecArtifactNames);
		return SPECIFICATIONARTIFACT;
	}
	
	/**
	 * Missing specificationId, artifactId or nodeId default to "-1" before parsing. A nodeType
	 * parameter selects the lookup by node, otherwise the ids are looked up by specification and
	 * artifact. The reply is List.toString, for example "[3, 7]".
	 */
	public String getSpecificationArtifactIds() throws Exception{
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		
		HttpSession session = request.getSession(false);

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);

		String specificationId = (request.getParameter("specificationId")==null)?"-1":request.getParameter("specificationId");
		String artifactId = (request.getParameter("artifactId")==null)?"-1":request.getParameter("artifactId");
		String nodeId = (request.getParameter("nodeId")==null)?"-1":request.getParameter("nodeId");
		String nodeType = request.getParameter("nodeType");
		List<String> specArtifactIds;
		if(nodeType != null) {
			specArtifactIds = rqmSpecificationArtifactHelper.getSpecArtifactsIds(Integer.parseInt(nodeId), nodeType);
		} else {
			specArtifactIds = rqmSpecificationArtifactHelper.getSpecificationArtifactsIds(Integer.parseInt(specificationId), Integer.parseInt(artifactId));
		}

		request.setAttribute("responseText", specArtifactIds.toString());
		
		return "responsepage";
	}
	
	// Shows the preview of a specification artifact, artifact or specification for the given tree path
	public String specArtifactPreview() throws Exception{
		String actionPage = checkSessionAndUser();
		if (actionPage != null)
			return actionPage;
		
		HttpSession session = request.getSession(false);
		
		String specPreviewData = "";

		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String path = request.getParameter("path");
		// The path is split on "//": the first part names the subject and may carry a "TYPE:"
		// prefix, and the second holds specification/version/... segments. For example,
		// "[Artifact]:S//Spec/2.00" gives type "[Artifact]", subject "S" and "Spec/2.00". Fewer
		// than two parts fall through to the no-data message.
		String[] node = path.split("//");
		
		if(node.length >= 2){
			RQMSubjectHelper rqmSubjectHelper = new RQMSubjectHelper(userDetails);
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			String nodeType = "";
			
			// Only the first two ":" parts are used, the type and then the subject text.
			if(node[0].contains(":")){
				String[] typeArray = node[0].split(":");
				nodeType = typeArray[0];
				node[0] = typeArray[1];
			}
			String subjIdAndProjid = rqmSubjectHelper.getSubjectId(node[0]);
			// The "~"-separated result gives a numeric subject id in part 0, and part 1 is passed
			// as the first argument of getSpecification.
			String[] subjProNode = subjIdAndProjid.split("~");
			String artifactsPath = node[1];
			// For non-artifact nodes the last "/" segment is removed before the artifact lookup,
			// so "Spec/1.00/Art" becomes "Spec/1.00"; [Artifact] nodes use the second part
			// unchanged.
			if(!"[Artifact]".equalsIgnoreCase(nodeType) && artifactsPath.lastIndexOf("/") != -1)
				artifactsPath = artifactsPath.substring(0, artifactsPath.lastIndexOf("/"));
			String artifactidAndMtdId = rqmArtifactHelper.getArtifactId(artifactsPath, Integer.parseInt(subjProNode[0]), node[0].split("/")[0]);
	
			
			String[] specNode = node[1].split("/");
			RQMSpecificationForm specForm = null;
			String[] nodes = artifactidAndMtdId.split("~");
			String specName = specNode[0];
			// With a single segment such as "Spec", the version defaults to "1.00"; "Spec/2.00"
			// yields version "2.00".
			String version = "1.00";
			if(specNode.length >= 2){
				 specName = specNode[0];
				 version = specNode[1];
			}
			RQMSpecificationHelper rqmspcHelper = new RQMSpecificationHelper(userDetails);
			specForm = rqmspcHelper.getSpecification(subjProNode[1], subjProNode[0], specName, version);
		
			// A two-part artifact result on a non-artifact node previews the specification
			// artifact named by the trimmed last path segment. An [Artifact] node whose first
			// result part is not "-1" previews the artifact, and a [SPECIFICATION] node with a
			// one-part result previews the whole specification. All three branches need the
			// specification to have been found.
			if(nodes.length == 2 && specForm != null && !"[Artifact]".equalsIgnoreCase(nodeType)){
				int specId = specForm.getSpecificationId();
				String[] artifactsNode = node[1].split("/");
				String specArtifactname = artifactsNode[artifactsNode.length - 1];
				RQMSpecificationArtifactHelper rqmSpecificationArtifactHelper = new RQMSpecificationArtifactHelper(userDetails);
				int specArtifactId = rqmSpecificationArtifactHelper.getSpecificationArtifactId(specId+"", nodes[0], specArtifactname.trim());
				specPreviewData = rqmSpecificationArtifactHelper.reqmSpecArtifactPreview(specArtifactId+"", nodes[1]);
			
			
			}else if("[Artifact]".equalsIgnoreCase(nodeType) && specForm != null  && !"-1".equalsIgnoreCase(nodes[0])){
				RQMArtifactHelper artifactHelper = new RQMArtifactHelper(userDetails);
				int specId = specForm.getSpecificationId();
				specPreviewData = artifactHelper.generateArtifactsPreview(specId+"", nodes[0]);
			}else if("[SPECIFICATION]".equalsIgnoreCase(nodeType) && nodes.length == 1 && specForm != null){
				RequirementManagerHelper requirementManagerHelper = new RequirementManagerHelper(userDetails);
				specPreviewData = requirementManagerHelper.specificationPreview(specForm.getSpecificationId()+"", specForm.getSpecificationTemplateId());
			}
		}
		// An empty preview is replaced by the localized "no data found" text wrapped in a center
		// tag.
		if("".equalsIgnoreCase(specPreviewData)){
			specPreviewData = LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.alert.nodatafound");
			specPreviewData = "<center>"+specPreviewData+"</center>";
		}
		request.setAttribute("responseText", specPreviewData);
		return "responsepage";
	}

}
