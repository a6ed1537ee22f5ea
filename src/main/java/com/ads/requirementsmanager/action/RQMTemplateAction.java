/*
 * Serves the web requests that list, view, create, update, delete, export and import specification
 * templates. Each public handler first calls checkSessionAndUser and returns its view name if it
 * is not null. It then builds a helper from the session's UserDetails, calls it, and puts the
 * results in request attributes before returning a view name. The export and name-list handlers
 * write to the response themselves and return null. Import reads its file path from the session
 * attribute completePath and always removes it afterwards.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMArtifactForm;
import com.ads.requirementsmanager.form.RQMSpecificationTemplateForm;
import com.ads.requirementsmanager.helper.RQMArtifactHelper;
import com.ads.requirementsmanager.helper.RQMSpecificationTemplateHelper;
import com.ads.requirementsmanager.vo.SpecificationTemplate;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.FileHandler;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

/**
 * Uses the request, response and submitted form model inherited from ErwinAction. All three are
 * read by the handlers below.
 */
public class RQMTemplateAction extends ErwinAction<RQMSpecificationTemplateForm> {

	private static final Logger logger = LogManager.getLogger(RQMTemplateAction.class);
	/**
	 * View names returned by the loading handlers; each must match a result mapped for this
	 * action.
	 */
	private static final String RQMSPECIFICATIONTEMPLATE = "rqmspecificationtemplate";
	private static final String REQUIREMENTSSETTINGSTREE = "requirementssettingstree";
	private static final String REQUIREMENTSSETTINGSGRID = "requirementssettingsgrid";

	/**
	 * Returns "login" and sets a "passwordwrong" message when there is no session or it holds no
	 * userDetails. Returns null when the user is logged in, and only then do callers go on.
	 */
	@Override
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		if (userDetails == null) {
			// The message uses a fixed English locale because no session is available here to pick
			// a language.
			request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		return null;

	}

