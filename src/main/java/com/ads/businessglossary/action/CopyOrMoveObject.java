/*
 * Exposes two JSON endpoints for moving catalog items: one performs the move, and the other
 * reports whether the current user may move terms out of a source catalog. Both read userDetails
 * from the existing session and build a CopyOrMoveObjectsHelper with it. They then write the
 * helper's result straight to the response and return null so no view is rendered.
 */
package com.ads.businessglossary.action;

import com.ads.businessglossary.form.CopyOrMoveObjectRequest;
import com.ads.businessglossary.helper.CopyOrMoveObjectsHelper;
import com.quarazo.action.ErwinAction;
import com.brivonix.resourcemanager.vo.UserDetails;

import java.io.PrintWriter;

import javax.servlet.http.HttpSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class CopyOrMoveObject extends ErwinAction<CopyOrMoveObjectRequest>{
	/**
	 * To move Items from one catalog to another.
	 */
	public String moveObjects() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		CopyOrMoveObjectsHelper copyOrMoveObjectsHelper = new CopyOrMoveObjectsHelper(userDetails);
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// The bound request model goes to the helper, and Jackson serializes whatever it
			// returns; try-with-resources closes the writer once the result is printed.
			printWriterObj.print(new ObjectMapper().writeValueAsString(copyOrMoveObjectsHelper.moveObjects(model)));
		}
		return null;
	}
	
	public String checkPermissionsForMoveAssets() throws Exception {
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String catalogId = request.getParameter("sourceCatalogId");
		CopyOrMoveObjectsHelper copyOrMoveObjectsHelper = new CopyOrMoveObjectsHelper(userDetails);
		try (PrintWriter printWriterObj = response.getWriter()) {
			response.setContentType("application/json");
			// The helper's JSONObject is printed in its toString form.
			JSONObject permissionObject = copyOrMoveObjectsHelper.hasPermissionAndAccessForMoveTerms(catalogId);
			printWriterObj.print(permissionObject);
		}
		return null;
	}
}
