/*
 * Request handlers for metadata and codeset configuration. Each public action first calls
 * checkSessionAndUser and returns its "login" view when there is no session or no userDetails.
 * Otherwise it reads request parameters, delegates to a new ConfigurationHelper, stores the
 * outcome in a request attribute and returns a view name. Status replies go into "responseText",
 * mostly as the success flag and message joined by a backtick. One handler also clears workflow
 * status after a successful codeset update.
 */
package com.ads.configurations.servlet;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.configurations.helper.ConfigurationHelper;
import com.ads.configurations.vo.MetadataConfigurationVo;
import com.ads.workflowmanager.helper.WorkflowNodeHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;

public class ConfigurationServlet extends ErwinAction<Object> {

	/**
	 * View name used only for the metadata configuration grid. The other actions return
	 * "responsepage" or "login".
	 */
	private static final String CONFIGGRID = "configgrid";
	/**
	 * This mapper is per instance and is used only to parse the JSON codesetIds parameter.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	@Override
	public String checkSessionAndUser() {
		// getSession(false) returns null instead of creating a session, so a visitor with no
		// session is sent to login.
		HttpSession session = request.getSession(false);
		if (session == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = null;
		if (userDetails == null) {
			request.setAttribute("passwordwrong",
					LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.plsloginagin"));
			return "login";
		}
		// null means the user is logged in. Every action continues only on null and otherwise
		// returns this view name as its own result.
		return null;
	}

	public String setMMMetadataConfiguration() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		// The check above guarantees here that both the session and userDetails exist.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = userDetails.getUserId();
		String mmMetadataConfigStr = request.getParameter("mmMetadataConfig");
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		// No responseText is set here, so the response page gets nothing from this action on
		// success.
		configurationHelper.setMMMetadataConfigurationByNode(mmMetadataConfigStr, loginId);
		return "responsepage";
	}

	public String deleteMMMetadataConfiguration() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = userDetails.getUserId();
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		RequestStatus requestStatus = configurationHelper.deleteMMMetadataConfiguration(loginId);
		// responseText here is the bare Boolean flag, without the backtick-joined message used by
		// the codeset actions.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsepage";
	}

	public String getMMMetadataConfiguration() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String loginId = userDetails.getUserId();
		List<MetadataConfigurationVo> configurationVoList = null;
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		configurationVoList = configurationHelper.getMMMetadataConfiguration(loginId);
		// The list goes to the grid view under "configTablesList".
		request.setAttribute("configTablesList", configurationVoList);
		return CONFIGGRID;
	}

	public String setCodestsConfiguration() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		String objectId = request.getParameter("objectId");
		String objectType = request.getParameter("objectType");
		String codesets = request.getParameter("codesetIds");
		// codesetIds must be a JSON array, e.g. ["12","15"].
		List<String> codesetIds = objectMapper.readValue(codesets, List.class);
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		RequestStatus requestStatus = configurationHelper.setCodestsConfiguration(objectId, objectType, codesetIds,
				null, false);
		// The reply has the form flag`message, e.g. "true`Saved".
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "responsepage";
	}

	public String setCodestsConfigurationbyObjectTypeId() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String codesets = request.getParameter("codesetIds");
		List<String> codesetIds = objectMapper.readValue(codesets, List.class);
		// Only this action builds the helper with the user's details. The others use the
		// no-argument constructor.
		ConfigurationHelper configurationHelper = new ConfigurationHelper(userDetails);
		RequestStatus requestStatus = configurationHelper.setCodestsConfigurationbyObjectTypeId(objectId, objectTypeId,
				codesetIds);
		// Workflow status is touched only after a successful update.
		if (requestStatus.isRequestSuccess()) {
			String fromFlag = request.getParameter("from");
			// Requests marked from=pendingObjects, compared ignoring case, skip the workflow step.
			if (!"pendingObjects".equalsIgnoreCase(fromFlag)) {
				WorkflowNodeHelper workFlowNodeHelper = new WorkflowNodeHelper();
				// Both ids are parsed as ints here, so a non-numeric objectId or objectTypeId
				// throws NumberFormatException after the codeset update has already succeeded.
				workFlowNodeHelper.deleteWorkFlowStatus(Integer.valueOf(Integer.parseInt(objectId)),
						Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, null, true);
			}
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + "`" + requestStatus.getStatusMessage());
		return "responsepage";
	}

	public String getCodesetConfiguration() throws Exception {
		String sessionResult = checkSessionAndUser();
		if (sessionResult != null) {
			return sessionResult;
		}
		String objectId = request.getParameter("objectId");
		String objectType = request.getParameter("objectType");
		ConfigurationHelper configurationHelper = new ConfigurationHelper();
		List<String> codesetIds = configurationHelper.getCodesetConfiguration(objectId, objectType);
		// Brackets are stripped from List.toString, so [3, 7] becomes "3, 7" and an empty list
		// becomes an empty string.
		request.setAttribute("responseText", codesetIds.toString().replace("[", "").replace("]", ""));
		return "responsepage";
	}

}
