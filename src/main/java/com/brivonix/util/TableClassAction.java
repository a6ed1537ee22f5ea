/*
 * Handles the table-class screens in the same framework as the sub-status action, passing data
 * work to TableClassHelper. Create and edit only echo request parameters back as request
 * attributes for the shared load view; edit unescapes the XML-escaped description first. Add,
 * update and delete write through the helper. They answer through a single responseText attribute
 * on the responsepage result, using localized messages that LanguageUtil looks up for the session.
 */
package com.brivonix.util;

import com.ads.forms.TableClassForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@edu.umd.cs.findbugs.annotations.SuppressFBWarnings(value={"URF_UNREAD_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"}, justification="I don't know why..")
public class TableClassAction  extends ErwinAction< TableClassForm>{

    private static final Logger logger = LogManager.getLogger(TableClassAction.class);

	private static final String LIST = "list";
	// Both create and edit return LOAD, so one view serves new and existing table classes.
	private static final String LOAD = "load";

	public TableClassAction() {
	}

	public String listing() throws Exception {
		List tableclasslist = (new TableClassHelper())
				.getTableClassList();
		request.setAttribute("tableclasslist", tableclasslist);
		return LIST;
	}

	public String create() throws Exception {
		request.setAttribute("tableClassNamesList", request
				.getParameter("tableClassNamesList"));
		return LOAD;
	}

	public String add() throws Exception {
		// Needs an existing session holding userDetails; getSession(false) will not create one, so
		// without it the next call throws.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		RequestStatus reqStatus = (new TableClassHelper())
				.addTableDetails(model, userName);
		if (reqStatus.isRequestSuccess()) {
			request
				.setAttribute("responseText",
				    LanguageUtil.getLangProperty(session,
						"com.ads.mm.settgs.sm.alert.tableclass.suceestoaddtable"));

			return "responsepage";
		}
		// A message lacking 'Create failed' is shown raw as the number followed by the message, so
		// number -100 with message 'Denied' gives '-100 Denied'. Otherwise a localized failure
		// text replaces it.
		if (reqStatus.getStatusMessage().indexOf("Create failed") == -1)
			request.setAttribute("responseText", reqStatus.getStatusNumber()
					+ " " + reqStatus.getStatusMessage());
		else
			request
					.setAttribute(
							"responseText",
							LanguageUtil.getLangProperty(session,
									"com.ads.mm.settgs.sm.alert.tableclass.failtoaddtable"));
		return "responsepage";
	}

	public String edit() throws Exception {
		final String tableClassName = request.getParameter("tableClassName");
		// unescapeXml turns entities such as &amp; back into characters; a missing parameter stays
		// null.
		final String tableClassDesc = StringEscapeUtils.unescapeXml(request
				.getParameter("tableClassDesc"));
		request.setAttribute("tableClassNamesList", request
				.getParameter("tableClassNamesList"));
		request.setAttribute("tableClassName", tableClassName);
		request.setAttribute("tableClassDesc", tableClassDesc);
		return LOAD;
	}

	public String update() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session
				.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		// The id comes from the request parameter and overwrites whatever the model held before
		// the update.
		model.setTableClassId(request.getParameter("tableClassId"));
		RequestStatus reqStatus = (new TableClassHelper())
				.updateTableClassDetails(model, userName);
		if (reqStatus.isRequestSuccess()) {
			request
					.setAttribute("responseText",
					    LanguageUtil.getLangProperty(session,
							"com.ads.mm.settgs.sm.alert.tableclass.suceestoupdatetable"));

			return "responsepage";
		} else {
			request
					.setAttribute("responseText",
					    LanguageUtil.getLangProperty(session,
							"com.ads.mm.settgs.sm.alert.tableclass.failtoupdatetable"));

			return "responsepage";
		}
	}

	public String delete() throws Exception {
		String tableClassId = request.getParameter("tableClassId");
		// Replies with 'true' or 'false'; with no tableClassId parameter, no responseText is set
		// at all.
		if (tableClassId != null) {
			RequestStatus reqStatus = (new TableClassHelper())
					.deleteTableClassDetails(tableClassId);
			if (reqStatus.isRequestSuccess())
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
		}
		return "responsepage";
	}

	

}
