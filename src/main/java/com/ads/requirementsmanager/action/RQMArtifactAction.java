/*
 * Handles the web requests for requirement artifacts: loading the artifact form in new, edit or
 * view mode, saving it, deleting an artifact, listing artifacts under a parent, checking whether
 * an artifact is editable and writing a context menu. Every request method first calls
 * checkSessionAndUser and returns its result as the view name when that result is not null. It
 * then reads the session's userDetails and builds a new RQMArtifactHelper with it for the data
 * work. Results go back as request attributes, such as responseText for the response page, or
 * straight to the response writer. The request, response and model fields are inherited from the
 * superclass.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.helper.RQMArtifactHelper;
import com.ads.requirementsmanager.vo.ArtifactTemplate;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;

public class RQMArtifactAction extends ErwinAction<RQMArtifactForm> {

	/**
	 * View names returned by loadRQMArtifactForm and loadRqmArtifactsList.
	 */
	private static final String
	ARTIFACT = "artifactview",
	RQMARTIFACTSGRID = "rqmartifactsgrid";

	@Override
	public String checkSessionAndUser() {
		// getSession(false) never creates a session, so a missing session sends the user to the
		// login view with a please-log-in message.
		HttpSession session = request.getSession(false);
		if(session == null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A session without a userDetails attribute also counts as logged out; null is returned
		// only when both checks pass.
		if(userDetails == null){
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;
	}

	public String loadRQMArtifactForm() throws Exception {
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		ArrayList<String> allArtifactNames = new ArrayList<String>();
		String formMode = request.getParameter("formMode");
		String templateId = request.getParameter("templateId");
		String artifactId = request.getParameter("artifactId");
		// A missing artifactId or the literal string undefined becomes -1, so the parseInt calls
		// below receive a number.
		if(artifactId == null || artifactId.equals("undefined")){
			artifactId = "-1";
		}
		request.setAttribute("formMode",formMode);

		// In new mode artifactId is passed as the parent id, so the names collected are those of
		// the artifacts under that parent.
		if("new".equalsIgnoreCase(formMode)) {
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			List<RQMArtifactForm> rqmArtifactsList = rqmArtifactHelper.getListRQMArtifacts(templateId, artifactId);
			if(rqmArtifactsList != null && !rqmArtifactsList.isEmpty()){
				for(RQMArtifactForm rqmartifact : rqmArtifactsList){
					allArtifactNames.add(rqmartifact.getArtifactName());
				}
			}
			request.setAttribute("allArtifactNames", allArtifactNames);
		} else if("edit".equalsIgnoreCase(formMode)) {
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			// parseInt throws NumberFormatException on a non-numeric id, and the exception
			// propagates out of this method.
			ArtifactTemplate artifactForm = rqmArtifactHelper.getArtifactDetails(Integer.parseInt(artifactId));
			List<RQMArtifactForm> rqmArtifactsList = rqmArtifactHelper.getListRQMArtifacts(templateId, artifactForm.getParentArtifactId() + "");
			if(rqmArtifactsList != null && !rqmArtifactsList.isEmpty()){
				for(RQMArtifactForm rqmartifact : rqmArtifactsList){
					allArtifactNames.add(rqmartifact.getArtifactName());
				}
			}
			// The artifact's own name is taken out of the sibling names; List.remove drops only
			// the first match, so a second artifact with the same name stays in the list.
			allArtifactNames.remove(artifactForm.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);
			request.setAttribute("artifactForm", artifactForm);
		} else if("view".equalsIgnoreCase(formMode)) {
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			RQMArtifactForm rqmArtifactForm = new RQMArtifactForm();
			ArtifactTemplate artifactForm = rqmArtifactHelper.getArtifactDetails(Integer.parseInt(artifactId));
			List<RQMArtifactForm> rqmArtifactsList = rqmArtifactHelper.getListRQMArtifacts(templateId, artifactForm.getParentArtifactId() + "");
			if(rqmArtifactsList != null && !rqmArtifactsList.isEmpty()){
				for(RQMArtifactForm rqmartifact : rqmArtifactsList){
					allArtifactNames.add(rqmartifact.getArtifactName());
				}
			}
			allArtifactNames.remove(artifactForm.getArtifactName());
			request.setAttribute("allArtifactNames", allArtifactNames);
			// Commons BeanUtils copies from the second argument into the first, matching
			// properties by name, so the view receives an RQMArtifactForm rather than the
			// ArtifactTemplate.
			BeanUtils.copyProperties(rqmArtifactForm, artifactForm);
			request.setAttribute("artifactForm", rqmArtifactForm);
		}

		// Any other formMode, null included, skips all three branches, and the view is shown with
		// only formMode set.
		return ARTIFACT;
	}

	public String saveRQMArtifactForm() throws Exception {
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		ArtifactTemplate artifact = new ArtifactTemplate();
		// The submitted model is copied into the template first, so the new-mode setters below
		// override any template or parent id it carried.
		BeanUtils.copyProperties(artifact,model);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		String templateId = request.getParameter("templateId");
		String parentArtifactId = request.getParameter("parentArtifactId");
		if("new".equalsIgnoreCase(formMode)){
			artifact.setSpecificationTemplateId(Integer.parseInt(templateId));
			artifact.setParentArtifactId(Integer.parseInt(parentArtifactId));
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			RequestStatus reqStatus = rqmArtifactHelper.insertNewRQMArtifact(artifact);
			// The flag and message are joined by a backtick, giving for example false`text when
			// the helper reports failure with the message text.
			request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		} else if("edit".equalsIgnoreCase(formMode)){
			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			RequestStatus reqStatus = rqmArtifactHelper.updateArtifact(artifact);
			request.setAttribute("responseText", reqStatus.isRequestSuccess()+"`"+reqStatus.getStatusMessage());
		}
		// Any other formMode saves nothing and leaves responseText unset.
		return "responsepage";
	}

	public String loadContextMenu() throws Exception {
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}		
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
		String contextMenuXMLString = rqmArtifactHelper.getContextMenu("Template");
		// The menu string is written straight to the response and null is returned, so no view
		// name is chosen.
		PrintWriter writer = response.getWriter();
		writer.print(contextMenuXMLString);
		return null;
	}

	public String deleteRqmArtifact() throws Exception {
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String artifactId = request.getParameter("artifactId");
		RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
		RequestStatus requestStatus = rqmArtifactHelper.deleteRqmArtifact(Integer.parseInt(artifactId));
		// Only the success flag is set here, without the status message.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}

	public String loadRqmArtifactsList() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String templateId = request.getParameter("templateId");
		String parentArtifactId = request.getParameter("parentArtifactId");
		RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
		// templateId and parentArtifactId reach the helper as raw strings, null included when a
		// parameter is absent.
		List<RQMArtifactForm> rqmArtifactsList = rqmArtifactHelper.getListRQMArtifacts(templateId, parentArtifactId);
		request.setAttribute("rqmArtifactsList", rqmArtifactsList);
		return RQMARTIFACTSGRID;
	}
	public String isArtifactFromEditable() throws Exception{
		String actionPage = checkSessionAndUser();
		if(actionPage != null){
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String artifactId = request.getParameter("artifactId");
		RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
		boolean isEligible =  rqmArtifactHelper.isArtifactFromEditable(Integer.parseInt(artifactId));
		request.setAttribute("responseText", isEligible);
		return "responsepage";
	}

}
