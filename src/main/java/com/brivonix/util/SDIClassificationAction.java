/*
 * Serves the SDI classification screens: listing, add and edit forms, saving, deleting, fetching a
 * description, building an option list and loading the column grid. Each method reads request
 * parameters or the posted model, calls SDIClassificationHelper or SDIClassificationDao, and
 * either sets request attributes and returns a view name or writes directly to the response and
 * returns null. Add and update need an existing session holding "userDetails", whose user id is
 * recorded with the change. The write calls report their outcome through RequestStatus, which
 * decides the message put into "responseText".
 */
package com.brivonix.util;

import com.ads.forms.SDIClassificationForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;

/**
 * The <code>SDIClassificationAction</code> class is the Action class used
 * for assgining the sdi classification to the columns to give the additional details of the column.
 * 
 *
 */
public class SDIClassificationAction extends ErwinAction<SDIClassificationForm> {
	private static final Logger logger = LogManager.getLogger(SDIClassificationAction.class);

	private static final String LIST = "list";
	private static final String LOAD = "load";
	private static final String METADATA_GRID = "getMetadataGrid";

	/**
	 * Fills the listing page from the helper; no session is needed.
	 */
	public String listing() throws Exception {
		List sdiClassificationList = new SDIClassificationHelper().getSDIClassificationList();
		request.setAttribute("sdiClassificationList", sdiClassificationList);
		return LIST;
	}
	
	public String create() throws Exception {
		// Passes the names list through so the form page can check a new name against existing
		// ones.
		request.setAttribute("sdiClassificationNamesList", request.getParameter("sdiClassificationNamesList"));
		return LOAD;
	}
	
	public String add() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		// The model holds the posted form values; the user id is recorded as the author.
		RequestStatus reqStatus = new SDIClassificationHelper().addSDIClassificationDetails(this.model, userName);
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoaddsdi"));
			return "responsepage";
		}
		// A message without "Create failed" is shown raw with its number, e.g. status 42 with
		// "Name exists" gives "42 Name exists"; a message containing it is replaced by the
		// localized failure text.
		if (reqStatus.getStatusMessage().indexOf("Create failed") == -1) {
			request.setAttribute("responseText", reqStatus.getStatusNumber() + " " + reqStatus.getStatusMessage());
		} else {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoaddsdi"));
		}
		return "responsepage";
	}
	
	public String edit() throws Exception {
		String sdiClassificationName = request.getParameter("sdiClassificationName");
		// The description arrives XML-escaped and is unescaped before it is put on the form page.
		String sdiClassificationDesc = StringEscapeUtils.unescapeXml(request.getParameter("sdiClassificationDesc"));
		String sdiClassificationColor = request.getParameter("sdiClassificationColor");
		request.setAttribute("sdiClassificationNamesList", request.getParameter("sdiClassificationNamesList"));
		request.setAttribute("sdiClassificationName", sdiClassificationName);
		request.setAttribute("sdiClassificationDesc", sdiClassificationDesc);
		request.setAttribute("sdiClassificationColor", sdiClassificationColor);
		return LOAD;
	}
	
	public String update() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userName = userDetails.getUserId();
		// The id comes from a separate request parameter and is set on the model before the update
		// so the DAO knows which row to change.
		this.model.setSdiClassificationId(request.getParameter("sdiClassificationId"));
		RequestStatus reqStatus = new SDIClassificationHelper().updateSDIClassificationDetails(this.model, userName);
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText",
					LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.suceestoupdatesdi"));
			return "responsepage";
		}
		request.setAttribute("responseText",
				LanguageUtil.getLangProperty(session, "com.ads.mm.settgs.sm.alert.sdiclass.failtoupdatesdi"));
		return "responsepage";
	}
	
	public String delete() throws Exception {
		String sdiClassificationId = request.getParameter("sdiClassificationId");
		// With no id parameter nothing is deleted and "responseText" is left unset; otherwise it
		// is "true" or "false" from the helper's status.
		if (sdiClassificationId != null) {
			RequestStatus reqStatus = new SDIClassificationHelper().deleteSDIClassificationDetails(sdiClassificationId);
			if (reqStatus.isRequestSuccess())
				request.setAttribute("responseText","true");
			else
				request.setAttribute("responseText","false");	
		}
		return "responsepage";
	}
	
	/**
	 * Writes the JavaScript-encoded description straight to the response and returns null so no
	 * view is rendered; the request attribute keeps the unencoded text.
	 */
	public String getSDIDescriptionByClassificationId() throws Exception {
		String sdiClassificationId =  request.getParameter("sdiClassificationId");
		if (sdiClassificationId != null) {
			String sdiClassficationDesc = new SDIClassificationHelper()
			.getSDIDescriptionByClassificationId(sdiClassificationId);
			PrintWriter out = response.getWriter();
			out.println(ESAPI.encoder().encodeForJavaScript(sdiClassficationDesc));
			request.setAttribute("responseText", sdiClassficationDesc);
		}
		return null;
	}
	
	/**
	 * Builds an XML options list: a blank first option, then one option per map entry with the key
	 * as value and the entry value as text, each XML-encoded and wrapped in double quotes.
	 */
	public String getSdiClassifications() throws Exception {
		SDIClassificationDao sdiClassificationDao = new SDIClassificationDao();
		Map<String, String> sdiClassificationMap = sdiClassificationDao.getSDIClassificationsMap();
		StringBuilder sub = new StringBuilder();
		String n = "";
		sub.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
		sub.append("<complete>");
		sub.append("\"<option value=\"  \">" + n + " </option>\"");

		for (Map.Entry<String, String> entry : sdiClassificationMap.entrySet()) {
			sub.append("\"<option value=\"" + ESAPI.encoder().encodeForXMLAttribute(entry.getKey()) + "\">"
					+ ESAPI.encoder().encodeForXML(entry.getValue()) + "</option>\"");
		}
		sub.append("</complete>");
		// The whole XML string is JavaScript-encoded before it is written, so the client must
		// decode it.
		response.getOutputStream().print(ESAPI.encoder().encodeForJavaScript(sub.toString()));
		return null;
	}
	
	/**
	 * AdditionalData must be JSON object text, or the JSONObject constructor throws.
	 */
	public String loadColumnGrid() throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String additionalData = request.getParameter("AdditionalData");
		map.put("AdditionalData", additionalData);
		// The column count starts at 1 and gains one for each filter key present: with ENV_NAME
		// and TABLE_NAME set it is 3.
		int count = 1;
		JSONObject filterJson = new JSONObject(additionalData);
		if(filterJson.has("ENV_NAME"))  
			count++; 
        if(filterJson.has("TABLE_NAME"))
        	count++;
        if(filterJson.has("COLUMN_NAME"))
        	count++;
        // The raw AdditionalData string is handed to the DAO in the map, not the parsed object.
        request.setAttribute("getMetadataDetails", new SDIClassificationHelper().loadColumnGrid(map));
        request.setAttribute("columnCount", count);
        return METADATA_GRID;
	}
}
