/*
 * Handles the sub-status screens. Each public method reads request parameters or the bound
 * SubStatusForm model, passes the work to a new SubStatusHelper, stores results or messages as
 * request attributes, and returns a result name that the ErwinAction framework maps to a view.
 * Listing and create load data for display, edit fills the model from a stored record, and add,
 * update and delete write changes. The write methods read the user id from the session's
 * userDetails attribute, so they need an existing session.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value={"URF_UNREAD_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"}, justification="I don't know why..")
public class SubStatusAction  extends ErwinAction<SubStatusForm>{

    private static final Logger logger = LogManager.getLogger(SubStatusAction.class);

	private static final String LIST = "list";
	private static final String ADD = "add";
	private static final String SUCCESS = "success";

	public SubStatusAction() {
		
	}

	public String listing() throws Exception {
		List subStatusList = (new SubStatusHelper())
				.getSubStatusList();
		request.setAttribute("substatuslist", subStatusList);
		return LIST;
	}

	public String create() throws Exception {
		// Puts all existing names, joined by '~' into one string, under the statusNames attribute
		// for the add view.
		String subStatusNames = (new SubStatusHelper())
				.getSubStatusNames();
		request.setAttribute("statusNames", subStatusNames);
		return ADD;
	}

	public String add() throws Exception {
		// getSession(false) never creates a session, so with no session or no userDetails
		// attribute the following lines throw NullPointerException.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		RequestStatus reqStatus = (new SubStatusHelper())
				.addSubStatusDetails(model, userName);
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("List", "Sub State  is successfully created");
			request.setAttribute("option", "substatus");
			return SUCCESS;
		}
		// A message without 'Create failed' is reported as an authfailure. For example, the
		// permission-denied status number -100 becomes 'authfailure`New Sub Status cannot be
		// created. Please contact your Administrator`-100', with backticks separating the parts.
		if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("errorMessage", "authfailure`"
					+ reqStatus.getStatusMessage() + "`"
					+ reqStatus.getStatusNumber());
		} else
			request.setAttribute("errorMessage", "dbfailure`"
					+ reqStatus.getStatusMessage() + "`"
					+ reqStatus.getStatusNumber());
		
		return "dberror";
	}

	public String edit() throws Exception {
		// Without a subStatusId parameter the model is left as it was bound, and the edit view is
		// still returned.
		String subStatusId = request.getParameter("subStatusId");
		if (subStatusId != null) {
                       	SubStatusHelper subStatusHelper = new SubStatusHelper();
			SubStatusForm subStatusForm = subStatusHelper
					.getSubStatusDetailsById(subStatusId);
			String statusNamesAndIds = subStatusHelper.getSubStatusNamesAndIds();
			request.setAttribute("statusNames", statusNamesAndIds);
			// BeanUtils copies the loaded record's properties onto the model so the edit view
			// shows them.
			BeanUtils.copyProperties(model, subStatusForm);
		}
		return "edit";
	}

	public String update() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		RequestStatus reqStatus = (new SubStatusHelper())
				.updateSubStatusDetails(model, userName);
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("List", "Sub State  is successfully updated");
			request.setAttribute("option", "substatus");
			return SUCCESS;
		} else {
			return null;
		}
	}

	public String delete() throws Exception {
		// Replies with 'true' or 'false' in responseText; a missing subStatusId sets no attribute.
		String subStatusId = request.getParameter("subStatusId");
		if (subStatusId != null) {
			RequestStatus reqStatus = (new SubStatusHelper())
					.deleteSubState(subStatusId);
			if (reqStatus.isRequestSuccess())
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

}
