/*
 * Backs the custom type screens with session-checked request handlers that delegate to
 * CustomTypeHelper. Each public handler first calls checkSessionAndUser and returns its "login"
 * result unchanged when there is no logged-in user. Write handlers (exists check, add, update,
 * delete) reduce the helper's RequestStatus to a "true"/"false" responseText and forward to
 * "responsepage". The two view handlers put data on request attributes for the customtypeform and
 * businessassetslist views. Wherever a custom type has no icon, they Base64-encode the same
 * default PNG from the web app's image folder in its place.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.helper.CustomTypeHelper;
import com.quarazo.action.ErwinAction;
import com.quarazo.util.Base64Util;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.FileInputStream;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class CustomTypeAction extends ErwinAction<CustomTypeForm> {

	private static final String CUSTOM_TYPE_FORM = "customtypeform";
	private static final String BUSINESS_ASSETS_LIST = "businessassetslist";

	/**
	 * This method will check user session and the user
	 */
	public String checkSessionAndUser() {
		HttpSession session = request.getSession(false);
		try {
			if (session == null) {
				request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
				return "login";
			} else {
				UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
				if (userDetails != null) {
					return null;
				} else {
					request.setAttribute("passwordwrong", LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.plsloginagin"));
					return "login";
				}
			}
		} catch (Exception e) {
			return "login";
		}

	}
	
	public String isCustomTypeExists() throws Exception {

		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		String name = request.getParameter("name");
		String objectTypeId = request.getParameter("objectTypeId");
		
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		// Integer.parseInt throws NumberFormatException if objectTypeId is absent or not numeric,
		// and that propagates out of this method.
		RequestStatus result = customTypeHelper.isCustomTypeExists(name,Integer.parseInt(objectTypeId));

		// A null status counts as failure, so the client sees "false" both when the helper fails
		// and when it returns nothing.
		if (result != null && result.isRequestSuccess()) {
			
			request.setAttribute("responseText","true");
		} else {
			request.setAttribute("responseText","false");
		}
		return "responsepage";
	}
	/**
	 * This method is used to call persistence layer to save new custom type.
	 */
	public String addNewCustomType() throws Exception {

		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		// After the check above the session is known to exist and hold "userDetails", so these
		// lookups do not yield null here.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CustomTypeHelper customTypeHelper = new CustomTypeHelper(userDetails);
		// model is the form bound to this request, passed whole to the helper.
		RequestStatus result = customTypeHelper.addNewCustomType(model);

		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText","true");
		} else {
			request.setAttribute("responseText","false");
		}

		return "responsepage";
	}


	/**
	 * This method is used to call persistence layer to update custom type details.
	 */
	public String updateCustomType() throws Exception {

		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CustomTypeHelper customTypeHelper = new CustomTypeHelper(userDetails);
		RequestStatus result = customTypeHelper.updateCustomType(model);

		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText","true");
		} else {
			request.setAttribute("responseText","false");
		}

		return "responsepage";
	}

	/**
	 * This method is used to call persistence layer to delete custom type and their associations
	 */
	public String deleteCustomType() throws Exception {

		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}

		String id = request.getParameter("id");
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		CustomTypeHelper customTypeHelper = new CustomTypeHelper(userDetails);

		// The id parameter must be an integer string, or parseInt throws before any delete is
		// attempted.
		RequestStatus result = customTypeHelper.deleteCustomType(Integer.parseInt(id));

		if (result != null && result.isRequestSuccess()) {
			request.setAttribute("responseText","true");
		} else {
			request.setAttribute("responseText","false");
		}

		return "responsepage";
	}


	/**
	 * When user try to edit custom type this method is called, it loads custom type form
	 */
	public String getCustomTypeForm() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		CustomTypeHelper customTypeHelper = new CustomTypeHelper();
		String customTypeId = request.getParameter("customTypeId");
		String formMode = request.getParameter("formMode");
		String selectedNodeId = request.getParameter("selectedNodeId");
		boolean isDefaultNode = false;

		CustomTypeForm customType = customTypeHelper.getCustomType(Integer.parseInt(customTypeId));

		request.setAttribute("customType", customType); //NOSONAR
		request.setAttribute("formMode", formMode); //NOSONAR
		request.setAttribute("selectedNodeId", selectedNodeId); //NOSONAR
		// isDefaultNode is never changed above, so this attribute is always the string "false".
		request.setAttribute("isDefaultNode", isDefaultNode + ""); //NOSONAR


		// The default image is loaded in two cases. For formMode "new" it is only exposed as
		// "defaultImage". For a loaded type with an empty icon it also replaces the icon. For
		// example, formMode "edit" with icon "" sets both, while "new" with a stored icon keeps
		// the stored icon.
		if ((!StringUtils.isEmpty(formMode) && "new".equals(formMode)) || (customType != null && StringUtils.isEmpty(customType.getImageIcon()))) {
			FileInputStream fileInputStream = new FileInputStream(request.getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
			byte[] userImageBytes = IOUtils.toByteArray(fileInputStream);
			String encodedfile = Base64Util.encodeToString(userImageBytes);
			request.setAttribute("defaultImage", encodedfile);
			if (customType != null && StringUtils.isEmpty(customType.getImageIcon())) {
				customType.setImageIcon(encodedfile);
			}
		}

		return CUSTOM_TYPE_FORM;
	}

	/**
	 * This method is used to load custom type nodes.
	 */
	public String loadBGMNodeTypes() throws Exception {
		String actionForward = checkSessionAndUser();
		if (actionForward != null) {
			return actionForward;
		}
		String nodesType = request.getParameter("nodesType");
		boolean isEnabled = true;
		// A missing or empty nodesType is treated as "ENABLED".
		if (StringUtils.isEmpty(nodesType)) {
			nodesType = "ENABLED";
		}
		// isEnabled starts as true and is read from the BGM_STEWARDSHIP_GOALS preference only for
		// "ENABLED". Any other nodesType, such as "DISABLED", leaves enableStewardShip true.
		if (nodesType.equals("ENABLED")) {
			isEnabled = ApplicationUtil.parseStringToBoolean(DatabaseUtil.getAppPreferences("BGM_STEWARDSHIP_GOALS"));
		}
		CustomTypeHelper nodesHelper = new CustomTypeHelper();
		List<CustomTypeForm> customNodes = nodesHelper.getCustomNodes(false, nodesType);
		// The default image file is read and encoded again for every node lacking an icon, so n
		// such nodes mean n file reads.
		for(CustomTypeForm customNode : customNodes){
			if (StringUtils.isEmpty(customNode.getImageIcon())) {
				FileInputStream fileInputStream = new FileInputStream(request.getServletContext().getRealPath("/images/bgm_images/default_bgm_custom_type.png"));
				byte[] userImageBytes = IOUtils.toByteArray(fileInputStream);
				customNode.setImageIcon(Base64Util.encodeToString(userImageBytes));
			}
		}
		request.setAttribute("customNodes", customNodes); //NOSONAR
		request.setAttribute("enableStewardShip", isEnabled);

		return BUSINESS_ASSETS_LIST;
	}
}