	/**
	 * Any formMode other than "new", including a missing one, is treated as edit and needs a
	 * templateId parameter.
	 */
	public String loadSpecifiactionTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		ArrayList<String> allTemplateNames = new ArrayList<>();
		// In new mode every existing name is passed on, so the page can reject a duplicate name.
		if ("new".equalsIgnoreCase(formMode)) {
			List<SpecificationTemplate> getRQMTemplatesList = rqmSpecTempHelper.getRQMTemplatesList();
			if (getRQMTemplatesList != null && !getRQMTemplatesList.isEmpty()) {
				for (SpecificationTemplate rqmTemplate : getRQMTemplatesList) {
					allTemplateNames.add(rqmTemplate.getSpecificationTemplateName());
				}
			}
			request.setAttribute("formMode", "new");
			request.setAttribute("allTemplateNames", allTemplateNames);
		} else {
			String templateId = request.getParameter("templateId");
			SpecificationTemplate specificationTemplate = rqmSpecTempHelper.getSpecificationTemplate(templateId);
			RQMSpecificationTemplateForm rqmTemplateForm = new RQMSpecificationTemplateForm();
			// BeanUtils copies properties from the loaded template (the second argument) into the
			// form (the first) wherever the names match.
			BeanUtils.copyProperties(rqmTemplateForm, specificationTemplate);
			List<SpecificationTemplate> getRQMTemplatesList = rqmSpecTempHelper.getRQMTemplatesList();
			if (getRQMTemplatesList != null && !getRQMTemplatesList.isEmpty()) {
				for (SpecificationTemplate rqmTemplate : getRQMTemplatesList) {
					allTemplateNames.add(rqmTemplate.getSpecificationTemplateName());
				}
			}
			// Drops the edited template's own name so it is not flagged as a duplicate of itself.
			// For example, with names [A, B, C] and template B being edited, the list becomes [A,
			// C]. Only the first match is removed.
			allTemplateNames.remove(rqmTemplateForm.getSpecificationTemplateName());
			request.setAttribute("rqmTemplateForm", rqmTemplateForm);
			request.setAttribute("allTemplateNames", allTemplateNames);
			request.setAttribute("formMode", "edit");
		}
		return RQMSPECIFICATIONTEMPLATE;
	}

	public String addNewTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		SpecificationTemplate specificationTemplate = new SpecificationTemplate();
		// Copies the submitted form fields into a new value object for the helper, with the same
		// argument order as above: destination first.
		BeanUtils.copyProperties(specificationTemplate, model);
		RequestStatus reqStatus = rqmSpecTempHelper.insertSpecificationTemplate(specificationTemplate);
		request.setAttribute("responseText", reqStatus.getStatusMessage());
		return "responsepage";
	}

	public String loadRQMSettingsTree() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String jsonString1 = request.getParameter("jsonString");
		// The jsonString parameter must hold a JSON object. An empty object {} loads the top-level
		// template list.
		JSONObject jsonString = new JSONObject(jsonString1);
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		if (jsonString.length() == 0) {
			List<SpecificationTemplate> rqmTemplatesList = rqmSpecTempHelper.getRQMTemplatesListTree();
			request.setAttribute("loadFlag", "templates");
			request.setAttribute("rqmTemplatesList", rqmTemplatesList);

		} else {
			// In artifact mode the keys templateId, parentArtifactId and artifactId must all be
			// present; JSONObject.get throws if any is missing.
			String templateId = jsonString.get("templateId").toString();
			String parentArtifactId = jsonString.get("parentArtifactId").toString();
			String artifactId = jsonString.get("artifactId").toString();

			RQMArtifactHelper rqmArtifactHelper = new RQMArtifactHelper(userDetails);
			List<RQMArtifactForm> artifactForms = rqmArtifactHelper.getListRQMArtifactsTree(templateId, artifactId);
			request.setAttribute("parentArtifactId", parentArtifactId);
			request.setAttribute("specificationTemplateId", templateId);
			request.setAttribute("artifactId", artifactId);
			request.setAttribute("artifactForms", artifactForms);
			request.setAttribute("loadFlag", "artifacts");
		}
		return REQUIREMENTSSETTINGSTREE;
	}

	public String loadRqmTemplatesList() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		List<SpecificationTemplate> rqmTemplatesList = rqmSpecTempHelper.getRQMTemplatesList();
		request.setAttribute("rqmTemplatesList", rqmTemplatesList);
		return REQUIREMENTSSETTINGSGRID;
	}

	public String deleteSpecificationTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		String templateId = request.getParameter("templateId");
		// Integer.parseInt throws NumberFormatException if templateId is missing or not numeric.
		RequestStatus reqStatus = rqmSpecTempHelper.deleteSpecificationTemplate(Integer.parseInt(templateId));
		// The reply is the success flag and the message joined by a backtick, for example
		// "true`Deleted". The page splits it on that character.
		request.setAttribute("responseText", reqStatus.isRequestSuccess() + "`" + reqStatus.getStatusMessage());
		return "responsepage";
	}

	public String updateSpecificationTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		SpecificationTemplate specificationTemplate = new SpecificationTemplate();
		BeanUtils.copyProperties(specificationTemplate, model);
		RequestStatus reqStatus = rqmSpecTempHelper.updateSpecificationTemplate(specificationTemplate);
		request.setAttribute("responseText", reqStatus.getStatusMessage());
		return "responsepage";
	}

	public String exportSpecificationTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String templateId = request.getParameter("templateId");
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		// The helper creates the exported file. Its parent folder is removed after streaming, so
		// it must be a folder used only for this export.
		File file = rqmSpecTempHelper.exportSpecificationTemplate(templateId);
		FileHandler fileHandler = new FileHandler();
		try {
			response.setContentType("application/zip");
			// Runs of whitespace in the download name become underscores, so "My Spec v1.xml" is
			// sent as "My_Spec_v1.xml".
			TextUtil.setFileNameToResponse(response, file.getName().replaceAll("\\s+", "_"), "zip");
			ZipOutputStream zout = new ZipOutputStream(response.getOutputStream());
			fileHandler.addFileToZip("", file.getPath(), zout);
			// The zip stream is flushed and closed before the folder is deleted, so the entry is
			// fully written first.
			zout.flush();
			zout.close();
			ApplicationUtil.deleteFolder(file.getParent());
		} catch (Exception e) {
			// Failures are only logged. The method still returns null because the response body
			// has already been taken over.
			logger.error("Error Occured in exportSpecificationTemplate :" + e);
		}
		return null;
	}

	public String importSpecificationTemplate() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		RequestStatus requestStatus = new RequestStatus();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The path is read from the session rather than from a request parameter.
		String filePath = (String) session.getAttribute("completePath");
		try {
			// When the path is null or empty, or the file does not exist, requestStatus stays the
			// default new RequestStatus. The fallback message below then applies.
			if (!"".equals(filePath) && filePath != null) {
				File file = new SaferFile(filePath);
				RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
				if (file.exists()) {
					requestStatus = rqmSpecTempHelper.importSpecificationTemplate(filePath);
					// The file is deleted after import whatever the outcome. Failing to delete it
					// is only logged at debug level.
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}
			// On success the helper's message is replaced. On failure it is kept unless it is
			// empty, in which case a generic text is used.
			if (requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("Successfully Imported");
			} else if (StringUtils.isEmpty(requestStatus.getStatusMessage())) {
				requestStatus.setStatusMessage("Failed to import template");
			}
		} catch (Exception e) {
			logger.error("Error Occured in importSpecificationTemplate :" + e);
		} finally {
			// The path is cleared in all cases so that a later import cannot reuse it.
			session.removeAttribute("completePath");
		}
		// Uses the same flag-backtick-message format as delete.
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "responsepage";
	}

	public String loadAttachmentForm() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String xmlFilePath = request.getParameter("filePath");
		// The request path is accepted only if ApplicationUtil.isAllowedFilePaths approves it, and
		// it is normalized before it reaches the helper.
		if (ApplicationUtil.isAllowedFilePaths(xmlFilePath)) {
			RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
			RequestStatus requestStatus = rqmSpecTempHelper.importSpecificationTemplate(FilenameUtils.normalize(xmlFilePath));
			// Unlike the other handlers, this stores the RequestStatus object itself rather than
			// its message text.
			request.setAttribute("responseText", requestStatus);
		} else {
			request.setAttribute("responseText", "Invalid File Path");
			logger.error("Error Occured in saveCatConditionalScript Action:Invalid File Path");
		}
		return null;
	}

	/**
	 * Writes the template names as a JSON array straight to the response and returns null, so no
	 * view is rendered.
	 */
	public String getTemplatesList() throws Exception {
		String actionPage = checkSessionAndUser();
		if (actionPage != null) {
			return actionPage;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		ObjectMapper objMapper = new ObjectMapper();
		RQMSpecificationTemplateHelper rqmSpecTempHelper = new RQMSpecificationTemplateHelper(userDetails);
		List<SpecificationTemplate> rqmTemplatesList = rqmSpecTempHelper.getRQMTemplatesList();
		ArrayList<String> allTemplateNamesList = new ArrayList<>();
		if (rqmTemplatesList != null && !rqmTemplatesList.isEmpty()) {
			for (SpecificationTemplate rqmSpecTemplate : rqmTemplatesList) {
				allTemplateNamesList.add(rqmSpecTemplate.getSpecificationTemplateName());
			}
		}
		// In edit mode the name of the template being edited is left out. For example, ["A","B"]
		// with templateName "B" gives ["A"].
		if ("edit".equalsIgnoreCase(formMode)) {
			String templateName = request.getParameter("templateName");
			if (allTemplateNamesList.contains(templateName)) {
				allTemplateNamesList.remove(templateName);
			}
		}
		String allTemplateNames = objMapper.writeValueAsString(allTemplateNamesList);

		response.getWriter().write(allTemplateNames);
		return null;
	}

}
