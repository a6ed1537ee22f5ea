/*
 * Serves requests to list, add, update and delete business entity types and to stream their icons,
 * and hands the data work to BusinessEntityTypeHelper. The list and change actions write JSON
 * straight to the response and return null. A successful change replies with the full unfiltered
 * list. A failure stores the status number and message in the responseText request attribute and
 * writes no body. For add and update, the icon is read from a file whose path is held in the
 * session under BUSINESS_ENTITY_TYPES, then sent Base64-encoded as ICON.
 */
package com.brivonix.util;

import com.ads.forms.BusinessEntityTypeForm;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.FileInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

public class BusinessEntityTypeAction extends ErwinAction<BusinessEntityTypeForm> {

	public String listing() throws Exception {
		// Check the session and user
		checkSessionAndUser();
		response.setContentType("text/json");
		// filterData is optional: when it is absent the helper receives null instead of an empty
		// JSON object, and a malformed value makes JSONObject throw.
		response.getWriter().write(new BusinessEntityTypeHelper().getBusinessEntityTypesJSON(
				(request.getParameter("filterData") == null) ? null : new JSONObject(request.getParameter("filterData")))
				.toString());
		return null;
	}

	public String add() throws Exception {
		// Check the session and user
		checkSessionAndUser();
		final HttpSession session = request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject json = new JSONObject(request.getParameter("json"));
		// Here the icon path is required; a missing session attribute makes the FileInputStream
		// constructor throw before the helper is called.
		json.put("ICON",
				Base64.encodeBase64(IOUtils.toByteArray(new FileInputStream(
						(String) session.getAttribute("BUSINESS_ENTITY_TYPES")))));
		RequestStatus reqStatus = new BusinessEntityTypeHelper(userDetails).addBusinessEntityTypeDetails(json);
		if (reqStatus.isRequestSuccess()) {
			response.setContentType("text/json");
			response.getWriter().write(new BusinessEntityTypeHelper().getBusinessEntityTypesJSON(null).toString());
		} else
			request.setAttribute("responseText", reqStatus.getStatusNumber() + " " + reqStatus.getStatusMessage());
		return null;
	}

	public String update() throws Exception {
		// Check the session and user
		checkSessionAndUser();
		final HttpSession session = request.getSession(false);
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject json = new JSONObject(request.getParameter("json"));
		// Update sends ICON only when an icon path is in the session, so a change without a new
		// upload carries no ICON key.
		if ((String) session.getAttribute("BUSINESS_ENTITY_TYPES") != null)
			json.put("ICON",
					Base64.encodeBase64(IOUtils.toByteArray(new FileInputStream(
							(String) session.getAttribute("BUSINESS_ENTITY_TYPES")))));
		RequestStatus reqStatus = new BusinessEntityTypeHelper(userDetails).updateBusinessEntityTypeDetails(json);
		if (reqStatus.isRequestSuccess()) {
			response.setContentType("text/json");
			response.getWriter().write(new BusinessEntityTypeHelper().getBusinessEntityTypesJSON(null).toString());
		} else
			request.setAttribute("responseText", reqStatus.getStatusNumber() + " " + reqStatus.getStatusMessage());
		return null;
	}

	public String delete() throws Exception {
		// Check the session and user
		checkSessionAndUser();
		// Delete builds the helper without user details, unlike add and update.
		RequestStatus reqStatus = new BusinessEntityTypeHelper()
				.deleteBusinessEntityTypeDetails(request.getParameter("businessEntityTypeId"));
		if (reqStatus.isRequestSuccess()) {
			response.setContentType("text/json");
			response.getWriter().write(new BusinessEntityTypeHelper().getBusinessEntityTypesJSON(null).toString());
		} else
			request.setAttribute("responseText", reqStatus.getStatusNumber() + " " + reqStatus.getStatusMessage());
		return null;
	}

	public java.lang.String getBusinessEntityTypeImage() throws Exception {
		checkSessionAndUser();
		byte[] outImageBytes = new BusinessEntityTypeHelper()
				.getBusinessEntityTypeIcon(request.getParameter("businessEntityTypeId"));

		try (final ServletOutputStream os = response.getOutputStream();) {
			// The icon bytes are written with no content type or length set.
			os.write(outImageBytes);
			os.flush();
			os.close();
		}
		return null;
	}

	public String getMetadataTreeIcon() throws Exception {
		String imagePath = request.getParameter("imagePath");
		String businessEntityType = request.getParameter("businessEntityType");
		String objectTypeId = request.getParameter("objectTypeId");

		byte[] userImageBytes = null;

		// The output stream is obtained before the helper runs, so it is already open if the icon
		// lookup throws.
		ServletOutputStream os = response.getOutputStream();
		userImageBytes = new BusinessEntityTypeHelper().getMetadataTreeIcon(imagePath, businessEntityType, objectTypeId);
		response.setContentType("application/octet-stream");
		// Content-length is taken from the byte count, and this action returns responsepage
		// instead of null.
		response.setHeader("Content-length", userImageBytes.length + "");
		os.write(userImageBytes);
		os.flush();
		os.close();
		os = null;
		return "responsepage";
	}
}
